/*
 * Counts how many times addText is called and reports the count as a single LONG output column.
 * The column name is decoded once at class load, and reset() sets the count back to zero.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import java.util.Collections;
import java.util.List;

public class UpdateCounterOption extends TextAnalysisRoutine {
	private long changeCount = 0;
	
	private static final String counterName;
	
	static {
            // Decode the stored string
            String counter = ""; 
            StringBuilder b = new StringBuilder();
            char[] c = counter.toCharArray(); 
            char key = '&';
            for (int i = 0; i < c.length; i++) 
                b.append((char)(c[i] ^ (key ^ (i % 7 == 4 ? 'Q' : i % 7 == 1 ? 'I' : i % 7 == 2 ? 'P' : i % 7 == 3 ? 18 : i % 7 == 5 ? 'P' : i % 7 == 0 ? 'Z' : 'j')))); 
            counterName = b.toString().intern();
	}

	public UpdateCounterOption() {
		// Passes null to the superclass constructor.
		super(null);
	}
	
	@Override
	public List getOutputColumns() {
		return Collections.singletonList(new FieldMeta(counterName, DataType2.LONG, ExtendedMetaUtils.nullItem()));
	}
	
	@Override
	public void addText(String text) {
		// Counts every call, whatever the text, including null.
		this.changeCount++;
	}
	
	@Override
	public List getResults() {
		// The count is boxed into a single-element list matching the one output column.
		return Collections.singletonList(this.changeCount);
	}
	
	@Override
	public void reset() {
		this.changeCount = 0;
	}
}
