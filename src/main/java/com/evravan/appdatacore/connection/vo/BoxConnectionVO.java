package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Box connection: only the settings of every connection.
 */
public class BoxConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;
}
