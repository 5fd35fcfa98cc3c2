package com.quarelia;

/**
 * The width and height of a sheet of paper, in the unit of the page setup that holds it.
 */
public class PaperSize {

	public final double width;

	public final double height;

	public PaperSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/** The same size turned by a quarter. */
	public PaperSize rotated() {
		return new PaperSize(this.height, this.width);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PaperSize))
			return false;
		PaperSize other = (PaperSize) obj;
		return this.width == other.width && this.height == other.height;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.width) * 31 + Double.hashCode(this.height);
	}

	@Override
	public String toString() {
		return this.width + " x " + this.height;
	}
}
