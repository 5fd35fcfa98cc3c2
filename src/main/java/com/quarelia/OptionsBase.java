package com.quarelia;

/** The options of a view or an export: a bean that is copied, compared and saved field by field. */
public class OptionsBase<T> extends com.quarelia.bean.Bean<T> {
}
