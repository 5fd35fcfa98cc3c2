package com.quarelia;

/**
 * The change of a view's option on its table: it concerns the option and the view that set it
 * (see {@link ChangeEvent2#isOptionChange(Object, Object)}).
 */
public class OptionChange extends ChangeEvent2 {

	public OptionChange(Object option, DataTable2 table, Object view) {
		super(table);
		record(option, view, null);
	}
}
