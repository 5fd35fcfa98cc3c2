package com.quarelia.util;

import com.quarelia.CrashReporter;
import com.quarelia.FeatureFlags2;
import com.quarelia.ResourceHub;
import com.quarelia.RuntimeEnv;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceLoader3;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Diagnostic logging: prints records made of a log name and key-value pairs, and keeps track of the current tag.
 */
public class DiagnosticLog extends CrashReporter {
	private static final int maxLength = 1000;

	public static final String empty = "";

	public static boolean verbose;

	private static String currentTag;

	public static boolean disabled;

	private static String[] arguments;

	private static final String[] strings;

	static {
		String[] decoded = new String[96];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0007';
		setArguments(new String[1]);
		int key = 105;
		boolean lastBlock = false;
		int position = -1;
		// Each segment is XOR-decoded; the character after it holds the length of the next segment.
		if (dataLength > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 37;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0019';
			key = 25;
			position = -1;
			lastBlock = true;
		}
		strings = decoded;
		verbose = false;
		disabled = false;
	}

	public static void print(final String name, final String... pairs) {
		try {
			String line = format5(name, pairs);
			try {
				System.out.println(line);
				System.out.flush();
				if(verbose) {
					PrintStream out = System.out;
					String replaced = line.replace(strings[59], strings[57]);
					out.println(strings[88] + replaced);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static String format5(final String name, String... pairs) {
		try {
			if(pairs != null) {
				int index = 0;

				try {
					while(index < pairs.length) {
						pairs[index] = truncate(pairs[index]);
						++index;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}
			}

			try {
				if(pairs == null || pairs.length == 0) {
					return strings[23] + name + "";
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			try {
				if(pairs.length == 1) {
					String value = escape(pairs[0]);
					return strings[5] + name + strings[18] + value + strings[51];
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			if(pairs.length % 2 == 0) {
				String[] extra = new String[2];
				extra[0] = strings[15];
				String startTime = Version.startTimeString();
				extra[1] = strings[40] + startTime;
				String[] all = ArrayUtils2.concat(pairs, extra);
				String result = strings[5] + name;

				for(int i = 0; i < all.length; i += 2) {
					String key = all[i];
					String value = escape(all[i + 1]);
					result = result + " " + key + strings[21] + value + "";
				}

				return result + "";
			}
			throw new IllegalArgumentException();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static String truncate(final String value) {
		try {
			try {
				try {
					if(value == null || value.length() <= 1000) {
						return value;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			PrintStream err = System.err;
			err.println(strings[37] + value + strings[44]);
			return TextUtils.truncate(value, 1000);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static void logDebug(String message) {
		print(strings[20], new String[]{strings[85], message});
	}

	public static void logWarning(String message) {
		print(strings[49], new String[]{strings[85], message});
	}

	public static void logFailure(String tag) {
		print(strings[60], strings[56], tag, strings[24], strings[52]);
		setTag(tag);
	}

	public static void logMissing(String tag) {
		try {
			try {
				print(strings[4], new String[]{strings[85], tag});
				if(!disabled && !ValueUtils.equalObjects(currentTag, tag)) {
					PrintStream err = System.err;
					err.println(strings[36] + currentTag + strings[84] + tag);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			clearTag();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Deprecated
	public static void logValue(final String name, final String key, final double value) {
		try {
			ScreenDevices.getConverters();
			print(strings[86], strings[93], name, strings[85], key, strings[50], strings[11], strings[66], TextUtils.format(SizeAndTimeFormatter.forUserLocale().getOneDecimalFormat(), value));
			try {
				if(Bean.getRegistryInstance() == null) {
					ScreenDevices.setConverters(new Bean[4]);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Deprecated
	public static void logPair(String name, String key, String value) {
		print(strings[86], strings[93], name, strings[85], key, strings[66], value);
	}

	@Deprecated
	public static void logTriple(String name, String key, String value) {
		print(strings[86], strings[93], name, strings[85], key, strings[50], strings[64], strings[66], value);
	}

	@Deprecated
	public static void logFile(final String name, final String key, final Resource file) {
		try {
			String path = getRelativePath(file);
			try {
				if(path != null) {
					print(strings[43], strings[6], name, strings[85], key, strings[14], strings[7], strings[17], path);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Deprecated
	public static void logPath(final String name, final String key, final Resource file) {
		try {
			String path = getRelativePath(file);
			try {
				if(path != null) {
					print(strings[86], strings[93], name, strings[85], key, strings[50], strings[29], strings[66], path);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Deprecated
	public static void logFileDump(final String key, final Resource file) {
		try {
			Bean[] converters = ScreenDevices.getConverters();
			if(isVerboseOn()) {
				String tag = getTag();

				try {
					if(tag != null) {
						logPath(tag, key, file);
						if(converters != null) {
							return;
						}
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				System.err.println(strings[12] + key + strings[83] + file + strings[92]);
				Thread.dumpStack();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static void logCall(final String tag, final String name, final String value) {
		print(strings[65], strings[85], tag, strings[9], name, strings[22], value);
	}

	public static void setTag(final String tag) {
		try {
			try {
				if(disabled) {
					return;
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			try {
				if(currentTag != null) {
					PrintStream err = System.err;
					String previous = currentTag;
					err.println(strings[79] + previous + strings[27] + tag);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			currentTag = tag;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static void clearTag() {
		try {
			try {
				if(disabled) {
					return;
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			try {
				if(currentTag == null) {
					System.err.println(strings[13]);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			currentTag = null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static void logEntry(final String name, final String value) {
		try {
			Bean[] converters = ScreenDevices.getConverters();

			logged: {
				try {
					if(!disabled && currentTag != null) {
						logCall(currentTag, name, value);
						if(converters != null) {
							break logged;
						}
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				System.err.println(strings[89] + name);
				logAndDump(strings[1] + name + strings[45] + value);
			}

			writeDump(name + strings[53] + value);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static String getTag() {
		return currentTag;
	}

	/** Whether a tagged section of the log is open, so that entries are logged under its tag. */
	public static boolean isActive() {
		return !disabled && currentTag != null;
	}

	/** Whether the log writes its entries to the console. */
	public static boolean isConsoleEnabled() {
		return !disabled;
	}

	/** Whether the log is switched off. */
	public static boolean isDisabled() {
		return disabled;
	}

	/** Writes out what the log and the program have printed so far, so that the console shows it at once. */
	public static void refresh() {
		System.out.flush();
		System.err.flush();
	}

	public static void logInfo(String message) {
		print(strings[78], strings[58], message, strings[30], strings[68]);
	}

	public static void logBlank() {
		logLine(strings[95]);
	}

	public static void logLine(String line) {
		print(strings[46], new String[]{line});
	}

	public static void logHeader(String header) {
		print(strings[75], new String[]{strings[58], header});
	}

	public static void logSection(String section) {
		String value = strings[63] + section;
		print(strings[32], new String[]{strings[19], value});
	}

	public static void logAndDump(String message) {
		print(strings[87], new String[]{strings[80], message});
		writeDump(message);
	}

	private static void writeDump(String message) {
		PrintStream err = System.err;
		err.println(strings[3] + message);
		System.err.flush();

		try {
			Resource folder = ResourceHub.openResource(strings[33]);
			folder.asFile().mkdirs();
			Resource dump = ResourceLoader2.createResource(strings[34], strings[90], folder, false);
			PrintStream out = System.out;
			String absolutePath = dump.asFile().getAbsolutePath();
			out.println(strings[28] + absolutePath);
		} catch (Exception e) {
			System.err.println(strings[41] + e);
		}
	}

	@Deprecated
	public static void logNumber(String name, Number number) {
		try {
			try {
				if(number == null) {
					return;
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			print(strings[16], strings[69], name, strings[66], SizeAndTimeFormatter.forUserLocale().getCachedFormat(strings[77]).format(number));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static String escape(final String value) {
		try {
			StringBuilder builder = new StringBuilder();

			for(int i = 0; i < value.length(); ++i) {
				char ch = value.charAt(i);
				try {
					if(ch == 124) {
						builder.append(strings[61]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch == 39) {
						builder.append(strings[74]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch == 91) {
						builder.append(strings[47]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch == 93) {
						builder.append(strings[48]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch == 10) {
						builder.append(strings[72]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch == 13) {
						builder.append(strings[10]);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				try {
					if(ch < 32 || ch > 126) {
						String hex = Integer.toHexString(ch);
						String padded = strings[31] + hex;
						String lastFour = padded.substring(padded.length() - 4);
						builder.append(strings[82] + lastFour);
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				builder.append(ch);
			}
			return builder.toString();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/** The folder that the diagnostic dumps are written to (see {@link #logAndDump(String)}), made where missing. */
	public static Resource getLogFolder() {
		final Resource folder = ResourceHub.openResource(strings[33]);
		folder.asFile().mkdirs();
		return folder;
	}

	public static String getAppDir() {
		return RuntimeEnv.getPropertyOrDefault(strings[62], RuntimeEnv.getPropertyOrDefault(strings[35], null));
	}

	public static String getOsVersion() {
		return System.getProperty(strings[70]);
	}

	public static Resource findFile(String name) {
		Resource root = getDefaultRoot();
		if(root == null) {
			return null;
		}

		if(name == null) {
			return root;
		}

		Resource file = root.resolveChild(name);

		try {
			file.load();
			if(file.exists()) {
				return file;
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public static Resource getDefaultRoot() {
		Resource root;
		if(ResourceHub.isInitialized()) {
			root = ResourceHub.openResource(strings[38]);
		} else {
			root = ResourceLoader3.getResource(strings[76]);
		}

		try {
			root.load();
			if(root.exists()) {
				return root;
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public static String getRelativePath(final Resource file) {
		try {
			Resource root = getDefaultRoot();

			try {
				if(!file.isUnder(root)) {
					return null;
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			String relative = ResourceLoader2.relativePath(root, file);
			return strings[81] + relative;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static Resource resolveFile(String folder, String name) {
		if(name == null) {
			name = strings[26];
		}

		Resource file = findFileIn(folder, name);
		return file.normalize();
	}

	public static Resource findFileInRoot(String name) {
		return findFileIn((String) null, name);
	}

	public static Resource findFileIn(final String folder, final String name) {
		Resource directory = findFile(folder);
		if(directory == null) {
			return null;
		}

		return directory.child(name);
	}

	public static void checkEnvironment() {
		try {
			String location = getLocation();
			try {
				if(location != null) {
					ErrorReporter2.report(strings[42], location);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}

			String property = System.getProperty(strings[71]);

			if(location == null || property == null || location.isEmpty()) {
				return;
			}

			if(property.isEmpty()) {
				return;
			}

			if(location.startsWith(strings[67])) {
				return;
			}

			if(!property.startsWith(strings[73])) {
				ErrorReporter2.report(strings[91], property + strings[55] + location + strings[8]);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static void openFolder(String name) {
		File directory = getDefaultRoot().asFile();
		runCommand(directory, name);
	}

	public static void runCommand(final File directory, String name) {
		try {
			Bean[] converters = ScreenDevices.getConverters();
			if(FeatureFlags2.isAutoUpdate()) {
				return;
			}

			try {
				ProcessBuilder builder = new ProcessBuilder();
				builder.command(new String[]{strings[25], strings[39], strings[0] + name});
				builder.directory(directory);
				ProcessResult result = ProcessResult.run(builder.start(), DestroyMode.KILL, true);

				if(result.exitCode == 0) {
					PrintStream out = System.out;
					Resource file = findFileInRoot(name);
					out.println(strings[94] + file);
					if(converters != null) {
						return;
					}
				}

				PrintStream err = System.err;
				err.println(strings[2] + result.exitCode);
			} catch (Exception e) {
				ErrorReporter3.printAndReport(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean logConditional(final boolean condition) {
		try {
			Bean[] converters = ScreenDevices.getConverters();
			if(condition) {
				String frame = StackTraceDumps.callerFrame(1);
				String message = strings[54] + frame;

				try {
					if(isVerboseOn()) {
						logAndDump(message);
						if(converters != null) {
							return condition;
						}
					}
				} catch (IllegalArgumentException e) {
					throw passThrough(e);
				}

				System.err.println(message);
			}

			return condition;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static void setArguments(final String[] values) {
		arguments = values;
	}

	public static String[] getArguments() {
		return arguments;
	}

	private static Exception passThrough(Exception e) {
		return e;
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
