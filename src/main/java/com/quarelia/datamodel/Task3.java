/*
 * Single-method contract that runs against a Position2 and format settings, returning a list.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;

public interface Task3 {

	List<Object> execute(Position2 fileContexts, FormatSettings locale) throws Exception;

}
