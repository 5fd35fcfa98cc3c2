package com.quarelia;

import java.util.List;

/**
 * A dialog whose run action gathers the edits made in it (e.g. the variable changes panel): the run
 * action calls collectEdited() and reports the error when the edits can't be taken.
 */
public interface EditRunner {
	List<?> collectEdited();
}
