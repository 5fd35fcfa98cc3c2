package com.quarelia;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import com.quarelia.ApplicationException;
import com.quarelia.DebugFlags3;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceUtils;

/**
 * Locates the files of a component, asking the user to choose one if necessary.
 */

@SupportedTypes(value = {
		Component.class,
		GraphicsEnvironment.class,
		JOptionPane.class,
		JPanel.class,
		LayoutManager.class,
		JComponent.class,
		FileFilter.class,
		Frame.class,
}, reason = "Waiting for DMv2 rewrite of db JAR registry and web based prompt for administrator to configure it - in Beta phase of 3.0", enabled = false)
public abstract class FileLocator {

	/** The shared marker value that the file tree providers read; set (non-zero) on the plain path. */
	private static int flagValue = 1;

	public static int getFlagValue() {
		return flagValue;
	}

	private final String settingKey;
	private final String jarName;
	private final String summary;
	private final String title;
	public final String version;
	private final String directory;
	private final String description;
	List<String> cachedFiles = null;
	private static final String[] STRINGS;

	static {
		// decodes the string table from two encoded blocks of length-prefixed chunks
		int[] mask = {71, 12, 59, 97, 72, 70, 15};
		String[] strings = new String[28];
		int count = 0;
		String data = "";
		int key = 35;
		int chunkLength = '\u0013';
		int pos = 0;
		boolean lastBlock = false;
		if (data.length() != 0) while (true) {
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
				pos++;
			} else if (!lastBlock) {
				data = "";
				key = 1;
				chunkLength = '\u0006';
				pos = 0;
				lastBlock = true;
			} else {
				break;
			}
		}
		STRINGS = strings;
	}

	/**
	 * @param settingKey   key under which the chosen path is saved
	 * @param jarName      name of the folder holding the component's files, or null
	 * @param summary      summary of the localised benefits to the user
	 * @param title        the localised title of component
	 * @param version      shown in the chooser instructions
	 * @param directory    passed on when loading the driver
	 * @param description  localised description of the component
	 */
	public FileLocator(
			final String settingKey,
			final String jarName,
			final String summary,
			final String title,
			final String version,
			final String directory,
			final String description) {
		this.settingKey = settingKey;
		this.jarName = jarName;
		this.summary = summary;
		this.title = title;
		this.version = version;
		this.directory = directory;
		this.description = description;

	}

	public String getSettingKey() {
		return settingKey;
	}

	/**
	 * Sets the override file/URL (previous values in the cache are discarded).
	 */
	public void setOverride(String pathOrUrl) {

		if (pathOrUrl != null) {
			cachedFiles = Collections.singletonList(pathOrUrl);
		} else {
			cachedFiles = null;
		}
	}

	/**
	 * Forgets the override and any saved path/url.
	 */
	public void clearSaved() {
		cachedFiles = null;
		KeyValueStore.putValue(settingKey, (String)null);
	}

	/**
	 * Locates the files, using the GUI if necessary.
	 
	 * @return the files
	 * @throws MatcherException if unable to locate the files
	 */
	public List<String> locateFiles() throws ApplicationException, ComponentException {
		return resolveFiles(Environment.isEnabled() ? null : JOptionPane.getRootFrame());
	}

	/**
	 * Locates the files, using the GUI if necessary.
	 * @param parentComponent the owner for any presented GUI
	 * @return the files
	 * @throws MatcherException if unable to locate the files
	 */
	public List<String> resolveFiles(final Component parentComponent) throws ApplicationException, ComponentException {
		String overrideUrl = null;

		// saved path from an earlier choice
		if (cachedFiles == null) {
			overrideUrl = KeyValueStore.getValueWithProperty(settingKey, (String) null);
			if (overrideUrl != null) {
				try {
					Resource res = ResourceLoader2.loadResource(overrideUrl, true);
					if (launch(res)) {
						cachedFiles = Collections.singletonList(overrideUrl);
					}
				} catch (Exception e) {
					ErrorReporter2.report(e);
				}
			}
		}
		if (cachedFiles == null) {
			overrideUrl = getFallbackName();
			if (overrideUrl != null) {
				try {
					Resource res = ResourceLoader2.loadResource(overrideUrl, true);
					if (launch(res)) {
						cachedFiles = Collections.singletonList(overrideUrl);
					}
				} catch (Exception e) {
					ErrorReporter2.report(e);
				}
			}
		}

		// all files of the component's folder
		if (cachedFiles == null && jarName != null) {
			Resource res = ResourceHub.isInitialized()
					? ResourceHub.loadResource(STRINGS[0], false)
					: Files2.loadFile(STRINGS[4], false);
			if ((res!=null && res.exists() && res.isDirectory())) {
				res = res.getChild(jarName);
			if ((res!=null && res.exists() && res.isDirectory())) {
				Resource[] files = res.listChildren(STRINGS[25]);
				if (files.length == 0 && DebugFlags3.isEnabled()) ErrorReporter2.log(STRINGS[17] + jarName);
				List<String> paths = new ArrayList<>();
				for (Resource r : files) paths.add(r.getPathString());
				cachedFiles = paths;
			} else if (DebugFlags3.isEnabled())  ErrorReporter2.log(STRINGS[1] + jarName);
			}
		}


		if (cachedFiles != null) return cachedFiles;
		failUnsupported(title);
		if (!EdtUtil.canRunBlocking()) {
			throw new FileLocatorMatcher(this, Messages.get(STRINGS[13]), Messages.get(STRINGS[21]));
		}
		EdtUtil.invokeNow(new ResolveRunnable(this, parentComponent));
		String path = (cachedFiles == null || cachedFiles.size() != 1) ? null : cachedFiles.get(0);
		KeyValueStore.putValue(settingKey, path);
		return cachedFiles;
	}

	/**
	 * Reports and throws unless the component can be browsed for on the current platform.
	 *
	 */
	public static void failUnsupported(final String description) throws ApplicationException {
		if (FeatureGuard.isClassicDesktop() && !Environment.isEnabled()) return;
		String detailMessage = STRINGS[11] + description + STRINGS[14];
		String shortMessage = STRINGS[7] + description + STRINGS[24];

		System.err.println(detailMessage);
		throw new LocalizedException(detailMessage, shortMessage);
	}

	protected String getFallbackName() {
		return null;
	}

	/**
	 * Shows the dialog in which the user locates the file ({@link #chooseFile(Component)}), on the event thread, and
	 * keeps the chosen path as the locator's files.
	 */
	static final class ResolveRunnable implements Runnable {
		private final FileLocator locator;
		private final Component parentComponent;

		ResolveRunnable(final FileLocator locator, final Component parentComponent) {
			this.locator = locator;
			this.parentComponent = parentComponent;
		}

		@Override
		public void run() {
			locator.cachedFiles = Collections.singletonList(locator.chooseFile(parentComponent));
		}
	}

	/**
	 * Shows the GUI where the user can locate the file and returns the path.
	 */
	private String chooseFile(final Component parentComponent) {
		return showFileDialog(parentComponent, null);
	}
	private String showFileDialog(final Component parentComponent, FilteredFileChooser fileChooser) {
		if (fileChooser==null) {
			fileChooser = FilteredFileChooser.createFileChooser(false);
			if (FeatureFlags2.isAutoUpdate()) {
				// start at the root of the current directory
				File start =	fileChooser.getCurrentDirectory();
				while (start!=null && (start.getParentFile() != null)) start = start.getParentFile();
				if (start!=null) fileChooser.setCurrentDirectory(start);

			}
		}

		fileChooser.setFileFilter(new ExtensionFileFilter(this));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileHidingEnabled(false);
		fileChooser.setControlButtonsAreShown(true);
		fileChooser.setDialogTitle(Messages.format(STRINGS[2], title));
		String instructions = Messages.format(STRINGS[23], TextUtils.shorten(title, 20), TextUtils.shorten(description, 20), TextUtils.shorten(summary, 20));
		String text = instructions + STRINGS[18] + Messages.get(STRINGS[16]) + STRINGS[20]
				+ version + STRINGS[5] + TextUtils.shorten(title, 20) + STRINGS[15];
		final JPanel bar = new JPanel(new FlowLayout2());
		bar.add(Dialogs.createLabel(text, FontManager.getBaseSize(), UiScale.scaleDimension(150)), STRINGS[3]);

		fileChooser.setAccessory(bar);

		final Resource resource = FileDialogs2.chooseResource(fileChooser, parentComponent, null, false);
		if (resource == null) throw new WrappedException();
		if (launch(resource)) return resource.getPath();
		if (Dialogs.askRetry(null,
				Messages.get(STRINGS[9]),
				Messages.format(STRINGS[12], resource.getLabelText()),
				Messages.get(STRINGS[6]),
				Messages.get(STRINGS[26]))) {
			return showFileDialog(parentComponent, fileChooser); // try again
		}
		throw new WrappedException();
	}

	/**
	 * Returns true if the resource looks like a plausible instance of the component.
	 * Blocked resources are reported.
	 * @param resource the resource to check
	 * @return true if this may be the component
	 */
	static boolean isUsable(final Resource resource) {
		if (resource.getMimeType() == null) return false;
		if (!resource.getMimeType().equalsIgnoreCase(STRINGS[27])) return false;
		// check whether blocked
		if (resource.isBlocked()) {
			reportFailure(resource);
			return false;
		}
		// folders are not accepted
		if (resource.isDirectory()) return false;

		// check for read access
		if (resource.isLocalFile()) {
			if (!resource.toFile().canRead()) return false;
		}

		// found it!
		return true;
	}

	/**
	 * Prints a note that the file may have been blocked by the operating system.
	 * @param resource the file that might be blocked
	 */
	public static void reportFailure(final Resource resource) {
		System.err.println(STRINGS[22] + resource);
		if (!Environment.isEnabled()
		|| !ResourceUtils.needsDownload(resource)) return;
		System.err.println(STRINGS[19]);
	}

	/**
	 * Attempts to configure and start a driver from the given resource.
	 * Reports any failure.
	 * @param resource the chosen resource
	 * @return true iff it worked
	 */
	private boolean launch(final Resource resource) {
		if (!isUsable(resource)) return false;

		try {
			DriverLoader.loadDriver(
					new String[] { resource.getPath() },
					directory,
					null);
			return true;
		}
		catch (final Exception e) {
			if (AppSettings.logSettings.isEnabled()) ErrorReporter2.logWithCause(STRINGS[10] + title + STRINGS[8], e );
			ErrorReporter2.report(e);
			return false;
		}
	}


}
