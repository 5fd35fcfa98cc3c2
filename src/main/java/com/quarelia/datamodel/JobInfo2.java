package com.quarelia.datamodel;

/**
 * A job of the data manager's queue as its reports show it.
 */
public interface JobInfo2 {

	/** @return the id of the job */
	String getId();

	/** @return the short name of this instance of the job */
	String getDisplayName();

	/** @return the short label of the kind of job */
	String getKindName();

	/** @return why the job was stopped, or null */
	String getCancelReason();

	/** @return the stack trace at the point the job was cancelled, or null */
	String getCancelStack();
}
