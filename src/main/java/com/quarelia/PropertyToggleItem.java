package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A menu item that shows and switches a boolean property of a view (ContextMenuBuilder2's primary and secondary
 * toggles): checked while the property holds true for the view's state under the key, and choosing it stores the
 * other value.
 */
public class PropertyToggleItem extends StyledCheckBoxMenuItem implements ActionListener {

	private final NodeProperty<Boolean> property;
	private final PanelSource state;
	private final Key2 key;

	/**
	 * @param context the context of the workspace the menu belongs to (not read: the state and key locate the value)
	 * @param property the boolean property shown
	 * @param state where the property's value is held
	 * @param key the key the value is held under
	 * @param label the text of the item
	 */
	public PropertyToggleItem(Object context, NodeProperty<Boolean> property, PanelSource state, Key2 key, String label) {
		super(label);
		this.property = property;
		this.state = state;
		this.key = key;
		resetToDefault();
		addActionListener(this);
	}

	/** Shows the property's value again (its default where none is held); runs after a change of the property. */
	public void resetToDefault() {
		setSelected(Boolean.TRUE.equals(this.property.peekOrDefault(this.state, this.key)));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.property.store(this.state, this.key, Boolean.valueOf(isSelected()), true);
	}
}
