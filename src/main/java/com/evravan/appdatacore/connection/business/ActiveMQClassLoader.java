/*
 * Uses the Qpid AMQP 1.0 JMS client to open connections with the host, port, user and decrypted
 * password of a connection record. One method only tests that a connection can start, one returns
 * a started connection, one sends a string payload to a named queue, and one closes. sendMessage
 * closes the connection it is given, so a connection from createConnection serves a single send.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.ActiveMQConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.security.StringEncrypter;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.qpid.amqp_1_0.jms.impl.ConnectionFactoryImpl;
import org.apache.qpid.amqp_1_0.jms.impl.QueueImpl;

public class ActiveMQClassLoader {

	/**
	 * Test only: the connection is started and then closed in the finally block. The result is
	 * true on success, and any failure is raised as an AppException rather than returned as false.
	 */
	public boolean createConnection(ActiveMQConnectionVO activeMQConnectionVO, boolean iscloseRequired) throws AppException{
		
		boolean isConnectionCreated = false;
		Connection connection = null;
		
		try {
			
			String hostName = activeMQConnectionVO.getHostName();
			int port = activeMQConnectionVO.getPort();
			String userName = activeMQConnectionVO.getUserName();
			// The record stores the password encrypted, so it is decrypted before the factory gets
			// it.
			String password = StringEncrypter.decrypt(activeMQConnectionVO.getPassword());
			ConnectionFactoryImpl factory = new ConnectionFactoryImpl(hostName,port,userName, password);
			connection = factory.createConnection();
			connection.start();
			isConnectionCreated = true;
			
		}catch(Exception exception) {
			throw new AppException(getClass().getName(), "createConnection", exception.getMessage(), exception);
		}finally {
					try {
							if(connection != null) {
								connection.close();
							}
					} catch (JMSException e) {
						e.printStackTrace();
					}
		}
		return isConnectionCreated;
	}
	
	/**
	 * Returns a started connection that the caller owns and must close. An AppException, such as
	 * one from decryption, is wrapped again. Any other failure becomes a BusinessException with
	 * code APP2_0002 carrying the cause's message.
	 */
	public Object createConnection(ActiveMQConnectionVO activeMQConnectionVO) throws AppException, BusinessException {
		String password = "";
		Connection connection = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		try {
			String hostName = activeMQConnectionVO.getHostName();
			int port = activeMQConnectionVO.getPort();
			String userName = activeMQConnectionVO.getUserName();
			password = StringEncrypter.decrypt(activeMQConnectionVO.getPassword());
			ConnectionFactoryImpl factory = new ConnectionFactoryImpl(hostName,port,userName, password);
			connection = factory.createConnection();
			connection.start();
			return connection;
		}catch(AppException appException) {
			throw new AppException(getClass().getName(), "createConnection", appException.getMessage(), appException);
		}catch(Exception exception) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);;
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			messageVO.setMessage(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		
	}
	
	/**
	 * connectionObject must be a javax.jms.Connection. Messages are sent non-persistent, on a
	 * non-transacted auto-acknowledge session, as an ObjectMessage whose body is the string.
	 * Errors are reported under the name "createConnection".
	 */
	public boolean sendMessage(Object connectionObject, String jsonObject, String queueName) throws AppException {

		boolean isMessageSend = false;
		
		Connection connection = null;
		Session jmsSession = null;
		
			try {
				connection = (Connection) connectionObject;
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				QueueImpl queue = new QueueImpl("queue://" + queueName.trim());
				MessageProducer producer = session.createProducer(queue);
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
				ObjectMessage msg = session.createObjectMessage();
				msg.setObject(jsonObject.toString());
				producer.send(msg);
				isMessageSend = true;

			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "createConnection", exception.getMessage(), exception);
			} finally {
				try {
					if (jmsSession != null) {
						jmsSession.close();
					}
					if (connection != null) {
						connection.close();
					}
				} catch (JMSException e) {
					e.printStackTrace();
				}
			}

		
		return isMessageSend;
	}

	/**
	 * A non-Connection argument throws ClassCastException. JMS errors while closing are only
	 * printed.
	 */
	public void close(Object activemqConnection) {
		
		Connection connection = null;
		
		try {
			connection = (Connection) activemqConnection;
			connection.close();
		} catch (JMSException jmsexception) {
			jmsexception.printStackTrace();
		}
	}
	
}
