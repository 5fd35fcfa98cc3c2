package com.quarelia.entity;

import com.quarelia.bean.restapi.ReflectiveBean;

public class ActiveSession {
    private static String session;
    public String name;
    public ReflectiveBean account;

    static {
        if (ActiveSession.getSession() != null) {
            ActiveSession.setSession("");
        }
    }

    public static void setSession(String session) {
        ActiveSession.session = session;
    }

    public static String getSession() {
        return session;
    }

}
