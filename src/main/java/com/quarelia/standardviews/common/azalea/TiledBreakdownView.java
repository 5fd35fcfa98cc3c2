/*
 * Edits the tiled breakdown of the view settings. getGroupFor reads that group from
 * viewSettings.paning.tiledBreakdown, and populateGroup writes a group back into the same slot.
 * The style toolbar item passed in is kept in owner rather than handed to the base constructor.
 */
package com.quarelia.standardviews.common.azalea;

class TiledBreakdownView extends AbstractDimensionList
{
   TiledBreakdownView( StyleToolbarItem toolbarItem, AzaleaPane _context, String _label, String _longLabel, boolean _useNarrowLabel, String _itemType, String _itemTypePlural, String creationEditOrLevel, boolean _isLevel, boolean _resizeColumnWithText, int _columnWidthPixels )
   {
      super( _context, _label, _longLabel, _useNarrowLabel, _itemType, _itemTypePlural, creationEditOrLevel, _isLevel, _resizeColumnWithText, _columnWidthPixels );
      this.owner = toolbarItem;
   }

   @Override
   protected MultilevelBreakdownOptions getGroupFor( SharedView viewSettings )
   {
      return viewSettings.paning.tiledBreakdown;
   }

   @Override
   protected void populateGroup( MultilevelBreakdownOptions group, SharedView viewSettings )
   {
      viewSettings.paning.tiledBreakdown = group;
   }

   /**
    * Set once by the constructor and never read in this class.
    */
   final StyleToolbarItem owner;
}
