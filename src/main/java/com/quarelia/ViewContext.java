package com.quarelia;

/**
 * The view that a rule, a menu or a toolbar works for: the primary view of a panel source
 * ({@link PanelSource#getPrimaryView()}), which {@link PanelDescriptor} stands for.
 */
public interface ViewContext extends PanelSource {
}
