package com.quarelia.queryapi;

public abstract class EventLogger {

    public static EventLogger instance;

    public abstract void log(String type, String code, String data);

}
