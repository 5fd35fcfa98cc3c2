/*
 * Handles the filter operation named by OperationKinds.secondKind, which has no settings beyond
 * its name. toOperator records that name and a fresh handler on the condition, and fromOperator
 * leaves the options untouched. The class extends the raw OperationHandler, so both overrides take
 * plain FilterOptions and cast them to AnyValueFilterOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.OperationKinds;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

public class PresenceOperator extends OperationHandler {

    public static final PresenceOperator INSTANCE = new PresenceOperator();

    private PresenceOperator() {
    }

    @Override
    public boolean matches(FilterCondition fc) {
        return ValueUtils.equalObjects(fc.operationNameInternal, OperationKinds.secondKind.literal);
    }

    public void fillAnyValueOperation(AnyValueFilterOptions options, FilterCondition fc) {

        fc.operationNameInternal = OperationKinds.secondKind.literal;

        // No user value is set, unlike the operators that carry one.
        fc.operator = OperationKinds.secondKind.type.createHandler();

    }

    public void readNothing(FilterCondition fc, AnyValueFilterOptions options, FormatSettings fmt, Logger2 logger) {

        // this operation has no settings to read back

    }

    @Override
    public void fromOperator(FilterCondition fc, FilterOptions any, FormatSettings fmt, Logger2 logger) {

        // A FilterOptions that is not AnyValueFilterOptions throws ClassCastException here.
        readNothing(fc, (AnyValueFilterOptions) any, fmt, logger);

    }

    @Override
    public void toOperator(FilterOptions any, FilterCondition fc) {

    	// The same cast rule holds when writing.
    	fillAnyValueOperation((AnyValueFilterOptions) any, fc) ;

    }
}
