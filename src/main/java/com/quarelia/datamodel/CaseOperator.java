/*
 * Converts between NotContainsFilterOptions and a FilterCondition named after CaseOperations,
 * through one shared instance. toOperator writes the user value, the operation name and a new
 * NotContainsCondition carrying case sensitivity and the mapped search mode. fromOperator reads
 * them back, formats the value with the given settings and logs its parameter name. matches picks
 * out conditions by that operation name.
 */
package com.quarelia.datamodel;

import com.quarelia.CaseOperations;
import com.quarelia.FilterCondition;
import com.quarelia.NotContainsCondition;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

public class CaseOperator extends OperationHandler<NotContainsFilterOptions> {


    public final static CaseOperator INSTANCE = new CaseOperator();

    private CaseOperator() {
    }

    private static final String valueParameterName = "";

    @Override
    public boolean matches(FilterCondition fc) {
        return ValueUtils.equalObjects(fc.operationNameInternal, CaseOperations.INSTANCE.getName());
    }

    @Override
    public void toOperator(NotContainsFilterOptions options, FilterCondition fc) {

        fc.userValue = options.value;

        fc.operationNameInternal = CaseOperations.INSTANCE.getName();

        // The cast assumes createHandler returns a NotContainsCondition and throws
        // ClassCastException otherwise.
        NotContainsCondition operator = (NotContainsCondition) CaseOperations.INSTANCE.createHandler();

        operator.caseSensitive = options.caseSensitive;
        operator.searchMode = toOperatorSearchMode(options.searchMode);
        fc.operator = operator;


    }

    @Override
    public void fromOperator(FilterCondition fc, NotContainsFilterOptions options, FormatSettings fmt, Logger2 logger) {

        options.value = ValueFormatter.format6(fc.userValue, fmt);
        logger.log(valueParameterName, fc.userValue_parameterName);

        // Assumes the operator was installed as toOperator does; any other type throws
        // ClassCastException.
        NotContainsCondition operator = (NotContainsCondition) fc.operator;


        options.caseSensitive = operator.caseSensitive;
        options.searchMode = toOptionsSearchMode(operator.searchMode);

    }

}
