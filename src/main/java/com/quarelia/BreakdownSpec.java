package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

/**
 * Defines a dimensional analysis: breakdown fields and result fields.
 */
@Marker
public class BreakdownSpec extends VisitableBase<BreakdownSpec> {
	
	public FieldFilterSet breakdowns = new FieldFilterSet();
	public ArrayList<FunctionRule> resultFields = new ArrayList<FunctionRule>();
	private static final String[] STRINGS;

	// Decodes the class's string table from two encoded blocks
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 10;
		int offset = -1;
		int key = 63;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 74;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 125;
						break;
					default:
						mask = 61;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 2;
			offset = -1;
			key = 85;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	public BreakdownSpec() {
	}

	/** The definition that results are computed from (BreakdownResults): this spec. */
	public BreakdownSpec getDefinition() {
		return this;
	}

	/**
	 * Create a BreakdownSpec with one result field per data field
	 * @param dataFields Data fields to build the spec from
	 * @return New BreakdownSpec
	 */
	public static BreakdownSpec fromView(final DataTable2 dataFields) {
		BreakdownSpec spec = new BreakdownSpec();

		for (int i=0 ; i<dataFields.getColumnCount() ; i++) {
			AbstractNode row = dataFields.getRow(i);

			AbstractAttribute option = SettingRegistry.findOptionOrNull(dataFields, row.getIndex());

			FunctionRule rule = new FunctionRule(row.getName(), option.getDescriptorKey());
			spec.resultFields.add(rule);
		}

		return spec;
	}
	
	@Override
	public boolean visitNode(final DataTable2 fields, final NodeVisitor visitor) {
		if (breakdowns == null) {
			breakdowns = new FieldFilterSet();
		}
		if (!breakdowns.visitNode(fields, visitor)) {
			return false;
		}

		if (resultFields == null) {
			resultFields = new ArrayList<FunctionRule>();
		}
		
		Set<String> seen = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		
		for (Iterator<FunctionRule> iter = resultFields.iterator() ; iter.hasNext();) {
			FunctionRule rule = iter.next();
			if (rule == null || !rule.visitNode(fields, visitor) || breakdowns.hasField(rule.field.fieldName) || !seen.add(rule.field.fieldName)) {
				iter.remove();
			}
		}
		return true;
	}
	
	@Override
	public boolean applyChange(final BlockVisitor changes) throws FilterException {
		boolean blockDirty = false;
		if (breakdowns.applyChange(changes)) {
			blockDirty = true;
		}
		for (final Iterator<FunctionRule> iter = resultFields.iterator() ; iter.hasNext();) {
			final FunctionRule rule = iter.next();
			try{
				if (rule.applyChange(changes)) {
					blockDirty = true;
				}
			}catch (FilterException e){
				iter.remove();
			}
		}
		
		return blockDirty;
	}

	

	public boolean containsBreakdown(String fieldName) {
		return breakdowns.hasField(fieldName);
	}
	
	public boolean hasResultField(String fieldName) {
		return getResultField(fieldName) != null;
	}
	
	public FunctionRule getResultField(String fieldName) {
		for (FunctionRule rule : resultFields) {
			if (rule.field.fieldName.equalsIgnoreCase(fieldName)) {
				return rule;
			}
		}
		return null;
	}
	
	// Guaranteed to keep result fields in the same order as source data fields.
	// If fieldName does not exist, is added at the appropriate position.
	// If fieldName does exist, is replaced or deleted, depending on whether rule is null or non-null.
	public void setResultField(String fieldName, FunctionRule rule, DataTable2 data) {

		// Take copy of old result fields, keyed by name
		Map<String,FunctionRule> fieldNamesToRules = new HashMap<String,FunctionRule>();

		// Set field name, replacing/deleting if exists
		for (int i=0 ; i<resultFields.size() ; i++) {
			FunctionRule f = resultFields.get(i);

			// If hit name, replace or remove
			if (f.field.fieldName.equalsIgnoreCase(fieldName)) {
				if (rule == null) {
					resultFields.remove(i);
					break;
				}
				resultFields.set(i, rule);
				return;
			} else {
				// Add original field to map to re-insert later
				fieldNamesToRules.put(f.field.fieldName, f);
			}
		}

		// If rule is null and field never found just ignore
		if (rule == null) {
			return;
		}
		
		// If got this far then need to insert field and update order

		// Add new rule to map to insert it with the others
		fieldNamesToRules.put(fieldName, rule);

		// Remove all and re-add in correct ordering
		resultFields.clear();
		for (String sourceFieldName : data.getFieldNames()) {
			FunctionRule orderedRule = fieldNamesToRules.get(sourceFieldName);
			if (orderedRule != null) {
				resultFields.add(orderedRule);
			}
		}
	}	
	
	public String describeBreakdowns() {
		if (breakdowns.list.isEmpty()) {
			return Messages.getString(STRINGS[3]);
		}

		if (breakdowns.list.size() == 1) {
			return Messages.format(STRINGS[2], new Object[]{breakdowns.list.get(0).field.fieldName});
		}

		return Messages.format(STRINGS[5], new Object[]{Integer.valueOf(breakdowns.list.size())});
	}

	public String getBreakdownLabel() {
		if (breakdowns.list.isEmpty()) {
			return Messages.getString(STRINGS[1]);
		}
		return Messages.getString(STRINGS[0]) + STRINGS[4] + breakdowns.list.size() + "";
	}	

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		BreakdownSpec other = (BreakdownSpec) obj;
		if (breakdowns != other.breakdowns && (breakdowns == null || other.breakdowns == null
				|| !BeanComparison.beansEqualFiltered(breakdowns, other.breakdowns, filterForNested))) {
			return false;
		}
		if (resultFields != other.resultFields && (resultFields == null || other.resultFields == null
				|| resultFields.getClass() != other.resultFields.getClass()
				|| !BeanComparison.listsEqualFiltered(resultFields, other.resultFields, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		BreakdownSpec other = (BreakdownSpec) obj;
		if (breakdowns != other.breakdowns
				&& (breakdowns == null || other.breakdowns == null || !breakdowns.equalsValue(other.breakdowns))) {
			return false;
		}
		if (resultFields != other.resultFields && (resultFields == null || other.resultFields == null
				|| resultFields.getClass() != other.resultFields.getClass()
				|| !BeanComparison.listsEqual(resultFields, other.resultFields))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (breakdowns == null ? 0 : breakdowns.hashCode());
		result = 31 * result + (resultFields == null ? 0 : resultFields.hashCode());
		return result;
	}
}
