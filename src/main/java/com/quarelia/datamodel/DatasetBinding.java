package com.quarelia.datamodel;

import com.quarelia.LlmTextAction;

import java.util.List;

/**
 * The answer of one chat request: the model's text, if any, and the tool calls that it asked for, each with the
 * executor that runs it. {@link ChoiceBuilder} builds it; the chat callbacks receive it.
 */
public interface DatasetBinding {

	/** True once a tool call was added. */
	boolean isDirty();

	/** True once the model's text was set. */
	boolean isConfigured();

	/** The tool calls, in the order that the model made them. */
	List<BindingItem> getItems();

	/** The model's text, or null. */
	LlmTextAction getSettings();
}
