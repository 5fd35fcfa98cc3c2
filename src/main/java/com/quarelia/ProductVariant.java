/*
 * Base for the product variants; exactly two shared instances exist, primary and secondary.
 * Subclasses supply names, URLs, flags, width bounds and a ServiceSetup. getResources combines
 * Files2 with the subclass's resource path.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

public abstract class ProductVariant {
    public static final ProductVariant primary = new LookupSettings();
    public static final ProductVariant secondary = new ProductConfig();

    ProductVariant() {
    }

    public abstract String getName();
    
    abstract String getBaseUrl();
    
    abstract String getUpdateUrl();
    
    abstract String getProductId();
    
    abstract boolean supportsUpdates();

    abstract boolean isPortable();

    public abstract String getWebsite();

    abstract String getCompany();
    
    abstract List<String> getExtraPlugins();
    
    abstract ServiceSetup createLayout(final Database database2);

    public abstract int getMinWidth();

    public abstract int getMaxWidth();

    abstract String getSettingsKey();

    public abstract String getResourcePath();

    public Resource getResources() {
        // Loads again on every call; nothing is cached here.
        return Files2.load(getResourcePath());
    }
    
    @Override
    public abstract String toString();
}
