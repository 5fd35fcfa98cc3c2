package com.quarelia;

import com.quarelia.datamodel.Workflow;

/**
 * Contains factory methods for constructing the various components.
 */
@RetainedMarker
public abstract class ComponentFactory {

	/** 
	 * Shared instance.
	 */
	public static ComponentFactory instance;
		
	/**
	 * Creates a report input metadata
	 */
	public abstract ReportInputMetadata create(Workflow r, String name, int ix);
	
}
