package com.quarelia.datamodel;

import com.quarelia.FunctionResultAction;
import com.quarelia.LlmPayloadAction;
import com.quarelia.util.Messages;

/**
 * The result of a tool that the chat model called (see {@link Operation2}): it answers the call
 * with a result action and may carry a payload for the model. Its implementers name the members
 * differently; each name reaches the one that an implementer writes.
 */
public interface Item2 {

	/** The action that hands the tool's result for the given call back to the model. */
	default FunctionResultAction resultFor(String query, String result) {
		return createLink(query, result);
	}

	default FunctionResultAction createLink(String query, String result) {
		return createEntry(query, result);
	}

	default FunctionResultAction createEntry(String query, String result) {
		return createAction(query, result);
	}

	default FunctionResultAction createAction(String query, String result) {
		return resultFor(query, result);
	}

	/** The payload that goes to the model with the result, or null. */
	default LlmPayloadAction payload() {
		return getDetails();
	}

	default LlmPayloadAction getDetails() {
		return getPayload();
	}

	default LlmPayloadAction getPayload() {
		return payload();
	}

	/** The text that names this result. */
	default String getLabel() {
		return describe();
	}

	default String describe() {
		return id();
	}

	default String id() {
		return getLabel();
	}

	/** The text of the message that the key names: the result text that an implementer hands back (see {@link Messages#resolve(String)}). */
	default String resolve(String key) {
		return Messages.resolve(key);
	}

	default String resolveKey(String key) {
		return resolve(key);
	}

	default String resolveLabel(String key) {
		return resolve(key);
	}
}
