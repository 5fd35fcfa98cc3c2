package com.quarelia.pub;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * The window that a plug-in adds its menus and its document editors to (MapViewPlugin.initUi, openDocument): its
 * workspace holds the menu bar, its views the editors of the open documents, one tab each.
 */
public class AppWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/** The workspace of the window: its menus. */
	public final Workspace workspace;

	/** The editors of the documents open in the window. */
	public final Views views;

	public AppWindow(final String title) {
		super(title);
		workspace = new Workspace(this);
		views = new Views(this);
		setJMenuBar(workspace.menus);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(views.tabs, BorderLayout.CENTER);
	}

	/** The workspace of a window: the menu bar that plug-ins add their menus and actions to. */
	public static final class Workspace {

		private final AppWindow window;

		/** The menus of the window. */
		public final Menus menus = new Menus();

		Workspace(final AppWindow window) {
			this.window = window;
		}

		/** Lays the window out again and repaints it (its menus and editors may have changed). */
		public void refresh() {
			window.getContentPane().revalidate();
			menus.revalidate();
			window.repaint();
		}
	}

	/** The menu bar of a window: menus and actions are added in turn. */
	public static final class Menus extends JMenuBar {

		private static final long serialVersionUID = 1L;

		/** Adds a menu or an action (a menu item) to the bar. */
		public void addItem(final JMenuItem item) {
			add(item);
			revalidate();
		}
	}

	/** The editors of the documents of a window: one tab each, the last added shown. */
	public static final class Views {

		private final AppWindow window;

		final JTabbedPane tabs = new JTabbedPane();

		Views(final AppWindow window) {
			this.window = window;
		}

		/** Adds the editor of a document as a tab named by the document and shows it. */
		public void addEditor(final DocumentEditor editor) {
			tabs.addTab(editor.getTitle(), editor);
			tabs.setSelectedComponent(editor);
			window.workspace.refresh();
		}
	}
}
