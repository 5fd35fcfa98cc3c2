/*
 * Runs the server together with a launcher window. Callers must use the two-argument start, which
 * stores the launcher before the inherited start runs, because the one-argument form always
 * throws. When the server is active, the startup, started, restart and stop hooks each use
 * launcher.frame to show the window. The launcher's silent and verbose modes decide whether the
 * inherited behaviour also runs.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.FeatureGuard;
import com.quarelia.util.ErrorReporter2;

/**
 * An Omniscope server that shows the {@link ServerLauncher} window.
 */
public class WindowedOmniServer extends OmniServer {
	/**
	 * Set by the two-argument start before super.start, so hooks that read it during startup find
	 * a launcher.
	 */
	private volatile ServerLauncher launcher;
	
	WindowedOmniServer(String name) {
		super(name);
	}

	/**
	 * Not supported; a launcher is required.
	 */
	@Override
	public void start(AbstractOmniscopeServer environment) {
		throw new IllegalStateException();
	}
	
	/**
	 * Start the server with the given launcher.
	 */
	public void start(ServerLauncher launcher, AbstractOmniscopeServer environment) {
		this.launcher = launcher;
		super.start(environment);
	}

	@Override
	protected void startServer() {
		// When active without the primary flag, the window is shown and the inherited start runs
		// only in silent mode. Inactive servers start directly.
		boolean tray = ServerLauncher.isSilent();
		if (isActive()) {
			if (FeatureGuard.isPrimaryFlagSet()) {
				super.startServer();
				if (!tray) return;
			}
			launcher.frame.setVisible(true);
			if (tray) super.startServer();
		} else {
			super.startServer();
		}
	}
	
	@Override 
	protected boolean isWindowed() {
		return true;
	}
	
	@Override
	protected void onStarted() {
		if (isActive()) {
			launcher.frame.setVisible(true);
		}
	}
	
	@Override
	protected void onRestart() {
		// When active, the window is shown and the launch reported, and the inherited restart then
		// runs unless verbose mode is on.
		boolean debug = ServerLauncher.isVerbose();
		if (isActive()) {
			launcher.frame.setVisible(true);
			ErrorReporter2.reportLaunch(launcher);
			if (debug) return;
		}
		super.onRestart();
	}

    
    @Override
	protected void onStop() {
    	// When active, the launcher is told the server stopped, and the inherited stop then runs
    	// only in silent mode.
    	boolean tray = ServerLauncher.isSilent();
		if (isActive()) {
			launcher.frame.setVisible(true);
			launcher.onServerStopped();
			if (!tray) return;
		}
		super.onStop();
	}
}
