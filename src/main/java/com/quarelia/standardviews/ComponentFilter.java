package com.quarelia.standardviews;

import com.quarelia.MessageAction;

/**
 * The filter that a changed crosstab setting passes the open windows through: the {@link RefreshFilter} under the name
 * that {@link ChangeNotifyingItem} uses, so that each pivot view shows the setting's new value.
 */
class ComponentFilter extends RefreshFilter
{
  ComponentFilter(MessageAction item)
  {
    super(null);
  }
}
