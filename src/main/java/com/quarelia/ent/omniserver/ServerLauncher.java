package com.quarelia.ent.omniserver;

import com.quarelia.FeatureGuard;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.launching.BrowserOpener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.SystemTray;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * The window of a server on the desktop: shows where the server answers and offers to stop, restart and
 * reopen it. Without a display the server runs without it.
 */
public class ServerLauncher extends JPanel {

	private static final String TITLE = "Server";
	private static final int REFRESH_MS = 2000;

	private static volatile ServerLauncher current;

	final JFrame frame;
	final AbstractOmniscopeServer environment;
	private final WindowedOmniServer server;
	private final JLabel statusLabel = new JLabel();
	private final Timer timer;

	ServerLauncher(AbstractOmniscopeServer environment) {
		super(new BorderLayout());
		this.environment = environment;
		this.server = new WindowedOmniServer(TITLE);

		statusLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(statusLabel, BorderLayout.CENTER);

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final ReopenAction reopen = new ReopenAction(this, "Open", "Open the server's page",
				new KeyStroke[] { KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK) });
		final RestartAction restart = new RestartAction(this, "Restart");
		final StopAction stop = new StopAction(this, "Stop", "Stop the server");
		final ToggleAction report = new ToggleAction(this, "Report", "Show the system report",
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
		buttons.add(button("Open", e -> reopen.actionPerformed(e)));
		buttons.add(button("Restart", e -> restart.actionPerformed(e)));
		buttons.add(button("Stop", e -> stop.actionPerformed(e)));
		buttons.add(button("Report", e -> report.actionPerformed(e)));
		add(buttons, BorderLayout.SOUTH);

		frame = new JFrame(TITLE);
		frame.setDefaultCloseOperation(SystemTray.isSupported() ? WindowConstants.HIDE_ON_CLOSE : WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().add(this);
		frame.pack();
		frame.setLocationRelativeTo(null);

		timer = new Timer(REFRESH_MS, new LauncherAction(this));
	}

	private static JButton button(String text, ActionListener action) {
		final JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}

	/**
	 * Creates the window of a server on the configuration in its folders, starts the server and returns the
	 * window.
	 */
	public static JFrame createWindow() {
		final ServerLauncher launcher = launch(createEnvironment(), null);
		return launcher == null ? null : launcher.frame;
	}

	/**
	 * Starts a server on the configuration in its folders.
	 */
	public static void launch() {
		launch(() -> null);
	}

	/**
	 * Starts a server on the configuration in its folders, then opens the path that the provider gives, if
	 * any.
	 */
	public static void launch(Supplier<String> pathProvider) {
		launch(createEnvironment(), pathProvider);
	}

	private static AbstractOmniscopeServer createEnvironment() {
		try {
			return new ServerConfigStore();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts a server on the given environment: in a window where there is a display, else without one.
	 * Returns the window's launcher, or null without a display.
	 */
	public static ServerLauncher launch(AbstractOmniscopeServer environment, Supplier<String> pathProvider) {
		if (GraphicsEnvironment.isHeadless()) {
			new OmniServer(TITLE).start(environment);
			return null;
		}
		final ServerLauncher launcher = new ServerLauncher(environment);
		current = launcher;
		launcher.server.start(launcher, environment);
		launcher.timer.start();
		launcher.refresh();
		final String path = pathProvider == null ? null : pathProvider.get();
		if (path != null) {
			environment.launchOmniscopeX(Optional.of(path));
		}
		return launcher;
	}

	/** Opens a page of the server in the browser. */
	public static void open(Resource resource) {
		BrowserOpener.openInBrowser(resource);
	}

	/** Whether the server keeps an icon in the system tray when its window is closed. */
	public static boolean isSilent() {
		return !GraphicsEnvironment.isHeadless() && SystemTray.isSupported();
	}

	public static boolean isVerbose() {
		return FeatureGuard.readDebugFlag();
	}

	public static boolean isDevMode() {
		return FeatureGuard.readDebugFlag();
	}

	/** Whether a server window is open. */
	public static boolean isActive() {
		return current != null;
	}

	public static String getTitle() {
		return TITLE;
	}

	/**
	 * Shows where the server answers, or that it has stopped.
	 */
	void refresh() {
		final int port = server.getPort();
		statusLabel.setText(server.isEnabled() ? "Running on port " + port : "Stopped");
	}

	void stop() {
		server.stop();
		refresh();
	}

	void restart() {
		try {
			server.restart();
		} catch (RuntimeException e) {
			ErrorReporter2.report(e);
		}
		refresh();
	}

	void onServerStopped() {
		timer.stop();
		refresh();
		if (current == this) current = null;
	}
}
