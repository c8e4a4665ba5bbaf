package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravan.appdatacore.contract.VariableContract;
import com.evravan.appdatacore.vo.VariableVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.vo.UserProfileVO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VariablesTest {

	private VariableContract variables;

	private UserProfileVO user;

	private String objectDataId;

	private String sprint;

	@BeforeEach
	void setUp() throws Exception {
		user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		variables = (VariableContract) NodeContext.getContext(1, "APDT", 1, "variables");
		// Eight characters of a random UUID make the variable names and the sprint unique per run.
		objectDataId = UUID.randomUUID().toString().substring(0, 8);
		sprint = "SPRINT_" + objectDataId;
	}

	private static VariableVO variable(String name, String value, int scope, String objectDataId, String objectName) {
		VariableVO variableVO = new VariableVO();
		variableVO.setName(name);
		variableVO.setValue(value);
		variableVO.setScope(scope);
		variableVO.setObjectDataId(objectDataId);
		variableVO.setObjectName(objectName);
		return variableVO;
	}

	/**
	 * Scope 1 is local to the object, scope 2 the sprint (named in objectName), and scope 3 the
	 * environment of org "1". S_DIR exists locally and in the sprint, and E_DIR in the sprint and
	 * the environment, to test precedence.
	 */
	private void saveThreeScopes() throws Exception {
		variables.save(user, Arrays.asList(variable("L_DIR_" + objectDataId, "/local", 1, objectDataId, "XTR_DATA_OBJECTS"),
				variable("S_DIR_" + objectDataId, "/local-s", 1, objectDataId, "XTR_DATA_OBJECTS")));
		variables.save(user, Arrays.asList(variable("S_DIR_" + objectDataId, "/sprint", 2, null, sprint),
				variable("E_DIR_" + objectDataId, "/sprint-e", 2, null, sprint)));
		variables.save(user, Arrays.asList(variable("E_DIR_" + objectDataId, "/env", 3, "1", "COR_ORGANIZATIONS"),
				variable("ONLY_ENV_" + objectDataId, "/only-env", 3, "1", "COR_ORGANIZATIONS")));
	}

	@Test
	void savesSeveralAndRefusesTwoNewOfOneName() throws Exception {
		List<VariableVO> saved = variables.save(user, Arrays.asList(variable("A_" + objectDataId, "1", 1, objectDataId, "XTR_DATA_OBJECTS"),
				variable("B_" + objectDataId, "2", 1, objectDataId, "XTR_DATA_OBJECTS")));
		// Every saved variable comes back with an id.
		assertEquals(2, saved.stream().filter(each -> each.getVariableId() != null).count());

		// These two names differ only in case. The pair is refused with APP1_0056, and neither is
		// saved.
		BusinessException refused = assertThrows(BusinessException.class, () -> variables.save(user,
				Arrays.asList(variable("C_" + objectDataId, "1", 2, null, sprint), variable("c_" + objectDataId, "2", 2, null, sprint))));
		assertEquals("APP1_0056", refused.getMessageVOList().get(0).getCode());
		assertEquals(0, variables.fetchSprint(user, sprint).size());
	}

	@Test
	void fetchesEachScope() throws Exception {
		saveThreeScopes();
		assertEquals(2, variables.fetchLocal(user, objectDataId, "XTR_DATA_OBJECTS").size());
		assertEquals(Arrays.asList("/sprint", "/sprint-e"), variables.fetchSprint(user, sprint).stream()
				.map(VariableVO::getValue).sorted().collect(Collectors.toList()));
		assertEquals(2, variables.fetchEnvironment(user, "1").stream()
				.filter(each -> each.getName().endsWith(objectDataId)).count());
		// 2 local + 2 sprint + 2 environment makes 6. Names held in two scopes are listed once per
		// scope, not merged.
		assertEquals(6, variables.fetchAll(user, objectDataId, "XTR_DATA_OBJECTS", sprint).stream()
				.filter(each -> each.getName().endsWith(objectDataId)).count());
	}

	@Test
	void replacesLocalOverSprintOverEnvironment() throws Exception {
		saveThreeScopes();
		String text = String.format("L_DIR_%1$s S_DIR_%1$s E_DIR_%1$s ONLY_ENV_%1$s", objectDataId);
		// Local wins over sprint, and sprint over environment. S_DIR takes /local-s, E_DIR takes
		// /sprint-e, and ONLY_ENV falls through to /only-env.
		assertEquals("/local /local-s /sprint-e /only-env",
				variables.replaceVariables(sprint, text, 1, objectDataId, "XTR_DATA_OBJECTS"));
		// a value is put in as it is written, a Windows path too
		assertEquals("C:\\load\\in/orders.csv", variables.replaceVariables(
				Arrays.asList(variable("IN_DIR", "C:\\load\\in", 1, objectDataId, "XTR_DATA_OBJECTS")), "IN_DIR/orders.csv"));
	}

	@Test
	void listsVariableNamesForThePopup() throws Exception {
		saveThreeScopes();
		List<Map<String, Object>> names = variables.getVariableNames(
				new Object[] { objectDataId, "1", "XTR_DATA_OBJECTS", sprint, "S_DIR_" + objectDataId }, user);
		assertEquals(Arrays.asList("LOCAL", "SPRINT"),
				names.stream().map(each -> each.get("SCOPE")).collect(Collectors.toList()));
	}
}
