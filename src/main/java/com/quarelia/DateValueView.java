package com.quarelia;

/** The {@link ValueView} of a date variable; its option is a {@link DateSetting}, whose pattern the panel's menu edits. */
public abstract class DateValueView extends ValueView {
	private static final long serialVersionUID = 1L;
}
