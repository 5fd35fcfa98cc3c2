package com.quarelia.datamodel;

public interface Operation2<PARAMETERS extends TableSource2, RESULT extends Item2> {

	/** Human readable name of the operation */
	public String getName();

	/** Short description of the operation */
	public String getDescription();

	/** Parameter class of the operation */
	public Class<PARAMETERS> getParametersClass();

	/** Executes operation on the basis of the given input parameter */
	public RESULT execute(PARAMETERS params);

}
