/*
 * Packs a directory tree into a JAR with a manifest holding only a version. createJar stores the
 * source root in rootPath, opens the output stream and passes the root directory to add. add walks
 * the tree recursively and names each entry by stripping rootPath from its path, so rootPath must
 * be set first.
 */
package com.evravan.appdatacore.util;

import com.evravan.appplatform.exception.AppException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * The Class JarUtils.
 */
public final class JarUtils {

	/**
	 * Source directory with forward slashes and a trailing slash; each createJar call overwrites
	 * it.
	 */
	private String rootPath;

	/**
	 * Create jar by given output jar file name, folder and path.
	 *
	 * @param filePath
	 * @param outputFolder
	 * @param outputJarName
	 * @throws AppException
	 */
	public void createJar(final String filePath, final String outputFolder, final String outputJarName)
			throws AppException {
		// Slashes are normalized so this prefix matches the paths add builds; for example,
		// C:\out\classes becomes C:/out/classes/.
		rootPath = filePath.replace("\\", "/") + "/";
		JarOutputStream jarOutputStream = null;
		Manifest manifest = null;
		try {
			manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			String jarFile = outputFolder + "/" + outputJarName;
			jarOutputStream = new JarOutputStream(new FileOutputStream(jarFile), manifest);
			add(new File(filePath), jarOutputStream);
		} catch (AppException ae) {
			// An AppException from add already names its method, so it is rethrown as is rather
			// than wrapped again.
			throw ae;
		} catch (Exception ex) {
			throw new AppException(this.getClass().getName(), "createJar", ex.getMessage(), ex);
		} finally {
			if (jarOutputStream != null) {
				try {
					// Closing the stream completes the archive, and a failure here is also raised
					// as AppException.
					jarOutputStream.close();
				} catch (Exception ex) {
					throw new AppException(this.getClass().getName(), "createJar", ex.getMessage(), ex);
				}
			}
		}
	}

	/*
	 * Get the file information and add to the jar.
	 * 
	 * @param file
	 * 
	 * @param jarOutputStream
	 */
	private void add(final File file, final JarOutputStream jarOutputStream) throws AppException {

		byte[] buff = null;
		String entryName = "";
		String jarFilePath = "";
		String classPath = "";
		BufferedInputStream bufferedInputStream = null;
		JarEntry entry = null;
		try {
			if (file.isDirectory()) {
				jarFilePath = file.getPath().replace("\\", "/");
				if (!jarFilePath.isEmpty()) {
					if (!jarFilePath.endsWith("/")) {
						jarFilePath += "/";
					}
					// The root directory maps to "/" and C:/out/classes/com/ maps to "/com/", so
					// directory entries keep a leading slash.
					entryName = jarFilePath.replace(rootPath, "/");
					entry = new JarEntry(entryName);
					entry.setTime(file.lastModified());
					jarOutputStream.putNextEntry(entry);
					jarOutputStream.closeEntry();
				}
				for (File nestedFile : file.listFiles()) {
					add(nestedFile, jarOutputStream);
				}
			} else {
				classPath = file.getPath().replace("\\", "/");
				// File entries lose the whole prefix, so C:/out/classes/com/A.class becomes
				// com/A.class.
				classPath = classPath.replace(rootPath, "");
				JarEntry jarEntry = new JarEntry(classPath);
				jarEntry.setTime(file.lastModified());
				jarOutputStream.putNextEntry(jarEntry);
				bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
				buff = new byte[bufferedInputStream.available()];
				bufferedInputStream.read(buff, 0, buff.length);
				jarOutputStream.write(buff, 0, buff.length);
				jarOutputStream.flush();
				jarOutputStream.closeEntry();
			}
		} catch (Exception ex) {
			throw new AppException(this.getClass().getName(), "add", ex.getMessage(), ex);
		} finally {
			// Each file's input stream is closed before add returns to the caller.
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception ex) {
					throw new AppException(this.getClass().getName(), "add", ex.getMessage(), ex);
				}
			}
		}
	}

}
