package com.quarelia;

import java.util.Properties;

/**
 * The properties that a database kind hands to the JDBC driver when it opens a connection
 * (the authentication, where the kind applies it, and the kind's own driver options).
 */
public class ConnectionProperties
{
    public final Properties properties = new Properties();
}
