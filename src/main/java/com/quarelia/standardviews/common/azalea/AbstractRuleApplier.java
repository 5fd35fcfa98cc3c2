package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnNode;
import com.quarelia.ColumnRule;
import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.NodeDescriptor;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceBinding;
import com.quarelia.PreferencesMap;
import com.quarelia.ProjectModel4;
import com.quarelia.RootPreferences;
import com.quarelia.Session2;
import com.quarelia.ViewContext;
import com.quarelia.ViewHandler;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.ValueUtils;

import java.util.Iterator;

/**
 * Applies a rule's transform to the values stored for every node of its descriptor.
 */
abstract class AbstractRuleApplier<T> implements Session2 {

  protected final DataTable2 project;
  protected final ExactRestriction<T> descriptor;
  protected final ViewContext context;
  private static final String[] STRINGS;

  static {
    // Decodes the class's string table
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u000b';
    int pos = -1;
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 22;
            break;
          case 1:
            mask = 91;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 65;
            break;
        }
        chars[j] = (char) (chars[j] ^ (2 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      break;
    }
    STRINGS = decoded;
  }

  public AbstractRuleApplier(DataTable2 model, ExactRestriction<T> descriptor) {
    this(model, model, descriptor);
  }

  public AbstractRuleApplier(DataTable2 model, PanelSource context, ExactRestriction<T> descriptor) {
    this.project = model == null ? null : model.getRootTable();
    this.context = context.getPrimaryView();
    this.descriptor = descriptor;
  }


  @Override
  public String toString() {
    return descriptor + STRINGS[2];
  }

  protected abstract T transform(T value);

  @Override
  public void open() {
    // Write every transformed value back while holding the table's update lock
    project.getUpdateLock().begin();
    try {
      for (Key2 n : descriptor.getNodes(project.getProject().getProjectModel())) {
        final T oldValue = descriptor.getValue(project, n, null);
        final T newValue = transform(oldValue);
        PreferenceBinding.writeValue(project, descriptor, context, n, newValue, false);
      }
    } finally {
      project.getUpdateLock().end();
    }
  }

  @Override
  public void close() {
    // Apply to the preferences of all column rules
    for (Iterator i = ViewHandler.forContext(project).getColumnRules().iterator(); i.hasNext();) {
      ColumnRule item = (ColumnRule)i.next();
      RootPreferences settings = item.getRootPreferences();
      if (settings != null) {
        bind(settings.rootPreferencesMap);
      }
    }
  }

  @Override
  public void bind(PreferencesMap bind) {
    ProjectModel4 context = bind.getProjectModel();
    context.attach(bind);
    for (Key2 n : descriptor.getNodes(context)) {
      final T oldValue = descriptor.getValue(project, n, null);
      final T newValue = transform(oldValue);
      PreferenceBinding.writeValue(project, descriptor, this.context, n, newValue, false);
    }
  }

  @Override
  public boolean accepts(ChangeEvent2 e) {
    return canApplyTo(e, descriptor, context);
  }

  /**
   * Can a rule be applied to this change. True if the change qualifies and at least
   * one of the descriptor's nodes is affected by it.
   */
  public static boolean canApplyTo(ChangeEvent2 e, ExactRestriction<?> descriptor, ViewContext context) {
    if (!e.isApplicable()) {
      return false;
    }
    for (ColumnNode n : ColumnSettings.nodes(e.getTable().getNodeTree())) {
      if (descriptor.hasChild(n) && e.isSelected((NodeDescriptor) descriptor, (PanelSource) context, (Key2) n)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Prints any colour overrides currently set.
   */
  public void select(String indent) {
    for (ColumnNode n : ColumnSettings.nodes(project.getNodeTree())) {
      if (!descriptor.hasChild(n)) {
        continue;
      }
      SharedView options = (SharedView)descriptor.peekOrDefault(context, n);
      if (!ValueUtils.equalObjects(options.userViewColourBy.userDataColourOverride, null)) {
        System.err.println(indent + toString());
        System.err.println(indent + STRINGS[0] + options + STRINGS[1] + n);
      }
    }
  }

}
