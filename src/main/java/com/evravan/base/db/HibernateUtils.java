/*
 * Builds one Hibernate session factory lazily from the settings' database and from the @Entity
 * classes found under com/evravan, and hands out sessions wrapped in proxies. A transaction begun
 * on a proxy session is registered in OPEN_TRANSACTIONS under an id, so another step holding that
 * id reaches the same session through getHibernateSession(String). Commit or rollback through the
 * transaction proxy, or closing the session, removes that entry. Native queries from these
 * sessions bind null parameters as strings.
 */
package com.evravan.base.db;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.persistence.Entity;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.type.StandardBasicTypes;

/**
 * One session factory over the annotated entities of com.evravan and the settings' database.
 */
public final class HibernateUtils {

	private static SessionFactory sessionFactory;

	/**
	 * Maps each transaction id to the proxy session that began it; every thread shares it. An id
	 * begun again replaces the earlier session registered under it.
	 */
	private static final Map<String, Session> OPEN_TRANSACTIONS = new ConcurrentHashMap<String, Session>();

	private HibernateUtils() {
	}

	public static Session getHibernateSession(int orgId) throws AppException {
		try {
			return wrap(getSessionFactory().openSession());
		} catch (Exception exception) {
			throw new AppException(HibernateUtils.class.getName(), "getHibernateSession", exception.getMessage(),
					exception);
		}
	}

	/** The session of an open transaction of that id; null if none is open (the callers then open their own). */
	public static Session getHibernateSession(String transactionId) throws AppException {
		// A null id returns null at once, because ConcurrentHashMap refuses null keys.
		return transactionId == null ? null : OPEN_TRANSACTIONS.get(transactionId);
	}

	public static Session getMetaHibernateSession() throws AppException {
		// org.id defaults to 1; a value that is not a number throws NumberFormatException, which
		// is not wrapped in AppException.
		return getHibernateSession(Integer.parseInt(BaseConstants.SETTINGS.getProperty("org.id", "1")));
	}

	/**
	 * Synchronized so that concurrent first callers build only one factory; if the build throws,
	 * the field stays null and the next call tries again.
	 */
	private static synchronized SessionFactory getSessionFactory() throws Exception {
		if (sessionFactory == null) {
			Configuration configuration = new Configuration();
			configuration.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
			configuration.setProperty("hibernate.connection.url", BaseConstants.SETTINGS.getProperty("db.url"));
			configuration.setProperty("hibernate.connection.username", BaseConstants.SETTINGS.getProperty("db.user"));
			configuration.setProperty("hibernate.connection.password",
					BaseConstants.SETTINGS.getProperty("db.password"));
			configuration.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL82Dialect");
			configuration.setProperty("hibernate.id.new_generator_mappings", "true");
			configuration.setProperty("hibernate.connection.pool_size", "10");
			// outside a transaction each statement stands alone, so a refused one leaves no aborted transaction behind
			configuration.setProperty("hibernate.connection.autocommit", "true");
			for (Class<?> entityClass : findEntities()) {
				configuration.addAnnotatedClass(entityClass);
			}
			sessionFactory = configuration.buildSessionFactory(
					new StandardServiceRegistryBuilder().applySettings(configuration.getProperties()).build());
		}
		return sessionFactory;
	}

