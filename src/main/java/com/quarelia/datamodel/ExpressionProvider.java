package com.quarelia.datamodel;

public interface ExpressionProvider {
    public SquareMatrix getSource();

    public default DenseMatrix2 getDefaultContext() {
        return getSource().inverse2();
    }

    public default SquareMatrix resolve(NumericalJacobian multiVariableFunction, DenseMatrix2 vCurrent) {
        return SquareMatrix.fromMatrix(multiVariableFunction.jacobian(vCurrent));
    }

    public default DenseMatrix2 translate(DenseMatrix2 vSelected) {
        return getSource().solveWith(vSelected);
    }
}
