package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StandardHasher;
import com.quarelia.util.Messages;

import java.lang.reflect.Field;

import javax.swing.JLabel;

public class FieldBinding {

	private static final String[] strings = new String[2];

	static {
		unpack("", 4, 64, strings, 0);
	}

	// The field we are bound to
	private Field field;

	/** The panel that we're associated with. */
	public BeanEditorPanel panel;

	/**
	 * The options that the editor of our panel was opened with, as the value editors read them back.
	 */
	public final Context context = new Context();
	
	/**
	 * A nested binding that is bound to the same panel and field as this one.
	 */
	public FieldBinding parent;

	/**
	 * The ui (value editor) associated with this field.
	 */
	public ValueEditor binder;

	/**
	 * The label associated with this field if any.
	 */
	public JLabel label;

	/**
	 * The user visible title that will be used when creating labels etc.
	 */
	public String title;

	/**
	 * The user visible description for this field.
	 */
	public String description;

	/**
	 * Whether this field is enabled.
	 */
	public boolean enabled = true;
	
	public boolean alwaysValid = false;

	public boolean required;

	public boolean showLabel = true;

	/**
	 * The lower bound of the allowed range, or null.
	 */
	public Number minValue;
	
	/**
	 * The upper bound of the allowed range, or null.
	 */
	public Number maxValue;

	public String pattern;

	/**
	 * The kind of the binder.
	 */
	public int kind = 0;

	public int maximum = Integer.MAX_VALUE;

	/**
	 * True to hide this field from the user interface.
	 */
	public boolean hidden = false;

	/**
	 * Values offered for selection; when set, an option combo box is used as the editor.
	 */
	public Object[] values = null;

	/**
	 * The display names for the values above.
	 */
	public String[] names = null;
	
	/**
	 * Passed along with the values and names to the option combo box.
	 */
	public Object argument;

	/**
	 * The help text for this field.
	 */
	public String helpText = null;

	/**
	 * True if the group that the help text of this field heads can be collapsed.
	 */
	public boolean groupStyle = false;

	/**
	 * True if this is editable.
	 */
	public boolean editable = true;

	/**
	 * The tooltip text if any.
	 */
	public String tooltip = null;

	/**
	 * Suffix text shown next to the ui component for this field.
	 */
	public String suffix = null;

	public Integer selectedIndex = null;
	
	public String key;
	
	/**
	 * Hook for subclasses.
	 */
	protected void onInit() {
		
	}
	
	public boolean labelled = true;

