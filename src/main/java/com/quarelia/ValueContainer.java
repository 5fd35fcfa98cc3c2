package com.quarelia;

/**
 * A source that holds values bound to it under settings (BindingHelper.bind, BindingHelper.getValueOr):
 * entities and the descriptors and default values built on them.
 */
public interface ValueContainer extends PanelSource {
}
