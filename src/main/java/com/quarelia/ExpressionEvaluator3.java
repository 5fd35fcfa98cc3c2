/*
 * Evaluates a formula string against a data table by attaching an ErrorContext for the text to a
 * new ProjectContext2 and asking it for the value.
 */
package com.quarelia;

import com.quarelia.util.ContextException;

public class ExpressionEvaluator3
{

    public static Object evaluate(final DataTable2 dataTable, final String s, final boolean b) throws ContextException {
        return evaluate(dataTable, s, b, null);}
    
    public static Object evaluate(final DataTable2 dataTable, final String s, final boolean b, final ResultCallback task) throws ContextException {
        try {
        	ProjectContext2 projectContext2 = new ProjectContext2(dataTable, false, task);
        	ErrorContext errorContext = new ErrorContext(s);
            errorContext.attach(projectContext2);
            return errorContext.evaluate();
        }
        catch (EvaluationException | FormulaException ex) {
            // The flag sets the failure mode: true rethrows evaluation or formula errors as a
            // ContextException with the same message, while false prints them and returns null.
            if (b) {
                throw new ContextException(ex.getMessage());
            }
            System.err.println(ex);
            return null;
        }
    }
}
