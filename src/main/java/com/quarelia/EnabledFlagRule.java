/*
 * Resolves a panel's enabled flag, preferring an explicit value over the type-based fallback, and
 * reports which change events can alter that flag.
 */
package com.quarelia;

import com.quarelia.pub.VisualType;

class EnabledFlagRule extends RuleExpression<Boolean> {

  @Override public Boolean evaluate(PanelSource f, Key2 context) {
    Boolean value = ChangeType.ENABLED.getExplicit(f);
    if (value == null) {
      // no explicit value: false for the PIE type, otherwise the default value
      value =
          context.getTypeId().equals(VisualType.PIE.typeDvr) ? false :
          ChangeType.ENABLED.getDefault(f).booleanValue();
    }
    return value;
  }
  
  /**
   * Extends the base dependencies with ENABLED changes in the event's own context.
   */
  @Override public boolean dependsOn(ChangeEvent2 change) {
    return super.dependsOn(change)
        || change.affects(ChangeType.ENABLED,change.getContext(),null);
  }
}
