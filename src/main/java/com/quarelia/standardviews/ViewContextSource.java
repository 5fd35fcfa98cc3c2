package com.quarelia.standardviews;

/**
 * A session view that hands on the view context that it shows.
 */
public interface ViewContextSource
  {
  ViewContext2 getViewContext();
  }
