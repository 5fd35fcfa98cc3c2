package com.quarelia.pub;

import com.quarelia.Action2;
import com.quarelia.AppEntryPoint;
import com.quarelia.AppLauncher;
import com.quarelia.ConfigFileReader;
import com.quarelia.DisplayEnvironment;
import com.quarelia.FeatureFlags;
import com.quarelia.util.AppResources;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Launcher;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.net.URL;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Startup implements AppEntryPoint {

	private static final String startupKey;
	/**
	 * If a resource is to be opened at startup, this is its descriptor.
	 */
	private Resource descriptor = null;

	private ActionContext frame = null;

	public static long firstPaintTime;
	public static long windowReadyTime;

	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		int count = decodeStrings("", '\f', 30, decoded, 0);
		decodeStrings("", '\u0013', 13, decoded, count);
		strings = decoded;
		startupKey = strings[7];
		firstPaintTime = 0;
		windowReadyTime = 0;
	}

	/**
	 * Decodes one block of packed strings. Every string after the first is preceded by a char holding its
	 * length, and each char is xor-ed with the block mask and a key depending on its position.
	 */
	private static int decodeStrings(String packed, int firstLength, int mask, String[] out, int count) {
		int length = packed.length();
		if (length == 0) {
			return count;
		}
		int segmentLength = firstLength;
		int index = -1;
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			int position = 0;
			do {
				chars[position] = (char) (chars[position] ^ (mask ^ positionKey(position)));
				position++;
			} while (position < chars.length);
			out[count++] = new String(chars).intern();
			index += segmentLength;
			if (index >= length) {
				return count;
			}
			segmentLength = packed.charAt(index);
		}
	}

	private static int positionKey(int position) {
		switch (position % 7) {
		case 0:
			return 17;
		case 1:
			return 62;
		case 2:
			return 54;
		case 3:
			return 127;
		case 4:
			return 48;
		case 5:
			return 119;
		default:
			return 55;
		}
	}

	@Override
	public void launch(String[] args, Action2 run) {
		Launcher.register(new FeatureOptions());
		Launcher.launch(args, true, run);
	}
 	@Override
	public JFrame createFrame(TaskNode progress) {
		this.frame = buildFrame(progress);
		final Resource startFile = Startup.isResourceAvailable() ? this.getDescriptor() : null;
		if (startFile != null) {
			// the start file opens as the window's document once the window is shown
			final ActionContext window = this.frame;
			final ConfigFileReader reader = new ConfigFileReader(startFile);
			EdtUtil.invokeLater(() -> ObfuscatedStrings.openDocument(window, reader));
		}
		return this.frame;
	}

	@Override
	public String getStatusText() {
		if (this.getDescriptor() != null) {  
			return Messages.format(
					strings[2],
					new Object[] { this.getDescriptor().
					getShortName(30) });  
		}
		return null;
	}

	@Override
	public String getName() {
		return strings[4];
	}

	/**
	 * Lazily looks up the descriptor of the resource to open at startup.
	 * 
	 * @return the descriptor, or null if there is none
	 */
	private Resource getDescriptor() {
		if (this.descriptor == null) {
			this.descriptor = findDescriptor();
		}
		return this.descriptor;
	}

	/**
	 * Registers a hook that each session runs once it has started.
	 */
	public static void addStartupHook(Callback5 hook) {
		WorkspacePanel.addStartupHook(hook);
	}

	public static boolean isResourceAvailable() {
		return findUrl() != null;
	}

	private static Resource findDescriptor() {
		URL url = findUrl();
		if (url == null) {
			return null;
		}
		Resource profile = ResourceLoader2.load(url);
		if ((profile != null) && profile.isMissing()) {
			return null;
		}
		return profile;
	}

	private static URL findUrl() {
		Resource profile = null;

		// 1. Resource the application was set up with
		if( Files2.getSetupResource()!= null)
		{
			URL url = FeatureFlags.resolveUrl(Files2.getSetupResource().getUrl());
			if (url != null) {
				return url; 
			}
		}
		// 2. Resource path given at launch
		String url =  FeatureFlags.getStartupPath();
		if (url != null) {
			profile = ResourceLoader2.find(url);
			if (profile != null) {
				return profile.getUrl();
			}
		}
		// 3. Resource path given as an option
		url = Launcher.getOption(
				strings[3]);
		if (url != null) {
			profile = Files2.fromPath(url);
			if (profile != null) {
				return profile.getUrl();
			}
		}
		return null;
	}

	private static ActionContext buildFrame(TaskNode progress) {
		TaskNode task = null;
		if (progress != null) {
			task = progress.startChild(Messages.format(
					strings[0],
					new Object[] { AppResources.getOverrideOrDefault(AppResources.getThemeName()) }));
		} 

		ActionContext theFrame = new ActionContext(); 
		theFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		theFrame.addComponentListener(new BoundsListener(theFrame));

		if (task != null) {
			task.finish();
		}
		return theFrame;
	}

	public static void markFirstPaint() {
		if (0 == firstPaintTime) {
			firstPaintTime = System.currentTimeMillis();
			long launchDuration = AppLauncher.startTime
					- DisplayEnvironment.buildTimestamp;
			long firstPaintDuration = firstPaintTime
					- DisplayEnvironment.buildTimestamp;

			ErrorReporter2.record(
					strings[1],
					"" + launchDuration);
			ErrorReporter2.record(
					strings[6],
					"" + firstPaintDuration);
		}
	}

	public static void markWindowReady(ActionContext frame) {
		if (0 == windowReadyTime) {
			windowReadyTime = System.currentTimeMillis();
			long duration = windowReadyTime
					- DisplayEnvironment.buildTimestamp;
			ErrorReporter2.record(
					strings[5],
					"" + duration); 
			
			ExitLogger.run();

			FrameTracker.register(frame);
		}
	}

}
