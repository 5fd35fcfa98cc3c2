package com.quarelia.pub;

import com.quarelia.StringGridBagLayout;
import com.quarelia.util.AbstractThreadNode;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A panel of the thread view that shows one node of the thread tree: a header that names the node in the
 * colour of its state and expands or collapses the panel, and below it the content that the subclass lays out
 * in {@link #update()} from the node bound last.
 */
abstract class AbstractViewPanel<T extends AbstractThreadNode> extends JPanel implements ActionListener {

	protected final JPanel contentPanel = new JPanel(new StringGridBagLayout());

	protected T node;

	private final Expander expander = new Expander();

	private boolean autoScroll;

	AbstractViewPanel() {
		super(new BorderLayout());
		setOpaque(false);
		expander.addActionListener(this);
		add(expander, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		contentPanel.setVisible(false);
	}

	/**
	 * Lays out the content from the node bound last.
	 */
	protected abstract void update();

	/**
	 * Shows the node: names it in the header and, when the panel is expanded, updates the content.
	 *
	 * @return whether the node has anything to show
	 */
	boolean bindNode(final T node) {
		this.node = node;
		expander.setText(node.getDisplayName());
		expander.setForeground(node.getStateColor());
		if (expander.isSelected()) {
			update();
		}
		return node.hasContent();
	}

	/**
	 * Shows the node as the root of the tree, expanded.
	 */
	void setRoot(final T node) {
		bindNode(node);
		expander.setExpanded(true);
	}

	Expander getExpander() {
		return expander;
	}

	/**
	 * The panel as the view of its node tree.
	 */
	AbstractViewPanel<T> getView() {
		return this;
	}

	/**
	 * Sets whether the panel that a selection expands is scrolled into view.
	 */
	void setAutoScroll(final boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	boolean isAutoScroll() {
		return autoScroll;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == expander) {
			expander.setExpanded(expander.isSelected());
		}
	}

	/**
	 * The header button that expands and collapses the panel.
	 */
	final class Expander extends JToggleButton {

		Expander() {
			setHorizontalAlignment(LEFT);
			setMargin(new Insets(0, 0, 0, 0));
			setBorderPainted(false);
			setContentAreaFilled(false);
			setFocusPainted(false);
		}

		void setExpanded(final boolean expanded) {
			setSelected(expanded);
			if (expanded && node != null) {
				AbstractViewPanel.this.update();
			}
			contentPanel.setVisible(expanded);
			AbstractViewPanel.this.revalidate();
		}
	}
}
