/*
 * Resolves a panel's visible flag; it depends on the base changes plus VISIBLE changes in the
 * event's own context.
 */
package com.quarelia;

class VisibleFlagRule extends RuleExpression<Boolean> {

  @Override public Boolean evaluate(PanelSource f, Key2 context) {
    return ChangeType.VISIBLE.resolve(f);
  }
  
  @Override public boolean dependsOn(ChangeEvent2 change) {
    return super.dependsOn(change)
        || change.affects(ChangeType.VISIBLE,change.getContext(),null);
  }
}
