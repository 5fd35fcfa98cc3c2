package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a run of messages one after another (the messages that a data step's pending tasks left): each
 * with its title and its detail text, which scrolls where it is long.
 */
public final class SequenceViewer {

	private static final int COLUMNS = 60;

	private static final int MAX_ROWS = 20;

	private SequenceViewer() {
	}

	/** Shows one message of the run: its title and its detail, until the user closes it. */
	public static void show(Component host, String title, String detail) {
		Dialogs.showMessage(host, title, createView(detail));
	}

	/**
	 * Shows one message of a run that goes on; true where the user asks for the next message (the first
	 * button), false where they stop.
	 */
	public static boolean offer(Component host, String title, String detail, String nextLabel, String stopLabel) {
		return Dialogs.confirm(host, title, createView(detail), nextLabel, stopLabel);
	}

	private static Component createView(String detail) {
		final String text = detail == null ? "" : detail;
		final JTextArea area = new JTextArea(text, Math.min(MAX_ROWS, text.split("\n", -1).length), COLUMNS);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setCaretPosition(0);
		final JScrollPane scrollPane = new ScrollPaneWithFont(area);
		return scrollPane;
	}
}
