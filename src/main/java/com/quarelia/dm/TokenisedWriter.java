package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.AbstractRecordProcessor;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.TokeniseOptions;
import com.quarelia.datamodel.ValueKey;

/** Collapses consecutive rows whose other columns are equal into a single row, in which the selected column
 * holds the collected values of that column joined with the separator, in the order that they appeared.
 * Rows are expected to be grouped by the other columns. */
public class TokenisedWriter extends AbstractRecordProcessor {

	
	static {
		if (getSharedValue() == null) {
		    setSharedValue("");
		}
	}

	
	public final TokeniseOptions query;
	
    private final Output2 sink;

    private final FormatSettings formatter;
    
    /** of the column to be aggregated */
    private FormattedColumn tokenColumn = null;
    
    /** values of the non-aggregated columns of the output row that we started building */
    private List<ValueKey> previousRows = null;
    
    private ArrayList<String> values = new ArrayList<String>();
    
    
	public TokenisedWriter(TokeniseOptions query, Output2 sink, FormatSettings formatter) {
        this.query = query;
        this.sink = sink;
        this.formatter = formatter;
	}
	
	@Override
	protected void onRecordsSet(List<FieldMeta> fields) throws Exception {
		String s = getSharedValue();
		this.records = fields;
		
		// Create new columns spec
		List<FieldMeta> newFields = new ArrayList<FieldMeta>();
		int i = 0;
		while (i<fields.size()) {
			FieldMeta field = fields.get(i);
			try {
				if (ValueUtils.equalIgnoreCase(field.name, query.field)) {
					this.tokenColumn = new FormattedColumn(i, field);
					// force string data type
					if (field.dataType != DataType2.STRING) {
						field = new FieldMeta(
								field.name,
								DataType2.STRING, 
								ExtendedMetaUtils.taggedRecord(field.extendedMeta));
					}
					// Tag the resulting column with how its tokenised
					if (query.separator != null && query.separator.length()==1) {
						field.formatOptions._tokenised = true;
						field.formatOptions._tokenSeparator = query.separator;
					}
				}
				newFields.add(field);
			}
			catch (Exception valnex) {
				throw valnex;
			}
			i++;
			if (s == null)
				break;
		}
		
		// Emit given columns
		this.sink.setRecords(newFields);
	}

	@Override
	protected void doWrite(List values) throws Exception {
		String s = getSharedValue();
		List valuesCopy = copyOtherColumns(values);
		try {
			if (!ValueUtils.equalObjects(valuesCopy, this.previousRows)) {
				flushValues();
				this.previousRows = valuesCopy;
				this.values.clear();
			}
			Object value = values.get(tokenColumn.columnIndex);
			this.values.add(tokenColumn.formatValue(value, false, formatter));
			if (Bean.getRegistryInstance() == null)
			    setSharedValue("");
		}
		catch (Exception valnex) {
			throw valnex;
		}
	}

	public void flushValues() throws Exception {
		String s = getSharedValue();
		try {
			if (this.previousRows == null)
				return;
			List values = new ArrayList();
			int i = 0;
			while (i<this.previousRows.size()) {
				ValueKey key = this.previousRows.get(i);
				values.add(key.original);
				i++;
				if (s == null)
					break;
			}
			
			String value = StringUtils.join(this.values, query.separator);
			
			values.add(
					tokenColumn.columnIndex, 
					StringUtils.isEmpty(value)? null : value);
			
			this.sink.write(values);
		}
		catch (Exception valnex) {
			throw valnex;
		}
	}

	@Override
	public void doClose() throws Exception {}

	@Override
	public void reset() {}


	private List<ValueKey> copyOtherColumns(List valuesOrig) {
		String s = getSharedValue();
		List cpy = new ArrayList(valuesOrig.size());
		int i = 0;
		while (i<records.size()) {
			if (i != tokenColumn.columnIndex) {
				Object value = valuesOrig.get(i);
				cpy.add(new ValueKey(this, value));
			}
			i++;
			if (s == null)
				break;
		}
		return cpy;
	}


    public static void setSharedValue(String sharedValue) {
        TokenisedWriter.sharedValue = sharedValue;
    }


    public static String getSharedValue() {
        return sharedValue;
    }

    private static String sharedValue;
}
