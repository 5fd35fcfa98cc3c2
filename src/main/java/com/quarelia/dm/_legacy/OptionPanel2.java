package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.FormPanel;
import com.quarelia.ListComboBox;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * The lost base of {@link ScheduleOptionsPanel}: an options form for a dialog, made of rows that the subclass fills
 * from left to right, with radio buttons that the form listens to (its actionPerformed) and a title.
 * (com.quarelia.OptionPanel, which ScheduleOptionsPanel named, is a label of a view's option, another thing.)
 */
public class OptionPanel2 extends FormPanel {

	/** Hand this to the text fields of the form: as {@link #changeListener}. */
	protected final ChangeListener inputListener = changeListener;

	private String title;

	public OptionPanel2() {
	}

	/** Sets the form up before its rows are added. */
	protected void initLayout() {
		setOpaque(false);
	}

	/** The title of the form, shown at its top. */
	public void setTitle(String title) {
		this.title = title;
		createHeader(title);
	}

	public String getTitle() {
		return title;
	}

	/** A radio button of the form, with the given text; the form hears its actions. */
	@Override
	public FontAwareRadioButton createRadioButton(String text) {
		final FontAwareRadioButton button = super.createRadioButton(text);
		button.setFontSize(textSize);
		button.addActionListener(this);
		return button;
	}

	/** Adds an empty row, to which the caller adds its components from left to right. */
	protected JPanel createRow() {
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, 0));
		row.setOpaque(false);
		addRow(row);
		return row;
	}

	/** A drop-down of the given items that the form listens to. */
	protected ListComboBox setItemArray(Object[] items) {
		return createListCombo(items);
	}

	/** A radio button that is not shown: the rows under a radio button are indented by its width. */
	protected FontAwareRadioButton createWidthReference() {
		final FontAwareRadioButton button = new FontAwareRadioButton();
		button.setFontSize(textSize);
		return button;
	}

	/** Ends the form after its last row. */
	protected void layoutComplete() {
		finish();
	}

	/** Enables the controls that the values of the form allow. */
	protected void refreshControls() {
		updateEnabledState();
	}
}
