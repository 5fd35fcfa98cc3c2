/*
 * Single-method callback that receives an EditorFactory as its result.
 */
package com.quarelia.pub;

public interface ResultCallback {
  void onResult(EditorFactory actionData);
}
