package com.evravan.appdatacore.connection.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;

/**
 * The Oracle Taleo kind of connection: besides what every kind does, the connections of a name whose users
 * authenticate on their own.
 */
public interface TaleoConnectionContract extends AppConnectionContract {

	List<AppVO> fetch(AppConnectionVO vo) throws AppException;
}
