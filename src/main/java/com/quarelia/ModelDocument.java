package com.quarelia;

/**
 * The document of a stored report: the report model kept in it (ModelLoader reads it from a file's root value).
 */
public class ModelDocument {

	/** The stored report model. */
	public ReportStore storedModel;
}