	/** Whether the text of a text field's binding ({@link #forText()}) is edited over several lines. */
	public boolean multiLine = false;

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * Bind this binder to an associated field.
	 */
	public void bind(BeanEditorPanel panel, Field field) {
		this.panel = panel;
		this.field = field;
		if (parent != null) {
			parent.bind(panel, field);
		}
		if (binder == null) {
			if (values != null) {
				this.binder = new OptionComboBox(values, names, argument);
			} else {
				try {
					this.binder = BeanEditorPanel.createEditor(field.getType(), getTitle(), this);
				} catch (Exception e) {
					ErrorReporter2.reportError(Messages.format(strings[1], field.toString()), e);
					this.binder = new LabelField();
				}
			}
		}
		this.binder.setListener(this);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------
	// Acceptors / Filters for the ui editor.
	// ------------------------------------------------------------------------------------------------------------------------------------------------

	/** Returns true if this editor accepts the given bean. */
	protected boolean accepts(BeanStub model) {
		return alwaysValid;
	}
	
	// ------------------------------------------------------------------------------------------------------------------------------------------------
	// Text methods.
	// ------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * @return the string equivalent of the given value.
	 */
	public String asText(Object binder_value) {
		return String.valueOf(binder_value);
	}

	/**
	 * Converts an internal value to the text displayed to the user.
	 */
	public String asDisplayText(Object internal_value) {
 		return String.valueOf(internal_value);
	}

	/**
	 * Returns the user visible name for this field.
	 */
	public String getTitle() {
		if (title != null) {
			return title;
		}
		return BeanUtils3.getField(field, true);
	}
	
	/**
	 * Returns the title if a label is shown, otherwise null.
	 */
	public String getLabelIfShown() {
		if (labelled){
			return getTitle();
		}
		return null;
	}
	
	/**
	 * Returns a name derived from the bound field.
	 */
	public String getFieldName() {
		return StandardHasher.hashString(field.toString());
	}

	/**
	 * Returns the user visible description for this field.
	 */
	public String getDescription() {
		if (description != null) return description;
		return Messages.get(strings[0]);
	}

	// ------------------------------------------------------

	// Factory methods for commonly used bindings.

	/**
	 * Returns a binding with the default editing settings.
	 */
	public static FieldBinding getDefaultEditingInfo() {
		return new FieldBinding();
	}

	public static FieldBinding createWithoutLabel() {
		FieldBinding binding = new FieldBinding();
		binding.showLabel = false;
		return binding;
	}

	public static FieldBinding createAlwaysValid() {
		FieldBinding binding = new FieldBinding();
		binding.alwaysValid = true;
		return binding;
	}

	public static FieldBinding create(Object[] values, String[] names, Object argument) {
		return configure(new FieldBinding(), values, names, argument);
	}
	
	public static FieldBinding configure(FieldBinding binding, Object[] values, String[] names, Object argument) {
		if (binding == null) {
			binding = new FieldBinding();
		}
		binding.values = values;
		binding.names = names;
		binding.argument = argument;
		return binding;
	}

	public static FieldBinding createRequired() {
		FieldBinding binding = new FieldBinding();
		binding.required = true;
		binding.kind = 1;
		return binding;
	}

	public static FieldBinding createOptional() {
		FieldBinding binding = new FieldBinding();
		binding.required = false;
		binding.kind = 1;
		return binding;
	}

	public static FieldBinding ofClass(Class<?> clazz) {
		FieldBinding binding = createOptional();
		binding.binder = new ObjectPicker(false, false, clazz);
		return binding;
	}

	public static FieldBinding ofClasses(Class<?>[] clazzes) {
		FieldBinding binding = createOptional();
		binding.binder = new ObjectPicker(false, true, clazzes);
		return binding;
	}

	public static FieldBinding ofDoubleRange(double min, double max) {
		FieldBinding binding = new FieldBinding();
		binding.minValue = new Double(min);
		binding.maxValue = new Double(max);
		return binding;
	}

	public static FieldBinding ofLongRange(long min, long max) {
		FieldBinding binding = new FieldBinding();
		binding.minValue = new Long(min);
		binding.maxValue = new Long(max);
		return binding;
	}
	
	/** The binding of a text field: edited in a text field, or in a text area where {@link #multiLine} is set. */
	public static FieldBinding forText() {
		return new TextBinding();
	}

	/** The binding of a field that is edited with a check box. */
	public static FieldBinding forCheckBox() {
		FieldBinding binding = new FieldBinding();
		binding.binder = new CheckBoxEditor();
		return binding;
	}

	/** A text field's binding, whose editor is chosen when it is bound, after {@link #multiLine} is set. */
	private static final class TextBinding extends FieldBinding {
		@Override
		public void bind(BeanEditorPanel panel, Field field) {
			if (binder == null) {
				binder = multiLine ? new TextAreaField() : new StringEditor();
			}
			super.bind(panel, field);
		}
	}

	public static FieldBinding createEmpty() {
		FieldBinding binding = new FieldBinding();
		binding.binder = new TextAreaField();
		return binding;
	}
	
	// ------------------------------------------------------
	
	private static FieldBinding createLabelled(String title, String description, int kind) {
		FieldBinding binding = new FieldBinding();
		binding.required = false;
		binding.title = title;
		binding.description = description;
		binding.kind = kind;
		return binding;
	}
	
	public static FieldBinding ofClassWithLabel(Class<?> clazz, String title, String description, int kind, boolean enabled) {
		Class<?>[] classes = new Class<?>[] { clazz };
		return ofClassesWithLabel(classes, title, description, kind, enabled);
	}
	
	public static FieldBinding ofClassesWithLabel(Class<?>[] classes, String title, String description, int kind, boolean enabled) {
		return ofNamed(title, description, kind, enabled, new ObjectPicker(false, true, classes));
	}
	
	public static FieldBinding ofNamed(String title, String description, int kind, boolean enabled, ObjectPicker picker) {
		FieldBinding binding = createLabelled(title, description, kind);
		binding.enabled = enabled;
		binding.parent = new FieldBinding();
		binding.parent.title = description;
		picker.setListener(binding.parent);
		binding.binder = new ItemListPanel(false, picker, enabled, null);
		return binding;
	}
	
	
	/**
	 * Gives the options ({@link BeanEditorPanel#getOptions()}) of the panel that the binding is bound to, or null
	 * while it is bound to none.
	 */
	public final class Context {

		/** The options of the bound panel. */
		public BeanStub getKey() {
			return panel == null ? null : panel.getOptions();
		}

		/** The options of the bound panel, the same as {@link #getKey()}. */
		public BeanStub get() {
			return getKey();
		}
	}

	private static int[] seedKey;

	public static void setKey(int[] newKey) {
		seedKey=newKey;
	}

	public static int[] getKey() {
		return seedKey;
	}

	/**
	 * Decodes length-prefixed, XOR-masked strings from the packed text into the target array,
	 * starting at the given index. Returns the next free index.
	 */
	private static int unpack(String packed, int length, int mask, String[] target, int index) {
		int[] keys = { 28, 121, 83, 66, 78, 102, 20 };
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (mask ^ keys[i % 7]));
			}
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

}
