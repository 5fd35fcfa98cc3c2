/*
 * Callback that receives the app launcher and a string value.
 */
package com.quarelia;

public interface StringCallback {

  public void apply(AppLauncher splash, String value);

}
