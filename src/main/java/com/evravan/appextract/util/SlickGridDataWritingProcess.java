package com.evravan.appextract.util;

/**
 * A thread of the extract app that writes a grid's rows; AppDataCore only keeps them by key
 * (AppDataCoreConstants.getThreadobject) and calls none of its members.
 */
public class SlickGridDataWritingProcess extends Thread {
}
