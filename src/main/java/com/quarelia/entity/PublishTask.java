/*
 * Callable that looks up version information and, when it is active and the thread is not
 * interrupted, builds a URL from a decoded prefix and the version number, launches, opens the URL
 * in a browser and returns true; otherwise it returns false.
 */
package com.quarelia.entity;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.Callable;

class PublishTask implements Callable<Boolean> {

	private final Optional<String> name;

	public PublishTask(Optional<String> name) {
		this.name = name;
	}

	@Override
	public Boolean call() throws Exception {
		VersionInfo info = VersionChecker.findVersion(24679, 24679, null);
		// Thread.interrupted() also clears the thread's interrupt status, so the interruption is
		// consumed by this check.
		if (info != null && info.active && !Thread.interrupted()) {
			int publishVersion = info.version;

			String url = prefix + publishVersion;

			// A named task with a version label rewrites the URL against that label taken as an
			// absolute path.
			if (name.isPresent() && info.label != null) {
				Path defaultServerDir = Paths.get(info.label).toAbsolutePath();
				url = VersionChecker.resolveLink(name.get(), url, defaultServerDir);
			}

			VersionChecker.launchIfValid(name.get(), true);

			BrowserLauncher.instance.openUrl(url);

			return true;
		}

		return false;
	}

	private static final String prefix;

	// Decodes the XOR-encoded string constant.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 22;
				break;
			case 4:
				mask = 19;
				break;
			case 5:
				mask = 65;
				break;
			default:
				mask = 46;
				break;
			}
			chars[index] = (char) (chars[index] ^ (43 ^ mask));
			index++;
		} while (index < chars.length);

		prefix = new String(chars).intern();
	}
}
