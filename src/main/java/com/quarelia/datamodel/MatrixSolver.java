/*
 * Solves left·x = right through an LU factorisation of left and caches the factor so solveCached
 * can reuse it. solve delegates to solveLogged, which on a positivity failure either switches to a
 * two-matrix solve when the determinant is near zero, or retries with a stronger diagonal
 * regulariser. The cached factor is instance state shared by solveLogged and solveCached, so one
 * instance should serve one matrix at a time.
 */
package com.quarelia.datamodel;

import org.jblas.exceptions.LapackPositivityException;

/**
 * Solutions of matrix problems based on LU factorisation.
 *
 */
public class MatrixSolver {

	/**
	 * Factor from the last successful factorisation; cleared on a positivity failure and reused by
	 * solveCached.
	 */
	private DenseMatrix2 lastInput = null;
	private DenseMatrix2 lastResult = null;

	/**
	 * Unpacked once at class load; entries 0 and 1 make up the warning logged on a retry.
	 */
	private static final String[] MESSAGES = decodeAll("", 80);

	public DenseMatrix2 solve(DenseMatrix2 left, DenseMatrix2 right, ValueSink regulariser) {
		return solveLogged(left, right, regulariser, null);
	}
	
	public DenseMatrix2 solveLogged(DenseMatrix2 left, DenseMatrix2 right, ValueSink regulariser, LinkSet linkRegistry) {
		
		// Read before solving; only used to choose the regulariser on a retry.
		String titleSuffix = AbstractFunctionTask.getTag();
		
		if (left.getColumns()==0)
			return null;
	
		// The regulariser receives the unwrapped matrix, which is the one factored below.
		if (regulariser!=null) {
			left = left.unwrap();
		
			// Apply regularisation

			regulariser.accept(left);
		}
		
		try {
			// Solve for the coefficients of the model
			
			AbstractSetup lu = left.getLu();
			lu.run();
	
			// Cached with the factor's columns then rows as dimensions, before solving, so
			// solveCached can reuse it.
			lastInput = new DenseMatrix2(lu.settings.getColumns(), lu.settings.getRows(), lu.settings.toFlatArray());
			lastResult = MatrixOps.solvePair(lastInput, right).transposed();
			
			return lastResult;
			
		} catch (LapackPositivityException e) {
			
			// Cleared so solveCached cannot reuse a factor from an earlier matrix.
			lastInput = null;
			
			// Null determinant - solve as overdetermined system
			
			if (NumericUtils.isZeroWithin(left.determinant(), BoundMode.WEAK))
				return solveOverdeterminedSystem(left, right);

			// Full rank but still non-positive-definite matrix - retry with stronger diagonal regularisation
			
			regulariser = regulariser==null && titleSuffix==null ? new DiagonalRegulariser() : new DiagonalRegulariser(regulariser.getValue()*10);
			
			// Only the outermost call logs: the retry goes through solve, which passes no link
			// registry, so deeper retries add no warning.
			if (linkRegistry != null)
				linkRegistry.addLink(MESSAGES[1], MESSAGES[0]+regulariser.getValue(), LinkType2.WARNING);
	
			// Recurses until factorisation succeeds or the determinant falls within the zero
			// bound; with a given regulariser of 0.5 the retries use 5, then 50.
			return solve(left, right, regulariser);
		}
		
	}

	/**
	 * Used when left is singular: left.solver() yields a primary and a secondary matrix, each
	 * rebuilt with columns then rows, which solveSymmetric combines with right; the result is
	 * transposed as on the LU path.
	 */
	private DenseMatrix2 solveOverdeterminedSystem(DenseMatrix2 left, DenseMatrix2 right) {
		PrimarySecondaryPair pair = left.solver();
		
		return MatrixOps.solveSymmetric(
			new DenseMatrix2(pair.primary.getColumns(), pair.primary.getRows(), pair.primary.toFlatArray()),
			new DenseMatrix2(pair.secondary.getColumns(), pair.secondary.getRows(), pair.secondary.toFlatArray()),
			right
		).transposed();
	}

	/**
	 * left is only used when no factor is cached; otherwise the cached factor is used as is, so
	 * callers must pass the same left as the last solve. Returns null when no factor could be
	 * cached.
	 */
	public DenseMatrix2 solveCached(DenseMatrix2 left, DenseMatrix2 right, int col) {
		if (lastInput==null)
			solve(left, right, null);
		
		if (lastInput==null)
			return null;
		
		return MatrixOps.updatedSolve(lastInput, right, col, SharedMemberGrouper.UPPER);
	}

	// Splits length-prefixed chunks and reverses their character masking
	private static String[] decodeAll(String packed, int firstLength) {
		// The first chunk has firstLength characters; each later chunk's length is the char just
		// before it, e.g. with 80, chars 0–79 form chunk one and char 80 gives the length of the
		// chunk starting at 81.
		String[] result = new String[2];
		int count = 0;
		int length = firstLength;
		int start = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			result[count++] = decode(packed.substring(start, start + length));
			start += length;
			if (start >= packed.length())
				return result;
			length = packed.charAt(start);
			start++;
		}
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with 88 and a position key, so applying the same step twice
			// restores the input.
			chars[i] = (char) (chars[i] ^ (88 ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		// The key repeats every seven positions: index 9 uses case 2 because 9 % 7 = 2.
		switch (index % 7) {
			case 0:
				return 101;
			case 1:
				return 4;
			case 2:
				return 63;
			case 3:
				return 16;
			case 4:
				return 36;
			case 5:
				return 90;
			default:
				return 20;
		}
	}
	
}
