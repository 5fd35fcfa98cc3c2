/*
 * Forwards change events to its ItemPanel and asks it to refresh its buttons, but only when the
 * event reports changes.
 */
package com.quarelia;

class ChangeListener4 implements ChangeListener3
{
  final ItemPanel owner;


  ChangeListener4(ItemPanel dialog)
  {
    this.owner = dialog;
  }


  @Override
  public void handle(ChangeEvent2 ev)
  {
    if (ev.hasChanges())
      this.owner.updateButtons();
  }
}
