/*
 * Serves lookup lists for popup pickers by unpacking positional arguments from an Object array
 * into strings or numbers and handing them to a new AppdatacorePopupDAO created for each call.
 * Each list method returns the DAO's rows unchanged. Nearly every failure is rethrown as
 * AppException, including a short array, a null element or unparsable number text. The save,
 * fetch, validate and fetchAll overrides return their input, null or false and touch no data.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.AppdatacorePopupContract;
import com.evravan.appdatacore.connection.dao.AppdatacorePopupDAO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;

import java.util.List;
import java.util.Map;

public class AppdatacorePopup implements AppdatacorePopupContract {

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		return appVO;
	}

	@Override
	public AppVO fetch(int appConnectionId, int orgId) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int appVOId, int orgId, String guid) throws AppException {
		return null;
	}

	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {
		return null;
	}

	@Override
	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}
	
	@Override
	public List<AppVO> fetchAll(int orgId) throws AppException {
		return null;
	}

	/**
	 * Expects the connection name at values[0], the popup id at values[1] and the sprint name at
	 * values[2]. Each element is turned into text with toString, so a null element or an array
	 * shorter than three throws inside the try and reaches the caller as AppException.
	 */
	@Override
	public List<Map<String, Object>> getConnectionNames(Object[] values, ProfileVO profileVO) throws AppException {
		String connectionName = "";
		String PopUpID = "";
		String sprintName = "";
		List<Map<String, Object>> popUp = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		try {
			connectionName = values[0].toString();
			PopUpID = values[1].toString();
			sprintName = values[2].toString();
			appdatacorePopupDAO = new AppdatacorePopupDAO();
			popUp = appdatacorePopupDAO.getConnectionNames(connectionName,PopUpID,profileVO,sprintName);
			return popUp;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getConnectionNames", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Expects values[1] to hold integer text: "42" becomes connection id 42, while "x" raises
	 * NumberFormatException, which is wrapped as AppException. The data object name at values[0]
	 * and the sprint name at values[2] pass through as text.
	 */
	@Override
	public List<Map<String, Object>> getDataObjectNames(Object[] values, ProfileVO profileVO) throws AppException {
		String dataObject = null;
		String sprintName = null;
		List<Map<String, Object>> popUp = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		try {
			dataObject = values[0].toString();
			int connectionId = Integer.parseInt(values[1].toString());
			sprintName = values[2].toString();
			appdatacorePopupDAO = new AppdatacorePopupDAO();
			popUp = appdatacorePopupDAO.getDataObjectNames(dataObject,connectionId,profileVO,sprintName);
			return popUp;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getConnectionNames", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Needs four positions: dependent name, dependent value, popup name and sprint name. The DAO
	 * takes the profile between the popup name and the sprint name.
	 */
	@Override
	public List<Map<String, Object>> getDependentValueSet(Object[] values, ProfileVO profileVO) throws AppException {

		List<Map<String, Object>> popUp = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		try {
			String dependentName = values[0].toString();
			String dependentValue = values[1].toString();
			String popUpName = values[2].toString();
			String sprintName = values[3].toString();

			appdatacorePopupDAO = new AppdatacorePopupDAO();
			popUp = appdatacorePopupDAO.getDependentValueSet(dependentName, dependentValue, popUpName, profileVO, sprintName);
			return popUp;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getConnectionNames", exception.getMessage(), exception);
		}
	}
	
	@Override
	public List<Map<String, Object>> fetchActiveFtpConnection(Object[] values, ProfileVO profileVO) throws AppException {
		List<Map<String, Object>> result = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		// Both elements are passed to the DAO as raw Objects with no conversion. Because they are
		// read before the try, an array shorter than two throws ArrayIndexOutOfBoundsException
		// unwrapped; a null profile fails inside the try and is wrapped.
		Object connectionName = values[0];
		Object loggedUserId = values[1];
		try {
			appdatacorePopupDAO = new AppdatacorePopupDAO();
			result = appdatacorePopupDAO.fetchActiveFtpConnection(connectionName, loggedUserId, profileVO.getOrgId());
			return result;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchActiveFtpConnection", exception.getMessage(), exception);
		}
	}
	
	@Override
	public List<Map<String, Object>> getValueSetNames(Object[] values, ProfileVO profileVO) throws AppException {
		String pagesize = "";
		String PopUpID = "";
		List<Map<String, Object>> popUp = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		try {
			// values[0] is read before the length check, so an empty array fails here. With one
			// element such as {"20"} the DAO gets ("20", "%"); with {"20", "P1"} it gets ("20",
			// "P1").
			pagesize = values[0].toString();
			// Without a sprint name every sprint matches
			if (values.length > 1) {
				PopUpID = values[1].toString();
			} else {
				PopUpID = "%";
			}
			
			appdatacorePopupDAO = new AppdatacorePopupDAO();
			popUp = appdatacorePopupDAO.getValueSetNames(pagesize,PopUpID,profileVO);
			return popUp;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getConnectionNames", exception.getMessage(), exception);
		}
	}
	
	@Override
	public List<Map<String, Object>> fetchDependentValueSetNames(Object[] values, ProfileVO profileVO) throws AppException {
		List<Map<String, Object>> popUp = null;
		AppdatacorePopupDAO appdatacorePopupDAO = null;
		String PopUpID = "";
		String LastEndRow = "";
		try {
			// Both positions go to the DAO as text, the popup id first and the last end row
			// second; the end row is not parsed here.
			PopUpID = values[0].toString();
			LastEndRow = values[1].toString();
			
			appdatacorePopupDAO = new AppdatacorePopupDAO();
			popUp = appdatacorePopupDAO.fetchValueSetNames(PopUpID,LastEndRow,profileVO);
			return popUp;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchDependentValueSetNames", exception.getMessage(), exception);
		}
	}
}
