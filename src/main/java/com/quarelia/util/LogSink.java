/*
 * Abstract sink that takes log messages and flushes them.
 */
package com.quarelia.util;

public abstract class LogSink {

    public static LogSink defaultInstance = null;
    public static LogSink currentInstance = null;

    public abstract void log(String msg);
    public abstract void flush();
}
