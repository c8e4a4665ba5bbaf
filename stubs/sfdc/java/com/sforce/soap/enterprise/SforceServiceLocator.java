/*
 * TEST STAND-IN for the service locator of the client classes that Salesforce's enterprise WSDL generates
 * (built by the build into target/sfdc-enterprise.jar, the jar a Salesforce connection uploads to the file
 * server). Only what AppDataCore's SfdcConnection calls; it talks SOAP over HTTP to stubs.http.SaasSoap.
 */
package com.sforce.soap.enterprise;

import javax.xml.namespace.QName;

public class SforceServiceLocator {

	public SoapBindingStub getSoap() {
		return new SoapBindingStub();
	}

	public QName getServiceName() {
		return new QName(SoapBindingStub.NAMESPACE, "SforceService");
	}
}
