/*
 * Shows one value as a text label. The value is either one set explicitly on the field or one read
 * through a property binding from a data table, and it is formatted and, where known, translated
 * before display. The constructors chain into one private constructor, which picks the panel
 * descriptor, seeds the set of texts to translate, registers a filter on the table and shows the
 * first value. refresh6 recomputes the value with computeValue, raises the label when the result
 * is not empty by isEmptyValue, and writes formatValue's text as the override text; accepts
 * decides which change events the field reacts to.
 */
package com.quarelia;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class ValueField extends TextLabelDisplay implements Filter2 {
	
	private final Property binding;
	protected final PanelDescriptor valueType;
	/**
	 * Held weakly, so the field does not keep its table alive; refresh6 and computeValue stop
	 * early once get() returns null.
	 */
	private final WeakReference<DataTable2> sourceRef;
	private int mode = MODE_STRICT;
	/**
	 * Texts of the SortableName values the field has seen (explicit values, the binding's peeked
	 * value and its collection entries); wrapValue translates a string only if it is in this set.
	 */
	private final HashSet wrappedValues = new HashSet();
	/** The entries of the field's choice, which its menu offers (see ValueFieldFactory.createChoice); none until set. */
	private List choices;
	protected final Key2 converter;
	
	public final static int MODE_OPEN = 1;
	
	public final static int MODE_LOCKED = 2;
	
	// explicit values other than MissingValue are reported as invalid
	public final static int MODE_STRICT = 3;

	/**
	 * The only explicit value that strict mode takes without a warning.
	 */
	private static final List allowedValues = Arrays.asList(Constants.MissingValue);
	
	/**
	 * The explicit value; while it is null the field follows its binding (see getValue and
	 * accepts).
	 */
	private Object value;
	private boolean inPlaceEditable = false;
	
    /**
     * Three texts built by the static block below: entries 0 and 2 wrap the strict-mode warning,
     * and entry 1 is the message of the constructor's argument check.
     */
    private static final String[] strings;

	static {
		String packed = "";
		int packedLength = packed.length();
		String[] decoded = new String[3];
		int count = 0;
		// The first chunk has the fixed length 37 ('%'). Each later chunk's length is the single
		// char just before it: a length char at index 37 makes the next chunk start at index 38.
		int chunkLength = '%';
		int start = 0;
		// each chunk is preceded by its length, except the first
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0: mask = 57; break;
					case 1: mask = 15; break;
					case 2: mask = 117; break;
					case 3: mask = 88; break;
					case 4: mask = 72; break;
					case 5: mask = 75; break;
					default: mask = 17; break;
				}
				// Each char is XORed with 30 ^ mask, and the mask cycles through seven values by
				// index.
				chars[i] = (char) (chars[i] ^ (30 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			start += chunkLength;
			if (start >= packedLength) break;
			chunkLength = packed.charAt(start);
			start++;
		}
		strings = decoded;
	}
	
	public ValueField(String overrideText, String tooltip, DataTable2 source, PanelSource view, Property binding, Key2 converter, Object defaultOverrideValue) {
		this(overrideText, tooltip, source, view, binding, converter, defaultOverrideValue, MODE_STRICT);
	}

	public ValueField(String overrideText, String tooltip, DataTable2 source, PanelSource view, Property binding, Key2 converter, Object defaultOverrideValue, int mode) {
		this(overrideText, overrideText, false, tooltip, source, view, binding, converter, defaultOverrideValue, mode);
	}

	public ValueField(String primaryText, String overrideText, boolean raised, String tooltip, DataTable2 resource, PanelSource view,  Property binding, Key2 converter, Object defaultOverrideValue, int mode) {
		this(primaryText, overrideText, raised, tooltip, resource, view, binding, converter, defaultOverrideValue, mode, true);
	}
	
	private ValueField(String primaryText, String overrideText, boolean raised, String tooltip, DataTable2 resource, PanelSource view,  Property binding, Key2 converter, Object defaultOverrideValue, int mode, boolean refreshValue) {
		super(primaryText, overrideText, raised, tooltip);
		// A view with no primary view falls back to the table's own, so resource must be non-null
		// whenever view or its primary view is null.
		final PanelDescriptor givenValueType = view != null ? view.getPrimaryView() : null;
		valueType = givenValueType != null ? givenValueType : resource.getPrimaryView();
		this.binding = binding;
		this.converter = converter;
		// Runs before sourceRef is set; setValueWithMode reads none of the fields that are
		// assigned after it.
		this.setValueWithMode(defaultOverrideValue, mode);
		this.sourceRef = new WeakReference(resource);
		if (binding != null) {
			final Object emptyValue = binding.peek(valueType, converter);
			if (emptyValue instanceof SortableName) wrappedValues.add(((SortableName)emptyValue).getText());
			final Object bindingValue = binding.getValue();
			if (bindingValue instanceof Collection) for (Object value : ((Collection)bindingValue)) if (value instanceof SortableName) wrappedValues.add(((SortableName)value).getText());
			// The binding's key replaces the primaryText passed in.
			setPrimaryText(binding.getKey());
		}
		if (resource != null) new WeakTargetFilter(this, resource, valueType, converter, binding);
		if (refreshValue) refresh6();
		// A converter must be given exactly when the binding is a NodeProperty, because
		// computeValue casts the binding to NodeProperty whenever a converter is set.
		if ((converter != null) ^ (binding instanceof NodeProperty)) throw new IllegalArgumentException(strings[1]);
	}

	public void setValue(Object value) {
		setValueWithMode(value, mode);
	}
	
	public void setValueWithMode(Object value, int mode) {
		this.value = value;
		this.mode = mode;
		if (value instanceof SortableName) wrappedValues.add(((SortableName)value).getText());
		// Strict mode only warns: the value is stored anyway, a message goes to stderr and the
		// stack is dumped.
		if (mode == MODE_STRICT && value != null && !allowedValues.contains(value)) {
			System.err.println(strings[0] + value + strings[2]);
			Thread.dumpStack();
		}
	}
	
	public Object getValue() {
		if (value != null) return value;
		// An explicit value wins; otherwise the binding's peeked value is returned, or null when
		// there is no binding.
		return binding != null ? binding.peek(valueType, converter) : null;
	}
	
	public Object getRawValue() {
		return value;
	}
	
	protected Object computeValue() {
		Object ret = getValue();
		// Without a converter the binding helper resolves the value; with one, the preference
		// accessor applies it to the NodeProperty binding. Both get getValue()'s result as the
		// fallback.
		if (converter == null) {
			ret = BindingHelper.getValueOr(valueType, binding, ret);
		} else ret = PreferenceAccessor.getValueOrDefault(valueType, (NodeProperty)binding, converter, ret);
		
		// For a binding of kind 8, a String result is looked up as a column name of the table and
		// replaced by that column's title. If the table is gone or the name is not found, the
		// string is kept.
		if (ret instanceof String && binding.getKind() == 8) {
			DataTable2 source = sourceRef.get();
			if (source == null) return ret;
			int fnIdx = source.indexOf((String)ret);
			if (fnIdx >= 0) ret = source.getColumnTitle(fnIdx);
		}
		return ret;
	}

	@Override
	public void refresh6() {
		DataTable2 source = sourceRef.get();
		if (source == null) return;
		Object value = computeValue();
		setRaised(!isEmptyValue(value));
		setOverrideText(formatValue(value));
	}

	/** Shows the field's value afresh, as {@link #refresh6()} does. */
	public void update() {
		refresh6();
	}

	protected String formatValue(Object value) {
		// Null, MissingValue or its text give null override text, so nothing is shown.
		if (value == null || value.equals(Constants.MissingValue) || value.equals(Constants.MissingValue.getText())) return null;
		if (value instanceof SortableName) return ((SortableName) value).display();
		return wrapValue(String.valueOf(value));
	}

	protected String wrapValue(String value) {
		if (wrappedValues.contains(value)) return Messages.translate(value);
		return value;
	}
	
	private boolean isEmptyValue(Object value) {
		if (value == null) return true;
		if (value.equals(Constants.MissingValue.getText())) return true;
		// Locked mode counts every value except null and the MissingValue text as present.
		if (mode == MODE_LOCKED) return false;
		// Otherwise a value equal to getValue() counts as empty: with explicit value "A" and
		// computed value "A", the label is not raised.
		return isSameValue(value);
	}

	private boolean isSameValue(Object value) {
		// SortableName values on either side are compared by their text.
		if (value instanceof SortableName) value = ((SortableName)value).getText();
		Object currentValue = getValue();
		if (currentValue instanceof SortableName) currentValue = ((SortableName)currentValue).getText();
		if (value == null) return true;
		if (value == currentValue) return true;
		if (value != null && currentValue != null && value.equals(currentValue)) return true;
		return false;
	}
	
	@Override
	public boolean accepts(ChangeEvent2 event) {
		// A change that affects everything reaches the field unless it is locked. Past that, an
		// explicit value makes the field ignore changes, and the binding decides the rest.
		if (event.affectsAll() && mode != MODE_LOCKED) return true;
		if (value != null) return false;
		if (binding == null) return false;
		if (!binding.accepts(event)) return false;
		return true;
	}

	/** Whether the value can be edited where it is shown (a click opens the editor in place). */
	public void setInPlaceEditable(boolean inPlaceEditable) {
		this.inPlaceEditable = inPlaceEditable;
	}

	public boolean isInPlaceEditable() {
		return inPlaceEditable;
	}

	/** Whether the user may edit the value where the field shows it: the same as {@link #setInPlaceEditable(boolean)}. */
	public void setEditable(boolean editable) {
		setInPlaceEditable(editable);
	}

	/** The prompt that labels the value (none where null), as {@link #setLabel(String, boolean)} sets it. */
	public void setPrompt(String prompt, boolean promptIsFullText) {
		setLabel(prompt, promptIsFullText);
	}

	/** Shows the value in bold. */
	public void setEmphasized(boolean emphasized) {
		setBoldStyle(emphasized);
	}

	/** The hint shown in the tooltip only. */
	public void setHint(String hint) {
		setTooltipOverride(hint);
	}

	/** The list of entries that the field's choice menu offers; {@link #addChoice(String, String)} adds to it. */
	void setChoices(List choices) {
		// Keeps the given list itself, so later addChoice calls add to that same list.
		this.choices = choices;
	}

	/** Adds an entry to the field's choice: the value, shown under its label. */
	public void addChoice(String value, String label) {
		if (choices == null) {
			// Created on first use when setChoices was never called.
			choices = new java.util.ArrayList();
		}
		choices.add(new LabeledItem(label, value));
	}

	public void notifyListeners() {
		Notifier.fire(this);
	}
	
}
