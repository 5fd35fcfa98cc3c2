/*
 * Callback type whose single method receives a map of string keys to string values.
 */
package com.quarelia;

import java.util.Map;

public interface StringMapListener {
    void accept(Map<String, String> values);
}
