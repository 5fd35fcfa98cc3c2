package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.ValidationException;

/**
 * What an {@link ErrorReportingAction} applies when it is performed; a value that does not pass its checks is
 * refused with a ValidationException, which the action shows to the user.
 */
interface ApplyHandler
{
	void apply() throws ValidationException;
}
