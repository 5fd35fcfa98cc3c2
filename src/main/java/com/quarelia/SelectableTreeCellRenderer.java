/*
 * Renders SelectableNode cells as one reused panel holding an icon label, a tri-state check box
 * and a text label. Any other value goes to a delegate renderer, which is a
 * DefaultTreeCellRenderer unless setDefaultRenderer replaces it. Each call rewrites every part of
 * the panel from the node, because the same components serve all rows. Subclasses change the icon,
 * text, tool tip and colour through the four protected hooks.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import com.quarelia.TriStateBox2.SelectionState;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;

public class SelectableTreeCellRenderer implements TreeCellRenderer {
	public SelectableTreeCellRenderer() {
		final int flag = AbstractListPanel.getFlag2();
		this.defaultRenderer = new DefaultTreeCellRenderer();
		this.iconLabel = new CaptionLabel();

		this.checkBox = new TriStateBox2();
		this.textLabel = new CaptionLabel();

		// Left-aligned with 2-pixel gaps, and non-opaque so the tree's background shows behind the
		// cell.
		this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.panel.setOpaque(false);
		this.panel.add(this.iconLabel);
		this.panel.add(this.checkBox);
		this.panel.add(this.textLabel);
		if (flag != 0) {
			Bean.setNames(new String[5]);
		}
	}

	@Override
	public final Component getTreeCellRendererComponent(final JTree tree, final Object value,
			final boolean selected, final boolean expanded, final boolean leaf, final int row,
			final boolean hasFocus) {
		final int flag = AbstractListPanel.getFlag2();
		if (value instanceof SelectableNode) {
			final SelectableNode node = (SelectableNode) value;

			// The node's enabled state greys out all three parts together.
			this.checkBox.setEnabled(node.isEnabled());
			this.iconLabel.setEnabled(node.isEnabled());
			this.textLabel.setEnabled(node.isEnabled());

			final Icon icon = this.getIcon(node);

			if (icon != null) {
				this.iconLabel.setIcon(icon);
				this.iconLabel.setVisible(true);
				if ((flag != 0)) {
					this.iconLabel.setIcon(null);
					this.iconLabel.setVisible(false);
				}
			} else {
				this.iconLabel.setIcon(null);
				// Hidden rather than just emptied, so FlowLayout skips it and the check box moves
				// to the left edge.
				this.iconLabel.setVisible(false);
			}

			// nodes with leaves show the state of their leaves, others their own state
			final int count = node.countLeaves();
			if (count > 0) {
				final int selCount = node.countSelectedLeaves();
				if (selCount == 0) {
					this.checkBox.setSelection(SelectionState.UNSELECTED);
				}
				if ((selCount != 0) || (flag != 0)) {
					if (selCount == count) {
						this.checkBox.setSelection(SelectionState.SELECTED);
						if ((flag != 0)) {
							this.checkBox.setSelection(SelectionState.PARTIALLY_SELECTED);
						}
					} else {
						this.checkBox.setSelection(SelectionState.PARTIALLY_SELECTED);
					}
				}
			}
			if ((count <= 0) || (flag != 0)) {
				if (node.isSelected()) {
					this.checkBox.setSelection(SelectionState.SELECTED);
					if ((flag != 0)) {
						this.checkBox.setSelection(SelectionState.UNSELECTED);
					}
				} else {
					this.checkBox.setSelection(SelectionState.UNSELECTED);
				}
			}

			final String text = this.getText(node);
			this.textLabel.setText(text);
			Accessibility.showMessage(this.textLabel, text);

			final String tip = this.getToolTip(node);
			this.panel.setToolTipText(tip);

			final Color color = this.getColor(node);
			if (color != null) {
				this.textLabel.setForeground(color);
				if ((flag != 0)) {
					this.textLabel.setForeground(Color.BLACK);
				}
			} else {
				// Reset to black because the reused label would otherwise keep the previous cell's
				// colour.
				this.textLabel.setForeground(Color.BLACK);
			}

			return this.panel;

		}

		return this.defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
				row, hasFocus);
	}

	public void setDefaultRenderer(final TreeCellRenderer defaultRenderer) {
		this.defaultRenderer = defaultRenderer;
	}

	/**
	 * Uses the node's label as the name given to IconLoader; a null label means no icon.
	 */
	protected Icon getIcon(final SelectableNode node) {
		Icon icon = null;
		if (node.getLabel() != null) {
			icon = IconLoader.loadIcon(node.getLabel());
		}
		return icon;
	}

	protected String getText(final SelectableNode node) {
		return node.toString();
	}


	/**
	 * The default null clears any tool tip left on the shared panel.
	 */
	protected String getToolTip(final SelectableNode node) {
		return null;
	}

	/**
	 * With the default null, the text is drawn black.
	 */
	protected Color getColor(final SelectableNode node) {
		return null;
	}

	private TreeCellRenderer defaultRenderer;

	private JPanel panel;

	private CaptionLabel iconLabel;
	private TriStateBox2 checkBox;
	private CaptionLabel textLabel;
}
