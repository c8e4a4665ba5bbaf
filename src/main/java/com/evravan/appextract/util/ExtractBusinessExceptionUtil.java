package com.evravan.appextract.util;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;

/**
 * Forms the business exceptions of the extract app: an error message of a code and its argument.
 */
public class ExtractBusinessExceptionUtil {

	public BusinessException formBusinessException(String code, String arg1) {
		BusinessException businessException = new BusinessException();
		MessageVO messageVO = new MessageVO();
		messageVO.setType(MessageType.ERROR);
		messageVO.setCode(code);
		messageVO.setArg1(arg1);
		businessException.setMessageVO(messageVO);
		return businessException;
	}
}
