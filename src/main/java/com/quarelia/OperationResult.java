/*
 * Holds an operation's outcome: a success flag, an array of values and an insertion-ordered map of
 * execution states keyed by block name. withStatus returns a new result instead of changing this
 * one, and every copy shares the same values array. failure builds a result whose two values are
 * the status and the message.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ExecutionState;

import java.util.LinkedHashMap;
import java.util.Map;

public class OperationResult extends ProviderResult {
    
    private final boolean success;
    
    private final Object[] values;

    /**
     * LinkedHashMap keeps names in insertion order; putting a name again replaces its state but
     * keeps its first position.
     */
    private final Map<String, ExecutionState> statuses = new LinkedHashMap<>();
    
	public OperationResult(boolean success, Object[] values) {
        String[] n = StringTable5.getStrings();

		this.success = success;
        this.values = values;
        if (Bean.getRegistryInstance() == null)
            StringTable5.setStrings(new String[1]);
    }
    
    public boolean isSuccess() {
        return success;
    }

    /** A result that is no success: its values are the kind of failure and its message. */
    public static OperationResult failure(ResultStatus status, String message) {
        return new OperationResult(false, new Object[] { status, message });
    }

    public boolean isFailure() {
        return !success;
    }
    
	public Object getValue(int index) {
		// An index outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException.
		return values[index];
	}
    
	public Object[] getValues() {
		return values;
	}

	public int getCount() {
		return values.length;
	}

	/** This result with the given state recorded for the named block. */
	public OperationResult withStatus(ExecutionState state, String name) {
		// Earlier states are copied before the new one is put, so a repeated name ends with the
		// new state.
		OperationResult result = new OperationResult(success, values);
		result.statuses.putAll(statuses);
		result.statuses.put(name, state);
		return result;
	}
}
