package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

public class QueryFilter extends Bean<QueryFilter> implements TableMappingAcceptor {
	
	public static final boolean DEBUG = false;
	
	public OperationList exclusions;
	
	public ArrayList<DeviceSelection> querySelections;
	
	public QueryFilter() {
		exclusions = new OperationList();
		querySelections = new ArrayList();
	}

	/**
	 * Returns true if any exclusion or selection was applied or an invalid selection was removed.
	 */
	@Override
	public boolean accept(ResolverBase tableMapping) {
		boolean result = false;
		if (exclusions.applyAll(tableMapping)) {
			result = true;
		}
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			try {
				if (i.next().accept(tableMapping)) {
					result = true;
				}
			} catch (FilterException ex) {
				i.remove();
				result = true;						
			}
		}
		return result;
	}
	
	/** The same as {@link #accept(ResolverBase)}, for a block visitor. */
	public boolean evaluate(BlockVisitor visitor) {
		return accept(visitor);
	}

	public AbstractCachedBitSet getSelection() {
		return getSelectionExcludingDevice(null);
	}
	
	public AbstractCachedBitSet getSelectionForDevice(DeviceRef deviceRef) {
		List<SelectionTreeNode> inputs = new ArrayList();
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			DeviceSelection selection = i.next();
			if (deviceRef == null || deviceRef.equals(selection.deviceRef)) {
				SelectionTreeNode selectionResult = selection.selection;
				inputs.add(selectionResult);
			}
		}
		return new com.quarelia.AndExpression(inputs);
	}
	
	/** The selection that the device applies in this query (see {@link #getSelectionForDevice(DeviceRef)}). */
	public SelectionTreeNode getNode(DeviceRef deviceRef) {
		return getSelectionForDevice(deviceRef);
	}

	/** The selection that all the devices apply in this query (see {@link #getNode(DeviceRef)}). */
	public SelectionTreeNode getNode() {
		return getNode(null);
	}
	
	public AbstractCachedBitSet getSelectionExcludingDevice(DeviceRef deviceRef) {
		List<SelectionTreeNode> inputs = new ArrayList();
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			DeviceSelection selection = i.next();
			if (deviceRef == null || !deviceRef.equals(selection.deviceRef)) {
				SelectionTreeNode selectionResult = selection.selection;
				inputs.add(selectionResult);
			}
		}
		inputs.add(exclusions.getCurrentOperation());
		return new com.quarelia.AndExpression(inputs);
	}
	
	/** The query's whole selection: its device selections and its current exclusion ({@link #getSelection()}). */
	public AbstractCachedBitSet getQuery() {
		return getSelection();
	}

	public AbstractCachedBitSet getSelectionResult() {
		AbstractCachedBitSet query = getSelection();
		return query.get2().simplify();
	}
	
	/** Prints the query's selection (its selections and its current exclusion) to the error stream, for debugging. */
	public void dumpState() {
		getSelection().dump();
	}

	public void commitQuerySelections() {
		List<SelectionTreeNode> inputs = new ArrayList();
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			inputs.add(i.next().selection);
		}
		AbstractCachedBitSet table = new com.quarelia.AndExpression(inputs).simplify();
		exclusions.add(new SelectionOperation(table, true, false));
		querySelections.clear();
	}

	public static QueryFilter fromContext(DataTable2 context) {
		return load(context.getDefaultValue());
	}
	
	public static QueryFilter load(DefaultValue defaults) {
		Object value = BindingHelper.getValueOr(defaults, Constants.QUERY_FILTER, (Object) null);
		if (value instanceof QueryFilter) {
			return ((QueryFilter) value).duplicate();
		} else if (value instanceof OperationList) {
			QueryFilter bound = new QueryFilter();
			bound.exclusions = (OperationList) value;
			return bound.duplicate();
		} else {
			return null;
		}
	}
	
	public static void store(DefaultValue defaults, QueryFilter bound) {
		BindingHelper.setObject(defaults, Constants.QUERY_FILTER, bound);
	}

	public static QueryFilter loadWithDialog(final Resource2 resource, final Component warningParent) throws Exception {

		Object loaded = null;
		try {
			loaded = BeanXml.readBeanSource(null, resource);
		} catch (Exception ex) {
			if (warningParent != null) {
				Dialogs.showWarning(warningParent, Messages.getString(strings[5]), Messages.format(strings[4], resource.getDisplayName()), ex);
				return null;
			} else {
				throw ex;
			}
		}
		
		if (loaded instanceof QueryFilter) {
			return (QueryFilter) loaded;
			
		} else {
			String loadedDescription = strings[1];
			if (loaded != null) {
				loadedDescription = loaded.getClass().toString();
			}
			
			if (warningParent != null) {
				Dialogs.showWarning(warningParent, Messages.getString(strings[2]), Messages.format(strings[3], resource.getDisplayName(), loadedDescription), null);
				return null;
			} else {
				throw new Exception(strings[0] + resource.getDisplayName() + strings[6] + loadedDescription);
			}
		
		}
		
	}
	
	public boolean matchesAll(DataTable2 table) {
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			DeviceSelection selection = i.next();
			if (!selection.canExecute(table)) {
				return false;
			}
		}
		if (!exclusions.canExecuteAll(table)) {
			return false;
		}
		return true;
	}

	public void applyAll(DataTable2 table, boolean removeInvalidOperations) {
		Iterator<DeviceSelection> i = querySelections.iterator();
		while (i.hasNext()) {
			DeviceSelection selection = i.next();
			try {
				selection.updateSelection(table, removeInvalidOperations);
			} catch (FilterException ex) {
				if (removeInvalidOperations) {
					AbstractCachedBitSet.logDescription(selection.selection, table);
				}
				i.remove();
			}
		}
		
		exclusions.executeAllVoid(table, removeInvalidOperations);
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		QueryFilter b = (QueryFilter) obj;
		if(!(this.exclusions == b.exclusions || (this.exclusions!=null && b.exclusions!=null && BeanEquality.equalsNested((this.exclusions), (b.exclusions), filterForNested))))
			return false;
		if(!(this.querySelections == b.querySelections || (this.querySelections!=null && b.querySelections!=null && this.querySelections.getClass() == b.querySelections.getClass() && BeanEquality.getField((this.querySelections), (b.querySelections), filterForNested))))
			return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		QueryFilter b = (QueryFilter) obj;
		if(!(this.exclusions == b.exclusions || (this.exclusions!=null && b.exclusions!=null && ((this.exclusions).equals((Bean) (b.exclusions))))))
			return false;
		if(!(this.querySelections == b.querySelections || (this.querySelections!=null && b.querySelections!=null && this.querySelections.getClass() == b.querySelections.getClass() && BeanEquality.getField((this.querySelections), (b.querySelections)))))
			return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int c = 1;
		c = c * 31 + (this.exclusions == null ? 0 : this.exclusions.hashCode());
		c = c * 31 + (this.querySelections == null ? 0 : this.querySelections.hashCode());
		return c;
	}
	@MethodAnnotation
	protected void copyFields(QueryFilter copyFrom) { 
		exclusions = copyFrom.exclusions == null ? null : new OperationList(copyFrom.exclusions, null); 
		querySelections = copyFrom.querySelections == null ? null : ListCopier.copyList(copyFrom.querySelections); 
	}
	@Override
	@MethodAnnotation
	public Bean copy() { 
		return new QueryFilter(this, null); 
	}
	/** A copy of this filter (Bean.duplicate), as a QueryFilter. */
	@Override
	public QueryFilter duplicate() {
		return (QueryFilter) super.duplicate();
	}
	/** The filter as it stands now (a copy), to compare with after the filter has taken more. */
	public QueryFilter snapshot() {
		return duplicate();
	}
	public QueryFilter(QueryFilter copyFrom, CopyMarker marker) { // Copy constructor
		exclusions = copyFrom.exclusions == null ? null : new OperationList(copyFrom.exclusions, null); 
		querySelections = copyFrom.querySelections == null ? null : ListCopier.copyList(copyFrom.querySelections); 
	}
	private static final String[] strings;
	static {
		// Decodes the message strings
		String[] result = new String[7];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '*';
		int index = -1;
		int key = 98;
		boolean secondBlock = false;
		if (length > 0) while (true) {
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 16; break;
					case 1: mask = 67; break;
					case 2: mask = 124; break;
					case 3: mask = 47; break;
					case 4: mask = 81; break;
					case 5: mask = 93; break;
					default: mask = 45; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			result[count++] = new String(chars).intern();
			if ((index += partLength) < length) {
				partLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			length = data.length();
			partLength = '\u0005';
			index = -1;
			key = 65;
			secondBlock = true;
		}
		strings = result;
	}
		
}
