package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;

public class Workbench implements WorkbenchContract {

	@SuppressWarnings("unused")
	private void formSortByDiv(StringBuffer fieldIdbuffer, StringBuffer buffer, String label, String sortFields,
			String sortBy, String[] status, String[] statuss, String FieldIndex, String defaultSortField,
			String defaultSortBy) {
		buffer.append("<div class='cs-input cs-advancesearch-sorts'>");
		buffer.append("<label for='EndDate'>Sort By</label>\t");
		buffer.append(" <div class='cs-input cs-cell-12f cs-no-lpad'>");
		buffer.append(" <select id = '" + sortFields + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO."
				+ sortFields + "' class='cs-select'> ");
		fieldIdbuffer.append(sortFields + ",");
		// each entry is "label:value"
		for (String key : status) {

			String[] values = key.split(":");
			if (defaultSortField.equals(values[1])) {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "' " + "selected = 'selected' "
						+ "> " + values[0] + "</option> ");
			} else {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
						+ "</option> ");
			}

		}
		buffer.append("</select>");

		buffer.append(" <a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a>");

		buffer.append(" </div>");
		buffer.append("<div class='cs-input cs-cell-12f cs-pull-right'>");

		buffer.append(" <select id = '" + sortBy + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO." + sortBy
				+ "' class='cs-select'> ");
		fieldIdbuffer.append(sortBy + ",");
		for (String key : statuss) {

			String[] values = key.split(":");
			if (values[1].equals(defaultSortBy)) {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  selected='selected'> "
						+ values[0] + "</option> ");
			}else{
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
					+ "</option> ");
			}

		}
		buffer.append(" </select> ");
		buffer.append("<a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a>");
		buffer.append("</div>");

		buffer.append("</div>");
		// a sort order may only be chosen once a sort field is selected
		buffer.append("<script>");
		buffer.append("$('#" + sortBy + "').on('change',function(){");
		buffer.append("if($('#" + sortFields + "').val() == 'Select Sort Fields' && $('#" + sortBy
				+ "').val() != 'Select Sort By'){ ");

		buffer.append("alert('Please select the Sort Fields to continue');");
		buffer.append("$('#" + sortBy + "').val('Select Sort By')");
		buffer.append(" } ");
		buffer.append(" }); ");

		buffer.append("</script>");

	}

	@SuppressWarnings("unused")
	private void addScriptforExecutionTimeDatePicker(StringBuffer buffer, String fieldId) {

		buffer.append(" <script> ");
		buffer.append(" $( '#" + fieldId + "' ).datetimepicker({ ");

		buffer.append(" showOtherMonths: true, ");
		buffer.append(" changeMonth: true, ");
		buffer.append(" changeYear: true, ");
		buffer.append(" selectOtherMonths: true, ");
		buffer.append(" showButtonPanel: true, ");
		buffer.append(" showAnim: 'slideDown', ");
		buffer.append(" dateFormat: 'dd-M-yy', ");
		buffer.append(" timeFormat: 'HH:mm', ");
		buffer.append(" yearRange: '-150:+50', ");
		buffer.append(" hourMin: 0, ");
		buffer.append(" hourMax: 24, ");
		buffer.append(" showTimePicker: true, ");
		buffer.append(" showTimeZone: true ");
		buffer.append(" }); ");
		buffer.append(" </script> ");
	}

	@SuppressWarnings("unused")
	private void addScriptforDatePicker(StringBuffer buffer, String fieldId) {

		buffer.append(" <script> ");
		buffer.append(" $( '#" + fieldId + "' ).datepicker({ ");

		buffer.append(" showOtherMonths: true, ");
		buffer.append(" changeMonth: true, ");
		buffer.append(" changeYear: true, ");
		buffer.append(" selectOtherMonths: true, ");
		buffer.append(" showButtonPanel: true, ");
		buffer.append(" showAnim: 'slideDown', ");
		buffer.append(" dateFormat: 'dd-M-yy' ");
		buffer.append(" }); ");
		buffer.append(" </script> ");
	}

	@SuppressWarnings("unused")
	private void formSelectBoxDiv(StringBuffer fieldIdbuffer, StringBuffer buffer, String[] status, String lable,
			String fieldName, String placeHolder, String FieldIndex) {

		buffer.append(" <div class='cs-input'> ");
		buffer.append(" <label for=Locked>" + lable + "</label> ");
		buffer.append(" <select id = '" + fieldName + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO." + fieldName
				+ "' class='cs-select'> ");
		buffer.append(" <script> ");
		// connection fields are hidden for data flows and process flows
		buffer.append(" $('#objectType').change(function(){");
		buffer.append(" if ($('#objectType').val() == 'Dataflow' || $('#objectType').val() == 'Process Flow' ) { ");
		buffer.append(" $('#appConnectionName').val(''); ");
		buffer.append(" $('#appConnectionId').val(''); ");
		buffer.append(" $('.secondclass').hide(); ");
		buffer.append(" } else { ");
		buffer.append(" $('.secondclass').show(); ");
		buffer.append(" } ");
		buffer.append(" } );");
		buffer.append(" </script> ");

		fieldIdbuffer.append(fieldName + ",");
		buffer.append(" <option>" + placeHolder + "</option> ");
		for (String key : status) {
			String[] values = key.split(":");
			if (values[1].contains("/"))
				values[1] = values[1].replace("/", ",");

			buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
					+ "</option> ");

		}
		buffer.append(" </select> ");

		buffer.append(" <a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a> ");
		buffer.append(" </div> ");

	}

	private void formSprintPopup(String popupName, StringBuffer buffer) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" function popupDestinationCorSprint(e) {  ");
		buffer.append(" var objEvent = getEvent(e); ");
		buffer.append(" var objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(1); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'sprintName'; ");
		buffer.append(" params[0] = $('#sprintName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#sprintName').val()=='')){ ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_sprintName').on('click',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('dblclick',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('keydown',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('change',popupDestinationCorSprint);  ");
		buffer.append(" function validateALL_COR_SPRINTS(e) { ");
		buffer.append(" if(!popupSelectedALL_COR_SPRINTS) { ");
		buffer.append(" if($('#sprintName').val() == null || $('#sprintName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#sprintName').val(''); ");
		buffer.append(" $('#sprintName').focus(); ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" } ");
		buffer.append(" $('#sprintName').on('change', validateALL_COR_SPRINTS) ");
		buffer.append(" </script> ");
	}

	private void formConnectionPopup(String popupName, StringBuffer buffer, String objectName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" function popupAllCorConnections(e) { ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'appConnectionName'; ");
		buffer.append(" fields[1] = 'appConnectionId'; ");
		buffer.append(" params[0] = $('#appConnectionName').val(); ");
		buffer.append(" params[1] = $('#endpointId').val(); ");
		buffer.append(" params[2] = $('#sprintName').val(); ");
		buffer.append(" params[3] = '" + objectName + "'; ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#appConnectionName').val()=='')){ ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_appConnectionName').on('click',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('dblclick',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('keydown',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('change',popupAllCorConnections); ");
		buffer.append(" function validateALL_COR_CONNECTIONS(e) { ");
		buffer.append(" $('#appConnectionId').val(''); ");
		buffer.append(" if(!popupSelectedALL_COR_CONNECTIONS) { ");
		buffer.append(" if($('#appConnectionName').val() == null || $('#appConnectionName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#appConnectionName').val(''); ");
		buffer.append(" $('#appConnectionName').focus(); ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" } ");
		buffer.append(" $('#appConnectionName').on('change', validateALL_COR_CONNECTIONS) ");
		buffer.append(" </script> ");
	}

	private void formEndpointNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'endpointName'; ");
		buffer.append(" fields[1] = 'endpointId'; ");
		buffer.append(" params[0] = $('#endpointName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#endpointName').val()=='')){ ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_endpointName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_ENDPOINT_NAME(e) { ");
		buffer.append(" $('#endpointId').val(''); ");
		buffer.append(" if(!popupSelectedALL_ENDPOINT_NAME) { ");
		buffer.append(" if($('#endpointName').val() == null || $('#endpointName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#endpointName').val(''); ");
		buffer.append(" $('#endpointName').focus(); ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" } ");

		buffer.append(" $('#endpointName').on('change', validateALL_ENDPOINT_NAME) ");
		buffer.append(" </script> ");

	}

	private void formObjectNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'displayName'; ");
		buffer.append(" fields[1] = 'displayNameId'; ");
		buffer.append(" params[0] = $('#displayName').val(); ");
		buffer.append(" params[1] = $('#endpointId').val(); ");
		buffer.append(" params[2] = $('#sprintName').val(); ");
		buffer.append(" params[3] = $('#appConnectionId').val(); ");
		buffer.append(" params[4] = $('#objectType').val(); ");
		buffer.append(" params[5] = 'N'; ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#displayName').val()=='')){ ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_displayName').on('click'," + functionName + "); ");
		buffer.append(" $('#displayName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#displayName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#displayName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_OBJECT_NAME(e) { ");
		buffer.append(" $('#displayNameId').val(''); ");
		buffer.append(" if(!popupSelectedALL_OBJECT_NAME) {  ");
		buffer.append(" if($('#displayName').val() == null || $('#displayName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#displayName').val(''); ");
		buffer.append(" $('#displayName').focus(); ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" $('#displayName').on('change', validateALL_OBJECT_NAME) ");
		buffer.append(" </script> ");

	}

	private void formObjectDataNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'objectDataName'; ");
		buffer.append(" fields[1] = 'objectDataId'; ");
		buffer.append(" params[0] = $('#objectDataName').val(); ");
		buffer.append(" params[1] = $('#sprintName').val(); ");
		buffer.append(" params[2] = $('#appConnectionId').val(); ");
		buffer.append(" params[3] = $('#objectType').val(); ");
		buffer.append(" params[4] = $('#displayName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#displayName').val()=='')){ ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_objectDataName').on('click'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_OBJECT_NAME(e) { ");
		buffer.append(" $('#objectDataId').val(''); ");
		buffer.append(" if(!popupSelectedALL_OBJECT_NAME) { ");
		buffer.append(" if($('#objectDataName').val() == null || $('#objectDataName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#objectDataName').val(''); ");
		buffer.append(" $('#objectDataName').focus(); ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" $('#objectDataName').on('change', validateALL_OBJECT_NAME) ");
		buffer.append(" </script> ");
	}

}
