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
}
