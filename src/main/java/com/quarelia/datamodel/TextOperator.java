/*
 * Converts between NotEqualFilterOptions and a FilterCondition named after NotEqualsOperation,
 * through one shared instance. toOperator copies the user value and puts a new NotEqualsMatcher,
 * carrying accent and case sensitivity and the mapped search mode, on the condition. fromOperator
 * formats the value with the given settings, writes its parameter name to the logger and copies
 * the three settings back.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.NotEqualsMatcher;
import com.quarelia.NotEqualsOperation;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

public class TextOperator extends OperationHandler<NotEqualFilterOptions> {

    public final static TextOperator INSTANCE = new TextOperator();

    private TextOperator() {
    }

    private static final String valueParameterName = "";

    @Override
    public boolean matches(FilterCondition fc) {
        return ValueUtils.equalObjects(fc.operationNameInternal, NotEqualsOperation.INSTANCE.getName());
    }

    @Override
    public void toOperator(NotEqualFilterOptions options, FilterCondition fc) {
        fc.userValue = options.value;

        fc.operationNameInternal = NotEqualsOperation.INSTANCE.getName();
        // The cast assumes createHandler returns a NotEqualsMatcher and throws ClassCastException
        // otherwise.
        NotEqualsMatcher matcher = (NotEqualsMatcher) NotEqualsOperation.INSTANCE.createHandler();
        matcher.accentSensitive = options.accentSensitive;
        matcher.caseSensitive = options.caseSensitive;
        matcher.searchMode = toOperatorSearchMode(options.searchMode);
        fc.operator = matcher;
    }

    @Override
    public void fromOperator(FilterCondition fc, NotEqualFilterOptions options, FormatSettings fmt, Logger2 logger) {

        options.value = ValueFormatter.format6(fc.userValue, fmt);
        logger.write(valueParameterName, fc.userValue_parameterName);

        // Assumes the condition's operator is a NotEqualsMatcher, as toOperator installs; any
        // other type throws ClassCastException.
        NotEqualsMatcher matcher = (NotEqualsMatcher) fc.operator;

        options.accentSensitive = matcher.accentSensitive;
        options.caseSensitive = matcher.caseSensitive;
        options.searchMode = toOptionsSearchMode(matcher.searchMode);

    }

}
