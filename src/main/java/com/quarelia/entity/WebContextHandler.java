package com.quarelia.entity;

import org.eclipse.jetty.server.handler.ContextHandler;

/**
 * Jetty context handler.
 * Configures root context path and class loader for resource access.
 */
public class WebContextHandler extends ContextHandler {
    
    /**
     * Constructs new web context handler with standard configuration.
     * Sets context path to root ("/"), resource base to current directory,
     * and uses current thread's context class loader.
     */
    public WebContextHandler()
    {
        setContextPath( "/");
        setResourceBase( "." );
        setClassLoader( Thread.currentThread().getContextClassLoader() );
    } 
}
