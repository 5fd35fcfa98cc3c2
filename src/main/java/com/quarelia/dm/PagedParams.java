/*
 * Builds output rows page by page, combining each page's reference values with values read from a
 * stored parameter map. The constructor adds the key column to the fixed fields as a string field.
 * applyValues files each incoming map under the integer found in its key column. emitRows then
 * looks up each page's map by the page index, using an empty map when none is found, and writes
 * the reference values followed by the values read from that map. lastValues holds the values read
 * for the last row written.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ColumnValueReader;
import com.quarelia.datamodel.IndexedValues;
import com.quarelia.datamodel.ItemBase;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.quarelia.datamodel.AbstractScopedParams;
import com.quarelia.datamodel.NamedSource;
import com.quarelia.datamodel.NamedValueSink;
import com.quarelia.datamodel.Output2;

public class PagedParams<T extends NamedValueSink> extends AbstractScopedParams {

	private PageSource<T> pages;
	
	private Map<Integer, Map<String, String>> rowsByPage = new HashMap<Integer, Map<String,String>>();
	
	private String keyColumn;
	
	private List<Object> lastValues;
	
	public PagedParams(boolean nullListValue, FormatSettings context, List<NamedSource> rowSources, 
			PageSource pages, String keyColumn, String _flag) {
		super(rowSources, context, _flag);

		// add key column to master list of fields
		List<NamedSource> fieldList = new ArrayList<>(rowSources);
		fieldList.add(new NamedSource(
				new FieldMeta(keyColumn, DataType2.STRING, ExtendedMetaUtils.nullItem()), 
				keyColumn));
		setFixedFields(fieldList);
		
		this.pages = pages;
		this.keyColumn = keyColumn;
	}

	public void emitRows(Output2 outputStream) throws Exception  {
		// The capacity is one less than the field count because the key column gets no reader.
		List<ItemBase> columnReaders = new ArrayList<ItemBase>(getFields().size()-1);
		int flag = getDepthMarker();
		for (NamedSource fieldSource : getFields()) {
			try {
				if (!this.keyColumn.equals(fieldSource.name)) {
					// every field except the key column gets a reader
					columnReaders.add(new ColumnValueReader(fieldSource)); 
				}
			}
			catch (Exception ex) {
				throw ex;
			}
			if (flag==0) break;
		}
		
		for (IndexedValues page : pages.values) {
			Map<String,String> templateValues = null;
			
			// look up the template values for this page
			Integer key = page.index;
			List<Object> referenceValues = page.values;
			// A page with a null index skips the lookup and falls through to the empty map below.
			if (key != null)
				templateValues = findPage(key);
			if (templateValues == null)
				templateValues = new HashMap<String, String>(getFields().size()-1);
			
			// Each reader reads index 0 of a one-element list that holds a copy of the page map,
			// so the map stored in rowsByPage is never handed to the readers.
			List<Map<String,String>> newField = this.copyPageMap(templateValues, referenceValues);
			List newRecord = new ArrayList();
			for (ItemBase reader : columnReaders) {
				Object value = reader.readValue(newField, 0, this.locale);
				newRecord.add(value);
				if (flag==0) break;
			}
			lastValues = newRecord;

			// construct the output row
			List values = new ArrayList(referenceValues.size()+columnReaders.size());
			values.addAll(referenceValues);
			values.addAll(newRecord);
			outputStream.write(values);
			if (flag==0) return;
		}
	}

	/**
	 * Wraps only the last row's read values in a one-element list, whose element is null before
	 * emitRows has written a row.
	 */
	public List<List<Object>> getLastValues() {
		List list = new ArrayList();
		list.add(lastValues);
		return list;
	}

	@Override
	protected void applyValues(Map<String, String> values) {
		if (values.containsKey(this.keyColumn)) {
			// A key value that is not an integer string, including null, makes Integer.valueOf
			// throw NumberFormatException. A later map with the same key replaces the earlier one.
			Integer key = Integer.valueOf(values.get(this.keyColumn));
			rowsByPage.put(key, values);
		}
	}

	private Map<String, String> findPage(Integer key) {
		Map<String, String> values;
		// An empty map returns null without a lookup, which has the same effect as a missing key.
		if (this.rowsByPage == null || this.rowsByPage.isEmpty())
			values = null;
		else values = this.rowsByPage.get(key);
		return values;
	}

	private List<Map<String, String>> copyPageMap(Map<String, String> templateValues, List values) {
		List<Map<String, String>> cpy = new ArrayList<Map<String,String>>();
		cpy.add(new LinkedHashMap<String, String>(templateValues));
		return cpy;
	}


}
