package com.quarelia.standardviews;

import com.quarelia.ChoiceFieldType;
import com.quarelia.FieldType;
import com.quarelia.InlineEditor;
import com.quarelia.ParameterSpec;
import com.quarelia.TextStyleBinding;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The editor in place of the value of a choice field in the item details view (ItemDetailsView.createEditor): a box
 * of the field's choices, open to other text where the field allows custom values, in the details' text style; the
 * value chosen goes into the shown row of the field's column (as the validated editor, ValidatedDetailsEditor, puts its
 * parsed values). Named ChoiceEditor2 beside ChoiceEditor, the overlay options panel, which is no
 * in-place editor and cannot serve.
 */
class ChoiceEditor2 extends InlineEditor implements ActionListener {

	final ItemDetailsView owner;

	final int index;

	private final JComboBox<String> box = new JComboBox<String>();

	ChoiceEditor2(final ItemDetailsView owner, final String value, final TextStyleBinding style, final ParameterSpec decoration, final int index) {
		this.owner = owner;
		this.index = index;
		setLayout(new BorderLayout());
		setOpaque(false);
		final FieldType type = owner.dataset.getField(index).getFieldType();
		if (type instanceof ChoiceFieldType) {
			for (final String choice : ((ChoiceFieldType) type).getChoices()) {
				box.addItem(choice);
			}
			box.setEditable(((ChoiceFieldType) type).allowsCustomValues());
		}
		box.setSelectedItem(value);
		box.setFont(style.getFont());
		box.setForeground(style.getColor());
		box.setToolTipText(decoration.name);
		box.addActionListener(this);
		add(box, BorderLayout.CENTER);
	}

	@Override
	public void setInlineEditable(final boolean editable) {
		super.setInlineEditable(editable);
		box.setEnabled(editable);
	}

	/** Puts the chosen value into the shown row of the field's column. */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (owner.dataset != null) {
			owner.dataset.setValueAt(index, owner.rowSelector.getStep(), box.getSelectedItem(), null, this);
		}
	}
}
