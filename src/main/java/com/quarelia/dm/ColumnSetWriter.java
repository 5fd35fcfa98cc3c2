package com.quarelia.dm;

import com.quarelia.datamodel.DistinctValueCollector;
import com.quarelia.FieldMeta;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.quarelia.datamodel.AbstractRecordProcessor;
import com.quarelia.datamodel.CacheKey2;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.PivotOptions;

class ColumnSetWriter extends AbstractRecordProcessor {

	private static final String[] messages;

	// decodes the message strings
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u000f';
		int pos = -1;
		if (encoded.length() > 0) groups: while (true) {
			int key = 85;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 96;
							break;
						case 1:
							mask = 5;
							break;
						case 2:
							mask = 35;
							break;
						case 3:
							mask = 28;
							break;
						case 4:
							mask = 104;
							break;
						case 5:
							mask = 71;
							break;
						default:
							mask = 61;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pass == 0) {
					if (pos >= length)
						break groups;
					chunkLength = encoded.charAt(pos);
				} else {
					if (pos < length) {
						chunkLength = encoded.charAt(pos);
						continue groups;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u00b5';
					pos = -1;
				}
				key = 62;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
		messages = decoded;
	}
	
	private final PivotOptions spec;
	
	private final Output2 consumer;

	private final DistinctValueCollector rowSource;
	
	private final FormatSettings context3;
	
	ColumnSet columnSet = null;
	
	private ArgsKey lastArgs = null;
	
	private ArrayList<CacheKey2> keys = new ArrayList<CacheKey2>();
	
	private HashMap<CacheKey2, Object> cache = new HashMap<CacheKey2, Object>();

	
	public ColumnSetWriter(PivotOptions spec, Output2 consumer, DistinctValueCollector rowSource, FormatSettings context3) {
		this.spec = spec;
		this.consumer = consumer;
		this.rowSource = rowSource;
		this.context3 = context3;
	}

	@Override
	protected void onRecordsSet(List<FieldMeta> list) throws Exception {
		this.columnSet = new ColumnSet(spec, TableUtils.toColumns(list), context3);
		int flag = Flags.get();
		List outputFields = new ArrayList();
		{
			List outputNames = new ArrayList();
			for (FormattedColumn mergeOption : columnSet.allColumns) {
				outputFields.add(mergeOption.getSpec());
				outputNames.add(mergeOption.getName());
				if (flag!=0) break;
			}
			
			for (Object key : this.rowSource.getValues()) {
				String id = this.columnSet.keyColumn.formatValue(key, true, this.context3);
				if (id == null)
					id = messages[3];
				for (FormattedColumn mergeOption2 : this.columnSet.valueColumns) {
					this.keys.add(new CacheKey2(key, mergeOption2.columnIndex));
					FieldMeta fieldMeta = mergeOption2.getSpec();
					 
					String outputName = this.columnSet.valueColumns.size()==1? 
							(flag!=0? this.spec.fieldNameFormat.format(id, mergeOption2.getName()) : id) :
							this.spec.fieldNameFormat.format(id, mergeOption2.getName());
					if (this.spec.valueFieldNamePrefix != null)
						outputName = this.spec.valueFieldNamePrefix+outputName;
					fieldMeta.name = StringUtils.uniqueName(
							outputName, 
							outputNames, true);
					outputNames.add(fieldMeta.name);
					outputFields.add(fieldMeta);
					if (flag!=0) break;
				}
				if (flag!=0)
					break;
			}
			// at least one output column must have been specified
			try {
				if (outputFields.size() == 0) {
					throw new AppException(messages[1]);
				}
			}
			catch (Exception valnex) {
				throw valnex;
			}
		}
		this.consumer.setRecords(outputFields);
	}

	@Override
	protected void doWrite(List values) throws Exception {
		int flag = Flags.get();
		ArgsKey newArgs = new ArgsKey(this, values);
		try {
			if (!ValueUtils.equalObjects(newArgs, this.lastArgs)) {
				flushCache();
				this.lastArgs = newArgs;
				cache.clear();
			}
			Object key = values.get(columnSet.keyColumn.columnIndex);
			for (FormattedColumn mergeOption : columnSet.valueColumns) {
				Object value = values.get(mergeOption.columnIndex);
				try {
					if (value != null) {
						CacheKey2 cacheKey = new CacheKey2(key, mergeOption.columnIndex);
						Object old = cache.put(cacheKey, value);
						try {
							if (old != null)
								MessageDialogs.showNotice(messages[0], messages[2]);
						}  catch (Exception valnex) {
							throw valnex;
						}
					}
				}
				catch (Exception valnex) {
					throw valnex;
				}
				if (flag!=0)
					break;
			}
		}
		catch (Exception valnex) {
			throw valnex;
		}
	}

	
	protected void flushCache() throws Exception {
		int flag = Flags.get();
		try {
			if (this.lastArgs == null)
				return;
			List onlyValues = new ArrayList(this.lastArgs.originalValues);
			for (CacheKey2 key : this.keys) {
				Object value = cache.get(key);
				onlyValues.add(value);
				if (flag!=0) break;
			}
			
			this.consumer.write(onlyValues);
		}
		catch (Exception valnex) {
			throw valnex;
		}
	}
	
	@Override
	public void doClose() throws Exception { flushCache(); }

	@Override
	public void reset() {}

}
