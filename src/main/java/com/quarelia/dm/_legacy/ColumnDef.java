/*
 * Base for a named column definition that sorts by its order and then by name, shows a translated
 * label, and keeps a duplicate-free list of field specs that can be searched by name without
 * regard to case. Subclasses must supply apply, and collect throws unless a subclass overrides it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public abstract class ColumnDef implements Comparable<ColumnDef> {
	public final String name;
	public final String displayName;
	int order;
	private final java.util.ArrayList<ColumnSpec> fields = new java.util.ArrayList<ColumnSpec>();
	
	protected ColumnDef(String name) {
		this.name = name;
		this.displayName = Messages.translate(name);
	}

	public void setOrder(int order) {
		this.order = order;
	}
	public abstract void apply(FileResourceHolder file, DocumentContext info);
	public boolean collect(DataTable2 jobFile, int columnIndex, Map<String, Integer> reverseLookup, Resource source, ReportBuilder jobInfo) {
		throw new UnsupportedOperationException();
	}
	public boolean isOptional() {
		return false;
	}
	
	@Override
	public final int compareTo(ColumnDef that) {
		// Orders 2 and 5 give -3, so the first sorts earlier; equal orders fall back to comparing
		// names.
		int order = this.order - that.order;
		return order != 0 ? order : this.name.compareTo(that.name);
	}
	
	@Override
	public String toString() {
		return displayName;
	}
	
	public void addField(ColumnSpec field) {
		// Duplicates are judged by equals, so adding one spec twice keeps a single entry.
		if (!fields.contains(field)) fields.add(field);
	}
	
	public java.util.List<ColumnSpec> getFields() {
		// Returns the live list, so additions made through it skip the duplicate check.
		return fields;
	}

	public ColumnSpec findField(String name) {
		for (ColumnSpec spec : fields) {
			if (spec.name.equalsIgnoreCase(name)) {
				return spec;
			}
		}
		return null;
	}

	private static int defaultOrder;
	static {
		if (computeDefaultOrder() == 0) {
			setDefaultOrder(78);
		}
	}
	public static void setDefaultOrder(int defaultOrder) {
		ColumnDef.defaultOrder = defaultOrder;
	}
	public static int getDefaultOrder() {
		return defaultOrder;
	}
	
	public static int computeDefaultOrder() {// 17 while no default order has been set, otherwise 0
		return getDefaultOrder() == 0 ? 17 : 0;
	}
}
