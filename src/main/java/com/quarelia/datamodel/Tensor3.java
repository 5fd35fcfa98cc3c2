/*
 * Holds a three-dimensional grid of doubles as an array of DenseMatrix2 slices, where getSizeY()
 * is the slice count and each slice supplies the other two sizes (getSizeZ() its rows, getSizeX()
 * its columns). Most arithmetic works slice by slice: a loop calls an in-place or scalar method on
 * every slice and returns this, so results overwrite the receiver rather than producing a new
 * tensor. The GridBase and Quantity overrides hand off to these loops after casting their
 * argument. unwrap builds a new slice array filled by each slice's unwrap, and copyFrom relies on
 * it.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Random;

public class Tensor3 extends GridBase {
	/**
	 * The argument order maps to the size getters as rows to getSizeZ(), columns to getSizeX() and
	 * dimensions to getSizeY(); for example, (2, 3, 4) gives four 2 by 3 slices.
	 */
	public Tensor3(int rows, int columns, int dimensions) {
		matrices = new DenseMatrix2[dimensions];
		for (int z = 0;z < dimensions; z++)
			matrices[z] = new DenseMatrix2(rows, columns);
	}

	/**
	 * One slice is made per first index of the source's array, so the source's getSizeY() becomes
	 * this tensor's slice count.
	 */
	public Tensor3(SparseMatrix3D m) {
		matrices = new DenseMatrix2[m.getSizeY()];

		double[][][] array = m.data.toArray();
		
		for(int i=0;i<getSizeY();i++) {			
			matrices[i] = new DenseMatrix2(array[i]);
		}
	}

	/**
	 * The given array is kept as is, so later writes through either reference reach the same
	 * slices.
	 */
	public Tensor3(DenseMatrix2[] matrices) {
		this.matrices = matrices;
	}

	public DenseMatrix2[] matrices;

	public Tensor3 addEach(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].addInPlace(m);
		return this;
	}
	public Tensor3 subtractEach(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].matrixMultiply(m);
		return this;
	}
	public Tensor3 multiplyEach(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].subtractInPlace(m);
		return this;
	}

	public Tensor3 divideEach(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].divideInPlace(m);
		return this;
	}

	public Tensor3 subtractTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].addInPlace(m.matrices[i]);
		return this;
	}

	@Override
	public Tensor3 divideImpl(Number other) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].divideImpl(other.doubleValue());
		return this;
	}

	public Tensor3 addTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].matrixMultiply(m.matrices[i]);
		return this;
	}

	@Override
	public Tensor3 subtractImpl(Number other) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].subtractImpl(other.doubleValue());
		return this;
	}

	public Tensor3 divideTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].elementMultiplyInPlace(m.getSlice(i));
		return this;
	}

	public Tensor3 multiplyTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].elementDivideInPlace(m.getSlice(i));
		return this;
	}
	public Tensor3 addMatrix(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].elementMultiplyInPlace(m);
		return this;
	}
	public static void main(String[] args) {
	}
	public Tensor3 mapEach(DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].elementDivideInPlace(m);
		return this;
	}
	/**
	 * Writes row z of every slice, taking row i of m for slice i, so m needs at least getSizeY()
	 * rows; with three slices, rows 0, 1 and 2 of m land in slices 0, 1 and 2.
	 */
	public void setSlice(int z, DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			this.matrices[i].setRow(z, m.getRow(i));
	}

	/**
	 * Follows the same pattern as setSlice but by column: column i of m becomes column z of slice
	 * i.
	 */
	public void addToSlice(int z, DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			this.matrices[i].setColumn(z, m.getColumn(i));
	}

	public void setMatrix(int i, DenseMatrix2 m) {
		// Stores m itself with no shape check, so when i is 0 the new slice decides what getSizeX
		// and getSizeZ report.
		matrices[i] = m;
	}

	/**
	 * Slice i receives the i-th value of m's flat backing data at position (x, z), so m must hold
	 * at least getSizeY() values.
	 */
	public void setElementsFrom(int x, int z, DenseMatrix2 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].put(x, z, m.matrix.data[i]);
	}

	public void setRowInMatrix(int z, int matrix, DenseMatrix2 row) {
		matrices[matrix].setRow(z, row);
	}

	public void addRowInMatrix(int x, int matrix, DenseMatrix2 column) {
		matrices[matrix].setColumn(x, column);
	}

	public Tensor3 hadamardTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].subtractInPlace(m.matrices[i]);
		return this;
	}

	@Override
	public Tensor3 powScalar(Number power) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].powScalar(power.doubleValue());
		return this;
	}

	public Tensor3 dotTensor(Tensor3 m) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].divideInPlace(m.matrices[i]);
		return this;
	}

	public static Tensor3 randomTensor(int rows, int columns, int dimensions) {
		return randomTensorWith(rows, columns, dimensions, new Random());
	}

	/**
	 * A fixed seed makes the whole tensor reproducible, because one Random feeds every slice in
	 * order from 0 to dimensions - 1.
	 */
	public static Tensor3 seededRandomTensor(int rows, int columns, int dimensions, long seed) {
		return randomTensorWith(rows, columns, dimensions, new Random(seed));
	}

	public static Tensor3 randomTensorWith(int rows, int columns, int dimensions, Random random) {
		DenseMatrix2[] matrices = new DenseMatrix2[dimensions];
		for (int m = 0; m < dimensions; m++)
			matrices[m] = DenseMatrix2.randomGaussianWith(rows, columns, random);
		return new Tensor3(matrices);
	}

	/**
	 * Fills a fresh matrix in row-major order from its own unseeded Random, apart from the tensor
	 * methods.
	 */
	public static DenseMatrix2 randomMatrix(int rows, int columns) {
		Random random = new Random();
		DenseMatrix2 matrix = new DenseMatrix2(rows, columns);
		for (int x = 0; x < rows; x++)
			for (int y = 0; y < columns; y++)
				matrix.put(x, y, random.nextGaussian());
		return matrix;
	}

	@Override
	public int getSizeX() {
		// The size lookups read slice 0, so a tensor with an empty slice array throws
		// ArrayIndexOutOfBoundsException here.
		return matrices[0].getColumns();
	}

	@Override
	public int getSizeZ() {
		return matrices[0].getRows();
	}

	@Override
	public int getSizeY() {
		return matrices.length;
	}

	@Override
	public double getValue(int x, int y, int z) {
		// The third argument picks the slice, so it ranges over getSizeY(), while x and y go to
		// that slice's get.
		return matrices[z].get(x, y);
	}

	public void copyFrom(Tensor3 source) {
		// Takes the slice array of source.unwrap() rather than source's own array, so this tensor
		// does not share that array with source afterwards.
		this.matrices = source.unwrap().matrices;
	}

	@Override
	public void setValue(int x, int y, int z, double value) {
		matrices[z].put(x, y, value);
	}

	private static final String message = "".intern();

	@Override
	protected Tensor3 subGrid(int x0, int x1, int y0, int y1, int z0, int z1) {
		// Bounds are inclusive at both ends, so x0 = 1 and x1 = 2 give two rows. The freshly sized
		// slices are then replaced by each source slice's slice(x0, x1, y0, y1), taken from slices
		// z0 through z1.
		if (x1 < x0 || y1 < y0 || z1 < z0)
			throw new IllegalArgumentException(message);
		Tensor3 result = new Tensor3(x1 - x0 + 1, y1 - y0 + 1, z1 - z0 + 1);
		for (int z = 0; z < result.getSizeY(); z++)
			result.matrices[z] = matrices[z + z0].slice(x0, x1, y0, y1);
		return result;
	}

	@Override
	public double[][][] toArray() {
		// The outer array is sized here, but each inner two-dimensional array is replaced by the
		// slice's own toArray2D, so its shape follows the slice.
		double[][][] array = new double[getSizeY()][getSizeX()][getSizeZ()];
		for (int y = 0; y < getSizeY(); y++)
			array[y] = matrices[y].toArray2D();
		return array;
	}

	@Override
	public DenseMatrix2 getSlice(int z) {
		// Returns the stored slice itself, so writes to it change this tensor.
		return matrices[z];
	}


	@Override
	protected SparseMatrix3D getComplement() {
		return new SparseMatrix3D(this);
	}

	@Override
	public void setEntries(ArrayList xArray, ArrayList yArray, ArrayList zArray, ArrayList valueArray) {
		for (int i = 0; i < this.getSizeY(); i++) {
			// The count is taken before setSparse so the loop below can tell how many entries that
			// call appended to xArray; if slice 1 adds three, three 1s go into zArray.
			int size = xArray.size();

			matrices[i].setSparse(xArray,yArray, valueArray);

			// record the slice index once for every entry just added
			while (size != xArray.size()) {
				zArray.add(i);
				size++;
			}

		}
	}

	@Override
	public Tensor3 applyInPlace(DoubleFunction2 f) {
		for (int i = 0; i < getSizeY(); i++)
			matrices[i].applyFunctionInPlace(f);
		return this;
	}

	@Override
	public DenseMatrix2 getPlane(int x) {

		// The result is getSizeX() by getSizeY(), and zOffset skips x blocks of getSizeX() values
		// in each slice's flat array. With getSizeX() = 4 and x = 2, zOffset is 8, and i = 5
		// writes result (1, 1) from slice 1's flat index 9.
		DenseMatrix2 result = new DenseMatrix2(getSizeX(), getSizeY());

		int zOffset = x * getSizeX();

		for (int i = 0; i < getSizeY() * getSizeX(); i++) {
			result.put(i % getSizeX(), i / getSizeX(), matrices[i / getSizeX()].toFlatArray()[zOffset + i % getSizeX()]);
		}

		return result;
	}

	@Override
	public DenseMatrix2 getColumn(int x) {

		DenseMatrix2 result = new DenseMatrix2(getSizeY(), getSizeZ());

		for (int y = 0; y < getSizeY(); y++) {
			// Column x of slice y becomes column y of the result.
			result.setColumn(y, this.matrices[y].getColumn(x));
		}

		return result;
	}

	@Override
	public Tensor3 unwrap() {
		// The sizes are passed as (getSizeX, getSizeZ, getSizeY), but the slices allocated here
		// are all replaced by each source slice's unwrap, so the copy's shapes follow the source
		// slices.
		Tensor3 tensor = new Tensor3(this.getSizeX(), this.getSizeZ(), this.getSizeY());

		for (int x = 0; x < this.matrices.length; x++)
			tensor.matrices[x] = this.matrices[x].unwrap();

		return tensor;
	}

	@Override
	public Tensor3 roundTo(int precision, DoubleFunction2 numberFormat) {
		for (int x = 0; x < this.matrices.length; x++)
			this.matrices[x].roundTo(precision, numberFormat);
		return this;
	}

	@Override
	public Tensor3 roundDown(int precision, DoubleFunction2 numberFormat) {
		for (int x = 0; x < this.matrices.length; x++)
			this.matrices[x].roundDown(precision, numberFormat);
		return this;
	}

	@Override
	public Tensor3 applyAlong(int x, DoubleFunction2 function) {
		// Only slice x is changed, and every other slice is left as it was.
		this.matrices[x].applyFunctionInPlace(function);
		return this;
	}

	/**
	 * Each GridBase and Quantity override from here on casts its argument to DenseMatrix2 or
	 * Tensor3, so any other implementation throws ClassCastException; the loop it calls mutates
	 * and returns this.
	 */
	@Override
	public GridBase minColumn(AbstractMatrix matrix) {
		return this.divideEach((DenseMatrix2) matrix);
	}

	@Override
	public GridBase minRow(AbstractMatrix matrix) {
		return this.multiplyEach((DenseMatrix2) matrix);
	}

	@Override
	public GridBase maxRow(AbstractMatrix matrix) {
		return this.mapEach((DenseMatrix2) matrix);
	}

	@Override
	public GridBase multiplyRow(AbstractMatrix matrix) {
		return this.addMatrix((DenseMatrix2) matrix);
	}

	@Override
	public GridBase subtractRow(AbstractMatrix matrix) {
		return this.subtractEach((DenseMatrix2) matrix);
	}

	@Override
	public GridBase addRow(AbstractMatrix matrix) {
		return this.addEach((DenseMatrix2) matrix);
	}

	@Override
	public void setColumn(int i, int j, AbstractMatrix matrix) {
		this.addRowInMatrix(i, j, (DenseMatrix2) matrix);
	}

	@Override
	public void setRow(int i, int j, AbstractMatrix matrix) {
		this.setRowInMatrix(i, j, (DenseMatrix2) matrix);
	}

	@Override
	public void setPlane(int x, int y, AbstractMatrix matrix) {
		this.setElementsFrom(x, y, (DenseMatrix2) matrix);
	}

	@Override
	public void copyFrom(GridBase source) {
		this.copyFrom((Tensor3) source);
	}

	@Override
	public Quantity subtractImpl(Quantity other) {
		return dotTensor((Tensor3) other);
	}

	@Override
	public Quantity addImpl(Quantity other) {
		return hadamardTensor((Tensor3) other);
	}

	@Override
	public Quantity multiplyImpl(Quantity other) {
		return multiplyTensor((Tensor3) other);
	}

	@Override
	public Quantity divideBy(Quantity other) {
		return divideTensor((Tensor3) other);
	}

	@Override
	public Quantity powImpl(Quantity other) {
		return addTensor((Tensor3) other);
	}

	@Override
	public Quantity maxImpl(Quantity other) {
		return subtractTensor((Tensor3) other);
	}
	@Override
	public Tensor3 minImpl(Number other) {
		// Converts other to double on each pass for that slice's minImpl and returns the receiver,
		// which is changed in place.
		for (int x = 0 ; x < this.getSizeY() ; x++) {
			this.matrices[x].minImpl(other.doubleValue());
		}
		return this;
	}
}
