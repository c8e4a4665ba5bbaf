/*
 * Refuses an export that has nothing in it. It logs the reason and throws a BusinessException that
 * carries an error message code for the caller to show.
 */
package com.evravan.appport.business;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.LinkedHashMap;

/**
 * The rules of an export.
 */
public class PortationValidation {

	/** An export that found nothing to export (no such record, or a seeded one) is refused. */
	public void exportValidation(LinkedHashMap<PortationExportVO, Object> consolidatedMap, UserProfileVO userProfileVO,
			AppLogger logger) throws AppException, BusinessException {
		// A null map and an empty one are refused alike; any entry at all passes, whatever it
		// holds.
		if (consolidatedMap == null || consolidatedMap.isEmpty()) {
			new Versioner().writeLogger(logger, "Nothing to export");
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP8_0002");
			// This is a message key, not display text; the code and the key together name the
			// refusal.
			messageVO.setMessage("key.message.nothingToExport");
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
	}
}
