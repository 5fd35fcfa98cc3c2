/*
 * Hands out browser sessions for the workspace, reusing an idle browser from a shared queue when
 * pooling is on and otherwise creating one, optionally under a timeout guard. getModel wraps each
 * browser in a view and a BrowserFrame and records that frame by weak reference in a shared set.
 * releaseSessions removes every frame of a browser from that set and then, unless only
 * unregistering, either hands the browser to a BrowserLoadTask or disposes of it. The state
 * queries scan copies of the same set under its lock, and disposeAll releases every session and
 * idle browser.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.AppResources;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.EventTicket;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.GuardException;
import com.quarelia.util.Messages;
import com.quarelia.util.StartupCheck;
import com.quarelia.util.WeakTimer;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Creates, pools and disposes of the JxBrowser browsers and tracks their live sessions.
 */
@UsesApi("com.teamdev.jxbrowser.chromium.Browser.dispose()")
public class BrowserPool extends AbstractBrowserProvider implements Workspace {
	
	/**
	 * Table of 40 texts that the methods pick by index for log lines, property keys and settings;
	 * it is filled by the static block below.
	 */
	private static final String[] strings;
	
	static {
		int i = 0;
		String[] temp = new String[40];
		
		String s = "";
		int length = s.length();
		int key = 18;
		int index = -1;
		if (length == 0) {
			// The shared static state is assigned on both exits of this block, so each final field
			// is set exactly once at class load.
			strings = temp;
			liveSessions = new HashSet<WeakReference<BrowserFrame>>();
			idleBrowsers = new ConcurrentLinkedQueue<Browser>();
			poolEnabled = Settings3.browserPooling.isOn();
			disposing = false;
		} else
		outer: while (true) {
			int xor = 26;
			index ++;
			String only = s.substring(index, index+key);
			int keypart = -1;
			while (true) {
				char[] partArray = only.toCharArray();
				int i2 = 0;
				do {
					char c = partArray[i2];
					int code;
					switch (i2%7) {
					case 0:
						code = 46;
						break;
					case 1:
						code = 23;
						break;
					case 2:
						code = 1;
						break;
					case 3:
						code = 15;
						break;
					case 4:
						code = 94;
						break;
					case 5:
						code = 60;
						break;
					default:
						code = 18;
						break;
					}
					partArray[i2] = (char) (c^(xor^code));
					i2++;
				} while (i2 < partArray.length);
				String part = new String(partArray).intern();
				switch (keypart) {
				case 0:
					temp[i++] = part;
					index += key;
					if (index < length) {
						key = s.charAt(index);
						break;
					}
					strings = temp;
					liveSessions = new HashSet<WeakReference<BrowserFrame>>();
					idleBrowsers = new ConcurrentLinkedQueue<Browser>();
					poolEnabled = Settings3.browserPooling.isOn();
					disposing = false;
					break outer;
				default:
					temp[i++] = part;
					index += key;
					if (index < length) {
						key = s.charAt(index);
						continue outer;
					}
					s = "";
					length = s.length();
					key = 18;
					index = -1;
					break;
				}
				xor = 41;
				index++;
				only = s.substring(index, index+key);
				keypart = 0;
			}
		}
	}
	
	/**
	 * Weak references let a BrowserFrame be collected while still listed, so every scan skips
	 * entries whose referent is gone; every access shown holds this set's monitor.
	 */
	private static final HashSet<WeakReference<BrowserFrame>> liveSessions;
	/**
	 * Browsers waiting for reuse; getModel polls it under its own lock, and disposeAll empties it.
	 */
	static final ConcurrentLinkedQueue<Browser> idleBrowsers;
	/**
	 * Read once at class load from the pooling setting; later changes to the setting do not reach
	 * this class.
	 */
	private static final boolean poolEnabled;
	protected static volatile boolean disposing;
	/** The version of the browser engine, read from the first browser made and noted once. */
	private static String browserVersion;
	
	/**
	 * Records the engine directory for diagnostics and registers a SessionStarter bound to this
	 * pool with ActionContext.
	 */
	public BrowserPool() {
		String chromiumDir = BrowserPreferences.getChromiumDir();
		com.quarelia.util.Diagnostics.record(strings[33], chromiumDir);
		
		ActionContext.register(new SessionStarter(this));
	}
	
