/*
 * Maps an attribute to the value calculator, number format or calculator list of the measure it
 * shows. Each lookup reads the attribute's view index. A single view answers every attribute,
 * Integer.MAX_VALUE means the combination of all views, and other non-negative values index the
 * arrays directly. The public getters differ only in how they treat an unresolved index: report it
 * and fall back to the first view, fall back silently, use the combined view, or return an empty
 * list.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.NumberFormatSpec;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HashUtil;
import com.quarelia.util.ValueUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SeriesSelector {

	private static final String warning;

	static {
		// decode the message text
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 101;
				break;
			case 4:
				mask = 7;
				break;
			case 5:
				mask = 113;
				break;
			default:
				mask = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ (85 ^ mask));
			index++;
		} while (index < chars.length);
		warning = new String(chars).intern();
	}

	public final ValueCalculator[] views;
	public final List<ValueCalculator>[] viewLists;
	public final ChatVisibility combinedView;

	public SeriesSelector(ValueCalculator[] views, List<ValueCalculator>[] viewLists) {
		// At least one view is required, since several lookups fall back to views[0].
		if (views.length < 1)
			throw new IllegalStateException();
		this.views = views;
		this.viewLists = viewLists;
		// combinedView is built once from all views and shared by every MAX_VALUE lookup.
		this.combinedView = new ChatVisibility(views);
	}

	private ValueCalculator resolveView(Attribute2 v) {
		if (views.length == 1)
			return views[0];

		int viewNr = v.getViewIndex();
		if (viewNr == Integer.MAX_VALUE)
			return combinedView;

		// An index at or beyond views.length throws ArrayIndexOutOfBoundsException; a negative one
		// gives null.
		if (viewNr >= 0)
			return views[viewNr];

		return null;
	}

	private List<ValueCalculator> resolveViewList(Attribute2 v) {
		if (viewLists.length == 1)
			return viewLists[0];

		int viewNr = v.getViewIndex();
		// The combined view has no list of its own, so MAX_VALUE yields null here.
		if (viewNr == Integer.MAX_VALUE)
			return null;

		if (viewNr >= 0)
			return viewLists[viewNr];

		return null;
	}

	public ValueCalculator getViewOrFirst(Attribute2 v) {
		ValueCalculator view = resolveView(v);
		if (view == null) {
			// Unresolved attributes are reported, then served from the first view.
			ErrorReporter2.report((Object) warning);
			view = views[0];
		}
		return view;
	}

	/** The calculator that gives the values of the measure that {@code a} shows (see {@link #getViewOrFirst}). */
	public ValueCalculator getCache(Attribute2 a) {
		return getViewOrFirst(a);
	}

	/** The numeric values of the measure that {@code a} shows: those of its calculator ({@link #getViewOrFirst}). */
	public NumericSource getSource(Attribute2 a) {
		final ValueCalculator view = getViewOrFirst(a);
		// The returned source is bound to the view resolved now, so later changes to the attribute
		// do not redirect it.
		return view::getNumericValue;
	}

	public List<ValueCalculator> getViewList(Attribute2 a) {
		List<ValueCalculator> vl = resolveViewList(a);
		if ((vl == null) && (viewLists != null) && (viewLists.length > 0)) {
			// The replacement list is new on each call, so elements added to it are not kept.
			vl = new ArrayList<ValueCalculator>();
		}
		return vl;
	}

	public NumberFormat getNumberFormat(Attribute2 a) {
		ValueCalculator view = resolveView(a);
		if (view == null) {
			view = views[0];
		}
		return view.getNumberFormat();
	}

	/** The number format of the measure that {@code a} shows (see {@link #getNumberFormat}). */
	public NumberFormat getFormat(Attribute2 a) {
		return getNumberFormat(a);
	}

	/** The format options of the given measures merged into one (see {@link #combineViews}). */
	public NumberFormatSpec getFormat(Collection<Integer> selected) {
		return combineViews(selected);
	}

	public ValueCalculator getViewOrCombined(Attribute2 v) {
		ValueCalculator view = resolveView(v);
		if (view == null) {
			view = combinedView;
		}
		return view;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode consider only views, compared element by element in order;
		// viewLists and combinedView are ignored.
		if (!(o instanceof SeriesSelector)) {
			return false;
		}
		SeriesSelector other = (SeriesSelector) o;
		if (views.length != other.views.length) {
			return false;
		}
		for (int i = 0; i < views.length; i++) {
			if (!ValueUtils.equalObjects(views[i], other.views[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 23;
		for (int i = 0; i < views.length; i++) {
			hash = HashUtil.hashObject(hash, views[i]);
		}
		return hash;
	}

	/**
	 * Merges the format options of the selected views.
	 *
	 * @param selected indices of the selected views
	 *
	 * @return new measure formats
	 */
	public NumberFormatSpec combineViews(Collection<Integer> selected) {

		NumberFormatSpec result = null;

		// Merging starts from null, e.g. selected {0, 2} gives merge(merge(null, options of
		// views[0]), options of views[2]), and an empty selection yields a new default spec. Each
		// index must lie within views.
		for (Integer key : selected) {
			int i = key.intValue();
			NumberFormatSpec newSpec = views[i].getFormatOptions();
			result = NumberFormatSpec.merge(result, newSpec);
		}

		if (result == null) {
			result = new NumberFormatSpec();
		}

		return result;
	}
}
