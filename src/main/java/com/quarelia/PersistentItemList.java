/*
 * Keeps the order of a DataTable2's item names for one owner, stored as an OrderedValues through
 * PreferenceAccessor in a PanelSource. Construction normally loads the stored order, falls back to
 * the table's own order, and reconciles the two so that names gone from the table are dropped and
 * new ones are added. setItems and the move methods write the new order back, while reconcile only
 * rebuilds it in memory. The static helpers give the same lookups without keeping an instance, and
 * the static marks array read by most loops is shared by all instances.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ObjectDescriber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PersistentItemList
{
	private OrderedValues model;
	public PanelSource store = null;
	protected final DataTable2 source;
	public final Key2 owner;
	public final NodeProperty policy;
	
	public PersistentItemList(DataTable2 source, Key2 owner)
	{
		this(source, owner, Constants.DEFAULT_POLICY);
	}

	protected PersistentItemList(DataTable2 source, Key2 owner, boolean load)
	{
		this(source, owner, Constants.DEFAULT_POLICY, load, source.getDefaults());
	}

	public PersistentItemList(DataTable2 source, Key2 owner, NodeProperty policy)
	{
		this(source, owner, policy, true, source.getDefaults());
	}

	/**
	 * load runs inside the constructor, so overrides such as isPinned are called before a
	 * subclass's own fields are initialized.
	 */
	protected PersistentItemList(DataTable2 source, Key2 owner, NodeProperty policy, boolean load, DefaultValue store)
	{
		this.source = source;
		this.owner = owner;
		this.policy = policy;
		this.store = store;
		if (load)
			load();
	}

	protected void load()
	{
		int[] marks = getMarks();
		if (store != null)
			this.model = loadModel(source, store, owner, policy);
		// With no stored order the model is built from the table's current names, which already
		// matches them, so reconcile is skipped while getMarks() is non-null.
		if (model == null)
		{
			this.model = createModel();
			if (marks != null)
				return;
		}
		reconcile();
	}

	public String mapName(String name)
	{
		return name;
	}

	public boolean isEnabledFor(String name, Key2 owner)
	{
		DataNode n = source.getNode(source.indexOf(name));
		return n.checkOptions(owner);
	}

	public void setEnabledFor(String name, Key2 owner, boolean value)
	{
		DataNode n = source.getNode(source.indexOf(name));
		n.setEnabled(owner, value);
	}

	/** Checks (enables) or unchecks each of the named items for the list's owner. */
	public void setItemsChecked(Object[] names, boolean checked)
	{
		for (Object name : names)
			setEnabledFor(String.valueOf(name), this.owner, checked);
	}

	public ArrayList<String> getEnabledNames(Key2 owner)
	{
		int[] marks = getMarks();
		// Copied into an ArrayList because the list from getItemList is fixed-size and removing
		// through its iterator would throw.
		ArrayList<String> result = new ArrayList<>(getItemList());
		for (Iterator<String> i = result.iterator(); i.hasNext();)
		{
			String item = i.next();
			if (!isEnabledFor(item, owner))
			{
				i.remove();
				if (marks == null)
					break;
			}
		}
		return result;
	}

	public List<String> getNames()
	{
		return namesOf(source);
	}

	private OrderedValues createModel()
	{
		// The order follows the table's indexes from 0 upwards.
		return new OrderedValues((getNames()).toArray());
	}

	public void refresh()
	{
		model.dump();
	}

	public Object[] getItems()
	{
		return model.getOrderedValues();
	}

	public List getItemList()
	{
		// Arrays.asList gives a fixed-size list; add and remove on it throw
		// UnsupportedOperationException.
		return Arrays.asList(getItems());
	}

	public void setItems(Object[] names)
	{
		setItems(names, true);
	}

	public void setItems(Object[] names, boolean store)
	{
		Object v;
		String k;
		final Set<Object> set = new HashSet<>();
		// A repeated name is logged with the model and the whole array and reported through
		// ErrorReporter2, but the loop goes on and the array, repeats included, is still assigned
		// and saved.
		for (int i = 0; i < names.length; i++)
		{
			if (set.contains(names[i]))
			{
				k = messages[1];
				v = this.model;
				ObjectDescriber.printLabeled(k, v);
				k = messages[0];
				v = names;
				ObjectDescriber.printLabeled(k, v);
				String text = messages[2];
				v = text;
				ErrorReporter2.report(v);
			}
			else
				set.add(names[i]);
		}
		model.assignValues(names);
		// Saved in strict mode, through PreferenceAccessor.setValue, only when a store is
		// attached.
		if (this.store != null)
			saveModel(this.store, owner, model, true, policy);
	}

	public Comparator getComparator()
	{
		// Null only while no model exists, that is when the constructor was told not to load.
		if (model == null)
			return null;
		return model.getView();
	}

	/**
	 * With a store the model is reloaded first, so modelNames holds the in-memory order and
	 * modelValues the stored one. Example: table [A,B,C] and stored [C,X,A] drop X, keep C and A
	 * in place and append B, giving [C,A,B] and true. The rebuilt order is not saved here.
	 */
	public boolean reconcile()
	{
		List currentNames = getNames();
		int[] flag = getMarks();
		List modelNames = Arrays.asList(model.getOrderedValues());
		List modelValues = modelNames;
		List newNames = new ArrayList();
		boolean changed = false;
		boolean added = false;
		Set<Object> dup = new HashSet();
		int i;
		if (this.store != null)
		{
			this.model = loadModel(source, this.store, owner, policy);
			if (this.model == null)
				this.model = createModel();
			modelValues = Arrays.asList(this.model.getOrderedValues());
		}
		for (i = 0; i < modelValues.size(); i++)
		{
			Object modelName = modelValues.get(i);
			// Matching uses the model's valuesEqual, and the table's own object replaces the
			// stored one, so changed is set when the two differ by equals.
			int in = indexOfItem(currentNames, this.model, modelName);
			checkName:
			{
				// A stored name no longer in the table marks a change and, while getMarks() is
				// non-null, is left out of the new order.
				if (in < 0)
				{
					changed = true;
					if (flag != null)
						break checkName;
					Bean.setNames(new String[2]);
				}
				Object realName = currentNames.get(in);
				if (realName != modelName)
				{
					if ((realName == null) || (modelName == null) || (!realName.equals(modelName)))
						changed = true;
				}
				// A name met a second time is not added again while getMarks() is non-null, and it
				// counts as a change.
				if (dup.contains(realName))
				{
					changed = true;
					if (flag == null)
					{
						newNames.add(realName);
						dup.add(realName);
					}
				}
				else
				{
					newNames.add(realName);
					dup.add(realName);
				}
			}
			// added records a stored order that is longer than, or differs position by position
			// from, the in-memory one, even when no name changed.
			if ((i >= modelNames.size()) || (!this.model.valuesEqual(modelNames.get(i), modelName)))
				added = true;
			if (flag == null)
				break;
		}
		for (Object realName : currentNames)
		{
			if (!containsItem(newNames, this.model, realName))
			{
				// Table names missing from the stored order go to the end, or to the front when
				// isPinned says so.
				if (isPinned((String) realName))
				{
					newNames.add(0, realName);
					if (flag == null)
						newNames.add(realName);
				}
				else
					newNames.add(realName);
				changed = true;
			}
			if (flag == null)
				break;
		}
		// When nothing changed the reloaded model is kept as it is.
		if (changed)
			this.model = new OrderedValues(newNames.toArray());
		return (changed) || (added);
	}

	protected boolean isPinned(String name)
	{
		return false;
	}

	private void move(int fromIndex, int toIndex)
	{
		// Equal indexes return early, so no needless save happens.
		if (fromIndex == toIndex)
			return;
		this.model.moveItem(fromIndex, toIndex);
		if (this.store != null)
			saveModel(this.store, owner, this.model, true, policy);
	}

	public void moveItem(String sourceId, String targetId)
	{
		int[] marks = getMarks();
		if (sourceId.equals(targetId))
			return;
		Object[] model_Ordered_Values = model.getOrderedValues();
		ArrayList<Object> raw = new ArrayList<>();
		Object[] array;
		for (int j = 0, len = (array = model_Ordered_Values).length; j < len; j++)
		{
			Object e = array[j];
			raw.add(e);
			if (marks == null)
				break;
		}
		int sourceIdx = -1, targetIdx = -1;
		sourceIdx = raw.indexOf(sourceId);
		// A null target means the end of the list, raw.size(), while getMarks() is non-null.
		if (targetId == null)
		{
			targetIdx = raw.size();
			if (marks == null)
				targetIdx = raw.indexOf(targetId);
		}
		else
			targetIdx = raw.indexOf(targetId);
		move(sourceIdx, targetIdx);
	}

	public static List<String> namesOf(DataTable2 source)
	{
		int[] marks = getMarks();
		int n = source.size();
		List<String> result = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
		{
			result.add(source.getName(i));
			if ((marks == null))
				break;
		}
		return result;
	}

	public static String[] namesArray(DataTable2 source)
	{
		return toStringArray(namesOf(source));
	}

	public static boolean hasCustom(DataTable2 source, Key2 owner)
	{
		// The table itself is passed as the store, so this asks whether an order is stored there
		// for the owner; a null from loadModel means none.
		return loadModel(source, source, owner, Constants.DEFAULT_POLICY) != null;
	}

	public static List getCustom(DataTable2 source, Key2 item)
	{
		// The stored order if there is one, else the table's order, with no reconciling.
		return resolve(source, item, Constants.DEFAULT_POLICY);
	}

	public static List getEffective(DataTable2 source, Key2 item)
	{
		// Builds a full instance, so the result is loaded and reconciled like any list.
		return resolveList(source, item, Constants.DEFAULT_POLICY);
	}

	private static List resolve(DataTable2 source, Key2 item, NodeProperty policy)
	{
		OrderedValues model = loadModel(source, source, item, policy);
		if (model == null)
			return namesOf(source);
		else
			return Arrays.asList(model.getOrderedValues());
	}

	public static List resolveList(DataTable2 source, Key2 owner, NodeProperty source_Node_Property)
	{
		OrderedValues model = resolveModel(source, owner, source_Node_Property);
		Object[] names = model.getOrderedValues();
		return Arrays.asList(names);
	}

	private static OrderedValues resolveModel(DataTable2 source, Key2 owner, NodeProperty policy)
	{
		PersistentItemList iArr = new PersistentItemList(source, owner, policy);
		return iArr.model;
	}

	private static boolean containsItem(List model, OrderedValues model2, Object model_Orm_Report)
	{
		return indexOfItem(model, model2, model_Orm_Report) >= 0;
	}

	private static int indexOfItem(List model, OrderedValues model2, Object modelOrmReport)
	{
		int[] flag = getMarks();
		// Without a model, List.indexOf and equals are used; with one, items are compared through
		// its valuesEqual. The result is -1 when nothing matches.
		if (model2 == null)
			return model.indexOf(modelOrmReport);
		for (int i = 0; i < model.size(); i++)
		{
			Object item = model.get(i);
			if (model2.valuesEqual(modelOrmReport, item))
				return i;
			if (flag == null)
				break;
		}
		return -1;
	}

	public int indexIn(List names, Object name)
	{
		return indexOfItem(names, this.model, name);
	}

	public static List filterEnabled(DataTable2 source, Key2 owner, boolean enabledRoot)
	{
		int[] flag = getMarks();
		// Keeps the effective order and drops each name whose node rejects isEnabled(owner,
		// enabledRoot).
		List names = getEffective(source, owner);
		List result = new ArrayList(names.size());
		for (Iterator i = names.iterator(); i.hasNext();)
		{
			String name = (String) i.next();
			DataNode n = source.getNode(source.indexOf(name));
			if (n.isEnabled(owner, enabledRoot))
			{
				result.add(name);
			}
			if ((flag == null))
				break;
		}
		return result;
	}

	public static String[] toStringArray(List values)
	{
		// toArray into a String[] throws ArrayStoreException if any element is not a String.
		return (String[]) values.toArray(new String[values.size()]);
	}

	public static OrderedValues loadModel(DataTable2 source, PanelSource store, Key2 owner, NodeProperty policy)
	{
		// The null default means no stored order; a stored value of another type makes the cast
		// throw ClassCastException.
		return (OrderedValues) PreferenceAccessor.getValueOrDefault(store, policy, owner, null);
	}

	public static void saveList(PanelSource store, Key2 owner, List values)
	{
		OrderedValues model = new OrderedValues(toStringArray(values));
		model.assignValues(toStringArray(values));
		// Saved in non-strict mode, through setValueOverride, unlike setItems and move.
		saveModel(store, owner, model, false, Constants.DEFAULT_POLICY);
	}

	public static void saveModel(PanelSource store, Key2 item, OrderedValues values, boolean strict, NodeProperty policy)
	{
		// strict picks PreferenceAccessor.setValue, otherwise setValueOverride.
		if (strict)
			PreferenceAccessor.setValue(store, policy, item, values);
		else
			PreferenceAccessor.setValueOverride(store, policy, item, values);
	}

	private static String[] messages;
	/**
	 * Static, so setMarks changes the behaviour of every instance and of the static helpers at
	 * once; many loops stop after one step when it is null.
	 */
	private static int[] marks;

	public static void setMarks(int[] marks)
	{
		PersistentItemList.marks = marks;
	}

	public static int[] getMarks()
	{
		return marks;
	}

	// Decodes the message table.
	static
	{
		String[] decoded = new String[3];
		int[] initialMarks = new int[1];
		int count = 0;
		// Marks are set to a non-null one-element array first, so from class initialization on
		// getMarks() is non-null until setMarks(null) is called.
		setMarks(initialMarks);
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\n';
		int offset = -1;
		if (encodedLength > 0) outer: while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int seed = 43;
			int step;
			if (charCount <= 1)
				step = 0;
			else
				step = 1;
			while (true)
			{
				if (step == 0)
				{
					int pos = index;
					while (true)
					{
						char ch = chars[pos];
						int key;
						switch (index % 7)
						{
							case 0:
								key = 26;
								break;
							case 1:
								key = 1;
								break;
							case 2:
								key = 80;
								break;
							case 3:
								key = 123;
								break;
							case 4:
								key = 113;
								break;
							case 5:
								key = 78;
								break;
							default:
								key = 30;
								break;
						}
						chars[pos] = (char) (ch ^ (seed ^ key));
						index++;
						if (seed != 0)
							break;
						pos = seed;
					}
					step = 1;
					continue;
				}
				if (charCount <= index)
				{
					decoded[count++] = new String(chars).intern();
					if ((offset += chunkLength) < encodedLength)
					{
						chunkLength = encoded.charAt(offset);
						break;
					}
					// messages is assigned only once the final chunk has been decoded.
					messages = decoded;
					break outer;
				}
				step = 0;
			}
		}
	}
}
