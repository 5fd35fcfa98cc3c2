package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;

/**
 * Finds the Python installations of a Mac: the python3 executables of the python.org framework,
 * of Homebrew and of the system.
 */
public class MacLoader extends DefaultInstallationLoader {

	protected MacLoader() {
	}

	@Override
	protected List<String> standardPaths() {
		return Arrays.asList("/Library/Frameworks/Python.framework/Versions/Current/bin", "/opt/homebrew/bin", "/usr/local/bin", "/usr/bin");
	}

	@Override
	protected String filePattern() {
		return "^python3(\\.\\d+)?$";
	}
}
