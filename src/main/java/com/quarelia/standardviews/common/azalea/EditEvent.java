/*
 * Editing permission flags; each starts true except confirm and readOnly, which start false.
 */
package com.quarelia.standardviews.common.azalea;

public class EditEvent extends ConfigBase<EditEvent>
{
  public boolean 
    allowAdd=true,
    allowRemove=true,
    allowRename=true,
    allowMove=true,
    allowCopy=true,
    allowDelete=true,
    confirm=false,
    allowReorder=true,
    allowHide=true,
    allowResize=true,
    allowSelect=true,
    allowEdit=true,
    allowSave=true,
    readOnly=false,
    allowUndo=true,
    allowRedo=true,
    relevant=true;
  /**
   * Protected, so only subclasses or classes in this package can create one.
   */
  protected EditEvent(){}
}
