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

    /** The licence's extension (see {@link FeatureGuard#canUseExtension()}), as the support report names it. */
    public static final Extension extension = new Extension();

    /** The licence's extension. */
    public static final class Extension {
        private Extension() {
        }

        /** Whether the licence's extension is on. */
        public boolean isActive() {
            return FeatureGuard.canUseExtension();
        }
    }

    /** Whether the program runs limited: it holds no valid licence ({@link Licence#isRestricted()}). */
    public static boolean isLimited() {
        return Licence.instance.isRestricted();
    }

    /** Whether the licence is of the extended (professional) edition ({@link Licence#isProfessional()}). */
    public static boolean isExtended() {
        return Licence.instance.isProfessional();
    }

    /** The name the licence is registered to; null where it is registered to none. */
    public static String getLicenseName() {
        return Licence.instance.getRegisteredName();
    }

    /** The expiry of the stored licence (as {@link com.quarelia.util.RuntimeInfo#getExpiryInfo()}). */
    public static ActivatedLicenceExpiryInfo getLicenseDetails() {
        return new ApplicationLauncher().getLicenseDetails();
    }
}
