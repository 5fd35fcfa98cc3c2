/*
 * Menu item whose look comes from a StyledButton. Text, icon and size go to the button. Each paint
 * first copies the item's opacity, background, enabled state and menu selection onto the button,
 * then lets the button paint. A listener on the shared menu selection manager is registered once,
 * when the class loads. Mouse releases are marked consumed before normal event processing.
 */
package com.quarelia;

import com.quarelia.util.IconLoader;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class MenuItem extends UiClassIdComponent {

	static MenuElement[] menuPath;

	static{
		// Registered in the static initializer, so it is added once per class load rather than
		// once per item.
		MenuSelectionManager.defaultManager().addChangeListener(new MenuSelectionListener2());
	}

	private final StyledButton labelPanel;

	public MenuItem(String tooltip) {
		this("", tooltip, FontManager.getScaledFont(0.8f), null);
	}

	public MenuItem(String tooltip, String file) {
		this(tooltip);
		labelPanel.setIcon(IconLoader.getIcon(file));
	}

	public MenuItem(String text, String tooltip, Font font) {
		this(text, tooltip, font, null);
	}

	public MenuItem(StyledButton labelPanel) {
		this(null, null, null, labelPanel);
	}

	/**
	 * Every public constructor ends here. A null labelPanel is replaced by a new empty
	 * StyledButton. That button takes this item's font, read after the font argument has been
	 * applied.
	 */
	private MenuItem(String text, String tooltip, Font font, StyledButton labelPanel) {
		super("");
		if (tooltip != null){
			setToolTipText(tooltip);
		}
		if (font != null){
			setFont(font);
		}
		if (labelPanel == null){
			labelPanel = new StyledButton("");
			labelPanel.setFont(getFont());
		}
		if (text != null){
			labelPanel.setText(text);
		}
		this.labelPanel = labelPanel;
		this.labelPanel.setFocusOwner(this);
		addActionListener(new MenuSelectionListener(this));
	}

	public StyledButton getLabelPanel() {
		return labelPanel;
	}

	public void refreshLabel() {
		labelPanel.applyWhiteStyle();
	}

	protected void processMouseEvent(MouseEvent e){
		if (e.getID() == MouseEvent.MOUSE_RELEASED) e.consume();
		super.processMouseEvent(e);
	}

	public void setText(String text) {
		super.setText(text);
		// The null check covers calls that arrive before the constructor has assigned labelPanel.
		if (labelPanel !=null){
			labelPanel.setText(text);
		}
	}

	public void setIcon(Icon icon) {
		super.setIcon(icon);
		if (labelPanel !=null){
			labelPanel.setIcon(icon);
		}
	}

	protected void paintComponent(Graphics g) {
		labelPanel.setOpaque(isOpaque());
		labelPanel.setBackground(getBackground());
		MenuElement[] selectionPath = MenuSelectionManager.defaultManager().getSelectedPath();
		// The button counts as selected only when this item is the last element of the current
		// selection path. An empty path means not selected.
		labelPanel.setSelected(selectionPath.length >= 1 && selectionPath[selectionPath.length - 1] == this);
		labelPanel.setEnabled(isEnabled());
		labelPanel.getModel().setRollover(isSelected());
		labelPanel.paintComponent(g);
	}

	public void doLayout() {
		super.doLayout();
		// The button covers the whole item, so its painting fills the full area.
		labelPanel.setBounds(0, 0, getWidth(), getHeight());
		labelPanel.doLayout();
	}

	public Dimension getPreferredSize() {
		return labelPanel.getPreferredSize();
	}
}
