package com.quarelia.bean;

/**
 * The JSON helpers of {@link JsonUtil}, under the name by which some classes call them.
 */
public final class JsonFormat extends JsonUtil {
    private JsonFormat() {
    }
}
