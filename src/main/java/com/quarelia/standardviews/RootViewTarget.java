package com.quarelia.standardviews;

/**
 * The root view of an option panel's binding: the object that the binding's context holds (OptionPanel.getRootView).
 */
public interface RootViewTarget {
}
