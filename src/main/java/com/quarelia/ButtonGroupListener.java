package com.quarelia;

import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Rebuilds the rows of a {@link ThemedPanel} from the registry's class nodes each time their list changes: the
 * {@link ButtonGroupFilter} walks the tree below each top node (the list is the flattened tree) and adds the rows, a
 * {@link FontAwareLabel} whose check box joins the group for each visible node (one is chosen at a time).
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
		final ButtonGroupFilter filter = new ButtonGroupFilter(this.panel, this.group);
		for (ClassNode node : items) {
			if (node.parent == null || node.parent.parent == null) {
				node.accept(filter);
			}
		}
		this.panel.applyAppearance(this.panel.getAppearance());
		this.panel.revalidate();
		this.panel.repaint();
	}
}
