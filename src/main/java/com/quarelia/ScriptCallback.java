/*
 * Hooks a script runner can call around running a script resource: optional steps before and after
 * the run, reports of failure, result and cancel, setting yes/no session variables, and a look at
 * the bindings.
 */
package com.quarelia;

import javax.script.Bindings;
import javax.script.ScriptException;

public interface ScriptCallback extends AutomationHost {
  
  default void onBeforeRun(com.quarelia.util.res.Resource script) throws ScriptException {
  }
  
  default void onAfterRun(com.quarelia.util.res.Resource script) throws ScriptException {
  }
  
  void onFailure(Object id, Exception e);
  void onResult(ChangeListener2 imports);
  void onCancel();

  /** Sets a yes/no variable of the script's session. */
  void setVariable(String name, boolean value) throws ScriptException;
  
  /**
   * The default body is empty, so implementers that have no use for the bindings can ignore them.
   */
  default void onBindings(Bindings bindings) {}
}
