package com.quarelia.pub;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.util.EnvUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StartupCheck;

public class SystemInfo2 {
	
	final String userName;
	final String osName;
	final String screenSize;
	final String maxMemory;
	final String startupFlag;
	final String lookupValue;
	/** The processor architecture and the Java version that the program runs on (ConfigFileUpdater's report). */
	final String architecture = System.getProperty("os.arch");
	final String javaVersion = System.getProperty("java.version");

	private static final String[] strings;

	static {
		String[] decoded = new String[9];
		int count = decodeBlock(decoded, 0, "", '\u0013', 92);
		decodeBlock(decoded, count, "", '\u0006', 23);
		strings = decoded;
	}

	// Splits a length-prefixed block into segments and decodes each one.
	private static int decodeBlock(String[] out, int count, String block, int length, int seed) {
		int pos = 0;
		if (block.length() == 0) return count;
		while (true) {
			out[count++] = decode(block.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= block.length()) {
				return count;
			}
			length = block.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int seed) {
		char[] chars = segment.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 78;
					break;
				case 4:
					key = 95;
					break;
				case 5:
					key = 102;
					break;
				default:
					key = 120;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public SystemInfo2(String userName, String osName, String screenSize, String maxMemory,
			String startupFlag, String lookupValue) {
		super();
		this.userName = userName;
		this.osName = osName;
		this.screenSize = screenSize;
		this.maxMemory = maxMemory;
		this.startupFlag = startupFlag;
		this.lookupValue = lookupValue;
	}

	@Override
	public String toString() {
		return
			strings[1] + userName
			+ strings[8] + osName
			+ strings[5] + screenSize
			+ strings[0] + maxMemory
			+ strings[2] + startupFlag
			+ strings[3] + lookupValue;
	}
	
	/** The name of the operating system that the program runs on (the about dialog's title). */
	public static String getOsInfo() {
		return EnvUtil.getOsName();
	}

	/** A one-line description of this build: its version, label, revision, branch and date, those that it has. */
	public static String getVersionInfo() {
		return com.quarelia.util.BuildInfo.describe();
	}

	/**
	 * The version of this build as a report shows it: the version, followed by the branch it was built from
	 * unless that is to be hidden or there is none.
	 */
	public static String getInfo2(boolean hideBranchName) {
		final String version = com.quarelia.util.BuildInfo.getVersion();
		final String branch = com.quarelia.util.BuildInfo.branch();
		if (hideBranchName || branch == null) {
			return version;
		}
		return version + " " + branch;
	}

	/** The version of this build as a report shows it, with its branch where the detailed info is asked for. */
	public static String getInfo(boolean detailed) {
		return getInfo2(!detailed);
	}

	@SeeAlso("java.text.DecimalFormat.format(double)")
	public static SystemInfo2 capture(ActionContext aac) {
		
		final boolean isNotRetried = TaskRunner.isNotRetried();
		
		final String userName = EnvUtil.getUserName();
		
		final String osName = EnvUtil.getOsName();
		
		final String screenSize = aac.getBounds().width + "" + aac.getBounds().height;
		
		final String maxMemory;
		{
			final double bytes = Runtime.getRuntime().maxMemory();
			final double rounded = bytes/1024/1024;
			maxMemory = SizeAndTimeFormatter.getCurrent().getWholeFormat().format(rounded);
		}
		
		final String startupFlag = StartupCheck.isEnabled() ? strings[6] : strings[7];
		
		final String lookupValue = EnvUtil.lookup(strings[4]);
		
		SystemInfo2 ret = new SystemInfo2(userName, osName, screenSize, maxMemory, startupFlag, lookupValue);
		if (!isNotRetried) Bean.setStrings(new String[5]);

		return ret;	
	
	}

}
