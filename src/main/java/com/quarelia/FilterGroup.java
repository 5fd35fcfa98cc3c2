/*
 * Removes columns from a data table according to a set of filter rules, and supports comparing,
 * hashing and copying that rule set as a bean. During execute each column is tested against every
 * rule in filterSet. The per-rule results are combined by the set's match mode and may be inverted
 * by its condition, and the names of columns that pass are collected. Removal happens only after
 * the scan, inside one event batch. Static helpers map type names to type tokens and rule codes to
 * FilterField constants, and reject unknown values with an exception.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends ActionExecutor<FilterGroup> implements Resettable
{
	/**
	 * Filled once by the static block below; indexes 0 to 6 supply the type names, the exception
	 * message prefixes and the message key used by getTypeName.
	 */
	private static final String[] strings;

	static
	{
		// Decodes the string table: two segments of length-prefixed, XOR-encoded chunks
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		int key = 83;
		int pos = -1;
		boolean lastSegment = false;
		// Each chunk's length is read from the character that follows the previous chunk. When the
		// first segment is used up, the loop switches to the second segment with its own starting
		// length and key, and stops after that segment.
		if (data.length() != 0) while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do
			{
				int mask;
				// The XOR mask cycles through seven values by character position and is combined
				// with the segment's key.
				switch (k % 7)
				{
					case 0: mask = 19; break;
					case 1: mask = 114; break;
					case 2: mask = 2; break;
					case 3: mask = 67; break;
					case 4: mask = 21; break;
					case 5: mask = 94; break;
					default: mask = 47; break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			}
			while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastSegment) break;
			data = "";
			dataLength = data.length();
			chunkLength = 22;
			key = 84;
			pos = -1;
			lastSegment = true;
		}
		strings = decoded;
	}

	public static final SortableName numberType  = new SortableName(strings[1]);
	public static final SortableName textType    = new SortableName(strings[0]);
	public static final SortableName dateType    = new SortableName(strings[4]);
	public static final SortableName booleanType = new SortableName(strings[2]);
	
	/**
	 * Compares the given text against each type name in turn and returns the first matching type
	 * token; an unmatched value throws IllegalArgumentException.
	 */
	public static Class classForType(String toString)
	{
		if (ValueUtils.equalObjects(toString,numberType .getText())) return TypeTokens.NUMBER;
		if (ValueUtils.equalObjects(toString,textType   .getText())) return TypeTokens.TEXT;
		if (ValueUtils.equalObjects(toString,dateType   .getText())) return TypeTokens.DATE;
		if (ValueUtils.equalObjects(toString,booleanType.getText())) return TypeTokens.BOOLEAN;
		throw new IllegalArgumentException(strings[6]+toString);
	}
	
	/**
	 * Scans all FilterField constants and returns the first whose code equals the argument; an
	 * unknown code throws IllegalArgumentException with the code appended to the message.
	 */
	public static FilterField operatorFromCode(String code)
	{
		for (FilterField o : FilterField.values()) if (ValueUtils.equalObjects(o.getCode(),code)) return o;
		throw new IllegalArgumentException(strings[3]+code);
	}
	
	/**
	 * Equality and hashing depend only on this field, and copyFieldsFrom replaces it rather than
	 * mutating it.
	 */
	public RuleSet filterSet;

	public FilterGroup()
	{
		filterSet = new RuleSet();
	}

	@Override
	protected void execute(DataTable dataset, boolean isforfulldocument, boolean useForsequences, DataTable2 context, OrderedName orderedName, TaskNode task, Component guiParent, ItemHolder2 filter) throws ContextException
	{
		List<String> removedColumns = new ArrayList<String>();
		
		// This loop only collects names, because removing columns here would shift the indexes
		// still to be visited.
		for (int i=0; i<dataset.getColumnCount(); i++)
		{
			AbstractNode col = dataset.getRow(i);
			boolean test = false;
			List<FilterCondition> filters = filterSet.getRules();
			for (int j=0; j<filters.size(); j++)
			{
				FilterCondition step = filters.get(j);

				// An unknown code throws before any column is removed. Example: results pass,
				// fail, pass under matchKey stop at the second rule with test false; under
				// valueKey the first rule ends the loop with test true.
				boolean stepResult = operatorFromCode(step.fieldName).matches(col,step.operator,step.userValue);

				// valueKey: the first passing rule decides; matchKey: the first failing rule decides
				if (stepResult)
				{
					if (ValueUtils.equalObjects(filterSet.match,RuleSet.valueKey.getText()))
					{
						test = true;
						break;
					}
					// Without an early exit, test becomes true only when the last rule passes; an
					// empty rule list leaves test false.
					if (j==(filters.size()-1))
					{
						test = true;
					}
				}
				else if (ValueUtils.equalObjects(filterSet.match,RuleSet.matchKey.getText()))
				{
					test = false;
					break;
				}
			}
			// Inversion turns the test into a keep condition, so with an empty rule list every
			// column is then removed.
			if ( ValueUtils.equalObjects(filterSet.condition,RuleSet.conditionKey.getText()) )
			{
				test = !test;
			}
			if (test)
			{
				removedColumns.add(col.getName());
			}
		}
		
		// Each name is looked up again at removal time because indexes change as columns go; the
		// finally makes endBatch run even if a removal throws.
		try {
			dataset.getEventQueue().beginBatch();
			for (String name : removedColumns)
			{
				dataset.removeColumn(dataset.indexOfColumn(name), null);
			}
		} finally {
			dataset.getEventQueue().endBatch();
		}
		if (Bean.getRegistryInstance() == null) DefaultSettings.clearStringCache(new String[3]);
	}
	
	@Override
	public String getTypeName()
	{
		return Messages.get(strings[5]);
	}
	
	@Override
	public boolean isNested()
	{
		return false;
	}

	@Override
	public List<ParameterBase> getParameters()
	{
		// Callers get a read-only view of the rule set's parameter list.
		return java.util.Collections.unmodifiableList(filterSet.getParameters());
	}

	@Override
	public void clearParameter()
	{
		filterSet.clearParameter();
	}

	/**
	 * Parameters are cleared on the copy only, so the original keeps its values.
	 */
	FilterGroup copyReset()
	{
		FilterGroup copy = (FilterGroup) duplicate();
		copy.clearParameter();
		return copy;
	}
	
	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj, NestedFilter filterForNested)
	{
		// A bean of another type throws ClassCastException; the identity check also covers both
		// sets being null.
		FilterGroup other = (FilterGroup) obj;
		if (filterSet == other.filterSet) return true;
		if (filterSet == null || other.filterSet == null) return false;
		return BeanUtils3.nestedEquals(filterSet, other.filterSet, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj)
	{
		FilterGroup other = (FilterGroup) obj;
		if (filterSet == other.filterSet) return true;
		if (filterSet == null || other.filterSet == null) return false;
		return filterSet.equalsBean((Bean) other.filterSet);
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Example: a null filterSet gives 31 * 1 + 0 = 31.
		int result = 1;
		result = 31 * result + (filterSet == null ? 0 : filterSet.hashCode());
		return result;
	}

	public FilterGroup(FilterGroup copyFrom, CopyMarker marker)
	{
		super(copyFrom, null);
		// Builds a new RuleSet from the source so the copy does not share rules with the original.
		filterSet = copyFrom.filterSet == null ? null : new RuleSet(copyFrom.filterSet, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FilterGroup copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		filterSet = copyFrom.filterSet == null ? null : new RuleSet(copyFrom.filterSet, null);
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean()
	{
		// Delegates to the copy constructor, so every clone gets its own RuleSet.
		return new FilterGroup(this, null);
	}

}
