/*
 * Checks that a WSDL URL parses, then runs the JDK wsimport tool on that same URL to generate Java
 * classes and, optionally, sources. Call isValidWSDLURL first: it stores the URL in the wsdl field
 * that generateClasses passes to wsimport. Errors the caller can act on come back as
 * BusinessException with a message key, and process failures come back as AppException.
 */
package com.evravan.appdatacore.util;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.predic8.wsdl.WSDLParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ServiceProxy {

	private String wsdl = null;
	public void isValidWSDLURL(String wsdlURL) throws BusinessException{
		// The URL is stored before parsing, so the field keeps it even when the parse fails.
		this.wsdl = wsdlURL;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		WSDLParser parser = null;
		try{
				parser = new WSDLParser();
				parser.parse(wsdlURL);	
				
			}catch(Exception exception){
				// Any parser failure, whether the URL can't be reached or the WSDL is malformed,
				// becomes one BusinessException carrying key APP2_0007.
				exception.printStackTrace();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setMessage("key.error.APP2_0007");
				businessException = new BusinessException();
				businessException.setMessageVO(messageVO);				
				throw businessException;
			}
	}
	
	public void generateClasses(String classOutputPath, String sourceOutputPath) throws BusinessException ,AppException{
		String JAVA_HOME = "";
		BufferedReader bufferedReader = null;
		MessageVO messageVO = null;
		List<MessageVO> messageVOList = null;
		BusinessException businessException = null;
		try {
			JAVA_HOME = System.getenv().get("JAVA_HOME");
			System.out.println("...............\n\n\n....JAVA_HOME....................."+JAVA_HOME);
			messageVOList = new ArrayList<MessageVO>();
			// When JAVA_HOME is not set, the specific cause APP2_0006 goes in the exception's list
			// and a generic failure key becomes its main message.
			if(JAVA_HOME == null){
				
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setMessage("key.error.APP2_0006");
					messageVOList.add(messageVO);
					businessException = new BusinessException();
					businessException.setMessageVOList(messageVOList);
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setMessage("key.message.Failed");
					businessException.setMessageVO(messageVO);
					throw businessException;
				
			}
		
			// With sourceOutputPath "src" and classOutputPath "out", the command is
			// JAVA_HOME/bin/wsimport -s src -d out followed by the URL. With a null source path,
			// the -s pair is left out.
			List<String> command = new ArrayList<String>();
			command.add(JAVA_HOME + "/bin/" + "wsimport");
			if(sourceOutputPath != null){
				command.add("-s");
				command.add(sourceOutputPath);
			}
			command.add("-d");
			command.add(classOutputPath);
			command.add(this.wsdl);
			
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			// Merging stderr into stdout lets one reader drain all output. It is read to the end
			// before waitFor so the child can't block on a full pipe.
			processBuilder.redirectErrorStream(true);
  			Process process = processBuilder.start();
			String line = null;
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = bufferedReader.readLine()) != null) {
			     System.out.println(line);
			}
			int exitCode = process.waitFor();
			if(exitCode != 0){
				throw new Exception("wsimport exited with code " + exitCode);
			}
		} catch(BusinessException businessException1){
			// Rethrown unchanged so the JAVA_HOME error is not wrapped by the generic handler
			// below.
			throw businessException1;
		}catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "generateClasses", exception.getMessage(), exception);
		}finally{
			if(bufferedReader != null){
				try{
						bufferedReader.close();
				}catch(Exception exception){
					throw new AppException(this.getClass().getName(), "generateClasses", exception.getMessage(), exception);
				}
			}
		}		
	}

}
