/*
 * Menu toggle for one split spacing value; it counts as set while the view's layout uses that
 * value.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.MenuItemToggle;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.SortableName;

@SuppressWarnings( "serial" )
class SplitSpacingCommand extends MenuItemToggle {

  private final int spacing;

  SplitSpacingCommand( final AzaleaPane pane, final SortableName name, final int spacing ) {
    super(name, pane);
    this.spacing = spacing;
  }

  @Override
  protected boolean isOptionSet( final SharedView on ) {
    return on.layout.splitSpacing == this.spacing;
  }

  @Override
  protected SharedView withOptionToggled( final SharedView on ) {
    // Modifies and returns the same view; choosing it when already set leaves the value unchanged.
    on.layout.splitSpacing = this.spacing;
    return on;
  }

}
