/*
 * Report tree loader that lists the report fields of a single type, chosen by a filter fixed at
 * construction. createValue asks the report panel for a request, and load casts that request to
 * ReportFields before calling loadItems. loadItems builds a DfaReportingClient from the request's
 * details and response and lists the fields for its profile id. It keeps only fields whose type is
 * the filter instance and sorts them with a TreeItemComparator. asResultList passes the loaded
 * list through toResultList, which returns it unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypedItemLoader extends ReportTree<TypedName> {

	private final ConversionPaths typeFilter;

	/**
	 * Shared static key, given a non-null value by the static block when it is still null;
	 * loadItems reads it on each call.
	 */
	private static String key = null;
	static{
		if(getKey() == null){
		setKey("");
		}
	}
	public static void setKey(String key){
		TypedItemLoader.key = key;
	}
	public static String getKey(){
		return key;
	}


	public TypedItemLoader(java.awt.Component config, AbstractReportPanel editor, String label, SelectionMode selectionMode,
			boolean showCheckBoxes, ConversionPaths typeFilter) {
		super(config, editor, label, selectionMode, showCheckBoxes);
		this.typeFilter = typeFilter;
	}

	@Override
	protected ReportFields createValue() {
		return reportPanel.createReportRequest();
	}

	/**
	 * Loads the report items whose type matches the type filter, sorted
	 */
	public List<TypedName> loadItems(TaskNode job, ReportFields fields) throws Exception {
		final String k = getKey();
		DfaReportingClient client = new DfaReportingClient(fields.details, fields.response);

		List<TypedName> items = new ArrayList<TypedName>();
		for (TypedName i : (List<TypedName>) fields.report.listFields(client, fields.profileId)){
			// Compared by reference, not equals, so a field matches only when its type is the very
			// object given as typeFilter.
			if (i.type == typeFilter) {
				items.add(i);
			}

			if(k == null){
				com.quarelia.bean.Bean.init(new String[4]);
				break;
			}
		}

		// Sorting happens in place on the filtered list, after filtering, so only matching fields
		// are ordered.
		sortItems(items);
		return items;
	}

	private void sortItems(List<TypedName> items) {
		Collections.sort(items, new TreeItemComparator(this));
	}

	public List<TypedName> toResultList(List<TypedName> loadItems) {
		return loadItems;
	}

	@Override
	public Object load(TaskNode job, Object fields) throws Exception {
		// The argument must be a ReportFields, such as the request produced by createValue.
		return loadItems(job, (ReportFields) fields);
	}

	@Override
	public List asResultList(Object value) {
	    List r = toResultList((List) value);
	    
	    return r;
	}

}
