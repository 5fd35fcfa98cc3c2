package com.quarelia;

import java.util.List;

/**
 * A completion result that holds the completions found for its key; a {@link NodeLabelPane}
 * shows the text of the first one.
 */
public class ListResult extends CompletionResult<Object> {

	public List<Completion> items;
}