	@Override
	public final AbstractBrowser getModel() {
		
		// Recycle browser if possible
		Browser browser = null;
		// Stays true unless an idle browser is taken, so a disabled pool and an empty queue both
		// fall through to createBrowser.
		boolean create = true;
		if (poolEnabled) {
			// The emptiness check and poll share one lock so concurrent getModel calls cannot both
			// pass the check for a single remaining browser.
			synchronized (idleBrowsers) {
				if (!idleBrowsers.isEmpty()) {
					browser = idleBrowsers.poll();
					Logger3.info(strings[6] + browser);
					create = false;
				}
			}
		}
		
		if (create) {
			// Create browser
			browser = createBrowser();
			Logger3.info(strings[26] + browser);
		}
		
		// createBrowser yields null when creation timed out or failed outside fail-fast mode; the
		// superclass default model is returned and nothing is registered.
		if(browser==null) {
			Logger3.warn(strings[17], true);
			return super.createDefaultModel();
		}
		
		BrowserView view = new BrowserView(browser);
		configureView(view);
		BrowserFrame monitor = new BrowserFrame(browser, view);
		
		// If the first script throws, the field stays null and the next session tries again; if
		// only the second throws, the first part is kept and not retried.
		if(browserVersion==null) {
			try {
				browserVersion = strings[21] + browser.executeJavaScriptAndReturnValue(strings[12]).getString();
				browserVersion += strings[36] + browser.executeJavaScriptAndReturnValue(strings[15]).getString();
				StartupCheck.note(browserVersion);
			} catch (Throwable t) {
				ErrorInfo.show((Component) null, t);
			}
		}
		
		// Registered last, so the state queries only see a session once its view is configured.
		synchronized (liveSessions) {
			liveSessions.add(new WeakReference<BrowserFrame>(monitor));
		}
		
		return monitor;
	}
	
	private static Browser createBrowser() {
		Browser result = null;
	
		int timeoutMillis = 10000;
		FileDialogs dialogs = FileDialogs.getInstance();
		// The timer is armed for 10000 ms around creation and cancelled in the finally block
		// however creation ends.
		WeakTimer timer = new WeakTimer(dialogs);
		timer.schedule(timeoutMillis);
		try {
			if (Settings3.guardedBrowser.isOn()) {
				Logger3.info(strings[3] + result);
				// Guarded creation waits at most 30000 ms.
				result = new BrowserCreator(strings[14]).callWithTimeout(30000);
			} else {
				result = new Browser(BrowserContext.defaultContext());
			}
			
		} catch (GuardException ge) {
			
			// The assignment never completed, so result is still null and the caller gets null.
			String msg = ge.getMessage();
			Logger3.warn(strings[39] + result + strings[18] + msg, true);
			return result;
			
		} catch (Throwable t) {
			
			// Fail-fast mode aborts with a WrappedException; otherwise the error is shown and null
			// is returned after the finally block.
			if (EventTicket.isFailFast()) {
				Logger3.warn(strings[8] + t, true);
				t.printStackTrace();
				throw new WrappedException(strings[38]);
			} else {
				ErrorInfo.show((Component) null, t);
			}
			
		} finally {
			timer.cancel();
		}
		
		return result;
	}
	
	protected void configureView(BrowserView view) {
		view.setDragAndDropEnabled(false);
		
		// A failure to install the context menu is only printed; the view stays usable without it.
		try {
			ContextMenuInstaller measure = new ContextMenuInstaller();
			measure.install(view);
		} catch (Throwable t) {
			System.err.println(strings[1]);
		}
	}

	/**
	 * Opens a second browser in its own frame that loads the parent's remote debugging URL;
	 * returns null if that browser cannot be created.
	 */
	private static JFrame createDebugFrame(final Browser parent) {
		final Browser browser = createBrowser();
		if(browser==null) {
			return null;
		}
		
		final BrowserView browserView = new BrowserView(browser);
		JFrame result = new AppFrame();
		result.getContentPane().add(browserView);
		result.addWindowListener(new DebugFrameCloser(browser));
		final String title = strings[13];
		result.addComponentListener(new FrameBoundsListener(result));
		
		boolean restored = false;
		browserView.setPreferredSize(new Dimension(800, 300));
		// Saved bounds are used when present, otherwise the frame is placed beside the root frame;
		// setVisible below runs on both paths.
		restored = WindowPositioner.restoreBounds(result, strings[22]);
		if (restored) {
			result.setVisible(true);
		} else {
			Frame ownerFrame = JOptionPane.getRootFrame();
			WindowPositioner.showBesideComponent(ownerFrame, result);
		}
		
		result.setIconImages(Arrays.asList(AppResources.getIcons()));
		
		result.setVisible(true);
		result.toFront();
		result.requestFocus();
		
		result.addKeyListener(new ReloadKeyListener(browser));
		
		// The debugging URL is loaded only after the frame is shown and the reload key listener is
		// attached.
		final String url = parent.getRemoteDebuggingURL();
		browser.loadURL(url);
		
		return result;
	}
	
