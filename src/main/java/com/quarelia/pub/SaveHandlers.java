package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * The writers of the open documents: the registry hands each workspace the handler that saves the
 * document it shows, to the resource it came from or to one that the user chooses
 * ({@link EditorFactory#attach} writes it).
 */
final class SaveHandlers {

	/** The one registry of the program. */
	static final SaveHandlers registry = new SaveHandlers();

	private SaveHandlers() {
	}

	/** The handler that saves the document of the given workspace. */
	Handler forSession(final WorkspacePanel workspace) {
		return new Handler(workspace);
	}

	/** Saves the document of one workspace. */
	static final class Handler {

		final WorkspacePanel workspace;

		Handler(final WorkspacePanel workspace) {
			this.workspace = workspace;
		}

		/**
		 * Writes the document to the resource it was opened from; the user chooses another where
		 * chooseLocation is set or where the document has none yet (a new document), or where its file
		 * holds another format (a CSV opened as a document), in a dialog over the owner (the workspace
		 * when none is given). Without chooseLocation (a close), an unchanged document is not written.
		 * Returns whether the document was written.
		 */
		boolean save(final Component owner, final EditorFactory document, final boolean chooseLocation) {
			if (document == null || !chooseLocation && !document.isChanged(false)) {
				return false;
			}
			Resource destination = document.getDefaultDestination();
			if (chooseLocation || destination == null || document.isReadOnly() || document.isUnsupportedProject(true)) {
				destination = chooseDestination(owner != null ? owner : this.workspace, document);
				if (destination == null) {
					return false;
				}
			}
			try {
				document.attach(new ConfigFileReader(destination), null, null);
			} catch (IOException e) {
				ErrorReporter3.report(e);
				return false;
			}
			return true;
		}

		private static Resource chooseDestination(final Component owner, final EditorFactory document) {
			final AtomicReference<Resource> chosen = new AtomicReference<Resource>();
			final Runnable ask = new Runnable() {
				@Override
				public void run() {
					final FilteredFileChooser chooser = FileDialogs2.createChooser(document.getTitle());
					chosen.set(FileDialogs2.showSaveDialog(chooser, owner));
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				ask.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(ask);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				} catch (java.lang.reflect.InvocationTargetException e) {
					ErrorReporter3.report(e.getCause());
					return null;
				}
			}
			return chosen.get();
		}
	}
}
