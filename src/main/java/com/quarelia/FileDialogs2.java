package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.res.Resource;

/**
 * Shows the program's file choosers, and keeps the folder that each kind of
 * choice used last in the key-value store.
 */
public final class FileDialogs2 {

	/** The client property of a chooser that names the store key of its folder. */
	private static final String DIRECTORY_KEY = FileDialogs2.class.getName() + ".directoryKey";

	/** The client property that marks a chooser whose chosen folder is stored on approval. */
	private static final String REGISTERED_KEY = FileDialogs2.class.getName() + ".registered";

	/** The store key of the folder of the choosers that name no key of their own. */
	private static final String DEFAULT_DIRECTORY_KEY = FileDialogs2.class.getName() + ".directory";

	private FileDialogs2() {
	}

	/**
	 * Opens the chooser in the folder stored under the key, or else in the
	 * given folder (where that is not null). The folder chosen in the dialog is
	 * stored under the key again.
	 */
	public static void restoreDirectory(FileChooser3 chooser, String key, String defaultDirectory) {
		chooser.putClientProperty(DIRECTORY_KEY, key);
		final String directory = key == null ? defaultDirectory : KeyValueStore.getValue(key, defaultDirectory);
		if (directory != null) {
			final File folder = new File(directory);
			if (folder.isDirectory()) {
				chooser.setCurrentDirectory(folder);
			}
		}
	}

	/**
	 * Shows the chooser as an open dialog and returns the chosen file, or null
	 * where the user cancelled. Where mustExist is set, a file that does not
	 * exist counts as no choice.
	 */
	public static Resource showOpenDialog(FileChooser3 chooser, Component parent, boolean mustExist) {
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File file = chooser.getSelectedFile();
		if (file == null || (mustExist && !file.exists())) {
			return null;
		}
		storeDirectory(chooser, file);
		return new Resource(file);
	}

	private static void storeDirectory(FileChooser3 chooser, File file) {
		final Object key = chooser.getClientProperty(DIRECTORY_KEY);
		if (!(key instanceof String)) {
			return;
		}
		final File folder = file.isDirectory() ? file : file.getParentFile();
		if (folder != null) {
			KeyValueStore.setValue((String) key, folder.getAbsolutePath());
		}
	}

	/** A chooser with the title, one filter (extension and description) and the store key of its folder. */
	public static FilteredFileChooser create(String title, String extension, String description, String key) {
		final FilteredFileChooser chooser = createChooser(title);
		if (extension != null) {
			chooser.addFilter(extension, null, description);
		}
		if (key != null) {
			restoreDirectory(chooser, key, null);
		}
		return chooser;
	}

	public static FilteredFileChooser createChooser(String title, String extension, String description, String key) {
		return create(title, extension, description, key);
	}

	/** A chooser with the filters of the given extensions and descriptions, and the store key of its folder. */
	public static FilteredFileChooser createFileFilter(String title, String[] extensions, String[] descriptions, String key) {
		final FilteredFileChooser chooser = createChooser(title);
		chooser.addFilters(extensions, null, descriptions);
		if (key != null) {
			restoreDirectory(chooser, key, null);
		}
		return chooser;
	}

	public static FilteredFileChooser createChooser(String title) {
		final FilteredFileChooser chooser = FilteredFileChooser.createDefault();
		if (title != null) {
			chooser.setDialogTitle(title);
		}
		return chooser;
	}

	public static FilteredFileChooser createChooser(LicenceGuard licence, String title) {
		return createChooser(title);
	}

	/** Adds a filter for the extension and opens the chooser in the folder, where that is not null. */
	public static void addFilter(FilteredFileChooser chooser, Resource folder, String extension) {
		chooser.addFilter(extension, null, extension);
		if (folder != null) {
			selectResource(chooser, folder);
		}
	}

	/** Opens the chooser in the folder stored under the default key. */
	public static void configure(FileChooser3 chooser) {
		restoreDirectory(chooser, DEFAULT_DIRECTORY_KEY, null);
	}

	/** Opens the chooser in the folder of the file that the table was read from; where it has none, as {@link #configure(FileChooser3)}. */
	public static void configure(FileChooser3 chooser, DataTable2 table) {
		final Resource resource = table == null ? null : table.getResource();
		final File file = resource == null ? null : resource.getFile();
		if (file != null && (file.isDirectory() || file.getParentFile() != null)) {
			chooser.setCurrentDirectory(file.isDirectory() ? file : file.getParentFile());
		} else {
			configure(chooser);
		}
	}

	/** Starts the chooser in the folder of the file that the table was read from (see {@link #configure(FileChooser3, DataTable2)}). */
	public static void setStartLocation(FileChooser3 chooser, DataTable2 table) {
		configure(chooser, table);
	}

