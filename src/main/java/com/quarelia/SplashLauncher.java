/*
 * Holds the launch arguments and verbose flag until run, then passes them unchanged to a new
 * AppLauncher.
 */
package com.quarelia;

/**
 * Opens the {@link AppLauncher} window on the event dispatch thread.
 */
final class SplashLauncher implements Runnable {

    private final String[] arguments;
    private final String launchArg;
    private final boolean verbose;

    SplashLauncher(final String[] arguments, final String launchArg, final boolean verbose) {
        this.arguments = arguments;
        this.launchArg = launchArg;
        this.verbose = verbose;
    }

    @Override
    public void run() {
        // The created AppLauncher is neither stored nor returned.
        new AppLauncher(this.arguments, this.launchArg, this.verbose);
    }
}
