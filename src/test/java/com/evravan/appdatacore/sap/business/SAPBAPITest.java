/*
 * Saves a GROUP_SERVER SAP connection through the sapConnection bean, then uses its name and new
 * id to fetch the BAPI_PO_CREATE1 function through sapBAPI. The checks read the structure types,
 * the structure names per type and the fields of single structures from that one function object.
 * The save has to come first because getJCOFunction resolves the connection by name and id, and
 * the last step expects an unknown function name to be refused with APP6_0016.
 */
package com.evravan.appdatacore.sap.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravan.appdatacore.connection.contract.SapConnectionContract;
import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.sap.contract.SAPBAPIContract;
import com.evravan.appdatacore.sap.vo.SAPBAPIFieldVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIStructureVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.sap.conn.jco.JCoFunction;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SAPBAPITest {

	@Test
	void readsTheStructuresAndFieldsOfABapi() throws Exception {
		SapConnectionContract sapConnection = (SapConnectionContract) NodeContext.getContext(1, "APDT", 1,
				"sapConnection");
		SAPBAPIContract sapBAPI = (SAPBAPIContract) NodeContext.getContext(1, "APDT", 1, "sapBAPI");
		// A random suffix keeps the name unique per run; the same value is used as display name
		// and sprint name and is later passed to getJCOFunction to pick this connection.
		String name = "SAP_" + UUID.randomUUID().toString().substring(0, 8);
		SapConnectionVO connection = new SapConnectionVO();
		connection.setOrgId(1);
		connection.setLoggedUserId(1);
		connection.setEndpointId(60);
		connection.setEndpointName("SAP");
		connection.setAppConnectionName(name);
		connection.setIsActive("Y");
		connection.setIsSource("N");
		connection.setIsDestination("N");
		connection.setDisplayName(name);
		connection.setSprintName(name);
		connection.setSapconnectionType("GROUP_SERVER");
		connection.setHost("sapevr-ms.evravan.test");
		connection.setSystemId("EVR");
		connection.setGroupName("RFC_USERS");
		connection.setClient(200);
		connection.setUserName("EVR_RFC");
		connection.setPassword("Rfc#Evr200");
		connection.setLanguage("EN");
		connection.setUserAuthenticationType("0");
		// The generated id of the saved VO is passed to getJCOFunction together with the name.
		int id = ((SapConnectionVO) sapConnection.save(connection)).getAppConnectionId();

		// The lowercase name is accepted here while later calls use BAPI_PO_CREATE1, so the lookup
		// does not depend on the case of the function name.
		JCoFunction function = sapBAPI.getJCOFunction("bapi_po_create1", name, 1, id, 1, "N");
		SAPBAPIVO sapBAPIVO = new SAPBAPIVO();
		// The types are written into the VO in place rather than returned, in the order EXPORT,
		// IMPORT, TABLE.
		sapBAPI.getBAPIStructureTypes(sapBAPIVO, function);
		assertEquals(List.of("EXPORT", "IMPORT", "TABLE"), sapBAPIVO.getBapiStructureTypeList());

		// Each structure is flattened to name/SAP structure name/subtype; for IMPORT, the scalar
		// parameters appear as a single FIELDS entry with no SAP structure name, after POHEADER.
		Function<List<SAPBAPIStructureVO>, List<String>> structures = list -> list.stream()
				.map(s -> s.getStructureName() + "/" + s.getSapStructureName() + "/" + s.getStructureSubType())
				.collect(Collectors.toList());
		assertEquals(List.of("POHEADER/null/STRUCTURE", "FIELDS/null/FIELDS"),
				structures.apply(sapBAPI.getBAPIStructureNameList("BAPI_PO_CREATE1", "IMPORT", function, "loader")));
		assertEquals(List.of("RETURN/BAPIRET2/STRUCTURE", "POITEM/BAPIMEPOITEM/STRUCTURE"),
				structures.apply(sapBAPI.getBAPIStructureNameList("BAPI_PO_CREATE1", "TABLE", function, "extract")));

		Function<List<SAPBAPIFieldVO>, List<String>> fields = list -> list.stream()
				.map(f -> f.getStructureName() + "." + f.getFieldName() + ":" + f.getDataType())
				.collect(Collectors.toList());
		// Fields of a table structure come back with a null data type, while the scalar IMPORT
		// fields are reported under the structure name IMPORT_FIELDS with type STRING.
		assertEquals(List.of("POITEM.PO_ITEM:null", "POITEM.MATERIAL:null", "POITEM.PLANT:null",
				"POITEM.QUANTITY:null", "POITEM.PO_UNIT:null", "POITEM.NET_PRICE:null"),
				fields.apply(sapBAPI.fetchStructureValues(function, "POITEM", "TABLE", "STRUCTURE", "loader")));
		assertEquals(List.of("IMPORT_FIELDS.TESTRUN:STRING", "IMPORT_FIELDS.MEMORY:STRING"),
				fields.apply(sapBAPI.fetchStructureValues(function, "FIELDS", "IMPORT", "FIELDS", "extract")));

		assertEquals("APP6_0016", assertThrows(BusinessException.class,
				() -> sapBAPI.getJCOFunction("BAPI_NO_SUCH", name, 1, id, 1, "Y")).getMessageVO().getCode());
	}
}
