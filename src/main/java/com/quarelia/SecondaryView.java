package com.quarelia;

/**
 * The secondary view of a panel: the settings view that goes with its primary view.
 */
public class SecondaryView {
}
