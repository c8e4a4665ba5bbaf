/*
 * Saves and reads back the users of a connection through the ebsUser bean. setUp borrows
 * MSSQLConnectionTest to get a wrapper and a sprint, then saves one connection named "EBS", so
 * each test starts from a connection that has no users.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.EbsConnectionContract;
import com.evravan.appdatacore.connection.vo.EbsUserVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The users of a connection through the ebsUser bean, on a connection saved through the wrapper. */
class EbsUserTest {

	private EbsConnectionContract ebsUser;

	private AppConnectionVO appConnectionVO;

	@BeforeEach
	void setUp() throws Exception {
		ebsUser = (EbsConnectionContract) NodeContext.getContext(1, "APDT", 1, "ebsUser");
		// setUp must run before saved(), because saved() uses the wrapper and the sprint that it
		// sets.
		MSSQLConnectionTest kind = new MSSQLConnectionTest();
		kind.setUp();
		appConnectionVO = kind.saved("EBS");
	}

	/**
	 * Arguments are read in pairs of user name and EBS user name: ("clerk","OPERATIONS") gives one
	 * entry. An odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static EbsUserVO users(String... userAndEbsUserNames) {
		EbsUserVO ebsUserVO = new EbsUserVO();
		ebsUserVO.setEbsUserVOList(new java.util.ArrayList<EbsUserVO>());
		for (int i = 0; i < userAndEbsUserNames.length; i += 2) {
			EbsUserVO user = new EbsUserVO();
			user.setUserName(userAndEbsUserNames[i]);
			user.setEbsUserName(userAndEbsUserNames[i + 1]);
			ebsUserVO.getEbsUserVOList().add(user);
		}
		return ebsUserVO;
	}

	private List<String> ebsUserNames(List<AppVO> users) {
		return users.stream().map(user -> ((EbsUserVO) user).getEbsUserName()).collect(Collectors.toList());
	}

	@Test
	void savedUsersComeBackByConnectionAndById() throws Exception {
		ebsUser.saveEBSUser(appConnectionVO, users("clerk", "OPERATIONS", "admin", "SYSADMIN"), "", 1);

		List<AppVO> saved = ebsUser.fetchAllEBSUsers(appConnectionVO.getAppConnectionId(), 1);
		// The users come back as SYSADMIN and then OPERATIONS, the reverse of the saved order, so
		// index 1 below is the clerk.
		assertEquals(List.of("SYSADMIN", "OPERATIONS"), ebsUserNames(saved));
		EbsUserVO clerk = (EbsUserVO) saved.get(1);
		assertEquals(List.of("OPERATIONS"), ebsUserNames(ebsUser.fetchEBSUser(clerk, 1)));
	}

	@Test
	void aUserNamedTwiceIsRefusedAndNothingSaved() throws Exception {
		BusinessException refused = assertThrows(BusinessException.class, () -> ebsUser
				.saveEBSUser(appConnectionVO, users("ann", "A1", "bob", "B1", "ann", "A2"), "", 1));
		assertEquals("APP2_0019", refused.getMessageVO().getCode());
		assertTrue(refused.getMessageVO().getArg1().contains("ann"));
		// The whole save is rejected: bob, whose name is unique, is not stored either.
		assertTrue(ebsUser.fetchAllEBSUsers(appConnectionVO.getAppConnectionId(), 1).isEmpty());
	}
}
