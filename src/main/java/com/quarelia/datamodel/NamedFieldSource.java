/*
 * Reads chunks from the input that the item source maps the current source ID to, passing each
 * through unchanged until a null chunk ends the stream.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class NamedFieldSource extends AbstractReader {

	public NamedFieldSource(ExecutionContext2 context) {
		super(context);
	}
	
	@Override
	protected void close() {}

	@Override
	protected ImportResult read(String sourceID, Position2 beginPosition,
			TaskNode taskNode) throws Exception {
		int inputID = context.getItemSource().getInputIndex(context.getOptions2(), sourceID);
	    DataTable itable = context.fields.readChunk(inputID, beginPosition);
	    if (itable == null) {
	    	return null;
	    }
	    return new ImportResult(itable);
	}
	
	/**
     * @param fieldNames the fieldNames to set
     */
    public static void setFieldNames(String[] fieldNames) {
        // Stored statically, so one array is shared by all instances.
        NamedFieldSource.fieldNames = fieldNames;
    }

	/**
     * 
     * @return the fieldNames
     */
    public static String[] getFieldNames() {
        return fieldNames;
    }

    private static String[] fieldNames = null;
	
	static {
	    if (getFieldNames() != null)
	        setFieldNames(new String[3]);
	}

}
