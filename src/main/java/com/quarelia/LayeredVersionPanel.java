package com.quarelia;

import java.awt.Component;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The row of a version menu entry that applies a saved view: the row's panel lies on the default layer, the panel
 * that loads the saved view ({@link MenuComponent#bind}) above it; the row's button works once the view is loaded.
 */
public class LayeredVersionPanel extends JLayeredPane {

	final JPanel panel;

	final MenuComponent<LayeredVersionPanel, ViewConfig> parent;

	final StyledButton button;

	public LayeredVersionPanel(JPanel panel, MenuComponent<LayeredVersionPanel, ViewConfig> parent, StyledButton button) {
		this.panel = panel;
		this.parent = parent;
		this.button = button;
	}

	/**
	 * Follows the loading of the saved view (null while it loads or where there is none; the parent keeps it,
	 * {@link MenuComponent#getSettings()}): the button applies it only when it is there.
	 */
	public void applyConfig(boolean available, ViewConfig config) {
		this.button.setEnabled(available);
	}

	/** Every layer fills the row. */
	@Override
	public void doLayout() {
		for (Component c : getComponents())
			c.setBounds(0, 0, getWidth(), getHeight());
	}
}
