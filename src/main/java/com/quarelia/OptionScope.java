package com.quarelia;

/** The key that an option is looked up under; none for the target's own setting. */
public interface OptionScope extends Key2 {
}
