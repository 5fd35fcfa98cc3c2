package com.quarelia.datamodel;

import com.quarelia.util.Throttle;

import java.util.Arrays;

public class Expression2 extends Value {
	
	private boolean finite = true;

	public static Expression2 fromMatrix(ErrorSample matrix) {
		return new Expression2(matrix);
	}
	
	private Expression2(ErrorSample matrix) {
		super(MatrixOps.cholesky(matrix));
		if (Arrays.stream(toFlatArray()).anyMatch(d -> !Double.isFinite(d)))
			finite = false;
	}

	public Expression2(int size) {
		super(size, size);
	}
	
	public static Expression2 identity3(int size) {
		Expression2 e = new Expression2(size);
		e.matrix = ErrorSample.identity(size).matrix;
		return e;
	}

	public ErrorSample inverse2() {
		if (!finite)
			return null;
		return (ErrorSample) this.diagonalColumn().elementSqrt().transposed();
	}
	
	public Expression2 validated() {
		return finite ? this : null;
	}
	
	public ErrorSample solveWith(ErrorSample m) {
		if (!finite)
			return null;
		return normalizedColumns(this, m);
	}

	public static ErrorSample normalizedColumns(ErrorSample m1, ErrorSample m2) {
		double[] data = new double[m2.getColumns()];

		Throttle throttler = new Throttle();
		
		for (int x = 0; x < m2.getColumns(); x++) {
			throttler.tick();
			
			ErrorSample column = (ErrorSample) m2.getColumn(x);
			
			data[x] = ((ErrorSample) column.divideByColumnVectorInPlace(m1)).matrixMultiply((ErrorSample) column.transposed()).scalarValue();
		}
				
		return new ErrorSample(m2.getColumns(), 1, data);
	}

	@Override
	public Expression2 unwrap() {
		Expression2 v = new Expression2(this.getRows());
		v.matrix = matrix.dup();
		return v;
	}
	
	public boolean isFinite() {
		return finite;
	}

}
