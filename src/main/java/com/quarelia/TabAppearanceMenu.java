package com.quarelia;

/**
 * The menu of the tab appearance options (TabScrollingToggle, TabUnselectedOpaqueToggle).
 */
class TabAppearanceMenu
{
}
