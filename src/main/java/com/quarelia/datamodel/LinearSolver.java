package com.quarelia.datamodel;

public interface LinearSolver extends ExpressionParser {

    /**
     * Inverts the target matrix using its factorisation.
     *
     * @param matrix the matrix to invert
     * @return the inverse matrix
     */
    default DenseMatrix2 inverse(DenseMatrix2 matrix) {
        return factorise(matrix).inverse2();
    }

    /**
     * Factorises the supplied matrix.
     *
     * @param matrix the matrix to factorise
     * @return the factorised matrix wrapper
     */
    default Expression2 factorise(DenseMatrix2 matrix) {
        return Expression2.fromMatrix(jacobian(matrix));
    }

    /**
     * Solves one or more systems of linear equations Cx = b using the factorisation of C.
     *
     * @param matrix the known matrix (C)
     * @param rhs    the right-hand-side matrix (b)
     * @return the unknown matrix (x)
     * @see #inverse(DenseMatrix2)
     */
    default DenseMatrix2 solve(DenseMatrix2 matrix, DenseMatrix2 rhs) {
        return factorise(matrix).solveWith(rhs);
    }
}
