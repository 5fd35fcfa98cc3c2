package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Labels, titles and headers in menus and pop-up menus.
 */
public final class MenuHelper {

	private MenuHelper() {
	}

	/** Shows the text in a message box over the parent (ErrorDialogTask2); a null parent centres it on the screen. */
	public static void showMessage(String text, Component parent) {
		javax.swing.JOptionPane.showMessageDialog(parent, text);
	}

	public static MenuHeader createLabel(String text) {
		MenuHeader label = new MenuHeader(text);
		label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		return label;
	}

	public static JLabel createBoldLabel(String text) {
		JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	public static JLabel createDarkLabel(String text) {
		JLabel label = createLabel(text);
		label.setForeground(UIManager.getColor("Label.disabledForeground"));
		return label;
	}

	/** A header: a bold label with more space above and below it. */
	public static JLabel createHeader(String text) {
		JLabel label = createBoldLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		return label;
	}

	public static MenuHeader addLabel(Container menu, String text) {
		return addComponent(menu, createLabel(text));
	}

	public static JLabel addBoldLabel(Container menu, String text) {
		return addComponent(menu, createBoldLabel(text));
	}

	public static JLabel addDarkLabel(Container menu, String text) {
		return addComponent(menu, createDarkLabel(text));
	}

	public static JLabel addHeader(Container menu, String text) {
		return addComponent(menu, createHeader(text));
	}

	/** Adds a title, a header that starts the menu. */
	public static JLabel addTitle(Container menu, String text) {
		JLabel title = createHeader(text);
		menu.add(title, 0);
		return title;
	}

	public static JLabel addComponent(Container menu, String text) {
		return addComponent(menu, createLabel(text));
	}

	public static <C extends JComponent> C addComponent(Container menu, C component) {
		menu.add(component);
		return component;
	}

	/**
	 * The showing component that a menu item belongs to: the invoker of the
	 * outermost pop-up menu that holds it, or the item itself when it is not
	 * in a pop-up menu.
	 */
	public static Component findShowingComponent(Component item) {
		Component current = item;
		while (current != null && current.getParent() instanceof JPopupMenu) {
			Component invoker = ((JPopupMenu) current.getParent()).getInvoker();
			if (invoker == null)
				break;
			current = invoker;
		}
		return current;
	}

	/** Opens the menus along the path of item texts, from the given menu (as {@link ComponentFactory#selectMenuPath}). */
	public static void selectMenuPath(javax.swing.MenuElement menu, String... path) {
		ComponentFactory.selectMenuPath(menu, path);
	}
}
