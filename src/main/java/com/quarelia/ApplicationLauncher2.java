package com.quarelia;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;

import com.quarelia.util.EdtUtil;

/**
 * Runs the program chosen at start behind the progress window: a thread loads its class
 * and launches it, then its main window replaces the progress window.
 */
public class ApplicationLauncher2 {

	final ProgressWindow host;

	/** The marker of a launch through this launcher, set when the class loads (as ClosableFrame and LifecycleHandler set theirs). */
	private static String sessionKey = "";

	ApplicationLauncher2(final ProgressWindow host) {
		this.host = host;
		new AppLauncherThread(this, host.name).start();
	}

	public static String getSessionKey() {
		return ApplicationLauncher2.sessionKey;
	}

	/**
	 * Launches the entry point; once it has started, its main window is built and shown
	 * on the event thread in place of the progress window.
	 */
	void launch(final AppEntryPoint entryPoint, final String[] args) {
		entryPoint.launch(args, new Action2() {
			@Override
			public void run2() {
				EdtUtil.invokeLater2(new Runnable() {
					@Override
					public void run() {
						openFrame(entryPoint);
					}
				});
			}
		});
	}

	void openFrame(final AppEntryPoint entryPoint) {
		final JFrame frame = entryPoint.createFrame(null);
		host.close();
		if (frame != null) {
			maximizeWindow(frame);
			frame.setVisible(true);
		}
	}

	/**
	 * The launch failed: the progress window goes and the program ends.
	 */
	void exitOnFailure() {
		host.close();
		System.exit(1);
	}

	/**
	 * Fills the usable area of the window's screen with the window.
	 */
	public static void maximizeWindow(final Window window) {
		window.setBounds(WindowPositioner.getUsableBounds(window.getGraphicsConfiguration()));
		if (window instanceof Frame && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			((Frame) window).setExtendedState(Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Stores the bounds of a frame that is neither maximized nor iconified under the given key.
	 */
	public static void saveWindowBounds(final JFrame frame, final String key) {
		if (frame.getExtendedState() != Frame.NORMAL || !frame.isShowing()) {
			return;
		}
		final Rectangle bounds = frame.getBounds();
		KeyValueStore.setValue(key, bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
	}
}
