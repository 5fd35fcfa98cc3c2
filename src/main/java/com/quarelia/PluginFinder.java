package com.quarelia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds the class names of the plug-ins on the class path: the lines of every
 * {@code META-INF/services/com.quarelia.Plugin} file (Java's service-file form;
 * text after '#' is a comment).
 */
public class PluginFinder {

	static final String SERVICE_FILE = "META-INF/services/" + Plugin.class.getName();

	public static void find(List<String> names) throws IOException {
		ClassLoader loader = PluginFinder.class.getClassLoader();
		Enumeration<URL> files = loader.getResources(SERVICE_FILE);
		while (files.hasMoreElements()) {
			URL file = files.nextElement();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(file.openStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					int comment = line.indexOf('#');
					if (comment >= 0)
						line = line.substring(0, comment);
					line = line.trim();
					if (!line.isEmpty() && !names.contains(line))
						names.add(line);
				}
			}
		}
	}
}
