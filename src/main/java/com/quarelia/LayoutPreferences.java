package com.quarelia;

/**
 * The layout key of a view page: the {@link Key2} under which its layout preferences (a split pane's divider and
 * orientation, PrefSplitPane's target) are held.
 */
public interface LayoutPreferences extends LayoutInfo {
}
