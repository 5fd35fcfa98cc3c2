package com.quarelia;

import com.quarelia.bean.Bean;

public class OperationResult extends ProviderResult {
    
    private final boolean success;
    
    private final Object[] values;
    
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
		return values[index];
	}
    
	public Object[] getValues() {
		return values;
	}

	public int getCount() {
		return values.length;
	}
}
