/*
 * Writes a list of files into one new zip archive, each as a top-level entry named after the file
 * itself. A small command-line entry point zips two fixed CSV files.
 */
package com.evravan.appdatacore.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	public void zipFiles(List<String> files ,String zipPath){
		FileOutputStream fos = null;
		ZipOutputStream zipOut = null;
		FileInputStream fis = null;
		try{
				fos = new FileOutputStream(zipPath);
				zipOut = new ZipOutputStream(new BufferedOutputStream(fos));
				
				for(String filePath :files){
					File input = new File(filePath);
					
					// Paths that don't exist are skipped without notice. Two inputs with the same
					// file name would give duplicate entry names, which ZipOutputStream rejects
					// with an exception.
					if((new File(filePath)).exists()){
						fis = new FileInputStream(input);
						ZipEntry ze = new ZipEntry(input.getName());
						System.out.println("Zipping the file: "+input.getName());
						zipOut.putNextEntry(ze);
						// Copies in 4 KB chunks until read returns -1.
						byte[] tmp = new byte[4*1024];
						int size = 0;
						while((size = fis.read(tmp)) != -1){
							zipOut.write(tmp,0,size);
						}
						zipOut.flush();
						fis.close();
						System.out.println("Done... Zipped the files...");
					}
				}
				zipOut.close();
			} 
			catch (FileNotFoundException e) { 
			e.printStackTrace(); 
			// I/O failures are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
			} 
			catch (IOException e) { 
			e.printStackTrace(); 
			throw new RuntimeException(e);
			} finally {
				try{
					if(fos !=null){
						fos.close();
					}
				}catch(Exception e){
					
				}
			}
	}
	
	public static void main(String[] args){
		ZipUtils zipUtils= new ZipUtils(); 
		List<String> files = new ArrayList<String>();
		files.add("E:\\Apld_Install_V14\\appload\\processdata\\FAP_LDR_10_8341\\TF_01.csv");
		files.add("E:\\Apld_Install_V14\\appload\\processdata\\FAP_LDR_10_8341\\TF_02.csv");
		zipUtils.zipFiles(files, "E:\\Apld_Install_V14\\appload\\processdata\\FAP_LDR_10_8341.zip");
	}
}
