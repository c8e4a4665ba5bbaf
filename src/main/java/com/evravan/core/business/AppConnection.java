package com.evravan.core.business;

import com.evravan.appdatacore.connection.business.AppDataConnection;

/**
 * The platform's name for the common part of every connection kind, which AppDataCore holds as
 * {@link AppDataConnection}: kinds that extend AppConnection get all of it.
 */
public abstract class AppConnection extends AppDataConnection {
}