	/**
	 * Opens the chooser where the location says: a folder (or file) given as a
	 * resource, or the folder stored under a key given as text. Where a name is
	 * given, it is the proposed file name in that folder.
	 */
	public static void configure(FileChooser3 chooser, Object location, Object name) {
		if (location instanceof Resource) {
			selectResource(chooser, (Resource) location);
		} else if (location != null) {
			restoreDirectory(chooser, location.toString(), null);
		}
		if (name != null) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name.toString()));
		}
	}

	public static void prepare(FileChooser3 chooser, Object location, Object name) {
		configure(chooser, location, name);
	}

	public static void setupChooser(FileChooser3 chooser, String key, String name) {
		configure(chooser, key, name);
	}

	/**
	 * Opens the chooser in the folder at the given path (a path, not a key: the folder itself); where a name is
	 * given, it is the proposed file name in that folder.
	 */
	public static void preparePath(FileChooser3 chooser, String path, String name) {
		if (path != null) {
			final File folder = new File(path);
			if (folder.isDirectory()) {
				chooser.setCurrentDirectory(folder);
			}
		}
		if (name != null) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		}
	}

	/** Readies a reused chooser for a new choice: no file chosen and its filters cleared. */
	public static void prepare(FilteredFileChooser chooser) {
		chooser.setSelectedFile(null);
		chooser.setSelectedFiles(null);
		chooser.resetChoosableFileFilters();
	}

	/** Sets the title where it is given, else leaves the chooser's own. */
	public static void applyTitle(FileChooser3 chooser, String title, String approveText) {
		if (title != null) {
			chooser.setDialogTitle(title);
		}
		if (approveText != null) {
			chooser.setApproveButtonText(approveText);
		}
	}

	/**
	 * Opens the chooser in the folder of the recent resource, else in the folder
	 * stored under the key; where saving, the resource is the proposed file.
	 */
	public static void applyRecentDirectory(FileChooser3 chooser, Resource recent, String key, boolean save) {
		if (key != null) {
			restoreDirectory(chooser, key, null);
		}
		if (recent != null) {
			if (save && !recent.isFolder()) {
				setSelectedResource(chooser, recent);
			} else {
				selectResource(chooser, recent);
			}
		}
	}

	/** Opens the chooser in the folder, or in the folder of the file with that file selected. */
	public static void selectResource(FileChooser3 chooser, Resource resource) {
		if (resource == null) {
			return;
		}
		final File file = resource.getFile();
		if (file == null) {
			return;
		}
		if (file.isDirectory()) {
			chooser.setCurrentDirectory(file);
		} else {
			chooser.setSelectedFile(file);
		}
	}

	/**
	 * Opens the chooser in the folder; a name selects the file of that name in
	 * it, and asRoot keeps the choice within the folder.
	 */
	public static void selectResource(FilteredFileChooser chooser, Resource folder, String name, boolean asRoot) {
		selectResource(chooser, folder);
		if (name != null) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		}
		if (asRoot) {
			chooser.setRootFile(folder);
		}
	}

	/** Opens the chooser at the path: in the folder, or in the file's folder with the file selected. */
	public static void applyInitialPath(FileChooser3 chooser, String path) {
		final File file = new File(path);
		if (file.isDirectory()) {
			chooser.setCurrentDirectory(file);
		} else {
			chooser.setSelectedFile(file);
		}
	}

	public static void preselect(FileChooser3 chooser, Resource resource) {
		selectResource(chooser, resource);
	}

	public static void setDirectory(FileChooser3 chooser, Resource folder) {
		selectResource(chooser, folder);
	}

	public static void setInitialDirectory(FileChooser3 chooser, Resource folder) {
		selectResource(chooser, folder);
	}

	public static void setInitialResource(FileChooser3 chooser, Resource resource) {
		selectResource(chooser, resource);
	}

	public static void setSelectedResource(FileChooser3 chooser, Resource resource) {
		chooser.setSelectedFile(resource == null ? null : resource.getFile());
	}

	public static void setSelectedFile(FileChooser3 chooser, Resource resource) {
		setSelectedResource(chooser, resource);
	}

	/** Selects the file filter whose description or extension is the given name. */
	public static void setDefaultFilter(FileChooserAccess access, String name) {
		final FileChooser3 chooser = (FileChooser3) access;
		for (final javax.swing.filechooser.FileFilter filter : chooser.getChoosableFileFilters()) {
			if (name.equals(filter.getDescription()) || filter.accept(new File("." + name))) {
				chooser.setFileFilter(filter);
				return;
			}
		}
	}

	/** Selects the resource where the chooser accepts it; says whether it did. */
	public static boolean acceptResource(FilteredFileChooser chooser, Resource resource) {
		if (!chooser.acceptResource(resource)) {
			return false;
		}
		setSelectedResource(chooser, resource);
		return true;
	}

	/** Makes the chooser store the folder of each approved choice under its key. */
	public static void register(FilteredFileChooser chooser) {
		if (chooser.getClientProperty(REGISTERED_KEY) != null) {
			return;
		}
		chooser.putClientProperty(REGISTERED_KEY, Boolean.TRUE);
		chooser.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					final File file = chooser.getSelectedFile();
					if (file != null) {
						storeDirectory(chooser, file);
					}
				}
			}
		});
	}

	/** The files chosen in the chooser, as resources. */
	public static List<Resource> collectResources(FileChooser3 chooser) {
		final List<Resource> resources = new ArrayList<Resource>();
		final File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : null;
		if (files != null && files.length > 0) {
			for (final File file : files) {
				resources.add(new Resource(file));
			}
		} else if (chooser.getSelectedFile() != null) {
			resources.add(new Resource(chooser.getSelectedFile()));
		}
		return resources;
	}

	/**
	 * Shows the chooser as its dialog type says and returns the chosen file, or
	 * null where the user cancelled. Where mustExist is set, a file that does
	 * not exist counts as no choice.
	 */
	public static Resource showDialog(FileChooser3 chooser, Component parent, boolean mustExist) {
		if (chooser.showDialog(parent, null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File file = chooser.getSelectedFile();
		if (file == null || (mustExist && !file.exists())) {
			return null;
		}
		storeDirectory(chooser, file);
		return new Resource(file);
	}

	public static Resource showDialog(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	/** Shows the chooser with the resource selected first (where not null). */
	public static Resource showDialog(FileChooser3 chooser, Component parent, Resource selected, boolean mustExist) {
		if (selected != null) {
			setSelectedResource(chooser, selected);
		}
		return showDialog(chooser, parent, mustExist);
	}

	/** Shows the chooser with the resource selected first and returns all chosen files, or null. */
	public static List<Resource> showDialog(FilteredFileChooser chooser, Component parent, boolean modal, Resource selected, boolean mustExist) {
		if (selected != null) {
			setSelectedResource(chooser, selected);
		}
		final List<Resource> chosen = chooser.chooseFiles(parent);
		if (chosen == null) {
			return null;
		}
		final List<Resource> result = new ArrayList<Resource>();
		for (final Resource resource : chosen) {
			final File file = resource.getFile();
			if (!mustExist || (file != null && file.exists())) {
				result.add(resource);
			}
		}
		return result;
	}

	public static Resource show(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	public static Resource showChooser(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	public static Resource choose(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	public static Resource chooseFile(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	public static Resource chooseResource(FileChooser3 chooser, Component parent) {
		return showDialog(chooser, parent, false);
	}

	public static Resource chooseResource(FileChooser3 chooser, Component parent, boolean mustExist) {
		return showDialog(chooser, parent, mustExist);
	}

	public static Resource chooseResource(FileChooser3 chooser, Component parent, Resource selected, boolean mustExist) {
		return showDialog(chooser, parent, selected, mustExist);
	}

	/** Shows the chooser for one file and returns it, or null. */
	public static Resource showSingleFileDialog(FilteredFileChooser chooser, Component parent) {
		chooser.setMultiSelectionEnabled(false);
		return showDialog(chooser, parent, false);
	}

	public static Resource showOpenDialog(FileChooser3 chooser, Component parent) {
		return showOpenDialog(chooser, parent, false);
	}

	public static Resource showOpenDialog(FileChooser3 chooser, Component parent, Resource selected, boolean mustExist) {
		if (selected != null) {
			setSelectedResource(chooser, selected);
		}
		return showOpenDialog(chooser, parent, mustExist);
	}

	/** Where multiple is set, the user may choose several files; the first is returned. */
	public static Resource showOpenDialog(FileChooser3 chooser, Component parent, boolean multiple, Resource selected, boolean mustExist) {
		chooser.setMultiSelectionEnabled(multiple);
		return showOpenDialog(chooser, parent, selected, mustExist);
	}

	/**
	 * Shows the open dialog with the resource selected first; where persist is
	 * set, the chosen folder is stored under the default key too.
	 */
	public static Resource showOpenFileOrUrlDialog(FileChooser3 chooser, Component parent, Resource selected, boolean persist) {
		final Resource chosen = showOpenDialog(chooser, parent, selected, false);
		if (chosen != null && persist) {
			final File file = chosen.getFile();
			final File folder = file.isDirectory() ? file : file.getParentFile();
			if (folder != null) {
				KeyValueStore.setValue(DEFAULT_DIRECTORY_KEY, folder.getAbsolutePath());
			}
		}
		return chosen;
	}

	public static Resource showSaveDialog(FileChooser3 chooser, Component parent) {
		return showSaveDialog(chooser, parent, true);
	}

	/**
	 * Shows the chooser as a save dialog and returns the chosen file, or null.
	 * Where warnOverwrite is set, the user confirms replacing a file that exists.
	 */
	public static Resource showSaveDialog(FileChooser3 chooser, Component parent, boolean warnOverwrite) {
		while (true) {
			if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			final File file = chooser.getSelectedFile();
			if (file == null) {
				return null;
			}
			if (warnOverwrite && file.exists() && javax.swing.JOptionPane.showConfirmDialog(parent, file.getName(),
					chooser.getDialogTitle(), javax.swing.JOptionPane.OK_CANCEL_OPTION) != javax.swing.JOptionPane.OK_OPTION) {
				continue;
			}
			storeDirectory(chooser, file);
			return new Resource(file);
		}
	}
}
