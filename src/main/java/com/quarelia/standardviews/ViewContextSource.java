package com.quarelia.standardviews;

import com.quarelia.ViewContext2;
/**
 * A session view that hands on the view context that it shows.
 */
public interface ViewContextSource
  {
  ViewContext2 getViewContext();
  }
