/*
 * When a Boolean value is finished as true, clears ViewSettings.remoteFlag for the resolved path.
 * It also adds that flag as a selector on change events, so changes to it are tracked too.
 */
package com.quarelia;

class FlagResetHandler extends HandlerBase<Boolean> {

  @Override
  public Boolean finishValue(PanelSource source, NodeRef<Boolean> path, Boolean newValue) {

    if (newValue != null && newValue) {
      ViewSettings.remoteFlag.set(source, path.resolve(), false);
    }

    return super.finishValue(source, path, newValue);
  }

  @Override
  public void addRequirements(ChangeEvent2 e, SelectorSet own) {
    super.addRequirements(e, own);
    e.addSelector(own.copyWithSource(ViewSettings.remoteFlag));
  }
}
