/*
 * Asks LoaderTerminateProcessDAO whether the execution already has a terminate row. If it has, the
 * stop is refused with a BusinessException carrying one ERROR message.
 */
package com.evravan.appload.execution.stop;

import com.evravan.appload.dao.LoaderTerminateProcessDAO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;

/**
 * Refuses to stop a process that is already stopped (APP2_0030, the execution id as argument).
 */
public class ExecutionStopValidation {

	public void validateApdtStoppedProcesses(int orgId, int executionId) throws AppException, BusinessException {
		BusinessException businessException = null;
		MessageVO messageVO = null;
		// The DAO takes executionId first and orgId second, which is the reverse of this method's
		// parameter order.
		if (new LoaderTerminateProcessDAO().isTerminated(executionId, orgId)) {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setCode("APP2_0030");
			messageVO.setArg1(String.valueOf(executionId));
			messageVO.setType(MessageType.ERROR);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
	}
}
