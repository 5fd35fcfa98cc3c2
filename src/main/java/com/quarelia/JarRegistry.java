package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver jars that are installed: the entries of the drivers' class path ({@link DriverLoader#getClasspath()}).
 */
public class JarRegistry {

	/** The registry that the connections use. */
	public static final JarRegistry instance = new JarRegistry();

	/** The paths of the installed driver jars, in class path order; empty where none is set. */
	public List<String> listJars() {
		final List<String> jars = new ArrayList<String>();
		final String[] classpath = DriverLoader.getClasspath();
		if (classpath != null) {
			for (String path : classpath) {
				if (path != null && !path.isEmpty()) {
					jars.add(path);
				}
			}
		}
		return jars;
	}
}
