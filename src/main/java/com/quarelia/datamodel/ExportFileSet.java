package com.quarelia.datamodel;

/**
 * The files that one script run writes out. {@link RoutineExecutor} creates it before the run
 * and hands it on in the transaction; {@link ScriptBinding} carries it to the script.
 */
public final class ExportFileSet {

	public ExportFileSet() {
	}

}
