/*
 * Holds a set of filter rules together with condition and match settings, and keeps two rule
 * lists: _ruleList of FilterCondition is the working list, while _LEGACY_rules of FieldCondition
 * holds descriptors only during a save and rules only during a load. Loading converts rules read
 * into the older list when no working list was read. It also drops working rules whose operation
 * and operator don't fit together. The static block builds the key names through unpackTexts and
 * decodeText, and the Bean members compare, hash and copy every field.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializedField;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.SortableName;

@Marker
public class RuleSet extends Bean<RuleSet> implements Resettable {
	
	public RuleSet()
	{
		// A new set starts with the texts of conditionKey and matchKey, an empty _LEGACY_rules, no
		// working list, and an expandedRuleIndex of -1, outside any list index.
		condition = conditionKey.getText();
		match = matchKey.getText();
		_LEGACY_rules = new ArrayList<FieldCondition>();
		_ruleList = null;
		expandedRuleIndex = -1;
	}

	/**
	 * Replaces the working list with one FilterCondition per entry of conds; conds must not be
	 * null, and an empty conds leaves an empty list rather than null.
	 */
	public void setConditionAndRules(final String condition, final String match, final ArrayList<FieldCondition> conds)
	{
		this.condition = condition;
		this.match     = match;
		this._ruleList = new ArrayList<FilterCondition>(conds.size());
		for (final FieldCondition cond: conds)
			_ruleList.add(new FilterCondition(cond));
	}
	
	/**
	 * A null list reads as an empty list; otherwise callers get a read-only view that reflects
	 * later changes to the set's own list.
	 */
	public List<FilterCondition> getRules() { return _ruleList == null ? Collections.<FilterCondition>emptyList() : Collections.unmodifiableList(_ruleList); }
	/** The rules of the set (as {@link #getRules()}). */
	public List<FilterCondition> getRuleList() { return getRules(); }
	public void setRules(final List<FilterCondition> rules)
	{
		// Null and empty input both clear the list to null; other input is copied, so later
		// changes to the caller's list don't reach this set.
		if (rules == null || rules.size() == 0)
			this._ruleList = null;
		else
			this._ruleList = new ArrayList<FilterCondition>(rules);
	}
	
	@Override
	public List<ListItem2> getParameters()
	{
		final List<ListItem2> list = new ArrayList<ListItem2>();
		// Parameters are gathered rule by rule, in list order.
		if (_ruleList != null)
			for (FilterCondition d: _ruleList)
				list.addAll(d.getParameters());
		return list;
	}

	public static final SortableName conditionKey, operationKey;
	public static final SortableName[] conditionKeys;
	public static final SortableName matchKey, valueKey;
	public static final SortableName[] matchKeys;
	static {
		// The texts are stored encoded, in two batches that use different keys
		final String[] texts = new String[4];
		// The second batch writes on from where the first stopped, so together the two fill texts
		// from index 0 upward.
		final int count = unpackTexts("", 10, texts, 0);
		unpackTexts("", 80, texts, count);
		conditionKey = new SortableName(texts[0]);
		operationKey = new SortableName(texts[2]);
		conditionKeys = new SortableName[] { conditionKey, operationKey };
		matchKey = new SortableName(texts[3]);
		valueKey = new SortableName(texts[1]);
		
		matchKeys = new SortableName[] { matchKey, valueKey };
	}

	/** Splits a packed batch into chunks (the first 6 long, later ones prefixed by their length) and decodes each. */
	private static int unpackTexts(final String packed, final int key, final String[] out, int count)
	{
		// An empty batch writes nothing and returns count unchanged. Otherwise, for an 11-char
		// batch, the first chunk is chars 0-5, char 6 gives the next length, say 4, the next chunk
		// is chars 7-10, pos reaches 11, and count has grown by 2.
		if (packed.isEmpty()) return count;
		int pos = 0;
		int length = 6;
		while (true)
		{
			out[count++] = decodeText(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length())
				return count;
			// The length is the numeric value of the char itself, not a digit it shows.
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decodeText(final String chunk, final int key)
	{
		final char[] chars = chunk.toCharArray();
		int index = 0;
		// The chunk must not be empty, since the do-while reads chars[0] before any length check;
		// the result is interned, so equal texts share one String.
		do
		{
			final int mask;
			switch (index % 7)
			{
				case 0: mask = 127; break;
				case 1: mask = 75; break;
				case 2: mask = 5; break;
				case 3: mask = 54; break;
				case 4: mask = 121; break;
				case 5: mask = 85; break;
				default: mask = 112; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
	
	public String condition;
	
	public String match;
	
	@Alias(value="rules")
	public java.util.ArrayList<FieldCondition> _LEGACY_rules;
	@SerializedField
	public java.util.ArrayList<FilterCondition> _ruleList;
	public int expandedRuleIndex;
	


	@Override
	public void clearParameter()
	{
		if (_ruleList != null)
			for (FilterCondition o: _ruleList)
				o.clearParameter();
	}

	@Override
	public void loadFromElement(SerializerOptions options, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Clearing first means _LEGACY_rules ends up holding only what super.loadFromElement reads
		// from this element.
		_LEGACY_rules = new ArrayList<FieldCondition>();
		super.loadFromElement(options, el);
		
		if (_ruleList != null)
		{
			// Iterating over an array copy lets rules be removed from _ruleList without a
			// ConcurrentModificationException.
			for (final FilterCondition rule: _ruleList.toArray(new FilterCondition[0]))
			{
				// Rules without an operation name are kept unchecked; named ones are dropped when
				// the operation or operator can't be resolved, or when the operation's type
				// differs from the one the operator reports.
				if (rule.operationNameInternal != null)
				{
					if (rule.getOperation() == null)
					{
						_ruleList.remove(rule);
						continue;
					}
					if (rule.operator == null)
					{
						_ruleList.remove(rule);
						continue;
					}
					if (rule.getOperation().type != rule.operator.getOperation())
					{
						_ruleList.remove(rule);
						continue;
					}
				}
			}
		}
		else if (_LEGACY_rules.size() > 0)
		{
			// Rules in _LEGACY_rules are converted only when no working list was read; when both
			// are present they are ignored.
			_ruleList = new ArrayList<FilterCondition>();
			for (final FieldCondition rule: _LEGACY_rules)
				_ruleList.add(new FilterCondition(rule));
		}
		

		// Emptied again so the list holds nothing once the load is done.
		_LEGACY_rules = new ArrayList<FieldCondition>();
	}

	@Override
	public NamedElement saveToElement(SerializerOptions options)
	{
		if (_ruleList != null)
		{
			for (final FilterCondition rule: _ruleList)
			{
				// Each working rule becomes a descriptor, and only those with an operation are
				// added, so the saved element carries both lists.
				final FieldCondition fc = rule.toDescriptor();				
				
				if (fc.operation != null)
					_LEGACY_rules.add(fc);
			}
		}
		
		try
		{
			return super.saveToElement(options);
		}
		finally
		{
			// Runs even if saving throws, so the descriptors added above never stay in the live
			// bean.
			_LEGACY_rules = new ArrayList<FieldCondition>();
		}
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested)
	{
		RuleSet other = (RuleSet) obj;
		if (condition != other.condition
				&& (condition == null || other.condition == null || !condition.equals(other.condition)))
			return false;
		if (match != other.match && (match == null || other.match == null || !match.equals(other.match)))
			return false;
		// Both list fields must be of the same class before their elements are compared, and
		// expandedRuleIndex counts toward equality too.
		if (_LEGACY_rules != other._LEGACY_rules && (_LEGACY_rules == null || other._LEGACY_rules == null
				|| _LEGACY_rules.getClass() != other._LEGACY_rules.getClass()
				|| !BeanUtils3.equalLists(_LEGACY_rules, other._LEGACY_rules, filterForNested)))
			return false;
		if (_ruleList != other._ruleList && (_ruleList == null || other._ruleList == null
				|| _ruleList.getClass() != other._ruleList.getClass()
				|| !BeanUtils3.equalLists(_ruleList, other._ruleList, filterForNested)))
			return false;
		if (expandedRuleIndex != other.expandedRuleIndex)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		RuleSet other = (RuleSet) obj;
		if (condition != other.condition
				&& (condition == null || other.condition == null || !condition.equals(other.condition)))
			return false;
		if (match != other.match && (match == null || other.match == null || !match.equals(other.match)))
			return false;
		if (_LEGACY_rules != other._LEGACY_rules && (_LEGACY_rules == null || other._LEGACY_rules == null
				|| _LEGACY_rules.getClass() != other._LEGACY_rules.getClass()
				|| !BeanUtils3.equalLists(_LEGACY_rules, other._LEGACY_rules)))
			return false;
		if (_ruleList != other._ruleList && (_ruleList == null || other._ruleList == null
				|| _ruleList.getClass() != other._ruleList.getClass()
				|| !BeanUtils3.equalLists(_ruleList, other._ruleList)))
			return false;
		if (expandedRuleIndex != other.expandedRuleIndex)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Uses every field that fieldsEqual compares, with 0 standing for a null reference.
		return ((((1 * 31 + (condition == null ? 0 : condition.hashCode())) * 31
				+ (match == null ? 0 : match.hashCode())) * 31 + (_LEGACY_rules == null ? 0 : _LEGACY_rules.hashCode()))
				* 31 + (_ruleList == null ? 0 : _ruleList.hashCode())) * 31 + expandedRuleIndex;
	}

	public RuleSet(RuleSet copyFrom, ArgumentHolder marker)
	{
		condition = copyFrom.condition;
		match = copyFrom.match;
		// Lists are copied through ListCopier rather than shared, and a null list stays null.
		_LEGACY_rules = copyFrom._LEGACY_rules == null ? null : ListCopier.copy(copyFrom._LEGACY_rules);
		_ruleList = copyFrom._ruleList == null ? null : ListCopier.copy(copyFrom._ruleList);
		expandedRuleIndex = copyFrom.expandedRuleIndex;
	}

	@MethodAnnotation
	protected void copyFrom(RuleSet copyFrom)
	{
		condition = copyFrom.condition;
		match = copyFrom.match;
		_LEGACY_rules = copyFrom._LEGACY_rules == null ? null : ListCopier.copy(copyFrom._LEGACY_rules);
		_ruleList = copyFrom._ruleList == null ? null : ListCopier.copy(copyFrom._ruleList);
		expandedRuleIndex = copyFrom.expandedRuleIndex;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate()
	{
		return new RuleSet(this, null);
	}
}
