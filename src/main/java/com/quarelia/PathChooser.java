package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import com.quarelia.util.ErrorReporter2;

/**
 * The content of a list editor's path popup: it lists the paths of the current folder as the
 * editor lists them (with an entry for the parent folder first). A click on a folder opens
 * it; a click on a file chooses it and closes the popup. The popup's owner reads the choice
 * with {@link #isChanged()} and {@link #getPath()} once the popup is gone.
 */
public class PathChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	private AbstractListEditor<?, ?, ?> editor;
	private final DefaultListModel<ResourcePath> model = new DefaultListModel<ResourcePath>();
	private final JList<ResourcePath> list = new JList<ResourcePath>(model);
	private ResourcePath folder;
	private ResourcePath parentEntry;
	private ResourcePath selected;
	private boolean changed;

	public PathChooser(AbstractListEditor<?, ?, ?> editor) {
		super(new BorderLayout());
		this.editor = editor;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean hasFocus) {
				final ResourcePath path = (ResourcePath) value;
				final Component c = super.getListCellRendererComponent(l, path == parentEntry ? ".." : path.getDisplayName(), index, isSelected, hasFocus);
				setIcon(path == parentEntry ? null : path.getIcon());
				return c;
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				final int index = list.locationToIndex(e.getPoint());
				if (index >= 0) {
					choose(model.getElementAt(index));
				}
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** The editor whose paths the chooser lists. */
	public void setParentEditor(AbstractListEditor<?, ?, ?> editor) {
		this.editor = editor;
	}

	/** Shows the folder of the given path (the root for none) and takes the path as the current choice. */
	public void setPath(ResourcePath path) {
		this.selected = path;
		this.changed = false;
		if (path == null) {
			open(ResourcePath.rootFolder());
		} else {
			open(path.isFolder ? path : path.getParent());
		}
	}

	/** Whether a path was chosen since {@link #setPath(ResourcePath)}. */
	public boolean isChanged() {
		return changed;
	}

	/** The chosen path. */
	public ResourcePath getPath() {
		return selected;
	}

	private void choose(ResourcePath path) {
		if (path.isFolder) {
			open(path);
			return;
		}
		selected = path;
		changed = true;
		final JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	private void open(ResourcePath newFolder) {
		folder = newFolder == null ? ResourcePath.rootFolder() : newFolder;
		model.clear();
		parentEntry = folder.isRoot() ? null : folder.getParent();
		if (parentEntry != null) {
			model.addElement(parentEntry);
		}
		try {
			final List<ResourcePath> paths = editor.loadItems(folder);
			for (ResourcePath p : paths) {
				model.addElement(p);
			}
		} catch (Exception e) {
			ErrorReporter2.report(e);
		}
		list.clearSelection();
		revalidate();
		repaint();
	}
}
