package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The items of a resource, as {@link ItemQuery} lists them, each with a check box: the custom choice of
 * {@link ResourceChooser}, where the user picks the items to add.
 */
class ItemSelectionPanel extends JPanel {

	private final List<FieldValue> items;
	private final List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
	private Object context;

	ItemSelectionPanel(final Resource resource, final ItemQuery query, final List<FieldValue> items) {
		this.items = new ArrayList<FieldValue>(items);
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (final FieldValue item : this.items) {
			final JCheckBox box = new JCheckBox(item.getLabel());
			box.setOpaque(false);
			box.setSelected(this.items.size() == 1);
			this.checkBoxes.add(box);
			add(box);
		}
	}

	/** The context of the panel that holds this list. */
	void setContext(final Object context) {
		this.context = context;
	}

	/** Whether at least one item is checked. */
	boolean isSelectionValid() {
		return !getSelectedItems().isEmpty();
	}

	/** The checked items, in the order of the list. */
	List<FieldValue> getSelectedItems() {
		final List<FieldValue> selected = new ArrayList<FieldValue>();
		for (int i = 0; i < this.items.size(); i++) {
			if (this.checkBoxes.get(i).isSelected()) {
				selected.add(this.items.get(i));
			}
		}
		return selected;
	}
}
