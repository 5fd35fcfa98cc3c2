package com.quarelia;

import java.net.URL;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import com.quarelia.util.EdtUtil;

/**
 * The editing actions of a text pane: changes to its text that are undone as
 * one edit, run once the pane is set up.
 *
 * @param <T> the text pane
 */
public class EditorBase<T extends JTextComponent & ResourceHost> {

	/** The text pane that the actions edit. */
	public final T component;

	private volatile boolean ready;

	public EditorBase(T component) {
		this.component = component;
	}

	/** Called once the pane is set up: from then on the actions are ready. */
	public void initialize() {
		ready = true;
	}

	/** @return whether the pane is set up for the actions */
	public boolean isReady() {
		return ready;
	}

	/**
	 * @return the text to put into the pane for the given text (inserted or
	 *         pasted); the text as it is here, for subclasses to adapt
	 */
	public String prepare(String content) {
		return content;
	}

	/** Runs the task on the event thread as one undoable change of the pane's text. */
	public void submit(Runnable task) {
		EdtUtil.invokeLater2(() -> runUndoable(task));
	}

	/** @return the address that the pane's document was read from, or null */
	public URL getLocation() {
		final Object location = component.getDocument().getProperty(Document.StreamDescriptionProperty);
		return location instanceof URL ? (URL) location : null;
	}

	/**
	 * Runs a change to the pane's text; the edits it makes are recorded as one
	 * undoable edit.
	 */
	public void runUndoable(Runnable change) {
		final TextUndoSupport undo = component.getDisplay();
		undo.beginCompound();
		try {
			change.run();
		} finally {
			undo.endCompound();
		}
	}
}
