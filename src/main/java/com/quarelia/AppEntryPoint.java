package com.quarelia;

import javax.swing.JFrame;

import com.quarelia.util.TaskNode;

/**
 * A program that the launcher can start: it is launched with the start arguments, and once
 * it has started it builds its main window.
 */
public interface AppEntryPoint {

	/**
	 * Starts the program; {@code onLaunched} runs once it has started.
	 */
	void launch(String[] args, Action2 onLaunched);

	String getName();

	/**
	 * Builds the main window, reporting to the given task where it isn't null; returns null
	 * where the program shows no window.
	 */
	JFrame createFrame(TaskNode progress);

	/**
	 * The text shown while the program starts, or null for none.
	 */
	default String getStatusText() {
		return null;
	}

	/**
	 * The address of the program's help, or null for none.
	 */
	default String getHelpUrl() {
		return null;
	}
}
