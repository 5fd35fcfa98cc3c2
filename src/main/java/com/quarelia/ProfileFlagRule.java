/*
 * Resolves a panel's profile flag; it depends on the base changes plus PROFILE changes in the
 * event's own context.
 */
package com.quarelia;

class ProfileFlagRule extends RuleExpression<Boolean> {

  @Override public Boolean evaluate(PanelSource f, Key2 context) {
    return ChangeType.PROFILE.resolve(f);
  }
  
  @Override public boolean dependsOn(ChangeEvent2 change) {
    return super.dependsOn(change)
        || change.affects(ChangeType.PROFILE,change.getContext(),null);
  }
}
