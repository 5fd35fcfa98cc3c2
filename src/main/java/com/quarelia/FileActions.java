package com.quarelia;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * The file actions of a row menu (ItemMenuBuilder): they open, copy, move and delete the files that the selected
 * rows name in the menu's column. A failure is shown to the user from the menu's component.
 */
public final class FileActions {

	private FileActions() {
	}

	/** Opens each file with the application that the system gives its type. */
	public static void open(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name, Runnable done) {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			return;
		}
		for (final Path file : selection.getFiles(column)) {
			try {
				Desktop.getDesktop().open(file.toFile());
			} catch (final IOException | IllegalArgumentException e) {
				Dialogs.showMessage(component, e.getMessage(), true);
				return;
			}
		}
		finish(done);
	}

	/** Copies the files into a folder that the user picks, replacing files of the same name there. */
	public static void copy(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name, Runnable done) {
		transfer(component, selection, column, name, done, false);
	}

	/** Moves the files into a folder that the user picks, replacing files of the same name there. */
	public static void move(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name, Runnable done) {
		transfer(component, selection, column, name, done, true);
	}

	/** Whether the files may be deleted: there is at least one, and each of them exists and can be written. */
	public static boolean canDelete(JComponent component, AbstractMenuHandler.Selection selection, int column) {
		final List<Path> files = selection.getFiles(column);
		if (files.isEmpty()) {
			return false;
		}
		for (final Path file : files) {
			if (!Files.exists(file) || !Files.isWritable(file)) {
				return false;
			}
		}
		return true;
	}

	/** Deletes the files; a folder is deleted only where it is empty. */
	public static void delete(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name, Runnable done) {
		for (final Path file : selection.getFiles(column)) {
			try {
				Files.deleteIfExists(file);
			} catch (final IOException e) {
				Dialogs.showMessage(component, e.getMessage(), true);
				return;
			}
		}
		finish(done);
	}

	private static void transfer(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name,
			Runnable done, boolean move) {
		final List<Path> files = selection.getFiles(column);
		if (files.isEmpty()) {
			return;
		}
		final JFileChooser chooser = new JFileChooser(files.get(0).toAbsolutePath().getParent() == null ? null
				: files.get(0).toAbsolutePath().getParent().toFile());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (name != null) {
			chooser.setDialogTitle(name.toString());
		}
		if (chooser.showOpenDialog(component) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File folder = chooser.getSelectedFile();
		for (final Path file : files) {
			final Path target = folder.toPath().resolve(file.getFileName());
			try {
				if (move) {
					Files.move(file, target, StandardCopyOption.REPLACE_EXISTING);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (final IOException e) {
				Dialogs.showMessage(component, e.getMessage(), true);
				return;
			}
		}
		finish(done);
	}

	private static void finish(Runnable done) {
		if (done != null) {
			done.run();
		}
	}
}
