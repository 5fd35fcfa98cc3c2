/*
 * Callback that takes one JSONObject and, unlike java.util.function.Consumer, may throw any
 * checked exception.
 */
package com.quarelia.datamodel;

import org.json.JSONObject;

@FunctionalInterface
public interface JsonConsumer {
  public void accept(JSONObject json) throws Exception;
}
