package com.quarelia.queryapi;

import com.quarelia.NameFilter2;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

/**
 * Analyses the formulas that the formula editor checks before a query uses them: the names that a formula over an
 * input schema may use, and whether a formula measure is valid over its input.
 */
final class FormulaAnalyzer {

    private FormulaAnalyzer() {
    }

    /**
     * The names that a formula field over the given fields may use: the built-in functions, the fields and the
     * variables.
     */
    static NameFilter2 createContext(FieldList fields, ArrayList<FormulaVariable> vars) {
        return FormulaUtil.create(fields, vars);
    }

    /**
     * The names that a formula measure over the given fields is validated with: the built-in functions, the fields
     * and the variables.
     */
    static NameFilter2 createValidationContext(FieldList fields, ArrayList<FormulaVariable> vars) {
        return FormulaUtil.create(fields, vars);
    }

    /**
     * Checks the formula of the measure over the given fields and variables. A formula that does not parse fails
     * with a validation error whose cause is the parser's error.
     */
    static void analyzeMeasure(QueryMeasure measure, FieldList fields, ArrayList<FormulaVariable> vars) throws QueryApiError {
        try {
            FormulaUtil.checkFormula(measure, fields, vars);
        } catch (QueryApiError e) {
            throw e;
        } catch (ValidatingRestException e) {
            final QueryApiError error = new QueryApiError(e.getMessage(), ErrorCode.VALIDATION_ERROR, measure.formula);
            if (e.getCause() != null) {
                error.initCause(e.getCause());
            }
            throw error;
        }
    }
}
