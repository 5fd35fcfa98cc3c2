package com.quarelia.datamodel;

public class DefaultSingleton extends DataSource3 {

    private DefaultSingleton() {
    }

    public static final DefaultSingleton INSTANCE = new DefaultSingleton();

}
