package com.quarelia;

/**
 * A set of options that a {@link SpecFactory} makes for its target, such as an options form of an export panel.
 */
public interface SpecPanel {
}
