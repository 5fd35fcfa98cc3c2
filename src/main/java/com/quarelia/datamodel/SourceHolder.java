package com.quarelia.datamodel;

import com.quarelia.DataSource2;

/**
 * Objects which have a data source
 */
public interface SourceHolder {
	
	DataSource2 getSource3();
	
}
