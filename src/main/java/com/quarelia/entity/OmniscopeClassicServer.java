package com.quarelia.entity;

import com.quarelia.BaseSettings;
import com.quarelia.FeatureGuard;
import com.quarelia.util.ErrorReporter2;

/**
 * The classic server started from the command line: checks the licence and runs the server through its
 * {@link LaunchHandler}, in a window where there is a display.
 */
public class OmniscopeClassicServer {

	private static final LaunchHandler handler = new EntLaunchHandler();

	public static LaunchHandler getInstance() {
		return handler;
	}

	/**
	 * Takes in the command-line arguments and returns the last one, the path to open once the server runs,
	 * or null when there are none.
	 */
	public static String processArgs(String[] args) {
		if (args == null || args.length == 0) return null;
		return args[args.length - 1];
	}

	/**
	 * Runs the server; with "-" as the first argument, the action whose XML standard input holds instead, and with
	 * the path of an action file, that action.
	 */
	public static void main(String[] args) {
		if (!FeatureGuard.isPlatformSet()) {
			FeatureGuard.setPlatform(BaseSettings.CLASSIC_DESKTOP);
		}
		new OmniscopeClassicLauncher().launch(args, () -> {
			try {
				final String first = args == null || args.length == 0 ? null : args[0];
				if ("-".equals(first)) {
					getInstance().handleStreamAction();
				} else if (first != null && new java.io.File(first).isFile()) {
					getInstance().handleExecuteAction(first);
				} else {
					getInstance().handleServer();
				}
			} catch (Exception e) {
				ErrorReporter2.report(e);
				e.printStackTrace();
				System.exit(1);
			}
		});
	}
}
