package com.quarelia;

import java.util.Date;
import java.util.TimeZone;

import javax.swing.JPanel;

import com.quarelia.util.CodedException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

/**
 * Sequence creator panel. Offers choice of create sequence based on numerical value or on date values. Lays out fields either inside a FormPanel for numerical
 * sequences or a FormPanel for date sequences.
 */
public class SequenceEditorPanel extends BaseEditorPanel2<SequenceSpec> implements SequencePanel {
	private BaseSelector sequenceTypeInput;
	private FormPanel numericSection;
	private BorderedPanel3 startField;
	private BorderedPanel3 endField;
	private BorderedPanel3 incrementField;
	private FormPanel dateSection;
	private DatePicker endDatePicker;
	private DatePicker startDatePicker;
	private BorderedPanel3 dateIncrementField;
	private BaseSelector dateIncrementUnitChooser;
	private BorderedPanel3 fieldNameField;
	private static final String[] strings;

	static {
		String[] decoded = new String[13];
		int count = decodeStrings(decoded, 0, "", '\u001f', 94);
		decodeStrings(decoded, count, "", '\u0005', 71);
		strings = decoded;
	}

	/**
	 * Decodes a block of length-prefixed strings into the target array, beginning at the given index.
	 * 
	 * @return the index after the last decoded string
	 */
	private static int decodeStrings(String[] target, int index, String block, int firstLength, int blockKey) {
		int length = firstLength;
		int offset = 0;
		if (block.isEmpty()) return index;
		while (true) {
			char[] chars = block.substring(offset, offset + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (blockKey ^ mask(i)));
			}
			target[index++] = new String(chars).intern();
			offset += length;
			if (offset >= block.length()) {
				return index;
			}
			length = block.charAt(offset++);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 16;
		case 1:
			return 127;
		case 2:
			return 37;
		case 3:
			return 104;
		case 4:
			return 15;
		case 5:
			return 98;
		default:
			return 67;
		}
	}

	public SequenceEditorPanel(Callback4 owner, com.quarelia.pub.EditorFactory printer, SortedValueSource context, boolean modifiable) {
		super(owner, printer, context, modifiable);
	}

	@Override
	protected ElementType2<SequenceSpec> getTemplate() {
		return OptionBinder2.DEFAULT;
	}

	@Override
	protected void buildUi() throws EditorException {

		sequenceTypeInput = new ModelSelector(this);
		// list of types for creating sequences
		sequenceTypeInput.setItems(new SortableName[] { SequenceSpec.typeNumeric, SequenceSpec.typeDate });

		TextLabelDisplay typeLabel = createTextLabel(sequenceTypeInput);
		addField(Messages.get(strings[8]) + "", typeLabel); //$NON-NLS-1$

		// numeric section content
		numericSection = new FormPanel(this);
		numericSection.attachTo(this);
		numericSection.setOwner(this);
		add(numericSection, strings[6]);

		startField = new BorderedPanel3(this);
		startField.setColumns(10);
		numericSection.addField(Messages.get(strings[4]) + "", startField);

		endField = new BorderedPanel3(this);
		endField.setColumns(10);
		numericSection.addField(Messages.get(strings[10]) + "", endField); //$NON-NLS-1$

		incrementField = new BorderedPanel3(this);
		incrementField.setColumns(10);
		numericSection.addField(Messages.get(strings[12]) + "", incrementField);

		// date section content
		TimeZone tz = getSettings().timeZone;

		dateSection = new FormPanel(this);
		dateSection.attachTo(this);
		dateSection.setOwner(this);
		add(dateSection, strings[1]);

		startDatePicker = new DatePicker(dateSection, DateMode.DATE_TIME, tz);
		startDatePicker.setLocale(getSettings().locale);
		dateSection.addField(Messages.get(strings[4]) + "", startDatePicker); //$NON-NLS-1$

		endDatePicker = new DatePicker(dateSection, DateMode.DATE_TIME, tz);
		endDatePicker.setLocale(getSettings().locale);
		dateSection.addField(Messages.get(strings[10]) + "", endDatePicker); //$NON-NLS-1$

		dateIncrementField = new BorderedPanel3(this);
		dateIncrementUnitChooser = createUnitSelector(new SortableName[] { DateSpec.minuteUnit, DateSpec.hourUnit, DateSpec.dayUnit, DateSpec.weekUnit, DateSpec.monthUnit, DateSpec.quarterUnit, DateSpec.yearUnit });
		TextLabelDisplay createTypeLabel = createTextLabel(dateIncrementUnitChooser);
		JPanel namePanel = createRow(dateIncrementField, createTypeLabel, true);
		dateSection.addField(Messages.get(strings[12]) + "", namePanel); //$NON-NLS-1$

		// new field name
		fieldNameField = new BorderedPanel3(this, 25);
		fieldNameField.setLocale(getSettings().locale);
		addField(Messages.get(strings[2]) + "", fieldNameField); //$NON-NLS-1$
	}

	@Override
	protected void bindValue(SequenceSpec sequence) {
		double step = sequence.incrementAmount;

		if (ValueUtils.equalObjects(sequence.sequenceTypeInternal, SequenceSpec.typeNumeric.getKey())) {
			sequenceTypeInput.setValue(SequenceSpec.typeNumeric);
			startField.setText(formatNumber(sequence.start));
			endField.setText(formatNumber(sequence.end));
			incrementField.setText(formatNumber(step));

			startDatePicker.setDate(SequenceSpec.getShiftedDate());
			endDatePicker.setDate(SequenceSpec.getCurrentDate());
			dateIncrementField.setText(String.valueOf(SequenceSpec.getDefaultCount()));
			dateIncrementUnitChooser.setValue(SequenceSpec.getDefaultType());
		} else {
			sequenceTypeInput.setValue(SequenceSpec.typeDate);
			startField.setText(String.valueOf(SequenceSpec.getDefaultStart()));
			endField.setText(String.valueOf(SequenceSpec.getDefaultEnd()));
			incrementField.setText(String.valueOf(SequenceSpec.getDefaultIncrementAmount()));

			startDatePicker.setDate(new Date((long) sequence.start));
			endDatePicker.setDate(new Date((long) sequence.end));
			dateIncrementField.setText(formatNumber(step));
			dateIncrementUnitChooser.setValue((Object) sequence.dateIncrementUnitInternal);
		}
		fieldNameField.setText(sequence.fieldName);
		refreshLayout();
	}

	private String formatNumber(double value) {
		return ((int) value == value) ? NumberText.format((int) value) : NumberText.format(value);
	}

	@Override
	protected void updateFieldVisibility() {
		super.updateFieldVisibility();

		boolean isNumericSequence = ValueUtils.equalObjects(sequenceTypeInput.getSelected(), SequenceSpec.typeNumeric.getKey());
		numericSection.setVisible(isNumericSequence);
		dateSection.setVisible(!isNumericSequence);
	}

	@Override
	protected SequenceSpec createValue() throws ContextualException {
		SequenceSpec sequence = new SequenceSpec();

		if (ValueUtils.equalObjects(sequenceTypeInput.getSelected(), SequenceSpec.typeNumeric.getKey())) {
			sequence.sequenceTypeInternal = SequenceSpec.typeNumeric.getKey();
			sequence.start = NumberText.parse(Messages.get(strings[11]), startField.getText());
			sequence.end = NumberText.parse(Messages.get(strings[3]), endField.getText());
			sequence.incrementAmount = NumberText.parse(Messages.get(strings[7]), incrementField.getText());
		} else {
			sequence.sequenceTypeInternal = SequenceSpec.typeDate.getKey();
			Date startDate = startDatePicker.getDate();
			if (startDate == null)
				throw new FlagException(strings[0]);
			sequence.start = startDate.getTime();
			Date endDate = endDatePicker.getDate();
			if (endDate == null)
				throw new FlagException(strings[9]);
			sequence.end = endDate.getTime();
			sequence.incrementAmount = NumberText.parse(Messages.get(strings[12]), dateIncrementField.getText());
			sequence.dateIncrementUnitInternal = (String) dateIncrementUnitChooser.getSelected();
		}

		sequence.fieldName = fieldNameField.getText().trim();
		if (sequence.fieldName.length() == 0)
			throw new CodedException(strings[5]);
		return sequence;
	}

	/** The type selector changed: the sections of the chosen type are shown (ModelSelector). */
	@Override
	public void resetSelection() {
		updateFieldVisibility();
	}

	/** The type selector changed: the panel is laid out again for its new content (ModelSelector). */
	@Override
	public void notifyChanged() {
		refreshContent();
	}

}
