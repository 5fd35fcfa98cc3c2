/*
 * Holds a process-wide enabled flag and a helper that resolves a project by name and applies a
 * function to it.
 */
package com.quarelia.datamodel;

import com.quarelia.ApplicationException;
import com.quarelia.CancelledException;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.ErrorLogger;

import java.util.List;
import java.util.function.Function;

public class StartupFlags {

  static {
    // The field has no initializer and is still false here, so this call is not reached.
    if (isEnabled()) {
      setEnabled(true);
    }
  }

  private static boolean enabled;

  public static List<ChoiceMeta> applyToSource(
      String source, Function<Project, List<ChoiceMeta>> props) {
    try {
      // Looks up the project by name in the shared registry and returns whatever the function
      // produces for it.
      return props.apply(ItemRegistry3.instance.getItemByName(source));
    } catch (CancelledException | ApplicationException | ProjectNotFoundException ex) {
      // Because applyToSource declares no checked exceptions, wrap's result must be unchecked.
      throw ErrorLogger.wrap(ex);
    }
  }

  public static void setEnabled(boolean enabled) {
    StartupFlags.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }
}
