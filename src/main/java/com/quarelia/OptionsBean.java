package com.quarelia;

/** The options of a view: a bean that is copied and compared field by field. */
public class OptionsBean<T> extends ValueCollector<T> {
}
