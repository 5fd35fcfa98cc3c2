package com.quarelia.pub;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A floating window of the workspace that holds one component (a view). Components inside it
 * reach their window through the static helpers, which look up the nearest enclosing window.
 */
public class MinorWindow extends JPanel {

	private static String[] strings;
	private static String[] flags;
	private static String[] args;

	static {
		setStrings(new String[2]);
		flags = new String[3];
		setArgs(new String[4]);
	}

	private final String windowName;
	private Component content;
	private boolean selected;

	public MinorWindow(final String windowName, final Component content) {
		super(new BorderLayout());
		this.windowName = windowName;
		setContent(content);
	}

	public String getWindowName() {
		return windowName;
	}

	public Component getContent() {
		return content;
	}

	public void setContent(final Component content) {
		if (this.content != null) {
			remove(this.content);
		}
		this.content = content;
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
		updateView();
	}

	/** The view that the window shows: its content, when that is a view; else null. */
	public SessionView getSession() {
		return content instanceof SessionView ? (SessionView) content : null;
	}

	public SessionView getView() {
		return getSession();
	}

	public SessionView getSessionView() {
		return getSession();
	}

	public SessionView getCurrentView() {
		return getSession();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(final boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			repaintBorder();
		}
	}

	/**
	 * Repaints the frame drawn around the content, such as after a change of selection.
	 */
	public void repaintBorder() {
		repaint(0, 0, getWidth(), getHeight());
	}

	/**
	 * Lays out the window again and repaints it.
	 */
	public void updateView() {
		revalidate();
		repaint();
	}

	/**
	 * Returns the window that holds the component, or null if it stands in none.
	 */
	public static MinorWindow forComponent(final Component component) {
		if (component == null) {
			return null;
		}
		if (component instanceof MinorWindow) {
			return (MinorWindow) component;
		}
		return (MinorWindow) SwingUtilities.getAncestorOfClass(MinorWindow.class, component);
	}

	public static MinorWindow find(final Component component) {
		return forComponent(component);
	}

	public static MinorWindow findFor(final Component component) {
		return forComponent(component);
	}

	public static MinorWindow findWindow(final Component component) {
		return forComponent(component);
	}

	/**
	 * Updates the window that holds the component after its content changed; with relayout it is
	 * laid out again, else only repainted.
	 */
	public static void update(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		if (relayout) {
			window.updateView();
		} else {
			window.repaint();
		}
	}

	public static void refresh(final Component component) {
		refresh(component, false);
	}

	/**
	 * Repaints the window that holds the component and its frame; with relayout it is laid out
	 * again first.
	 */
	public static void refresh(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		if (relayout) {
			window.revalidate();
		}
		window.repaintBorder();
	}

	public static void relayout(final Component component, final boolean repaint) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		window.revalidate();
		if (repaint) {
			window.repaint();
		}
	}

	/**
	 * Shows the window that holds the component; with relayout it is laid out again.
	 */
	public static void show(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		window.setVisible(true);
		if (relayout) {
			window.updateView();
		}
	}

	public static void select(final Component component, final boolean selected) {
		final MinorWindow window = forComponent(component);
		if (window != null) {
			window.setSelected(selected);
		}
	}

	public static void setStrings(final String[] strings) {
		MinorWindow.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setArgs(final String[] args) {
		MinorWindow.args = args;
	}

	public static String[] getArgs() {
		return args;
	}

}