	/**
	 * Full release: unregisters the browser's sessions and then destroys or pools it depending on
	 * cache.
	 */
	public static void release(Browser browser, boolean cache) {
		releaseSessions(browser, false, cache);
	}
	
	/** Removes the live sessions of the given browser and then, unless {@code sessUpdater}, destroys or pools it.
	 *  @param sessUpdater If true then the sessions are only unregistered. */
	public static void releaseSessions(Browser browser, boolean sessUpdater, boolean cache) {
		if (browser==null) return;
		
		boolean wasShowing = false;
		synchronized (liveSessions) {
			
			//Remove reference in liveSessions
			final Iterator<WeakReference<BrowserFrame>> it = liveSessions.iterator();
			// Matches frames by browser identity and prunes collected entries on the way;
			// wasShowing notes whether any removed frame was showing, which later selects the
			// timed dispose path.
			iterating: while (it.hasNext()) {
				final WeakReference<BrowserFrame> next = it.next();
				final BrowserFrame sm = next.get();
				if (sm==null) {
					it.remove();
					continue iterating;
				}
				if (sm.browser == browser) {
					if (sm.isShowing()) {
						wasShowing = true;
					}
					it.remove();
				}
			}
		}
		if(sessUpdater) return;
		
		Logger3.info(strings[34] + browser);
		destroyBrowser(browser, cache, wasShowing);
	}
	
	private static void destroyBrowser(final Browser browser, boolean cache, boolean wasShowing) {
		if (!(browser instanceof com.teamdev.jxbrowser.chromium.Browser)) {
			return;
		}
		// With pooling on and cache requested the browser is not disposed; a BrowserLoadTask is
		// started with it instead.
		if (poolEnabled && cache) {
			
			Logger3.info(strings[27] + browser);
			
			final BrowserLoadTask task = new BrowserLoadTask(strings[31] + browser, browser);
			task.start();
			
		} else {
			// A browser that was showing, or any browser in guarded mode, is disposed by
			// BrowserDisposer within 30000 ms and a timeout is only logged; otherwise dispose is
			// called directly and failures go to reportBrowserError.
			if (wasShowing||Settings3.guardedBrowser.isOn()) {
				
				Logger3.info(strings[19] + browser);
				{
					int timeout = 30000;
					
					try {
						new BrowserDisposer(strings[9], browser).callWithTimeout(timeout);
					} catch (GuardException ge) {
						String msg = ge.getMessage();
						Logger3.warn(strings[0] + browser + strings[16] + msg, true);
					}
					
				}
			} else {
				try {
					browser.dispose();
				} catch (Throwable t) {
					reportBrowserError(browser, t);
				}
			}
			long time = System.currentTimeMillis();
			Logger3.info(strings[7] + browser + strings[25] + time);
		}
	}

	private static void reportBrowserError(final Browser browser, Throwable t) {
		String msg = t.getMessage();
		Logger3.warn(strings[0] + browser + strings[32] + msg, true);
		ErrorInfo egi = ErrorInfo.of(t);
		// Only errors that ErrorInfo.of recognises can lead to a dialog; any other error goes to
		// Diagnostics.report.
		if (null!=egi) {
			System.err.println(strings[0] + browser + strings[24] + egi);
			if(!ErrorInfo.isReportable(t)) {
				return;
			}
			// No dialog when guarded mode is already on or the environment is quiet.
			if(Settings3.guardedBrowser.isOn() || Environment.isQuiet()) {
				return;
			}
			String intro = egi.getReport();
			String trace = Messages.get(strings[5]);
			String message = Messages.get(strings[30]);
			String history = Settings3.guardedBrowser.describe();
			String all = 
					intro + "\n" + 
					trace + strings[11] + 
					message + strings[28] +
					history;
			// Turning guarded mode on first makes a later failure return at the check above
			// instead of showing the dialog again, and later creations and disposals take the
			// timed guarded paths.
			Settings3.guardedBrowser.setOn(true);
			System.err.println(strings[35]);
			DialogMessages.showInfo(all);
		} else {
			com.quarelia.util.Diagnostics.report(t, strings[37]);
		}
	}

