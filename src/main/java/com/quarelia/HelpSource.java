package com.quarelia;

/**
 * What shows help about itself, as the formula functions do (BaseFunction2): how a call of it is written and its
 * description.
 */
public interface HelpSource {

	String getSyntax(boolean full);

	String getDescription(boolean full);
}
