package com.quarelia;

public final class ArgumentStore {
    private static String[] args;

    private ArgumentStore() {
    }

    public static boolean isReady() {
        return FeatureGuard.isSecondaryFlag();
    }

    public static void setArgs(String[] args) {
        ArgumentStore.args = args;
    }

    public static String[] getArgs() {
        return ArgumentStore.args;
    }

    /** Whether the program runs as a Windows service: launched as a service by the service wrapper, on Windows. */
    public static boolean isRunningAsWindowsService() {
        return PlatformDetector.isWindows() && org.tanukisoftware.wrapper.WrapperManager.isLaunchedAsService();
    }

    static {
        if (ArgumentStore.getArgs() == null) {
            ArgumentStore.setArgs(new String[5]);
        }
    }
}