	static void disposeAll() {
		synchronized (liveSessions) {
			// Iterates a copy because release removes entries from liveSessions; the monitor is
			// reentrant, so the nested lock in releaseSessions does not block, and removing from
			// the copy leaves the set alone.
			for (final Iterator<WeakReference<BrowserFrame>> copy = new ArrayList<WeakReference<BrowserFrame>>(liveSessions).iterator(); copy.hasNext();) {
				final WeakReference<BrowserFrame> next = copy.next();
				final BrowserFrame sm = next.get();
				if(sm==null) {
					copy.remove();
					continue;
				}
				// cache is false, so each session's browser is disposed rather than pooled.
				BrowserPool.release(sm.browser, false);
			}
		}
		final int size = idleBrowsers.size();
		Logger3.info(strings[29] + size + strings[20]);
		// Idle browsers have no registered frame, so release goes straight to disposal for each
		// before it is dropped from the queue.
		for (final Iterator<Browser> it = idleBrowsers.iterator(); it.hasNext();) {
			BrowserPool.release(it.next(), false);
			it.remove();
		}
	}
	
	@Override
	public void reset() {
		// Only severe JxBrowser messages unless the verbose log level is selected
		if(!FeatureFlags3.logLevel.get().equals(FeatureFlags3.VERBOSE)) {
			LoggerProvider.getBrowserLogger().setLevel(Level.SEVERE);
			LoggerProvider.getIPCLogger().setLevel(Level.SEVERE);
			LoggerProvider.getChromiumProcessLogger().setLevel(Level.SEVERE);
		}

		// Sets a system property from the table each time reset runs, whatever the log level.
		System.setProperty(strings[4], strings[10]);

		if (FeatureFlags3.useCustomSwitches) {
			BrowserPreferences.setChromiumSwitches(strings[23]);
		}
		
	}
	
	/** 
	 * Whether any live session is showing.
	 */
	@Override
	public boolean isReady() {
		synchronized (liveSessions) {
			for (final WeakReference<BrowserFrame> wr : new ArrayList<WeakReference<BrowserFrame>>(liveSessions)) {
				BrowserFrame sm = wr.get();
				if (sm != null && sm.isShowing()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEnabled() {
		synchronized (liveSessions) {
			for (final WeakReference<BrowserFrame> next : new ArrayList<WeakReference<BrowserFrame>>(liveSessions)) {
				BrowserFrame sm = next.get();
				// True when any reachable session's status reports enabled.
				if (sm != null && sm.status.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isActive() {
		// True while any registered frame is still reachable, whether or not it is showing.
		synchronized (liveSessions) {
			for (final WeakReference<BrowserFrame> next : new ArrayList<WeakReference<BrowserFrame>>(liveSessions)) {
				BrowserFrame sm = next.get();
				if (sm != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public String getTitle() {
		// Returns the first non-null title; with several sessions the pick follows HashSet order,
		// which is not fixed.
		synchronized (liveSessions) {
			for (final WeakReference<BrowserFrame> next : new ArrayList<WeakReference<BrowserFrame>>(liveSessions)) {
				BrowserFrame sm = next.get();
				if (sm != null) {
					String title = sm.getTitle();
					if(title!=null) {
						return title;
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getStatus() {
		// Always the same text from the table.
		return strings[2];
	}

	@Override
	public void close() {
		synchronized (liveSessions) {
			
			// Clears the cache storage of the first reachable session found and stops; with no
			// live sessions it does nothing.
			for (final WeakReference<BrowserFrame> next : liveSessions) {
				BrowserFrame sm = next.get();
				if (sm != null) {
					sm.browser.getCacheStorage().clearCache();
					return;
				}
			}
		}
	}

	@Override
	public void open() {
		// Does nothing unless custom switches are on; then a task is queued for every reachable
		// session.
		if(!FeatureFlags3.useCustomSwitches) return;
		
		synchronized (liveSessions) {
			for (final WeakReference<BrowserFrame> next : liveSessions) {
				BrowserFrame sm = next.get();
				if (sm != null) {
					disposeLater(sm);
				}
			}
		}
	}
	
	/**
	 * The BrowserPoolTask runs later on the event dispatch thread, not during this call.
	 */
	public static void disposeLater(final BrowserFrame sm) {
		BrowserPoolTask task = new BrowserPoolTask(sm);
		EdtUtil.invokeLater(task);
	}
	
	public static JFrame openDebugWindow(final BrowserFrame sm) {
		
		// Must be called on the event dispatch thread
		if(!EdtUtil.isEventThread()) {
			throw new IllegalStateException();
		}
		
		// Both checks throw IllegalStateException without a message.
		if(sm.isDisposed()) {
			throw new IllegalStateException();
		} 

		JFrame result = createDebugFrame(sm.browser);
		// result is null when the debug browser could not be created; it is still handed to
		// FrameDisposer and returned as is.
		sm.browser.addDisposeListener(new FrameDisposer(result));
		return result;
	}

}
