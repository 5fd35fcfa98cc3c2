/*
 * Merges layered AI settings and fills in any values left unset. mergeInto copies a source layer's
 * top-level and per-chat-type settings into the target unless the target has already specified its
 * own values and the source allows override. normalize then marks everything as specified and
 * falls back to disabled defaults, while keeping each allowOverride flag. isDefault runs normalize
 * on a deep copy and compares the result with the input.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

public class AiSettingsMerger {
    public static void mergeInto(AiSettings2 to, AiSettings2 from) {
        boolean stop = RuntimeFlags.isSet();
        assert to != null;
        assert from != null;
        // Copy when the source forbids override or the target never specified its own values.
        // allowOverride becomes the AND of both flags, so a false in either one stays false.
        if (!from.allowOverride || !to.specify) {
            to.specify = from.specify;
            to.enabled = from.enabled;
            to.providers = from.providers;
            to.allowOverride = from.allowOverride && to.allowOverride;
        }
        for (ChatType type : ChatType.values()) {
            mergeField(to.getSettingsFor(type), from.getSettingsFor(type));
            if (stop) break;
        }
    }

    /**
     * Applies the same rule as the top level to one chat type's settings.
     */
    private static <T extends AbstractAiIntegration> void mergeField(T to, T from) {
        if (!from.allowOverride || !to.specify) {
            to.copyFrom(from);
            to.allowOverride = from.allowOverride && to.allowOverride;
        }
    }

    public static void normalize(AiSettings2 to) {
        boolean stop = RuntimeFlags.isSet();
        if (!to.specify) {
            to.specify = true;
            to.enabled = false;
            to.providers.clear();
        }
        for (ChatType type : ChatType.values()) {
            AbstractAiIntegration field = to.getSettingsFor(type);
            if (!field.specify) {
                field.specify = true;
                field.setEnabled(false);
            }
            if (stop) break;
        }
        final AiSettings2 defaults = defaultOptions();

        // Disabled providers are dropped before the check below, so a list holding only disabled
        // providers counts as empty.
        to.providers.removeIf(provider -> !provider.enabled);

        if ((!to.enabled) || (to.providers.isEmpty())) {
            // The deep copy is taken before copyFrom so that the caller's allowOverride flags,
            // both top-level and per type, survive the reset to defaults.
            AiSettings2 override = BeanUtils3.deepCopy(to);
            to.copyFrom(defaults);
            to.allowOverride = override.allowOverride;

            for (ChatType type : ChatType.values()) {
                to.getSettingsFor(type).allowOverride = override.getSettingsFor(type).allowOverride;
                if (stop) break;
            }
            return;
        }
        for (ChatType type : ChatType.values()) {
            AbstractAiIntegration field = to.getSettingsFor(type);
            // Only disabled chat types revert to defaults; enabled ones keep their own settings.
            if (!field.isEnabled()) {
                AbstractAiIntegration override = BeanUtils3.deepCopy(field);
                field.copyFrom(defaults.getSettingsFor(type));
                field.allowOverride = override.allowOverride;
            }
            if (stop) break;
        }
    }

    private static AiSettings2 defaultOptions() {
        AiSettings2 settings = new AiSettings2();
        boolean stop = RuntimeFlags.isSet();
        settings.specify = true;
        settings.enabled = false;
        for (ChatType type : ChatType.values()) {
            AbstractAiIntegration options = settings.getSettingsFor(type);
            options.specify = true;
            options.setEnabled(false);
            if (stop) break;
        }
        return settings;
    }

    @Deprecated
    public static boolean isDefault(AiSettings2 options) {
        // True when normalize leaves a copy equal to the input, meaning the settings are already
        // in normalized form.
        AiSettings2 defaults = BeanUtils3.deepCopy(options);
        normalize(defaults);
        return ValueUtils.equalObjects(defaults, options);
    }
}
