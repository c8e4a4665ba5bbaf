/*
 * At class load, a static block gathers every .jar directly under the node's extlib/sap folder
 * into one URLClassLoader whose parent is this class's own loader. It then calls
 * validateSAPBinaryFiles, which copies the native libraries for the running OS and word size from
 * addons into binary and loads each one. getClass resolves names through the shared static loader.
 * Errors in the static block are only printed, so urlClassLoader stays null when there are no jars
 * or setup fails.
 */
package com.evravan.appdatacore.sap.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Loads SAP classes from the jars in the node's extlib/sap folder and the
 * matching native binaries.
 **/
public class SAPClassLoader{
	/**
	 * Shared by every getClass call. It is written once, by the static block, and stays null
	 * unless at least one jar was found.
	 */
	static URLClassLoader urlClassLoader = null;
	static {
		try {
			File file = new File(BaseConstants.NODE_INSTALL_PATH + "/extlib/sap");
	        File[] files = file.listFiles();
        	List<URL> filesInFolder = new ArrayList<URL>();
        	// A missing folder makes listFiles return null, and an empty folder returns a
        	// zero-length array. Either case skips both jar loading and the binary copy.
        	if(files!=null && files.length>0){
        		 for (final File f : files)
        			  if(f.getName().endsWith(".jar"))
        	                filesInFolder.add(f.toURI().toURL());
        		 // Native binaries are still checked when the folder has entries but none end in
        		 // .jar.
        		 if(filesInFolder.size() > 0){
        			 URL[] ary = new URL[filesInFolder.size()];
            		 filesInFolder.toArray(ary);
	                 urlClassLoader = new URLClassLoader(ary, SAPClassLoader.class.getClassLoader());
        		 }
        		 validateSAPBinaryFiles();
        	}
		}catch(Exception exception) {
			// Not rethrown, so class initialisation still succeeds. Later getClass calls then run
			// against whatever loader state was reached.
			exception.printStackTrace();
		}
	}
	
	
	/**
	 * The source folder is chosen from os.name and the JVM's data model ("32" or "64"). Any other
	 * OS or word size leaves source null, so listFiles fails and the error surfaces as an
	 * AppException.
	 */
	public static void validateSAPBinaryFiles() throws Exception {
		String osName = null;
		String osArch = null;
		String fromDirectory = BaseConstants.NODE_INSTALL_PATH + "/extlib/sap/addons/";//source
		String toDirectory = BaseConstants.NODE_INSTALL_PATH + "/extlib/sap/binary/";//destination

		File source = null;
		File[] sourceFileArray = null;
		File destination = null;
		File validateTarget = null;

		try {
			System.setProperty("java.library.path",BaseConstants.NODE_INSTALL_PATH+"/extlib/sap/binary");

			osName = System.getProperty("os.name");
			osArch = System.getProperty("sun.arch.data.model");

			destination = new File(toDirectory);


			if (osName.startsWith("Windows") && osArch.equals("32")) {

				source = new File(fromDirectory + "windows/32bit");	
			}else if (osName.startsWith("Windows") && osArch.equals("64")) {			
				source = new File(fromDirectory + "windows/64bit");	
			}else if (osName.startsWith("Linux") && osArch.equals("32")) {			
				source = new File(fromDirectory + "linux/32bit");	
			}else if (osName.startsWith("Linux") && osArch.equals("64")) {			
				source = new File(fromDirectory + "linux/64bit");	
			}						

			sourceFileArray = source.listFiles();	

			for (File file : sourceFileArray) {	
				validateTarget = new File(destination + "/" + FilenameUtils.getName(file.toString()));

				// Existing files in binary are kept as they are. Only names not yet present are
				// copied.
				if (!validateTarget.exists()) {					
					FileUtils.copyFileToDirectory(file, destination);	
				}			
				// Loads by absolute path from the binary folder, so the java.library.path setting
				// above is not needed for this call.
				System.load(BaseConstants.NODE_INSTALL_PATH+"/extlib/sap/binary/"+ file.getName());
			}
		}catch (Exception exception) {
			throw new AppException(SAPClassLoader.class.getSimpleName(),"validateSAPBinaryFiles",exception.getMessage(),exception);
		}
	}
	
    public static Class<?> getClass(String className) {
    	Class<?> classObject = null;
        try{
        	// initialize=false defers static initialisers until first use. A null urlClassLoader
        	// makes Class.forName use the bootstrap loader. A class that is not found is printed,
        	// and null is returned.
        	classObject = Class.forName(className, false, urlClassLoader);
        }catch(Exception exception) {
        	exception.printStackTrace();
        }
        return classObject;
    }
}
