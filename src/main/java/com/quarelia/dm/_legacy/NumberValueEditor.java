package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * The editor of a {@link NumberSetting}: one text field that takes the number in the number format of the
 * project's locale. A change is saved when the user confirms the field or leaves it.
 */
public class NumberValueEditor extends ValueEditor<NumberSetting> {

	private final JTextField field = new JTextField(12);
	private final NumberFormat format;
	private NumberSetting value;

	/** Whether the number can not be changed here; follows the enabled state of the editor. */
	boolean readOnly = false;

	public NumberValueEditor(ValueEditorPanel2 owner, NumberSetting value) {
		super(owner);
		setOpaque(false);
		FormatSettings settings = owner.project.getFormatConfig();
		format = NumberFormat.getNumberInstance(settings == null ? java.util.Locale.getDefault() : settings.locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(15);
		panelFor("").add(field);
		field.addActionListener(this);
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				contentChanged();
			}
		});
		setValue(value);
	}

	@Override
	public boolean accepts(Parameter value) {
		return value instanceof NumberSetting;
	}

	@Override
	public void setValue(NumberSetting value) {
		boolean old = isEnabledState();
		setEnabledState(false);
		try {
			this.value = value;
			field.setText(value == null || value.value == null ? "" : format.format(value.value));
		} finally {
			setEnabledState(old);
		}
	}

	@Override
	public NumberSetting getValue() {
		NumberSetting result = value == null ? new NumberSetting() : (NumberSetting) value.copy();
		result.value = parse(field.getText());
		return result;
	}

	/** The number in the text, or null where the text is empty or not wholly a number. */
	private Double parse(String text) {
		String trimmed = text == null ? "" : text.trim();
		if (trimmed.length() == 0) {
			return null;
		}
		ParsePosition position = new ParsePosition(0);
		Number number = format.parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			return null;
		}
		return Double.valueOf(number.doubleValue());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		readOnly = !enabled;
		field.setEditable(enabled);
	}
}
