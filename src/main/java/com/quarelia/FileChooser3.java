/*
 * A JFileChooser subclass whose constructors hand the starting folder, as a File or a path,
 * straight to JFileChooser.
 */
package com.quarelia;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The base of the program's file choosers.
 */
public class FileChooser3 extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/**
	 * With no folder given, JFileChooser starts in the user's default directory.
	 */
	public FileChooser3() {
	}

	public FileChooser3(File currentDirectory) {
		super(currentDirectory);
	}

	public FileChooser3(String currentDirectoryPath) {
		super(currentDirectoryPath);
	}
}
