package com.quarelia;

/**
 * The layout key that a details view is attached under (its getLayoutInfo()).
 */
public interface ChartLayout extends LayoutPreferences
{
}
