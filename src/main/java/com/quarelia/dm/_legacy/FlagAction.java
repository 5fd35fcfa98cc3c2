package com.quarelia.dm._legacy;

/**
 * The work of an action ({@link FlagActionDelegate}): runs it and tells whether it was done.
 */
interface FlagAction {

	boolean execute();
}
