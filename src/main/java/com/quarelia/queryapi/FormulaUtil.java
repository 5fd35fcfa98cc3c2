package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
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

    /**
     * The names that a formula may use before any field is known: the built-in functions.
     */
    public static NameFilter2 empty() {
        return NameFilter2.of(BuiltInFunctions.getRegistry(), true);
    }

    /**
     * The names that a formula over the fields may use: the built-in functions, the fields and the variables.
     */
    public static NameFilter2 create(FieldList schema, ArrayList<FormulaVariable> vars) {
        NameFilter2 names = empty();
        for (String name : schema.getNames()) {
            names.addName(name, true);
        }
        if (vars != null) {
            for (FormulaVariable v : vars) {
                names.addName(v.name, false);
            }
        }
        return names;
    }

    /**
     * An evaluator of formulas over the fields, which reads the variables' values.
     */
    public static AbstractEvaluator build(FieldList fields, ArrayList<FormulaVariable> vars) {
        return new ParameterAwareEvaluator(fields, QueryTable.buildFieldMap(vars));
    }

    /**
     * The formula parsed over the fields and the variables; a formula that does not parse gives no tree.
     */
    public static FormulaField parse(String formula, FieldList fields, ArrayList<FormulaVariable> vars) {
        ErrorContext bound = new ErrorContext(formula);
        bound.setNames(create(fields, vars));
        try {
            return new FormulaField(formula, bound.parse());
        } catch (FormulaException e) {
            // the formula does not parse; it names no fields that can be known
            return new FormulaField(formula, null);
        }
    }

    public static void checkFormula(QueryMeasure measure, FieldList schema, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        NameFilter2 names = create(schema, vars);
        ErrorContext bound = new ErrorContext(measure.formula);
        bound.setNames(names);
        try {
            bound.parse();
        } catch (FormulaException e) {
            throw new ValidatingRestException(e.getMessage(), e);
        }
    }
}
