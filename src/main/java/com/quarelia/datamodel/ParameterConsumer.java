/*
 * Callback that takes a map of string parameters and may throw any Exception.
 */
package com.quarelia.datamodel;

import java.util.Map;

@FunctionalInterface
public interface ParameterConsumer {

    void accept(Map<String, String> parameters) throws Exception;

}
