package com.quarelia.datamodel;

/**
 * Objects which have a data source
 */
public interface SourceHolder {
	
	DataSource2 getSource3();
	
}
