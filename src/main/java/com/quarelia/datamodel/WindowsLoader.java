package com.quarelia.datamodel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the Python installations of a Windows machine: each is a folder named after its version
 * (Python311, ...) under the user's programs folder or a program files folder, holding python.exe.
 */
public class WindowsLoader extends DefaultInstallationLoader {

	protected WindowsLoader() {
	}

	@Override
	protected List<String> standardPaths() {
		final List<String> paths = new ArrayList<>();
		final String localAppData = System.getenv("LOCALAPPDATA");
		if (localAppData != null) {
			addInstallFolders(paths, new File(localAppData, "Programs\\Python"));
		}
		for (final String variable : new String[] {"ProgramFiles", "ProgramFiles(x86)"}) {
			final String programFiles = System.getenv(variable);
			if (programFiles != null) {
				addInstallFolders(paths, new File(programFiles));
			}
		}
		final String systemDrive = System.getenv("SystemDrive");
		addInstallFolders(paths, new File((systemDrive != null ? systemDrive : "C:") + "\\"));
		return paths;
	}

	/** Adds the folders of the given parent whose names are those of a Python install folder. */
	private static void addInstallFolders(final List<String> paths, final File parent) {
		final File[] children = parent.listFiles(File::isDirectory);
		if (children == null) {
			return;
		}
		for (final File child : children) {
			if (child.getName().matches("(?i)python\\d+")) {
				paths.add(child.getPath());
			}
		}
	}

	@Override
	protected String filePattern() {
		return "(?i)^python\\.exe$";
	}
}
