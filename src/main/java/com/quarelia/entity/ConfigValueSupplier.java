package com.quarelia.entity;

import java.util.function.Supplier;

import com.quarelia.bean.JsonUtil;
import com.quarelia.util.ErrorReporter3;

/**
 * Supplies a pretty-printed version of a JSON config value.
 *
 * If the value can't be parsed, the error is reported and the raw value is returned.
 */
class ConfigValueSupplier implements Supplier<String> {
    final String rawValue;
    final ApiRequestHandler2 owner;

    ConfigValueSupplier(ApiRequestHandler2 owner, String optionalEncodedJson) {
        this.owner = owner;
        this.rawValue = optionalEncodedJson;
    }

    @Override
    public String get() {
        if (rawValue == null) {
            return "";
        }
        // reformat json in the config so it can be pretty-printed
        try {
            return JsonUtil.serialize(JsonUtil.parseString(rawValue), false, true);
        } catch (Throwable t) {
            ErrorReporter3.reportWithCaller(t);
            return rawValue;
        }
    }
}
