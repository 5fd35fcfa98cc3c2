/*
 * Builds command lines for an external executable and wraps them in ProcessLauncher objects, plus
 * static helpers that check whether that executable runs and what version it reports. Text
 * constants come from a table filled once in the static initializer by decodeBlock and mask, and
 * later methods read them by index. findExecutable chooses the program path, ofDefault and ofPath
 * pair it with an optional extra argument, and newProcess places that argument ahead of the
 * caller's arguments. queryVersion parses the program's output into three numbers, and isSupported
 * compares the first of them with minVersion.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.ProcessResult;
import com.quarelia.util.res.ResourceLoader2;

public class CommandFactory {

	private static final String RESERVED_TEXT;

	private static final int minVersion = 23;

	public static final String EMPTY = "";

	private final String executable;
	private final String argument;

	private static final String[] strings;

	static {
		// The cachedVersion field is declared later without an initializer, so this assignment is
		// its value once class initialization ends.
		setCachedVersion(null);
		String[] decoded = new String[10];
		// decodeBlock returns the next free index, so the second block appends after the first
		// instead of overwriting it.
		int count = decodeBlock("", 9, 46, decoded, 0);
		decodeBlock("", 4, 39, decoded, count);
		strings = decoded;
		RESERVED_TEXT = strings[4];
	}

	private CommandFactory(String executable, String argument) {
		this.executable = Objects.requireNonNull(executable);
		this.argument = argument;
	}

	public ProcessLauncher newProcess(String... cmd) {
		return newProcess(Arrays.asList(cmd));
	}

	/**
	 * The list is sized to fit exactly: the executable plus cmd, or the executable, a fixed option
	 * and argument plus cmd; two cmd entries give 3 or 5 elements.
	 */
	public ProcessLauncher newProcess(List<String> cmd) {
		int[] cachedVersion = getCachedVersion();
		List<String> cmdline;
		if (argument == null) {
			cmdline = new ArrayList<>(1 + cmd.size());
			cmdline.add(executable);
		} else {
			cmdline = new ArrayList<>(3 + cmd.size());
			cmdline.add(executable);
			cmdline.add(strings[6]);
			cmdline.add(argument);
		}
		cmdline.addAll(cmd);
		return new ProcessLauncher(cmdline);
	}


	public static boolean canRun() {
		try {
			// Only a run that starts and finishes counts; any launch, I/O or timeout failure
			// yields false instead of propagating.
			CommandFactory.ofDefault().newProcess(strings[8]).run();
			return true;
		} catch (IOException | ProcessStartException | ProcessTimeoutException ex) {
			// No problem.
		}
		return false;
	}

	public static int[] queryVersion() {
		int[] cachedVersion = getCachedVersion();

		ProcessResult info = null;
		try {
			info = CommandFactory.ofDefault().newProcess(strings[0]).run();
		} catch (IOException | ProcessStartException | ProcessTimeoutException ex) {
			return null;
		}
		// A missing result or a nonzero exit code is handled the same way as a failed launch.
		if (info == null || info.exitCode != 0)
			return null;

		String versionResultString = strings[1];
		Pattern versionresult = Pattern.compile(versionResultString);
		Matcher versionmatcher = versionresult.matcher(info.stdout);

		if (!versionmatcher.find())
			return null;

		// The pattern must define at least three capture groups, one per version component; fewer
		// is a program error, not bad output.
		if (versionmatcher.groupCount() < 3)
			throw new IllegalStateException(strings[9]);
		int[] version = new int[3];
		for (int i = 0; i < 3; i++) {
			// A group that did not take part in the match leaves its component at 0.
			if (versionmatcher.group(i + 1) == null) {
				version[i] = 0;
			} else {
				version[i] = Integer.parseInt(versionmatcher.group(i + 1));
			}
			if (cachedVersion != null)
				break;
		}
		return version;
	}

	public static boolean isSupported() {
		return meetsMinimum(queryVersion());
	}

	/**
	 * Only the first component is compared: {23,0,0} passes, {22,9,9} fails, and null (version
	 * unknown) fails.
	 */
	public static boolean meetsMinimum(int[] version) {
		if (version == null)
			return false;
		if (version[0] < minVersion)
			return false;
		return true;
	}

	public static CommandFactory ofDefault() {
		return new CommandFactory(findExecutable(), null);
	}

	@Deprecated(forRemoval = false)
	public static CommandFactory ofPath(String path) {
		return new CommandFactory(findExecutable(), Objects.requireNonNull(path));
	}

	/**
	 * Three candidates are checked in fixed order, each only when its feature flag is on and its
	 * resource exists; the first hit wins, otherwise a fixed default is returned.
	 */
	private static String findExecutable() {
		String quareliaVerifier;
		if (FeatureFlags2.isSandboxed() && ResourceLoader2.getResource(quareliaVerifier = strings[2], true).exists())
			return quareliaVerifier;
		if (FeatureFlags2.isAutoUpdate() && ResourceLoader2.getResource(quareliaVerifier = strings[7], true).exists())
			return quareliaVerifier;
		if (FeatureFlags2.isTrace() && (ResourceLoader2.getResource(quareliaVerifier = strings[3], true)).exists())
			return quareliaVerifier;
		return strings[5];
	}

	private static int[] cachedVersion;

	public static void setCachedVersion(int[] version) {
		cachedVersion = version;
	}

	public static int[] getCachedVersion() {
		return cachedVersion;
	}

	// Decodes the length-prefixed chunks of one encoded block into out, starting at index count
	private static int decodeBlock(String block, int firstLength, int key, String[] out, int count) {
		if (block.isEmpty()) return count;
		int length = firstLength;
		int pos = -1;
		while (true) {
			// pos starts at -1, so the first chunk begins at index 0 with length firstLength;
			// later increments step over each length character.
			pos++;
			char[] chars = block.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += length) >= block.length())
				return count;
			// The character right after a chunk gives the next chunk's length.
			length = block.charAt(pos);
		}
	}

	/**
	 * Seven fixed values repeat by index modulo 7, so index 7 gets the same mask as index 0.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 112;
			case 1:
				return 66;
			case 2:
				return 101;
			case 3:
				return 75;
			case 4:
				return 14;
			case 5:
				return 36;
			default:
				return 87;
		}
	}
}
