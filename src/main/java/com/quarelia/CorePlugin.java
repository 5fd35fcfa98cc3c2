/*
 * Wires optional developer features into the host application: a forced start-up failure, a debug
 * menu action, a profiler thread, a shutdown hook and a deferred background task. Messages, file
 * names and static constants come from a string table built once in the static initializer, so
 * later static fields depend on that block running first. Static helpers pick an output folder
 * under a base folder from DiagnosticLog.findFile, or under a path given by an option, and load
 * settings from it. The profiler and console session live in static fields shared by all callers.
 */
package com.quarelia;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import com.quarelia.pub.AboutDialog;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.FeatureOptions;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.LocalizedStrings;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.Options;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.UpdateThread;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class CorePlugin extends Plugin {

	@Override public String describe() { return Messages.get(strings[18]); }

	@Override public void start() throws ModelException, Exception { }

	@Override public void initialize() throws ModelException, Exception {
		
		// Throws only when checks are not skipped, options are not restricted, and both TEST_MODE
		// and FAIL_ON_START are enabled; any other combination returns normally.
		if (AppSettings.instance.skipChecks()) return;
		
		if (Options.isRestricted()) return; 
		
		
    	if (!Options.get().isEnabled(FeatureOptions.TEST_MODE)) return;

    	if (!Options.get().isEnabled(FeatureOptions.FAIL_ON_START)) return;
		
		throw new ModelException();
		
	}


	@Override public void attach(ActionContext context) throws ModelException, Exception {
		
		// The action is registered in the frame's action list and also stored in
		// AboutDialog.debugAction, so both point to the same instance.
		final MenuAction action = new ActionBuilder(
				this,
				Messages.getLabel(strings[26]),
				KeyBindings.INSTANCE.debug,
				context
		).build();
		context.frame.actions.add(action, false);
		AboutDialog.debugAction = action;
		
	}


	@Override public void detach(ActionContext context) {
		try {
			// Init profiler
			profileLevel = com.quarelia.util.Options.get().getInt(FeatureOptions.PROFILE_LEVEL, -1);
			if (profileLevel >= 0) {
				System.err.println(strings[15]+profileLevel+strings[3]);
			}
			startProfiler();
			
			// Shutdown hook
			boolean yesShutdownHook = com.quarelia.util.Options.get().getBoolean(FeatureOptions.SHUTDOWN_HOOK, false);
			if (yesShutdownHook) {
				Runtime.getRuntime().addShutdownHook(new CleanupThread2(
						this,
						ThreadUtil.getMainGroup(),
						strings[8]
				));
			}
			
			// Background tasks
			final BackgroundTask bt = new BackgroundTask(this, context);
			// The task is handed to EdtUtil.invokeLater2, so it runs after this method returns
			// rather than inside it.
			EdtUtil.invokeLater2(bt);
			
		} catch (Throwable ex) {
			// Any Throwable from the steps above is shown to the user. The context is then shut
			// down unless Accessibility.hasFeature() reports true.
			ErrorInfo.show(context, ex);
			if (!Accessibility.hasFeature())
				context.shutdown(false);
		}
		
	}
	
	
	/**
	 * Static initializers run in source order, so this table is filled before BASE_DIR and the
	 * node constants below read from it.
	 */
	private static final String[] strings;

	// Unpacks the class's length-prefixed, XOR-encoded string table
	static {
		String[] unpacked = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 28;
		int pos = -1;
		if (packed.length() > 0) do {
			pos++;
			unpacked[count++] = decode(packed.substring(pos, pos + chunkLength), 120);
			pos += chunkLength;
			if (pos < packedLength)
				chunkLength = packed.charAt(pos);
		} while (pos < packedLength);
		
		packed = "";
		packedLength = "".length();
		chunkLength = 8;
		pos = -1;
		do {
			pos++;
			unpacked[count++] = decode(packed.substring(pos, pos + chunkLength), 56);
			pos += chunkLength;
			if (pos < packedLength)
				chunkLength = packed.charAt(pos);
		} while (pos < packedLength);
		
		strings = unpacked;
	}
	
	/**
	 * Each character is XORed with seed ^ key, where key cycles through seven values by index. For
	 * example, index 8 gives 8 % 7 = 1, so key is 53, and with seed 120 the mask is 120 ^ 53 = 77.
	 * The result is interned.
	 */
	private static String decode(final String chunk, final int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 89;
					break;
				case 4:
					key = 118;
					break;
				case 5:
					key = 117;
					break;
				default:
					key = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	
	public final static String EMPTY_PREFIX="", EMPTY_SUFFIX="";
	/**
	 * These read table entries by index, so they stay valid only while the table keeps its order.
	 */
	public final static String 
		BASE_DIR = strings[21]+LocalizedStrings.expand(strings[14]),
		PATH_SEPARATOR = Messages.get(strings[9])
	;
	public final static AbstractNode2
		SETTINGS_FILE = new AbstractNode2(strings[28], strings[7], PATH_SEPARATOR, true),
		USER_CONFIG_FILE = new AbstractNode2(strings[5], strings[22], PATH_SEPARATOR, true),
		CACHE_FILE = new AbstractNode2(strings[23], strings[19], PATH_SEPARATOR, true),
		PLUGIN_DIR = new AbstractNode2(strings[11], strings[1], PATH_SEPARATOR, true),
		DATA_DIR = new AbstractNode2(strings[13], strings[4], PATH_SEPARATOR, true)
	;
	
	
	
	
	public static Resource resolveFile(Resource primaryBase, final Resource nameConvention) {
		Resource baseDir = com.quarelia.util.DiagnosticLog.findFile(strings[27]);
		final Resource file;
		// With no convention, the file is a fixed child of the base folder. Otherwise the
		// convention's folder layout is mirrored under that base.
		if (nameConvention==null) {
			file = baseDir.resolve(strings[25]);
		}
		else {
			if (primaryBase==null) {
				// The environment's primary base is used only if it contains the convention. If it
				// does not, the convention's own parent becomes the base.
				final Resource localPrimaryBase=Environments.getPrimaryBase();
				if (nameConvention.isWithin(localPrimaryBase)) {
					primaryBase = localPrimaryBase;
				}//fi
			}//fi
			if (primaryBase==null) {/* still null: use the convention's parent */
				primaryBase = nameConvention.getParent();
			}//fi
			final Resource folder;
			// The convention's parent folder, taken relative to primaryBase, is reproduced under
			// baseDir. A convention outside primaryBase lands directly in baseDir.
			if (nameConvention.isWithin(primaryBase)) {
				String relative = ResourceLoader2.relativePath(primaryBase, nameConvention.getParent())
						.replace('\\', '/');//normalize separators
				if (relative.startsWith(""))
					relative = relative.substring(1);
				if (!relative.endsWith(""))
					relative = relative+"";
				folder = baseDir.resolve(relative);
			}
			else {
				folder = baseDir;
			}//fi
			file = folder.resolve(nameConvention.getName());
		}//fi
		try {
			file.createDirectories();
			return file;
		} catch (IOException e) {
			// IOException is wrapped in an unchecked exception, so callers get no checked failure
			// to handle.
			throw new RuntimeException(e);
		}
	}


	public static void loadAndReport(final SettingsTarget targetView, final Resource base, final Resource conv, int loadReasons) {
		final Resource file;
		try {
			// No type folder is passed, so the result is either the OUTPUT_DIR override or
			// resolveFile's folder itself. Directories are created here because the override path
			// skips resolveFile.
			file = resolveOutputDir(base, conv, null);
			file.createDirectories();
			targetView.load(file);
			if (file.getPath().contains(strings[12])) {
				System.err.println(strings[17]+file.getParent().getParent().getUri()+""+file.getUri());
			} else {
				System.err.println(strings[16]+file.getPath());
			}
			DiagnosticLog.refresh();
		} catch (Exception ex) {
			// Every failure, including one in targetView.load, is printed and swallowed, so
			// callers never see it.
			System.err.println(strings[0]);
			ex.printStackTrace();
		}
	}
	
	
	public static Resource resolveOutputDir(final Resource base, final Resource name, final String typeFolder) {
		// Return customized path if specified
		Resource envroot = null;
		String custompath = com.quarelia.util.Options.get().getString(FeatureOptions.OUTPUT_DIR);
		// A non-blank OUTPUT_DIR value is used as is, and typeFolder is then ignored. A blank
		// value falls through to the default.
		if (custompath!=null && custompath.trim().length()>0)
			envroot = ResourceLoader2.fromFile(new File(custompath));
			
		// Else return default
		if (envroot==null) {
			envroot = CorePlugin.resolveFile(base, name);
			if (typeFolder!=null)
				envroot = envroot.getChild(typeFolder).asDirectory();
		}
		
		System.err.println(strings[24]+envroot);
		return envroot;
	}
	
	
	
	// ----------------------------------------------------------------------------------------------------------------------------
	

	static void initPanel(final PlaybackController playback) {
		playback.events.addListener(new ChangeProfilerListener(), false);
	}
	
	
	static void applyScale(final PlaybackController playback) {
		final String str = com.quarelia.util.Options.get().getString(FeatureOptions.PLAYBACK_SPEED);
		if (str==null || str.length()<=0) 
			return;
		
		float s;
		try {
			// For example, "1.5" sets speed 1.5. "0" or "-2" raises the localized error, and "abc"
			// fails to parse. Both failures are caught below, reported as a warning, and the speed
			// stays unchanged.
			s = Float.parseFloat(str);
			if (s<=0f)
				throw new LocalizedException2(strings[2]);
	    	
			playback.setSpeed(s);
		
		} catch (Exception ex) {
			ErrorReporter2.warn((Object) (strings[20]+str), (Throwable) ex);
		}
	}
	
	
	
	//-- Profiling
	
	private static com.quarelia.util.UpdateThread profiler;
	/**
	 * Set from options in detach before startProfiler reads it.
	 */
	private static int profileLevel = -1;
	
	
	
	
	@SuppressWarnings("unused")
	private static String describeComponent(final Component c) { 
		return c==null?
				strings[10]
				: ObjectDescriber.abbreviatedName(c.getClass()); 
	}
	
	
	public static void startProfiler() {
		if (profileLevel<=0)
			return;
		
		// The thread object is created once and reused, so repeated calls restart the same
		// profiler rather than adding new ones.
		if (profiler==null)
			profiler = new UpdateThread(strings[6]);
		
		profiler.begin(profileLevel);
	}
	
	
	static void stopProfiler() {
		if (profiler!=null)
			profiler.end();
	}

	
	static DocumentPanel session = null;
	
	public static void releaseSession(DocumentPanel doc) {
		// The session is cleared only when the same instance is released, so releasing an older
		// panel cannot drop a newer session.
		if (doc==session)
			session=null;
	}
	
	
	public static void startSession(final ActionContext context) {
		// One console panel is created lazily and shared. Every call reopens it.
		if (session==null)
			session = new ConsoleDocumentPanel(new ConsoleReportingNode(context));
		
		session.open();
	}
	
	

}
