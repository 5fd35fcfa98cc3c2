/*
 * Represents a point or vector of doubles and supplies the exact-formula geometry built on it: dot
 * products, norms, angles, bisector hyperplanes, determinants by recursive cofactor expansion and
 * generalised cross products. simplexVolume, sideSigns and sideOfHyperplane build matrices from
 * vertex coordinates and reduce them with determinant or crossProduct to get orientation, position
 * relative to a simplex's facets, and position relative to its circumsphere. Every operation
 * returns a new vector, and the array field is never written after construction.
 */
package com.quarelia.standardviews;

class DoubleVector {

	private double components[];
	/**
	 * Exception texts set by the static initializer; the dimension checks below throw with entries
	 * 0 to 4.
	 */
	private static final String[] MESSAGES;

	// Decodes the packed exception messages.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0015';
		int offset = -1;
		int key = 111;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 84;
						break;
					case 4:
						mask = 61;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 53;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0014';
			offset = -1;
			key = 104;
			lastBlock = true;
		}
		MESSAGES = decoded;
	}

	/**
	 * Copies the argument, so later writes to the caller's array don't reach this vector;
	 * sideSigns relies on this when it reuses one row buffer for several vectors.
	 */
	DoubleVector(double newComponents[]) {
		components = new double[newComponents.length];
		System.arraycopy(newComponents, 0, components, 0, newComponents.length);
	}

	DoubleVector(double x, double y) {
		this(new double[] { x, y });
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DoubleVector))
			return false;
		DoubleVector otherVector = (DoubleVector) other;
		if (components.length != otherVector.components.length)
			return false;
		for (int i = 0; i < components.length; i++)
			if (components[i] != otherVector.components[i])
				return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Each component's 64-bit pattern is folded to 32 bits by xoring its halves, then combined
		// as (31 * hash) xor bits, since * binds tighter than ^.
		int hashValue = 0;
		for (int i = 0; i < components.length; i++) {
			long components_i = Double.doubleToLongBits(components[i]);
			hashValue = 31 * hashValue ^ (int) (components_i ^ (components_i >> 32));
		}
		return hashValue;
	}

	double component(int i) {
		return components[i];
	}

	int dimension() {
		return components.length;
	}

	/**
	 * Returns the common length for the caller's loop, or throws when the two lengths differ.
	 */
	int requireSameDimension(DoubleVector other) {
		int n = components.length;
		if (n != other.components.length)
			throw new IllegalArgumentException(MESSAGES[1]);
		return n;
	}

	/**
	 * Example: (1, 2) with {3} appended gives (1, 2, 3).
	 */
	DoubleVector append(double extraComponents[]) {
		double newComponents[] =
			new double[components.length + extraComponents.length];
		System.arraycopy(
			components, 0, newComponents, 0, components.length);
		System.arraycopy(
			extraComponents,
			0, newComponents, components.length, extraComponents.length);
		return new DoubleVector(newComponents);
	}

	double dot(DoubleVector other) {
		int n = requireSameDimension(other);
		double sum = 0.0;
		for (int i = 0; i < n; i++)
			sum += components[i] * other.components[i];
		return sum;
	}

	double norm() {
		return Math.sqrt(dot(this));
	}

	DoubleVector subtract(DoubleVector other) {
		int n = requireSameDimension(other);
		double newComponents[] = new double[n];
		for (int i = 0; i < n; i++)
			newComponents[i] = components[i] - other.components[i];
		return new DoubleVector(newComponents);
	}

	DoubleVector add(DoubleVector other) {
		int n = requireSameDimension(other);
		double newComponents[] = new double[n];
		for (int i = 0; i < n; i++)
			newComponents[i] = components[i] + other.components[i];
		return new DoubleVector(newComponents);
	}

	/**
	 * A zero-length vector on either side gives 0/0, so the result is NaN.
	 */
	double angleTo(DoubleVector other) {
		return Math.acos(dot(other) / (norm() * other.norm()));
	}

	/**
	 * Returns (a - b, -(|a|² - |b|²) / 2) for a = this, b = other, because (a - b)·(a + b) equals
	 * |a|² - |b|². These are the coefficients of the plane of points equidistant from a and b; for
	 * a = (2, 0) and b = (0, 0) it gives (2, 0, -2), the line x = 1.
	 */
	DoubleVector orthogonalPart(DoubleVector other) {
		DoubleVector diff = subtract(other);
		double otherNormSquared = diff.dot(add(other));
		return diff.append(new double[] { -otherNormSquared / 2 });
	}

	/**
	 * The rows must form a square matrix: the count must equal the first row's length, and a
	 * shorter later row surfaces as an index error that is rethrown as IllegalArgumentException.
	 */
	static double determinant(DoubleVector vectors[]) {
		if (vectors.length != vectors[0].dimension())
			throw new IllegalArgumentException(MESSAGES[3]);
		boolean availableColumns[] = new boolean[vectors.length];
		for (int i = 0; i < vectors.length; i++)
			availableColumns[i] = true;
		try {
			return expandCofactor(vectors, 0, availableColumns);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(MESSAGES[4]);
		}
	}

	/**
	 * Laplace expansion along the given row over the columns still marked available. The sign
	 * alternates only across available columns, which matches the minor's own column numbering.
	 * Each column is cleared for the recursive call and then restored, so the caller's mask is
	 * unchanged. For [[a, b], [c, d]] this yields a·d - b·c.
	 */
	private static double expandCofactor(
		DoubleVector vectors[], int row, boolean availableColumns[]) {
		if (row == vectors.length)
			return 1.0; // the determinant of the empty matrix (base of recursion)
		double sum = 0;
		int sign = 1;
		for (int col = 0; col < availableColumns.length; col++) {
			if (availableColumns[col]) {
				availableColumns[col] = false;
				sum += sign * vectors[row].components[col] * expandCofactor(vectors, row + 1, availableColumns);
				availableColumns[col] = true;
				sign = -sign;
			}
		}
		return sum;
	}

	/**
	 * Takes d - 1 vectors of length d; component i is (-1)^i times the minor with column i
	 * removed, giving a vector orthogonal to every input. Example: (1, 0, 0) and (0, 1, 0) give
	 * (0, 0, 1).
	 */
	static DoubleVector crossProduct(DoubleVector vectors[]) {
		int dimension = vectors.length + 1;
		if (dimension != vectors[0].dimension())
			throw new IllegalArgumentException(MESSAGES[2]);
		boolean availableColumns[] = new boolean[dimension];
		for (int i = 0; i < dimension; i++)
			availableColumns[i] = true;
		double components[] = new double[dimension];
		int sign = 1;
		try {
			for (int i = 0; i < dimension; i++) {
				availableColumns[i] = false;
				components[i] = sign * expandCofactor(vectors, 0, availableColumns);
				availableColumns[i] = true;
				sign = -sign;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		return new DoubleVector(components);
	}

	/**
	 * Appends 1 to each vertex, takes the determinant and divides by d! (the loop multiplies 1
	 * through count - 1). The result is signed by vertex order: (0,0), (1,0), (0,1) gives 0.5.
	 */
	static double simplexVolume(DoubleVector vertices[]) {
		DoubleVector unitVerticesVector[] = new DoubleVector[vertices.length];
		for (int i = 0; i < unitVerticesVector.length; i++)
			unitVerticesVector[i] = vertices[i].append(new double[] { 1.0 });
		int factorialD = 1;
		for (int i = 1; i < unitVerticesVector.length; i++)
			factorialD *= i;
		return determinant(unitVerticesVector) / factorialD;
	}

	/**
	 * Rows are all ones followed by, for each coordinate j, this point's value and then every
	 * vertex's value. The cross product c satisfies c0·p + Σ c(i+1)·v(i) = 0, so the sign at i is
	 * positive when this point lies beyond the facet opposite vertex i. Example: vertices 0 and 1
	 * with point 2 give c = (1, 1, -2) and signs (+1, -1).
	 */
	int[] sideSigns(DoubleVector vertices[]) {
		int d = vertices.length - 1;
		if (dimension() != d)
			throw new IllegalArgumentException(MESSAGES[1]);
		DoubleVector rows[] = new DoubleVector[d + 1];
		double row[] = new double[d + 2];
		for (int i = 0; i < row.length; i++)
			row[i] = 1.0;
		rows[0] = new DoubleVector(row);
		for (int j = 0; j < d; j++) {
			row[0] = components[j];
			for (int i = 0; i < vertices.length; i++)
				row[i + 1] = vertices[i].components[j];
			rows[j + 1] = new DoubleVector(row);
		}
		DoubleVector crossProduct = crossProduct(rows);
		// Component 0 is the signed volume term, so the test below treats a vertex term as zero
		// when it is at most 1e-6 of it in magnitude.
		double queryPointCoordinate = crossProduct.components[0];
		int sideSigns[] = new int[d + 1];
		for (int i = 0; i < sideSigns.length; i++) {
			double vertexCoordinate = crossProduct.components[i + 1];
			// Heuristic rounding to suppress roundoff error
			if (Math.abs(vertexCoordinate) <= 1e-06 *
				Math.abs(queryPointCoordinate))
				sideSigns[i] = 0;
			else if (vertexCoordinate < 0.0)
				sideSigns[i] = -1;
			else
				sideSigns[i] = 1;
		}
		// Flip the signs when the query point's coordinate is negative.
		if (queryPointCoordinate < 0.0)
			for (int i = 0; i < sideSigns.length; i++)
				sideSigns[i] = -sideSigns[i];
		// In degenerate cases, return the absolute values of the side signs.
		if (queryPointCoordinate == 0.0)
			for (int i = 0; i < sideSigns.length; i++)
				sideSigns[i] = Math.abs(sideSigns[i]);
		return sideSigns;
	}

	/**
	 * Returns the first vertex whose facet the point lies beyond, or null when no sign is
	 * positive.
	 */
	DoubleVector findVertexOnPositiveSide(DoubleVector vertices[]) {
		int sideSigns[] = sideSigns(vertices);
		for (int i = 0; i < sideSigns.length; i++)
			if (sideSigns[i] > 0)
				return vertices[i];
		return null;
	}

	/**
	 * Lifts each vertex and this point to (x, 1, |x|²) and takes the sign of the determinant.
	 * Vertex count must equal dimension + 1. Negating by the simplex orientation makes a vertex
	 * swap leave the result unchanged. Example: vertices 0 and 2 give -1 for point 1 and +1 for
	 * point 3.
	 */
	int sideOfHyperplane(DoubleVector vertices[]) {
		DoubleVector matrix[] = new DoubleVector[vertices.length + 1];
		for (int i = 0; i < vertices.length; i++)
			matrix[i] = vertices[i].append(
				new double[] { 1.0, vertices[i].dot(vertices[i]) });
		matrix[vertices.length] =
			append(new double[] { 1.0, dot(this) });
		double det = determinant(matrix);
		int sideOfParaboloid = (det < 0.0 ? -1 : (det > 0.0 ? 1 : 0));
		if (simplexVolume(vertices) < 0.0)
			sideOfParaboloid = -sideOfParaboloid;
		return sideOfParaboloid;
	}

}
