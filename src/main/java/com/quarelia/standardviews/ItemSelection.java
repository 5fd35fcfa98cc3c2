/*
 * Tracks which rules match the current row of a row set's primary table and puts labels on the
 * matching measures. The constructor stores the rules, an optional filter group and a distance,
 * then calls refresh. refresh reads the current row's value in the parent's column and maps it, or
 * each split item, to a rule index through indexOf. Only when the resulting descriptors differ
 * from the previous selection does it pass them, with their labels, to setSelected, which clears
 * the old labels and sets the new ones. removeLast drops a trailing rule whose descriptor is the
 * filter group and puts an empty group in its place.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractVariable;
import com.quarelia.DataTable2;
import com.quarelia.SortableField;
import com.quarelia.bean.Bean;
import com.quarelia.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemSelection {
	/**
	 * Message of the IllegalStateException thrown by removeLast.
	 */
	private static final String errorMessage;

	// Restores the obfuscated error message by XOR-decoding each character.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 90 ^ keyAt(i);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}

	private int index;

	private WeightedValue[] rules;

	private ScalarAttribute valueRule;

	private double distance;

	final AbstractRowSet parent;

	private CompositeNode filter;

	private Measure2[] selected;

	private boolean active;

	public ItemSelection(AbstractRowSet parent, int index, WeightedValue[] rules, double d, CompositeNode filter, boolean active) {
		this.parent = parent;
		this.index = index;
		this.rules = rules;
		this.distance = d;
		this.filter = filter;
		this.active = active;

		if (rules.length > 0) {
			// valueRule is set only when the first rule is hidden, and that rule must then be a
			// ScalarAttribute or the cast throws. With no rules it stays null, and getValue then
			// returns 0.
			valueRule = rules[0].isHidden() ? (ScalarAttribute) rules[0] : null;
		}

		// selected is still null and toArray never yields null, so Arrays.equals is false here.
		// The first refresh therefore always calls setSelected, even when nothing matches.
		refresh();
	}

	public ItemSelection(AbstractRowSet parent, int index, WeightedValue[] rules, CompositeNode filter, boolean active) {
		// The distance is taken from the parent's offset.
		this(parent, index, rules, parent.offset, filter, active);
	}

	public ItemSelection(AbstractRowSet parent, int index, WeightedValue[] rules) {
		this(parent, index, rules, null, false);
	}

	/**
	 * The key cycles through seven values by index modulo 7; index 9, for example, gives 9 % 7 = 2
	 * and key 127.
	 */
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0: return 8;
			case 1: return 97;
			case 2: return 127;
			case 3: return 94;
			case 4: return 60;
			case 5: return 48;
			default: return 6;
		}
	}

	public void removeLast() {
		// The descriptor is compared to filter by identity. Because filter is then replaced by a
		// new group, a second call finds no match and removes nothing more.
		if (rules.length != 0 && rules[rules.length - 1].getDescriptor() == filter) {
			WeightedValue[] reduced = new WeightedValue[rules.length - 1];
			System.arraycopy(rules, 0, reduced, 0, reduced.length);
			rules = reduced;
			if (filter.getChildren().size() > 0) {
				throw new IllegalStateException(errorMessage);
			}
			filter = new CompositeNode(parent);
		}
	}

	public WeightedValue[] getRules() {
		return rules;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public AbstractRowSet getParent() {
		return parent;
	}

	/** The scale of the layout: that of its row set, the units of value that the width of the view spans. */
	public double getScale() {
		return parent.getScale();
	}

	public CompositeNode getFilter() {
		return filter;
	}

	/** Whether more items were laid out than got a rule of their own: the filter group holds the rest. */
	public boolean isOverflowing() {
		return filter != null && filter.getChildren().size() > 0;
	}

	public boolean isActive() {
		return active;
	}

	public void deactivate() {
		active = false;
	}

	public int getIndex() {
		return index;
	}

	public double getValue() {
		return valueRule == null ? 0 : valueRule.getValue();
	}

	boolean refresh() {
		Bean[] beans = AbstractRowSet.getBeanStack();
		DataTable2 dataTable = parent.primaryTable;
		List<Object> ruleList = new ArrayList<Object>();
		List<String> labelList = new ArrayList<String>();
		// A negative current row, or one the parent does not accept, leaves both lists empty, so
		// the selection becomes empty.
		int row = dataTable.getCurrentRow();

		if (row >= 0 && parent.accepts(row)) {

			Object value = dataTable.getValueAt(parent.index, row);
			AbstractVariable column = dataTable.getVariable(parent.index);

			// Without a bean stack only the first split item is matched and the whole value is matched too.
			boolean splitDone = false;
			// Splitting applies only to a hidden SortableField column with a non-null value, and
			// that value is cast to String.
			if (value != null && column instanceof SortableField && column.isHidden()) {
				String[] items = ((SortableField) column).split((String) value);
				for (String item : items) {
					int target = indexOf(item);
					// For a flagged parent a miss still maps to its insertion point: binarySearch
					// returns -(p+1), so -3 becomes 2.
					if ((parent.isFlagged()) && target < 0) target = -(target + 1);
					// An insertion point equal to rules.length, meaning a value past the last
					// rule, fails this bound check and is dropped.
					if (target >= 0 && target < rules.length) {
						labelList.add(item);
						ruleList.add(rules[target].getDescriptor());
					}
					if (beans == null) break;
				}
				splitDone = beans != null;
			}
			if (!splitDone) {
				int target = indexOf(value);
				if ((parent.isFlagged()) && target < 0) target = -(target + 1);
				if (target >= 0 && target < rules.length) {
					// A null value gets the current resource text as its label; any other value is
					// rendered by the column's value format.
					labelList.add(value == null ? ResourceStrings.getCurrentText() : column.getValueFormat().format(value));
					ruleList.add(rules[target].getDescriptor());
				}
			}
		}

		Measure2[] newSelected = ruleList.toArray(new Measure2[ruleList.size()]);
		String[] newLabels = labelList.toArray(new String[labelList.size()]);

		// Arrays.equals compares the arrays element by element. An unchanged match therefore
		// leaves the labels as they are and returns false.
		if (!Arrays.equals(newSelected, selected)) {
			setSelected(newSelected, newLabels);
			return true;
		} else return false;
	}

	Measure2[] getSelected() {
		return selected;
	}

	void setSelected(Measure2[] selected, String[] labels) {
		Bean[] beans = AbstractRowSet.getBeanStack();
		// Without a bean stack only the first old measure and the first new measure are touched.
		if (this.selected != null) for (Measure2 measure : this.selected) {
			measure.setLabel(false, null);
			if (beans == null) break;
		}
		if (selected != null) for (int i = 0; i < selected.length; i++) {
			// labels is paired with selected by index, so it must be at least as long.
			selected[i].setLabel(true, labels[i]);
			if (beans == null) break;
		}
		this.selected = selected;
	}

	public int indexOf(Object value) {
		// A value the filter group matches goes to the last rule, which stands for the group. Any
		// other value is found by binarySearch with ItemComparator, so rules must be ordered by
		// that comparator, and a miss gives -(insertion point) - 1.
		return (filter != null && filter.matchesIn(value, parent.formatter)) ? rules.length - 1 : Arrays.binarySearch(rules, value, new ItemComparator(this));
	}
}
