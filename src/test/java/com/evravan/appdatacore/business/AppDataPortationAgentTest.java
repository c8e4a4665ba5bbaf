/*
 * Tests export and import of value sets through the application data portation agent, using
 * ValueSetFixtures for the data. An export gives a file name, and getFileForDownload turns that
 * name back into the file's bytes. An import takes those bytes, then the parameter values the user
 * picks, then doImport, in that order. The portables map is also used by the versioning test.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appport.contract.PortationAgent;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.base.security.ObjectUtils;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppDataPortationAgentTest {

	private ValueSetFixtures data;

	private AppDataPortationAgent agent;

	private final UserProfileVO user = new UserProfileVO();

	/**
	 * Runs before each test, so each test gets a new suffix and sprint and a fresh lookup of the
	 * agent bean.
	 */
	@BeforeEach
	void setUp() throws Exception {
		data = new ValueSetFixtures();
		agent = (AppDataPortationAgent) NodeContext.getContext(1, "APDT", 1, "appDataPortationAgent");
		user.setOrgId(1);
		user.setUserId(1);
		user.setLoggedUserId(1);
	}

	/**
	 * Describes the two portable kinds the agent is given, keyed by object name. XTR_DATA_OBJECTS
	 * is listed next to COR_VALUE_SETS. The versioning test, whose value set has a data object
	 * dependant, passes the same map.
	 */
	static Map<String, PortableObjectVO> portables() {
		PortableObjectVO valueSets = new PortableObjectVO();
		valueSets.setObjectId(400);
		valueSets.setObjectName("COR_VALUE_SETS");
		valueSets.setAppShortCode("APDT");
		valueSets.setBeanId("valueSetPortation");
		valueSets.setFileExtension(".vs");
		PortableObjectVO dataObjects = new PortableObjectVO();
		dataObjects.setObjectId(401);
		dataObjects.setObjectName("XTR_DATA_OBJECTS");
		dataObjects.setAppShortCode("XTR");
		dataObjects.setBeanId("dataObjectPortation");
		dataObjects.setFileExtension(".do");
		Map<String, PortableObjectVO> portables = new HashMap<String, PortableObjectVO>();
		portables.put("COR_VALUE_SETS", valueSets);
		portables.put("XTR_DATA_OBJECTS", dataObjects);
		return portables;
	}

	@Test
	@SuppressWarnings("unchecked")
	void aQueryValueSetIsExportedWithItsConnectionIntoAFileThatOpensOnlyWithTheLicenceCode() throws Exception {
		// The value set reads through this connection rather than the platform database, because
		// isMdConnection is set to N below.
		AppConnectionVO connection = data.jdbcConnection("PRT", "Y", 0);
		ValueSetVO query = data.newValueSet("OBJS", "query");
		query.setIsMdConnection("N");
		query.setConnectionId(connection.getAppConnectionId());
		query.setQuery("SELECT OBJECT_NAME, DISPLAY_NAME FROM PFM_OBJECTS");
		query.setValueSetColumnVOList(ValueSetFixtures.labelAndValue("display_name", "display_name", "object_name",
				"object_name"));
		query = (ValueSetVO) data.valueSet.save(query);

		// The returned file name is "1_", then the value set's name, then the .vs extension taken
		// from portables.
		String url = ((PortationAgent) agent).doExport(portables(), "COR_VALUE_SETS", query.getValueSetId(),
				query.getGUID(), query.getName(), user, "");
		assertEquals("1_" + query.getName() + ".vs", url);
		byte[] file = agent.getFileForDownload(query.getName(), url, user);
		// The bytes open with the org's licence code. The map's single entry pairs the export
		// descriptor with the exported value set.
		LinkedHashMap<PortationExportVO, Object> exported = (LinkedHashMap<PortationExportVO, Object>) new ObjectUtils()
				.deserializeObjectFromArray(file, new VersioningDAO().getLicenseCode(1));
		PortationExportVO exportVO = exported.keySet().iterator().next();
		assertEquals(query.getQuery(), ((ValueSetVO) exported.get(exportVO)).getQuery());
		// Each common parameter is read as label##name. The second one, after skip(1), must be the
		// connection, labelled with its connection name.
		assertEquals(connection.getAppConnectionName() + "##appConnectionName", exportVO.getCommonParameterVOList()
				.stream().map(p -> p.getParameterValueLabel() + "##" + p.getParameterName()).skip(1).findFirst().get());
		// A different licence code must fail to open the same bytes.
		assertThrows(AppException.class, () -> new ObjectUtils().deserializeObjectFromArray(file, "EVR-LIC-OTHER"));
	}

	@Test
	void anUploadedValueSetIsImportedUnderItsNewSprintAndNameAndATakenDisplayNameIsRefused() throws Exception {
		ValueSetVO codes = data.staticValueSet("CODES", "Germany", "DE", "France", "FR");
		String url = agent.doExport(portables(), "COR_VALUE_SETS", codes.getValueSetId(), codes.getGUID(),
				codes.getName(), user, "");
		// Loads the downloaded bytes for import. The parameters it then offers include the old
		// sprint, written as <sprint>##sprintName.
		agent.deserializeImportObject(agent.getFileForDownload(codes.getName(), url, user), user);
		assertTrue(agent.getImportingObjectParams(user, "Import").contains(data.sprint + "##sprintName"));

		String sprint2 = data.sprint + "_2";
		// A new sprint, name _2 and display name " 2" are given. doImport must then report
		// Completed in its JSON answer.
		agent.getImportObjectAllParams(newValues(codes, sprint2, codes.getName() + "_2", codes.getDisplayName() + " 2"),
				user, "Import");
		assertTrue(agent.doImport(portables(), "Import", user).contains("\"status\":\"Completed\""));
		ValueSetVO imported = data.valueSet.getValueSetVO(user, sprint2, codes.getName() + "_2");
		assertEquals(codes.getDisplayName() + " 2", imported.getDisplayName());
		// Both static values come across. The labels are sorted because their order is not
		// checked.
		assertEquals(List.of("France", "Germany"), imported.getValueSetStaticValueSet().stream()
				.map(ValueSetStaticValueVO::getLabel).sorted().collect(Collectors.toList()));

		// Uses the same new sprint and a new name _3, but keeps the original display name, which
		// the first value set still holds.
		agent.getImportObjectAllParams(newValues(codes, sprint2, codes.getName() + "_3", codes.getDisplayName()), user,
				"Import");
		String refused = agent.doImport(portables(), "Import", user);
		// The refusal carries APP1_0064, and the whole answer is shown if the check fails.
		// getValueSetVO then returns a value set whose id is 0, meaning nothing was stored.
		assertTrue(refused.contains("\"code\":\"APP1_0064\""), refused);
		assertEquals(0, data.valueSet.getValueSetVO(user, sprint2, codes.getName() + "_3").getValueSetId());
	}

	/**
	 * Builds the old-to-new parameter map that import and check-out expect. Each parameter name is
	 * "<old value>##<field>", as the agent lists them. Each new ParameterVO carries the new value
	 * as both its value and its label. The old parameters are keyed by that name before both sides
	 * go to createCommonUserInputValueMap.
	 */
	private Map<ParameterVO, ParameterVO> newValues(ValueSetVO codes, String sprint, String name, String displayName)
			throws Exception {
		Map<String, ParameterVO> oldParameters = new HashMap<String, ParameterVO>();
		List<ParameterVO> newParameters = new ArrayList<ParameterVO>();
		String[][] values = { { data.sprint + "##sprintName", sprint }, { codes.getName() + "##name", name },
				{ codes.getDisplayName() + "##displayName", displayName } };
		for (String[] value : values) {
			ParameterVO oldParameter = new ParameterVO();
			oldParameter.setParameterName(value[0]);
			oldParameters.put(value[0], oldParameter);
			ParameterVO newParameter = new ParameterVO();
			newParameter.setParameterName(value[0]);
			newParameter.setParameterValue(value[1]);
			newParameter.setParameterValueLabel(value[1]);
			newParameters.add(newParameter);
		}
		return agent.createCommonUserInputValueMap(oldParameters, newParameters);
	}
}
