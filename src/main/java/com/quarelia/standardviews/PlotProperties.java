package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The properties that a column carries for the plots of the standard views.
 */
public class PlotProperties
{
  /** The axis that a column is plotted on. */
  public static final NodeProperty AXIS = new NodeProperty("axis", "Axis", 0);
}
