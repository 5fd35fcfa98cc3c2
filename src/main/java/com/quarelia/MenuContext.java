package com.quarelia;

/**
 * The source whose option a menu's choices set (LevelTaskItem hands it to {@link ActionChainBuilder2}); each kind of
 * menu names its own views.
 */
public abstract class MenuContext implements PanelSource {
}
