/*
 * Finds the external binary once, using the first platform flag that holds, and builds
 * ProcessBuilder commands that run it with given options. getBinaryPath and buildProcess call
 * ensureInstalled while no installation is set, which fills the installation and workDir that
 * later calls share. The static block fills the messages table that the log lines use.
 */
package com.quarelia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.StartupCheck;
import com.quarelia.util.res.Resource;

public class ProcessLauncher2 {

	private Resource installation = null;
	private Resource workDir = null;

	public void ensureInstalled() throws FarmException {
		ResourceHub.refresh();

		// A true StartupCheck ends setup with the unsupported 32-bit report before any resource is
		// chosen.
		boolean is32bit = StartupCheck.isEnabled();
		if (is32bit) {
			String message = Messages.getMessage(messages[0]);
			LoggerHolder.logger.error(message);
			throw FarmError.forUnsupported32BitOs().toReport();
		}

		// Flags are tried in order, so auto-update wins over sandboxed and sandboxed over trace;
		// when none holds, setup fails with the unknown-OS report.
		if (FeatureFlags2.isAutoUpdate()) {
			this.installation = RawResource.create();
			this.workDir = installation.getWorkDir();
		} else if (FeatureFlags2.isSandboxed()) {
			this.installation = SymlinkInstaller.prepareResource();
			this.workDir = installation.getWorkDir();
		} else if (FeatureFlags2.isTrace()) {
			this.installation = ExecutablePathLocator.locateResource();
			// With no working directory set here, buildProcess leaves the process in the JVM's
			// current directory.
			this.workDir = null;
		} else {
			String message = Messages.getMessage(messages[2]) + messages[1] + FeatureFlags2.getUserAgent();
			LoggerHolder.logger.error(message);
			throw FarmError.forUnknownOs().toReport();
		}

		assert this.installation != null;

		assert this.installation.isValid();
	}

	public Path getBinaryPath() throws FarmException {

		// Install on first use
		if (this.installation == null) {
			ensureInstalled();
		}

		return this.installation.toPath();
	}

	ProcessBuilder buildProcess(List<String> options) throws FarmException {
		if (this.installation == null) {
			ensureInstalled();
		}

		// Build the command
		List<String> args = new ArrayList<String>();
		args.add(this.installation.getPath().toString());
		args.addAll(options);

		// Log the command line
		LoggerHolder.logger.info(messages[3] + this.installation.getPath().toString() + " "
				+ String.join(" ", options) + "");
		ProcessBuilder builder = new ProcessBuilder(args);
		if (this.workDir != null) {
			builder.directory(this.workDir.getFile());
		}
		// With no registry instance, settings becomes a one-element array holding null.
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			setSettings(new com.quarelia.bean.Bean[1]);
		}
		return builder;
	}

	private static com.quarelia.bean.Bean[] settings;
	private static final String[] messages;

	public static void setSettings(com.quarelia.bean.Bean[] settings) {
		ProcessLauncher2.settings = settings;
	}

	public static com.quarelia.bean.Bean[] getSettings() {
		return ProcessLauncher2.settings;
	}

	// Decodes the message table: two blocks of length-prefixed chunks, each block with its own key
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		setSettings((com.quarelia.bean.Bean[]) null);
		char chunkLength = '/';
		// pos starts before the text so that the increment at the top of the loop lands on the
		// first chunk; after each chunk it sits on the length character, which that increment then
		// skips.
		int pos = -1;
		int key = 79;
		boolean secondBlock = false;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 28;
					break;
				}
				// Each character is XORed with the block key XORed with a mask picked by its
				// position modulo 7, so the mask pattern repeats every seven characters.
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < charCount);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// The first block is done, so the second starts from its beginning with its own key
			// and first chunk length; reaching the end of that block ends the loop.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '0';
			pos = -1;
			key = 54;
			secondBlock = true;
		}
		messages = decoded;
	}

}
