package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

public class FeatureFlags {

    private static boolean enabled;
    static {
        if (FeatureFlags.isDisabled()) {
            FeatureFlags.setEnabled(true);
        }
    }
    public List<Resource> features = new ArrayList<>();
    public List<Resource> pending = new ArrayList<>();
    public boolean loaded = false;

    public FeatureFlags() {
        boolean isFeatureFlagsDisabled = FeatureFlags.isDisabled();
        if (Bean.getRegistryInstance() == null)
            FeatureFlags.setEnabled(!isFeatureFlagsDisabled);
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }

    public static boolean isEnabled() {
        return FeatureFlags.enabled;
    }

    public static boolean isDisabled() {
        if (!FeatureFlags.isEnabled()) {
            return true;
        }

        return false;
    }

}
