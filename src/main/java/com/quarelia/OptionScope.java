package com.quarelia;

/** The key under which an option's value is looked up; none for the value of the source as a whole. */
public interface OptionScope extends Key2 {
}
