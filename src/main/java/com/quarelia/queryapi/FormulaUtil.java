package com.quarelia.queryapi;

import com.quarelia.ErrorContext;
import com.quarelia.FormulaException;
import com.quarelia.NameFilter2;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

/**
 * Checks the formula of a formula measure before a query runs: the formula must parse with the built-in
 * functions, the fields of the measure's input and the query's formula variables as the names it may use.
 */
public final class FormulaUtil {

    private FormulaUtil() {
    }

    public static void checkFormula(QueryMeasure measure, FieldList schema, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        NameFilter2 names = NameFilter2.of(BuiltInFunctions.getRegistry(), true);
        for (String name : schema.getNames()) {
            names.addName(name, true);
        }
        if (vars != null) {
            for (FormulaVariable v : vars) {
                names.addName(v.name, false);
            }
        }
        ErrorContext bound = new ErrorContext(measure.formula);
        bound.setNames(names);
        try {
            bound.parse();
        } catch (FormulaException e) {
            throw new ValidatingRestException(e.getMessage(), e);
        }
    }
}
