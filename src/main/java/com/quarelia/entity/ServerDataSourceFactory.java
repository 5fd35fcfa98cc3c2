package com.quarelia.entity;

import com.quarelia.datamodel.DataSourceFactory;

/**
 * The server's data source factory, installed as {@link DataSourceFactory#instance} by the server's start
 * (com.quarelia.ServerBootstrap).
 */
public class ServerDataSourceFactory extends DataSourceFactory {
}
