/*
 * Checks three beans that NodeContext creates from the bean list under app short code APDT: the
 * endpoint options, zipping and script parsing. NodeContext creates each bean once per key and
 * hands back the same instance afterwards, so every call in these tests shares that instance.
 */
package com.evravan.appdatacore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.ListOptionsVO;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The options file, zipping files and parsing a script file. */
class FileUtilitiesTest {

	@Test
	void readsTheOptionsOfAnEndpointWithAndWithoutSelect() throws Exception {
		// With select on, the JDBC options must start with "--Select--" valued by a single space,
		// then three options. With select off, only those three come back.
		AppDataOption appDataOption = (AppDataOption) NodeContext.getContext(1, "APDT", 1, "appDataOption");
		List<ListOptionsVO> withSelect = appDataOption.getOption("JDBC", true);
		List<String> labels = new ArrayList<String>();
		for (ListOptionsVO option : withSelect) {
			labels.add(option.getLabel() + "=" + option.getValue());
		}
		assertEquals(Arrays.asList("--Select--= ", "Insert=INSERT", "Update=UPDATE", "Delete=DELETE"), labels);
		assertEquals(3, appDataOption.getOption("JDBC", false).size());
		// an endpoint without options gets no "--Select--" either
		assertEquals(0, appDataOption.getOption("SAP", true).size());
	}

	/**
	 * TF_03.csv is never written, so zipping must skip it and keep the two existing files in the
	 * order given.
	 */
	@Test
	void zipsTheFilesThatExist(@TempDir Path folder) throws Exception {
		Files.writeString(folder.resolve("TF_01.csv"), "1,Ann");
		Files.writeString(folder.resolve("TF_02.csv"), "2,Bob");
		File zip = folder.resolve("FAP.zip").toFile();
		((ZipUtils) NodeContext.getContext(1, "APDT", 1, "zipUtils")).zipFiles(Arrays.asList(
				folder.resolve("TF_01.csv").toString(), folder.resolve("TF_03.csv").toString(),
				folder.resolve("TF_02.csv").toString()), zip.getPath());
		try (ZipFile zipFile = new ZipFile(zip)) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				names.add(entry.getName());
			}
			assertEquals(Arrays.asList("TF_01.csv", "TF_02.csv"), names);
			assertEquals("2,Bob", new String(zipFile.getInputStream(zipFile.getEntry("TF_02.csv")).readAllBytes()));
		}
	}

	/**
	 * The script path is relative to the node's install folder, and a random name keeps it clear
	 * of other files there.
	 */
	@Test
	void parsesAScriptFileUnderTheNodeIntoItsQueriesTheRootLast() throws Exception {
		String name = "files/script_" + UUID.randomUUID() + ".xml";
		Path script = new File(BaseConstants.NODE_INSTALL_PATH, name).toPath();
		Files.createDirectories(script.getParent());
		Files.writeString(script, "<script><query>CREATE TABLE T (A INT)</query><query>DROP TABLE T</query></script>");
		try {
			ScriptParser scriptParser = (ScriptParser) NodeContext.getContext(1, "APDT", 1, "scriptParser");
			scriptParser.parseFile(name);
			// The expected list repeats the last query after the two parsed ones. A missing script
			// must raise AppException.
			assertEquals(Arrays.asList("CREATE TABLE T (A INT)", "DROP TABLE T", "DROP TABLE T"),
					scriptParser.getQueryList());
			assertThrows(AppException.class, () -> scriptParser.parseFile("files/no_such_script.xml"));
		} finally {
			Files.delete(script);
		}
	}
}
