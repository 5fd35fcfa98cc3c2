package com.quarelia;

/**
 * The product's name and version under the name that the views and data model
 * callers use: the same statics as {@link AppInfo}.
 */
public class ProductInfo extends AppInfo {

    /** The product in one line, as messages name it: its name and the version of this build. */
    public static String getSummary() {
        return getProductName() + " " + getVersion();
    }

    /** The release stage of this build, as its build label names it; empty where the build carries no label. */
    public static String getReleaseStatus() {
        final String label = com.quarelia.util.BuildInfo.getBuildLabel();
        return label == null ? "" : label;
    }

    /** The version of the Java runtime the program runs on. */
    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    /** The vendor of the Java runtime the program runs on. */
    public static String getJavaVendor() {
        return System.getProperty("java.vendor");
    }
}
