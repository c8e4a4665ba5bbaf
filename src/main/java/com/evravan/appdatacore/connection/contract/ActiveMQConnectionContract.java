package com.evravan.appdatacore.connection.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.contract.AppConnectionContract;

/**
 * The ActiveMQ kind of connection: besides what every kind does, closing a connection that it opened.
 */
public interface ActiveMQConnectionContract extends AppConnectionContract {

	boolean close(Object activemqConnection) throws AppException;
}
