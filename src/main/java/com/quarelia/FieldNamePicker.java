package com.quarelia;

import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldNamePicker {
	
	private Deque<String> activeQueue = new LinkedList<>();	// In column order
	private Deque<String> recentNames = new LinkedList<>();	// In most-recently-used order
	
	private Map<String, SchemaField> typesByName = new HashMap<>();		

	private final boolean ordered;		// If true, use recent names, else use active queue
	
	public FieldNamePicker(List<SchemaField> fields, boolean ordered) {
		for (SchemaField field : fields) {
			this.activeQueue.add(field.name);
			this.recentNames.add(field.name);
			this.typesByName.put(field.name, field);
		}
		this.ordered = ordered;
	}
	
	public FieldNamePicker(SchemaField field, boolean ordered) {
		// Single-field

		this.activeQueue.add(field.name);
		this.recentNames.add(field.name);
		this.typesByName.put(field.name, field);
		
		this.ordered = ordered;
	}

	
	public void touch(String fieldName) {
		// Move field to the end of the ordered queue ("most recently used")

		// Remove first, then re-add at the end

		this.activeQueue.remove(fieldName);

		this.recentNames.remove(fieldName);
		this.recentNames.add(fieldName);
	}
	
	private Deque<String> activeQueue() {
		// Order depends on "ordered" flag

		return ordered ? recentNames : primaryQueue();
	}		

	private Deque<String> primaryQueue() {
		return activeQueue;
	}		
	
	public String pickName(FieldType2[] /*0-n*/ typeFilter, FieldType2[] typeFilterFallback, ArrayList<String> /*0-n*/ nameFilter, boolean defalt, boolean forImp) {
		String name;
		
		
		// Find first name that matches the type filter
		name = this.findFirst(typeFilter, this.primaryQueue());
		if (name != null) {
			this.touch(name);
			return name;

		}
		
		if (!Arrays.equals(typeFilter, typeFilterFallback)) {
			// Look for secondary match

			name = this.findFirst(typeFilterFallback, this.primaryQueue());
			if (name != null) {
				this.touch(name);
				return name;

			}
		}

		name = this.findFirst(typeFilter, this.activeQueue());
		if (name != null) {
			this.touch(name);
			return name;

		}

		if (!Arrays.equals(typeFilter, typeFilterFallback)) {
			// Look for secondary match

			name = this.findFirst(typeFilterFallback, this.activeQueue());
			if (name != null) {
				this.touch(name);
				return name;

			}			
		}

		return null;		


	}
	
	private String findFirst(FieldType2[] /*0-n*/ typeFilter, Deque<String> queue) {
		// Find first name that matches the type filter
		
		Set<FieldType2> typeFilterSet = null;
		
		if (typeFilter != null) {
			// make a hash set for faster searching
			
			typeFilterSet = new HashSet<>();
			for(FieldType2 ft: typeFilter) {
				if (ft == null) {
					throw new IllegalArgumentException();
				}
				
				typeFilterSet.add(ft);
			}
		}
		
		for(String fn: queue) {
			if (typeFilterSet == null || typeFilterSet.contains(this.typeOf(fn))) {
				return fn;

			}
		}
		return null;
	}
	
	public FieldType2 typeOf(String fieldName) {
		return this.typesByName.get(fieldName).type;
	}

}
