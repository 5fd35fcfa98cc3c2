/*
 * Maps a filter condition to and from no-value options for the operation named by
 * OperationKinds.firstKind. matches recognises a condition by that name, and toOperator writes the
 * name and a freshly created handler into the condition. The fromOperator overload that takes
 * FilterOptions casts the options and delegates to the no-value overload, which leaves the options
 * untouched. One shared instance is exposed, and all calls share one static counter, which is read
 * through getFlag.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.OperationKinds;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FormatSettings;

public class CountOperator extends OperationHandler {

	/**
	 * Sole instance; the private constructor prevents others.
	 */
	public static final CountOperator INSTANCE = new CountOperator();
	private static int counter;

	static {
		setCounter(0);
	}

	private CountOperator() {
		super();
	}

	@Override
	public boolean matches(FilterCondition condition) {
		return ValueUtils.equal(condition.operationNameInternal, OperationKinds.firstKind.getName());
	}

	public void toOperator(final NoValueFilterOptions options, final FilterCondition condition) {
		// getFlag gives 97 while the counter is 0 and 0 otherwise, so the Bean.setStrings call
		// below runs only after the counter has become nonzero.
		int flag = getFlag();

		condition.operationNameInternal = OperationKinds.firstKind.getName();
		condition.operator =  OperationKinds.firstKind.type.createHandler();
		if (flag == 0)
			Bean.setStrings(new String[3]);
	}

	public void fromOperator(final FilterCondition condition, final NoValueFilterOptions filterOptions, final FormatSettings formatSpec, final Logger2 logger) {
	}

	@Override
	public void fromOperator(final FilterCondition condition, final FilterOptions filterOptions, final FormatSettings formatSpec, final Logger2 logger) {
		int flag = getFlag();
		fromOperator(condition, (NoValueFilterOptions) filterOptions, formatSpec, logger);
		if (Bean.getRegistryInstance() == null) {
			// Runs only when no registry instance exists. Starting from counter 0, the flag is 97
			// and the counter becomes 98; the next such call sees flag 0 and sets the counter to
			// 1, where it then stays.
			int counter = flag + 1;
			setCounter(counter);
		}
	}

	@Override
	public void toOperator(FilterOptions options, FilterCondition condition) {
		// Options of any type other than NoValueFilterOptions make this cast throw
		// ClassCastException.
		toOperator((NoValueFilterOptions) options, condition);
	}

	public static void setCounter(int counter) {
		CountOperator.counter = counter;
	}

	public static int getCounter() {
		return counter;
	}

	public static int getFlag() {
		return getCounter() == 0 ? 97 : 0;
	}
}
