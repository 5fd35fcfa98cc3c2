/*
 * Defines an action that applies a list of name/value overrides to the shared server parameter
 * registry, plus the bean equality, hashing and copying support its framework uses. The execute
 * method copies the current registry inside a locked update and applies every override to that
 * copy. It writes the copy back only if all overrides succeed, then logs each one. Display text
 * comes from a string table built once in a static initializer and resolved through Messages.
 */
package com.quarelia.ent.actions;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction;
import com.quarelia.entity.AppWideSchedulerParam;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ParamRegistry;
import com.quarelia.ParamHolder;
import com.quarelia.RunFlags;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An Action that adds parameter overrides to the server-wide parameters.
 */
@TypeInfo("EditAppWideParameterAction")
public class EditAppWideParameterAction extends Action {

  /**
   * Assigned in the static initializer after the string table is built, from entry 0 resolved
   * through Messages.get.
   */
  public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

  /**
   * Name/newValue pairs that execute applies in list order; the no-arg constructor starts it
   * empty, while copies keep a null list as null.
   */
  public ArrayList<AppWideSchedulerParam> paramOverrides;

  private static final String[] STRINGS;

  static {
    // Decodes the string table: each blob holds length-prefixed segments masked with XOR.
    String[] table = new String[7];
    int count = 0;
    String[] blobs = { "", "" };
    char[] firstLengths = { '\u0018', '&' };
    int[] keys = { 58, 53 };
    int[] masks = { 25, 26, 96, 115, 108, 28, 54 };
    for (int blob = 0; blob < blobs.length; blob++) {
      String data = blobs[blob];
      int pos = 0;
      char segmentLength = firstLengths[blob];
      if (data.length() != 0) while (true) {
        char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
        int j = 0;
        do {
          chars[j] = (char) (chars[j] ^ (keys[blob] ^ masks[j % 7]));
          j++;
        } while (j < chars.length);
        table[count++] = new String(chars).intern();
        pos += segmentLength;
        if (pos >= data.length()) {
          break;
        }
        // After each segment, the next character holds the length of the segment that follows, so
        // the read position moves past it before slicing again.
        segmentLength = data.charAt(pos);
        pos++;
      }
    }
    STRINGS = table;
    BEAN_OBJECT_CLASS_DESCRIPTION = Messages.get(STRINGS[0]);
  }

  public EditAppWideParameterAction() {
    paramOverrides = new ArrayList<>();
  }

  @Override
  protected String getTitle() {
    return Messages.lookup(STRINGS[4]);
  }

  @Override
  public void execute(final PrintWriter log, final PrintWriter stepDetailsOut) throws Exception {

    // With nothing to apply, the action only logs a notice and never takes the parameter lock.
    if (paramOverrides.isEmpty()) {
      log.println(Messages.lookup(STRINGS[6]));
      return;
    }

    final Resource resource = ServerContext.getInstance().getResource();
    // Failures thrown inside the update callback are collected here so they can be rethrown after
    // the locked update returns.
    final ArrayList<Exception> exceptions = new ArrayList<>();
    ParamHolder.INSTANCE.updateWithLock(copy -> {
      // Overrides go onto a separate copy first, so a failure partway through leaves the shared
      // registry as it was.
      final ParamRegistry params = BeanUtils3.copyOf(copy);
      try {
        paramOverrides.forEach(paramOverride -> {
          com.quarelia.ent.actions.files.iox.IOXFileActionEditParamAction.addParamOverride(log, FormatSettings.systemCurrent(), params, paramOverride.name, paramOverride.newValue, com.quarelia.RunFlags.SERVER_WIDE);
        });
      } catch (Exception e) {
        ErrorReporter3.reportWithCaller(e);
        exceptions.add(e);
        // Returning here skips the assignFrom below, so none of the overrides applied so far are
        // kept.
        return;
      }
      copy.assignFrom(params);
    }, resource);
    if (exceptions.isEmpty()) {
      log.println(Messages.lookup(STRINGS[5]));
      paramOverrides.forEach(param -> {
        final String name = param.name;
        final String newValue = param.newValue;
        log.println(name + Messages.lookup(STRINGS[3]) + newValue);
      });
    } else {
      // Only the first recorded failure is rethrown; the success summary is logged only when none
      // were recorded.
      throw exceptions.get(0);
    }
  }

  @Override
  public void addDefaultActions(final List<Action> actions) throws IOException {

    // The default entry is a fresh instance holding one preset override, appended to the caller's
    // list.
    EditAppWideParameterAction action = new EditAppWideParameterAction();

    final AppWideSchedulerParam appWideSchedulerParam = new AppWideSchedulerParam();
    appWideSchedulerParam.name = STRINGS[1];
    appWideSchedulerParam.newValue = STRINGS[2];

    action.paramOverrides.add(appWideSchedulerParam);

    actions.add(action);
  }


  
// -------------------- GENERATED CODE --------------------

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean other, NullResultPolicy nullResultPolicy) {
    // The superclass check runs before the cast, so the cast is reached only after inherited state
    // has matched.
    if (!super.isEqualToNested(other, nullResultPolicy)) return false;
    EditAppWideParameterAction objectOther = (EditAppWideParameterAction)other;
    // Two lists match if they are the same reference, or if both are non-null, have the same
    // runtime class and pass BeanUtils3.getField.
    if (paramOverrides != objectOther.paramOverrides && (paramOverrides == null || objectOther.paramOverrides == null || paramOverrides.getClass() != objectOther.paramOverrides.getClass() || !com.quarelia.bean.BeanUtils3.getField(paramOverrides, objectOther.paramOverrides, nullResultPolicy))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean other) {
    if (!super.isEqualTo(other)) return false;
    EditAppWideParameterAction objectOther = (EditAppWideParameterAction)other;
    if (paramOverrides != objectOther.paramOverrides && (paramOverrides == null || objectOther.paramOverrides == null || paramOverrides.getClass() != objectOther.paramOverrides.getClass() || !com.quarelia.bean.BeanUtils3.getField(paramOverrides, objectOther.paramOverrides))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = super.hashCode();
    // A null list adds 0, so with a superclass hash of 7 the result is 7 * 31 + 0 = 217.
    hash = hash * 31 + (paramOverrides == null ? 0 : paramOverrides.hashCode());
    return hash;
  }

  public EditAppWideParameterAction(EditAppWideParameterAction other, ArgumentHolder marker) {
    super(other, null);
    // A null source list stays null; otherwise the field takes what ListCopier.copy returns.
    paramOverrides = other.paramOverrides == null ? null : com.quarelia.bean.ListCopier.copy(other.paramOverrides);
  }

  @MethodAnnotation
  protected void copyStateFrom(EditAppWideParameterAction other) {
    super.copyFields(other);
    paramOverrides = other.paramOverrides == null ? null : com.quarelia.bean.ListCopier.copy(other.paramOverrides);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new EditAppWideParameterAction(this, null);
  }
}