	/** The classes annotated @Entity under com/evravan, in the jar or folder that holds this class. */
	private static List<Class<?>> findEntities() throws Exception {
		List<String> classNames = new ArrayList<String>();
		URL location = HibernateUtils.class.getProtectionDomain().getCodeSource().getLocation();
		File root = new File(location.toURI());
		if (root.isDirectory()) {
			// rootLength also counts the separator after the root, so stored names start at com:
			// root /app/classes (12 characters) gives 13, and /app/classes/com/evravan/X.class
			// becomes com/evravan/X.class.
			collect(root, root.getPath().length() + 1, classNames);
		} else {
			try (JarFile jarFile = new JarFile(root)) {
				Enumeration<JarEntry> entries = jarFile.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith("com/evravan/") && name.endsWith(".class")) {
						classNames.add(name);
					}
				}
			}
		}
		List<Class<?>> entities = new ArrayList<Class<?>>();
		for (String className : classNames) {
			// Only class files whose path contains EO are loaded and checked, so an @Entity class
			// without EO in its name or package is not mapped.
			if (className.contains("EO")) {
				// Cutting 6 characters drops .class, and both kinds of separator become dots:
				// com/evravan/apprecon/entity/ReconciliationWorkbenchFavoriteEO.class gives
				// com.evravan.apprecon.entity.ReconciliationWorkbenchFavoriteEO.
				Class<?> candidate = Class.forName(
						className.substring(0, className.length() - 6).replace('/', '.').replace('\\', '.'));
				if (candidate.isAnnotationPresent(Entity.class)) {
					entities.add(candidate);
				}
			}
		}
		return entities;
	}

	private static void collect(File folder, int rootLength, List<String> classNames) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					collect(file, rootLength, classNames);
				} else if (file.getName().endsWith(".class")
						&& file.getPath().substring(rootLength).replace('\\', '/').startsWith("com/evravan/")) {
					// Stored with the platform's separator, which is why the loader turns
					// backslashes into dots as well as slashes.
					classNames.add(file.getPath().substring(rootLength));
				}
			}
		}
	}

	/**
	 * The proxy implements only DatabaseSession, so callers reach beginTransaction(String) by
	 * casting to it; every call not handled below goes straight to the real session.
	 */
	private static Session wrap(final Session session) {
		return (Session) Proxy.newProxyInstance(HibernateUtils.class.getClassLoader(),
				new Class<?>[] { DatabaseSession.class }, new InvocationHandler() {
					/** The id of the transaction begun last, so that ending it through getTransaction() ends its id too */
					private String currentTransactionId;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("beginTransaction".equals(method.getName())) {
							// An id passed to beginTransaction(String) is used as it is, and the
							// no-argument form gets a random UUID; in both cases the real
							// session's plain beginTransaction() runs.
							String transactionId = args != null && args.length == 1 && args[0] != null
									? (String) args[0] : UUID.randomUUID().toString();
							OPEN_TRANSACTIONS.put(transactionId, (Session) proxy);
							currentTransactionId = transactionId;
							return wrap(session.beginTransaction(), transactionId);
						}
						if ("getTransaction".equals(method.getName())) {
							return wrap(session.getTransaction(), currentTransactionId);
						}
						if ("close".equals(method.getName())) {
							if (currentTransactionId != null) {
								// The two-argument remove drops the entry only while it still maps
								// to this session, so an id that another session has reused
								// survives this close.
								OPEN_TRANSACTIONS.remove(currentTransactionId, proxy);
							}
							// a transaction still open at the close is rolled back, so the pool hands on no aborted one
							if (session.isOpen() && session.getTransaction().isActive()) {
								session.getTransaction().rollback();
							}
						}
						if ("createSQLQuery".equals(method.getName())) {
							return nullSafe((SQLQuery) call(session, method, args));
						}
						// Also reached by close, after the cleanup above, and this closes the real
						// session.
						return call(session, method, args);
					}
				});
	}

	private static Transaction wrap(final Transaction transaction, final String transactionId) {
		return (Transaction) Proxy.newProxyInstance(HibernateUtils.class.getClassLoader(),
				new Class<?>[] { DatabaseTransaction.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("getTransactionId".equals(method.getName())) {
							return transactionId;
						}
						if (transactionId != null
								&& ("commit".equals(method.getName()) || "rollback".equals(method.getName()))) {
							// The id is removed before the call, so it is unregistered even if
							// commit or rollback throws; after that, DistributedTransactionImpl
							// finds no session for it.
							OPEN_TRANSACTIONS.remove(transactionId);
						}
						return call(transaction, method, args);
					}
				});
	}

	/**
	 * A native query whose parameters set to null are bound as null strings: Hibernate 4.3 binds an untyped
	 * null as bytea, which PostgreSQL can't compare with a character column (SPRINT_NAME = ?).
	 */
	private static SQLQuery nullSafe(final SQLQuery sqlQuery) {
		return (SQLQuery) Proxy.newProxyInstance(HibernateUtils.class.getClassLoader(), new Class<?>[] { SQLQuery.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("setParameter".equals(method.getName()) && args != null && args.length == 2
								&& args[1] == null) {
							// An Integer key is a positional index; any other key is taken as a
							// named parameter.
							if (args[0] instanceof Integer) {
								sqlQuery.setParameter((Integer) args[0], null, StandardBasicTypes.STRING);
							} else {
								sqlQuery.setParameter((String) args[0], null, StandardBasicTypes.STRING);
							}
							// Returns the proxy, just as setParameter returns the query, so
							// chained calls keep the null handling.
							return proxy;
						}
						Object result = call(sqlQuery, method, args);
						// Any call that returns the query itself gives back the proxy for the same
						// reason; other results, such as those of list(), pass through unchanged.
						return result == sqlQuery ? proxy : result;
					}
				});
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			// The InvocationTargetException is unwrapped so that callers see the Hibernate or SQL
			// exception the real object threw.
			return method.invoke(target, args);
		} catch (InvocationTargetException invocationTargetException) {
			throw invocationTargetException.getCause();
		}
	}
}
