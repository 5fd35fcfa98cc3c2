/*
 * Matrix operations built on one source expression: the default context is the source's inverse2,
 * and translate solves the source with a given matrix. resolve wraps a Jacobian evaluated at a
 * point.
 */
package com.quarelia.datamodel;

public interface ExpressionProvider {
    public Expression2 getSource();

    public default DenseMatrix2 getDefaultContext() {
        return getSource().inverse2();
    }

    public default Expression2 resolve(NumericalJacobian multiVariableFunction, DenseMatrix2 vCurrent) {
        return Expression2.fromMatrix(multiVariableFunction.jacobian(vCurrent));
    }

    public default DenseMatrix2 translate(DenseMatrix2 vSelected) {
        return getSource().solveWith(vSelected);
    }
}
