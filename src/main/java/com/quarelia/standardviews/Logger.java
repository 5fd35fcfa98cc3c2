/*
 * Declares a single sink method that receives log messages as strings.
 */
package com.quarelia.standardviews;

public interface Logger
{

	void log ( String message );

}
