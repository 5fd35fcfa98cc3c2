package com.quarelia.standardviews.common.azalea;

/**
 * The chart builder of the pivot toolbar: the vertically paned breakdown, beside the pivot builder
 * ({@link PanedHorizontalBreakdownView}) that edits the horizontally paned one.
 */
class ChartBreakdownView extends AbstractDimensionList
{
   ChartBreakdownView( PivotToolbarManager manager, ViewContext _context, String _label, String _longLabel, boolean _useNarrowLabel, String _itemType, String _itemTypePlural, String creationEditOrLevel, boolean _isLevel, boolean _resizeColumnWithText, int _columnWidthPixels )
   {
      super( _context, _label, _longLabel, _useNarrowLabel, _itemType, _itemTypePlural, creationEditOrLevel, _isLevel, _resizeColumnWithText, _columnWidthPixels );
      this.owner = manager;
   }

   @Override
   protected MultilevelBreakdownOptions getGroupFor( SharedView viewSettings )
   {
      return viewSettings.paning.panedVerticallyBreakdown;
   }

   @Override
   protected void populateGroup( MultilevelBreakdownOptions group, SharedView viewSettings )
   {
      viewSettings.paning.panedVerticallyBreakdown = group;
   }

   final PivotToolbarManager owner;
}
