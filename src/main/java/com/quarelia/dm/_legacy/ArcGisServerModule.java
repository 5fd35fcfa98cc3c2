package com.quarelia.dm._legacy;

/**
 * The ArcGIS server module: the owner of the factory of its server clients ({@link WrapperFactory}).
 */
public class ArcGisServerModule {
}
