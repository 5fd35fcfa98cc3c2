package com.quarelia;

import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Rebuilds the rows of a {@link ThemedPanel} from the registry's class nodes each time their list changes: a folder
 * as an {@link ItemRow}, a tab as a {@link FontAwareLabel} whose check box joins the group (one tab is chosen at a
 * time).
 */
class ButtonGroupListener implements ListUpdateListener<ClassNode> {

	private final ThemedPanel panel;

	private final ButtonGroup group;

	ButtonGroupListener(ThemedPanel panel, ButtonGroup group) {
		this.panel = panel;
		this.group = group;
	}

	@Override
	public void onUpdate(final List<ClassNode> items, final boolean changed) {
		for (AbstractButton button : Collections.list(this.group.getElements())) {
			this.group.remove(button);
		}
		this.panel.scrollPane.clearWrappers();
		for (ClassNode node : items) {
			if (node.isGroup()) {
				this.panel.scrollPane.addItem(new ItemRow(this.panel.model, node, this.panel));
			} else {
				FontAwareLabel row = new FontAwareLabel(this.panel.model, node, this.panel, node.name);
				this.group.add(row.checkBox);
				this.panel.scrollPane.addItem(row);
			}
		}
		this.panel.applyAppearance(this.panel.getAppearance());
		this.panel.revalidate();
		this.panel.repaint();
	}
}
