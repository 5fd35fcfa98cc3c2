/*
 * Wraps a column node's label table as a sortable variable. On first use, load() reads the field's
 * flags (multiline, separator, ignore-case, special display name, whether a numerical order
 * exists) into cached fields. reset()/onReset() clear that cache, so the next getter reloads it.
 * getComparator() sorts a copy of the column's options once, caches the resulting order, and
 * records it under SORT_ORDER unless the owner is locked. The static tokenize/split helpers cut
 * label text on the separator, and every format hook returns DEFAULT_FORMAT.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.quarelia.util.IntArraySorter;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Theme;
import com.quarelia.util.TokenReader;

public class SortableField extends AbstractVariable implements SettingsHolder {

	private boolean hasResult;
	/**
	 * Cached comparator; null until getComparator builds it, and set back to null by reset() so
	 * the order is rebuilt on next use.
	 */
	protected Comparator comparator2 = null;
	private boolean ignoreCase;
	private String separator;
	private boolean multiline;
	/**
	 * Gates load(): every flag getter calls load() while this is false, and reset()/onReset() set
	 * it back to false.
	 */
	private boolean initialized = false;
	private boolean special;

	/**
	 * The owner is kept twice: as the variable's owner via super, and as model, whose button
	 * options are the values sorted.
	 */
	public SortableField(AbstractNode owner) {
		super(owner);
		this.model = owner;
	}

	/** The column node of the field (its context), whose label table holds the values that the field sorts. */
	private final AbstractNode model;

	/**
	 * True when load() found a numerical order; getComparator uses this to choose between a
	 * computed order and the plain default comparator.
	 */
	public boolean isResolved() {
		if (!initialized) load();
		return hasResult;
	}

	@Override
	protected String getDefaultPattern() {
		return null;
	}

	@Override
	protected Format createFormat(String formatPattern, FormatSettings mode, boolean customFormat) {
		return DEFAULT_FORMAT;
	}

	@Override
	protected Format getFormat2() {
		return DEFAULT_FORMAT;
	}

	@Override
	protected Format getFallbackFormat() {
		return DEFAULT_FORMAT;
	}

	@Override
	protected Format getDefaultFormat() {
		return DEFAULT_FORMAT;
	}

	/**
	 * Calling this may build and cache the comparator; it yields a sort key only when that
	 * comparator is an OrderedValuesPartitioner.
	 */
	public OrderedValues getSortKey() {
		Comparator comparator = getComparator();
		return comparator instanceof OrderedValuesPartitioner
				? ((OrderedValuesPartitioner) comparator).sortConfig
				: null;
	}

	@Override
	public Comparator getComparator() {
		if (comparator2 == null) {
			Comparator defaultComparator = LongCompare.defaultComparator();
			if (isResolved()) {
				OrderedValues numericalOrder = getNumericalOrder(false);
				// Cloned so that sorting does not reorder the model's own options array.
				Object[] options = (Object[]) model.getButtons().getOptions().clone();
				OrderedValues sortOrder;
				// Without a numerical order the options are sorted by the default comparator,
				// otherwise by the numerical order's view; either way the sorted array becomes the
				// new OrderedValues.
				if (numericalOrder == null) {
					IntArraySorter.sort(options, defaultComparator);

					sortOrder = new OrderedValues(options);
				} else {
					IntArraySorter.sort(options, numericalOrder.getView());
					sortOrder = new OrderedValues(options);
				}
				// A locked owner leaves the settings untouched; otherwise the new order is stored
				// under SORT_ORDER and the value read through the handler beforehand is written
				// back through it.
				if (!this.getOwner().isLocked()) {
					Object previousValue = FilterFlags.SORT_ORDER.getHandler().getValue((SettingsHolder) this, (Boolean) null);
					BindingHelper.setObject(this, FilterFlags.SORT_ORDER, sortOrder);
					BindingHelper.setObject(this, FilterFlags.SORT_ORDER.getHandler(), previousValue);
				}
				comparator2 = sortOrder.getView();
			} else {
				comparator2 = defaultComparator;
			}
		}
		return comparator2;
	}

	@Override
	public boolean isHidden() {
		if (!initialized) load();
		return ignoreCase;
	}

	/** Whether the field has a pattern (its own or its default) that its labels are parsed with. */
	public boolean hasPattern() {
		return getPattern() != null;
	}

	public String getSeparator() {
		String result = separator;
		if (!initialized) {
			load();
			result = separator;
		}
		return result;
	}

	@Override
	public boolean isReadOnly() {
		if (!initialized) load();
		return multiline;
	}

	/**
	 * A palette is returned only when the field is both special and read-only; in every other case
	 * it is null.
	 */
	@Override
	public Theme getPalette() {
		return !isSpecial2()
				? null
				: !this.isReadOnly()
				? null
				: super.getPalette();
	}

	/**
	 * Fills all cached flags in one pass; initialized is set last, after every field has its
	 * value.
	 */
	private void load() {
		this.multiline = FilterFlags.MULTILINE.getBoolean(this, false);
		// The field counts as special when its display name equals Action4.NONE.
		this.special = this.getDisplayName().equals(Action4.NONE);
		this.separator = FilterFlags.SEPARATOR.getString(this, null);
		this.ignoreCase = FilterFlags.IGNORE_CASE.getBoolean(this, false);
		this.hasResult = getNumericalOrder(false) != null;
		this.initialized = true;
	}

	public boolean isSpecial2() {
		if (!initialized) load();
		return special;
	}

	@Override
	protected void onReset(ChangeEvent2 event) {
		palette = null;
		reset();
		initialized = false;
		super.onReset(event);
	}

	public void reset() {
		comparator2 = null;
		initialized = false;
	}

	/**
	 * Prefixes the primary view with the second entry of the string table.
	 */
	@Override
	public String toString() {
		CaseInsensitiveName view = getPrimaryView();

		return strings151[1] + view;
	}

	/** Whether the field's values have an order of their own (see {@link #getSortKey()}). */
	public boolean hasCustomOrder() {
		return getSortKey() != null;
	}

	/** The parts of a label, as {@link #parseToken(String)}. */
	public TokenReader tokenize(String text) {
		return parseToken(text);
	}

	/**
	 * Uses the IGNORE_CASE flag and separator read by load(); when that flag is false the static
	 * tokenize throws UnsupportedOperationException.
	 */
	public TokenReader parseToken(String text) {
		return tokenize(text, isHidden(), getSeparator());
	}

	/**
	 * When the IGNORE_CASE flag is false the whole text comes back as a one-element array.
	 */
	public String[] split(String text) {
		return split(text, isHidden(), getSeparator());
	}

	/** Whether a value holds several parts joined by the separator (the flag that {@link #split(String)} splits by). */
	public boolean isSplittable() {
		return isHidden();
	}

	/** Whether the field is a container: each of its values is a list of values ({@link #isSplittable()}). */
	public boolean getContainer() {
		return isSplittable();
	}

	/** The parts of a stored value, each one of the field's options. */
	public String[] getOptionsFor(String value) {
		return split(value);
	}

	/** The field's values in their sort order, as a set; null where the field has no sort order of its own. */
	public Set<Object> asSet() {
		OrderedValues order = getSortKey();
		return order == null ? null : new LinkedHashSet<Object>(Arrays.asList(order.getOrderedValues()));
	}

	public static final String[] EMPTY_ARRAY;

	/**
	 * A null record gives the shared EMPTY_PARTS reader; a false flag throws with the first
	 * string-table entry as its message.
	 */
	public static TokenReader tokenize(String rec, boolean isHiddenSeparator, String separatorList) {
		if (rec == null) {
			return EMPTY_PARTS;
		}
		if (!isHiddenSeparator) {
			throw new UnsupportedOperationException(strings151[0]);
		}
		TokenReader enumeration = new TokenReader(rec, separatorList);
		return enumeration;
	}

	public static final TokenReader EMPTY_PARTS;

	/**
	 * Always splits, because the flag passed on is true.
	 */
	public static String[] splitLines(String recordsText, String separator) {
		return split(recordsText, true, separator);
	}

	/**
	 * A null text gives EMPTY_ARRAY, a false flag gives the text as a single element, and
	 * otherwise the parts are collected from a TokenReader over the separator.
	 */
	public static String[] split(String recordsText, boolean isUnrecognizedText, String separator) {

		final String[] keys = WordLists.getStrings();

		String[] result;
		if (recordsText == null) {
			result = EMPTY_ARRAY;
			return result;
		}

		if (!isUnrecognizedText) {
			result = new String[]{recordsText};
			return result;
		}

		TokenReader tk = tokenize(recordsText, isUnrecognizedText, separator);

		ArrayList parts = new ArrayList();
		while (tk.hasNext()) {
			parts.add(tk.nextValue());
			if (keys != null) break;
		}

		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/**
	 * Turned on by the class's static initializer.
	 */
	private static boolean debugEnabled;

	public static void setDebug(boolean on) {
		debugEnabled = on;
	}

	public static boolean isDebug() {
		return debugEnabled;
	}

	public static boolean isNotDebug() {
		return !isDebug();
	}

	/**
	 * Two entries: index 0 is the exception message in tokenize, and index 1 is the toString
	 * prefix.
	 */
	private static final String[] strings151;

	// decodes the packed string table
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		setDebug(true);
		// Each chunk's length is read from the character before it, each character is XORed with a
		// key cycling over seven values, and the result is interned into the next table slot.
		if (packedLength != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 56;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 35;
					break;
				default:
					key = 51;
					break;
				}
				chars[index] = (char) (chars[index] ^ (11 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings151 = decoded;
		// Shared empty results for null input to tokenize and split.
		EMPTY_PARTS = new TokenReader("", "");
		EMPTY_ARRAY = new String[0];
	}
}
