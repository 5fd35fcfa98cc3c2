/*
 * Edits the horizontal paning breakdown of the view settings. getGroupFor reads that group from
 * viewSettings.paning.panedHorizontallyBreakdown, and populateGroup writes a group back into the
 * same slot. The toolbar manager passed in is kept in owner rather than handed to the base
 * constructor.
 */
package com.quarelia.standardviews.common.azalea;

class PanedHorizontalBreakdownView extends AbstractDimensionList
{
   PanedHorizontalBreakdownView( PivotToolbarManager manager, ViewContext _context, String _label, String _longLabel, boolean _useNarrowLabel, String _itemType, String _itemTypePlural, String creationEditOrLevel, boolean _isLevel, boolean _resizeColumnWithText, int _columnWidthPixels )
   {
      super( _context, _label, _longLabel, _useNarrowLabel, _itemType, _itemTypePlural, creationEditOrLevel, _isLevel, _resizeColumnWithText, _columnWidthPixels );
      this.owner = manager;
   }

   @Override
   protected MultilevelBreakdownOptions getGroupFor( SharedView viewSettings )
   {
      return viewSettings.paning.panedHorizontallyBreakdown;
   }

   @Override
   protected void populateGroup( MultilevelBreakdownOptions group, SharedView viewSettings )
   {
      viewSettings.paning.panedHorizontallyBreakdown = group;
   }

   /**
    * Set once by the constructor and never read in this class.
    */
   final PivotToolbarManager owner;
}
