package com.quarelia;

/**
 * A property as a change event's restriction names it ({@link ChangeEvent2#appliesTo(Object, Object, Object)}):
 * the bindings hand in their {@link NodeProperty}.
 */
public interface PropertyRestriction {
}
