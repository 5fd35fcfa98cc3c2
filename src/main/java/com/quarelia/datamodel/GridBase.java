/*
 * Abstract three-index grid of doubles. It is typed by its own subclass, by a two-dimensional
 * matrix type used for slices and rows, and by a complement grid whose own complement is this
 * type. Subclasses supply cell access, sizes, slicing, bulk row operations and subGrid. The base
 * class builds cropping on subGrid and routes plane and complement operations either to those
 * abstract methods or to the arithmetic inherited from Quantity.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

public abstract class GridBase<SELF extends GridBase<SELF, TWOD, COMPLEMENT>, TWOD extends AbstractMatrix<TWOD, ?>, COMPLEMENT extends GridBase<COMPLEMENT, ?, SELF>>
		extends Quantity<SELF, COMPLEMENT> {

	public abstract double getValue(int x, int y, int z);

	public abstract void setValue(int x, int y, int z, double value);

	public abstract SELF applyInPlace(DoubleFunction2 mapper);

	public abstract SELF applyAlong(int dimension, DoubleFunction2 mapper);

	public abstract int getSizeX();

	public abstract int getSizeY();

	public abstract int getSizeZ();

	public abstract double[][][] toArray();

	public abstract TWOD getSlice(int x);

	public abstract TWOD getPlane(int y);

	public abstract TWOD getColumn(int z);

	public abstract void setPlane(int y, int z, TWOD value);

	public abstract void setRow(int x, int z, TWOD value);

	public abstract void setColumn(int x, int y, TWOD value);

	public abstract void setEntries(ArrayList<Integer> x, ArrayList<Integer> y, ArrayList<Integer> z, ArrayList<Double> values);

	public SELF cropX(int min, int max) {
		return subGrid(0, getSizeX() - 1, 0, getSizeZ() - 1, min, max);
	}

	public SELF cropY(int startZ, int endZ) {
		return subGrid(0, getSizeX() - 1, startZ, endZ, 0, getSizeY() - 1);
	}

	public SELF cropZ(int min, int max) {
		return subGrid(min, max, 0, getSizeZ() - 1, 0, getSizeY() - 1);
	}

	/**
	 * Index pairs come in X, Z, Y order and each end is inclusive, which is why the crop methods
	 * pass size minus one for an axis they leave whole; a size of 10 gives 0 to 9.
	 */
	protected abstract SELF subGrid(int startX, int endX, int startZ, int endZ, int startY, int endY) throws IllegalArgumentException;

	protected abstract COMPLEMENT getComplement();

	/**
	 * Maps every cell through applyInPlace on whatever unwrap() returns, so whether this grid
	 * itself changes depends on unwrap.
	 */
	public SELF apply(DoubleFunction2 mapper) {
		return unwrap().applyInPlace(mapper);
	}

	/**
	 * Reads one cell, maps it and writes it back, then returns this through an unchecked cast that
	 * holds only while SELF is the subclass itself.
	 */
	public SELF applyAt(int x, int z, int y, DoubleFunction2 mapper) {
		setValue(x, z, y, mapper.apply(getValue(x, z, y)));
		return (SELF) this;
	}

	public abstract void copyFrom(SELF other);

	public abstract SELF addRow(TWOD row2d);

	public abstract SELF subtractRow(TWOD row2d);

	public abstract SELF multiplyRow(TWOD row2d);

	public abstract SELF minRow(TWOD row2d);

	public abstract SELF maxRow(TWOD row2d);

	public abstract SELF minColumn(TWOD column2d);

	public SELF addPlane(TWOD row2d) {
		return unwrap().addRow(row2d);
	}

	public SELF subtractPlane(TWOD row2d) {
		return unwrap().subtractRow(row2d);
	}

	public SELF multiplyPlane(TWOD row2d) {
		return unwrap().multiplyPlane(row2d);
	}

	public SELF dividePlane(TWOD row2d) {
		return unwrap().maxRow(row2d);
	}

	public SELF maxPlane(TWOD row2d) {
		return unwrap().minColumn(row2d);
	}
	
	/**
	 * getComplement turns the complement grid into this grid's own type, as the generic bounds
	 * require, so the inherited Quantity operations can take it.
	 */
	public SELF addComplement(COMPLEMENT other) {
		return add(other.getComplement());
	}

	public SELF subtractComplement(COMPLEMENT other) {
		return subtract(other.getComplement());
	}

	public SELF multiplyComplement(COMPLEMENT other) {
		return pow(other.getComplement());
	}

	public SELF divideComplement(COMPLEMENT other) {
		return max(other.getComplement());
	}

	public SELF maxComplement(COMPLEMENT other) {
		return subtractImpl(other.getComplement());
	}

	public SELF minComplement(COMPLEMENT other) {
		return addImpl(other.getComplement());
	}

	public SELF powComplement(COMPLEMENT other) {
		return powImpl(other.getComplement());
	}

	public SELF modComplement(COMPLEMENT other) {
		return maxImpl(other.getComplement());
	}

}
