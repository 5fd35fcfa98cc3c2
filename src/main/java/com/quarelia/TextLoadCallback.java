package com.quarelia;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import com.quarelia.util.Charsets;
import com.quarelia.util.Task5;

/**
 * Reads the text that a {@link TextLoadTask} loads into its editor: the user picks the file in a chooser
 * owned by the editor's window, and its text is read as UTF-8. Gives null where the user picks none.
 */
class TextLoadCallback extends Task5<String, IOException> {

	final TextLoadTask task;

	TextLoadCallback(TextLoadTask task) {
		this.task = task;
	}

	@Override
	public String call() throws IOException {
		final File[] chosen = new File[1];
		final Runnable choose = new Runnable() {
			@Override
			public void run() {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(task.owner.getOwnerWindow()) == JFileChooser.APPROVE_OPTION) {
					chosen[0] = chooser.getSelectedFile();
				}
			}
		};
		if (EventQueue.isDispatchThread()) {
			choose.run();
		} else {
			try {
				EventQueue.invokeAndWait(choose);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			} catch (InvocationTargetException e) {
				throw new IOException(e.getCause());
			}
		}
		if (chosen[0] == null) return null;
		return new String(Files.readAllBytes(chosen[0].toPath()), Charsets.UTF8);
	}
}
