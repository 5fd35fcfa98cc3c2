package com.quarelia;

/**
 * Makes the map server clients of a GIS module (the ArcGIS module's WrapperFactory): a client whose server's answers
 * go to the given handler (as {@link MapServerFactory#create(ResponseHandler)} does for the default one).
 */
public abstract class SourceFactory {

	public abstract MapServer create(ResponseHandler handler);
}
