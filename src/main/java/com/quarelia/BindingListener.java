package com.quarelia;

/**
 * Told of each option value that BindingHelper reads or writes: the option, the factory whose binding holds the
 * value, and the key that the option's node resolves to (null for an option that is not kept per node).
 */
public interface BindingListener
{
    void onRead(Property<?> option, PanelSource factory, Key2 key);

    void onWrite(Property<?> option, PanelSource factory, Key2 key);
}
