/*
 * Walks a JSON object tree and turns selected objects into rows written to an Output2 sink.
 * Recursion descends through every nested object and array. Only objects held under the rootKey
 * member, and accepted by nestedFilter applied to their parent, are played: their members that
 * match configured column names are collected as trimmed strings and emitted. Each emitted row is
 * the prefix values, then one value per column from lazily built ColumnValueReader instances, then
 * the suffix values. The optional mapListener sees each value map before its row is built, and the
 * optional observer is called for every visited object after its children.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.quarelia.util.FormatSettings;

public class JsonRecordParser {

	/**
	 * Insertion order fixes the order of the row's column values. A duplicate name keeps the later
	 * NamedSource in the earlier position.
	 */
	private LinkedHashMap<String, NamedSource> columnsByKey = null;
    private List prefixRows = new ArrayList();
    private List suffixRows = new ArrayList();

	private final Output2 sink;

    private List<ItemBase> rowBuilders = null;
    private final FormatSettings context;
    private Function<JSONObject, Boolean> nestedFilter;
	private JsonConsumer observer;
	private final String rootKey;

	private ParameterConsumer mapListener;
	
	
	public JsonRecordParser(Output2 sink,
							List<NamedSource> columns,
							List prefixRows, 
	                       List suffixRows,
	                       String rootKey,
	                       FormatSettings context,
	                       Function<JSONObject, Boolean> nestedFilter,
	                       JsonConsumer observerApi,
	                       ParameterConsumer mapListener) 
	{
		columnsByKey = new LinkedHashMap<>();
				
	    for(NamedSource column : columns) 
            columnsByKey.put(column.name, column);
        
	    this.sink = sink;
        this.prefixRows = prefixRows;
        this.suffixRows = suffixRows;
        this.context = context;
        this.rootKey = rootKey;
        this.nestedFilter = nestedFilter;
        this.observer = observerApi;
        this.mapListener = mapListener;   
        
	}
	
	public void parse(JSONObject object) throws Exception {
	    parseObject( object, false);
	}
	    
	@SuppressWarnings("unchecked")
	private void parseObject(JSONObject object, boolean play) throws Exception {
	    Iterator<String> keys = object.keys();
	    
        Map<String,String> values = new HashMap<>(); 
        
	    while(keys.hasNext()) {
	        final String key = keys.next();

            // Column members are read only in played objects; elsewhere they are skipped,
            // including any objects or arrays they contain.
            if (columnsByKey.containsKey(key)) {
                if (play) {
                    // JSON null stays null, and trimToNull turns blank text into null; for example
                    // "  a " gives "a" and "   " gives null.
                    String value = object.isNull(key) ? null : object.getString(key);
                    value = StringUtils.trimToNull(value);                    
                    values.put(key, value);
                }
            } else if (rootKey.equals(key)) {
                JSONObject child = object.getJSONObject(key);
                boolean childPlay = nestedFilter.apply(object);
                parseObject(child, childPlay);
            } else {
	            // Other members are walked only for nested objects and arrays, never played;
	            // scalar values are ignored.
	            Object child = object.get(key);
	            
	            if (child instanceof JSONObject) {
	                JSONObject valueObject = object.getJSONObject(key);
	                parseObject(valueObject, false);
	            }
	        
	            if (child instanceof JSONArray) {
	                JSONArray array = object.getJSONArray(key);
	                parseArray(array);
	            }
            
            }
	    }
	    
	    // A row is emitted even when no column member was present; missing keys are simply absent
	    // from the map.
	    if (play)
	        emit(values);
	    
        // Callback
        if(observer != null)
            observer.accept(object);
	}
	
	private void parseArray(JSONArray array) throws Exception {
	    // Array elements are never played directly; only rootKey members found inside them can
	    // produce rows.
	    for(int i=0; i < array.length(); i++) {
	        Object obj = array.get(i);
	        
	     if (obj instanceof JSONObject) {
	     JSONObject object = array.getJSONObject(i);
	     
	     parseObject(object, false);
	    }
	    if (obj instanceof JSONArray) 
	        parseArray(array.getJSONArray(i));
	    }
	}
	 
	private void emit(Map<String,String> values) throws Exception {
    	if (mapListener != null) 
    		mapListener.accept(values);
		
    	List<NamedSource> required = new ArrayList<>(columnsByKey.values());
    	
        // Readers are created once, on the first emitted row, one per column in column order, and
        // are reused for every later row.
        if(this.rowBuilders == null) {
            synchronized(this) {
                if(this.rowBuilders == null) {
                    this.rowBuilders = new ArrayList<>(columnsByKey.size());
                    for(NamedSource column : required) {
                        this.rowBuilders.add(new ColumnValueReader(column));
                    }
                }
            }
        }
        
        // Evaluate each of the selected source columns, appending into the current row
        final List row = new ArrayList(rowBuilders.size());
        final List inputs = new ArrayList();
        inputs.add(values);
        row.addAll(prefixRows);
        for(ItemBase column : this.rowBuilders) {
            row.add(column.readValue(inputs, 0, context));
        }
        row.addAll(suffixRows);
        sink.write(row);
    }
}
