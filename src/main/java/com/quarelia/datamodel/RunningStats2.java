package com.quarelia.datamodel;

public class RunningStats2 {
	
	private double mean = 0.0;
	private int count = 0;
	private double m2 = 0;

	public void add(double n){
		this.count++;
		this.m2 += (n - mean) * (n - this.updateMean(n));
	}

	/** Takes out a value that was added before. */
	public void remove(double n){
		if (this.count <= 1) {
			this.count = 0;
			this.mean = 0.0;
			this.m2 = 0;
			return;
		}
		final double before = this.mean;
		this.count--;
		this.mean = (before * (this.count + 1) - n) / this.count;
		this.m2 -= (n - before) * (n - this.mean);
	}

	/** Takes out the first value and adds the second in its place. */
	public void replace(double removed, double added){
		remove(removed);
		add(added);
	}

	private double updateMean(double n){
		this.mean += (n - this.mean) / (1.0 * this.count);
		return this.mean;
	}

	public double getM2() {
		return this.m2;
	}
	/** The sum of the squared differences of the values from their mean. */
	public double getSumSquares() {
		return this.m2;
	}

	/** The standard error of the mean; 0 for fewer than two values. */
	public double getStdError() {
		if (this.count < 2) {
			return 0.0;
		}
		return Math.sqrt(this.m2 / (this.count - 1) / this.count);
	}

	/** A copy of these figures, that changes apart from them. */
	public RunningStats2 copy() {
		final RunningStats2 copy = new RunningStats2();
		copy.mean = this.mean;
		copy.count = this.count;
		copy.m2 = this.m2;
		return copy;
	}

	public int getCount() {
		return this.count;
	}
	public double getMean() {
		return this.mean;
	}
	public void merge(RunningStats2 b) {
		final double delta = b.mean - this.mean;
		if (this.count > 0) {
			this.mean += delta * b.count / (this.count + b.count);
			this.m2 +=  b.m2 + (double) b.count * this.count * delta * delta / (b.count + this.count);
		} else {
			this.mean = b.mean;
			this.m2 = b.m2;
		}
		this.count += b.count;
	}
	@Override
	public String toString() {
		return STRINGS[2] + this.count + STRINGS[1] + this.mean + STRINGS[0] + this.m2;
	}
	
	private static final String[] STRINGS;

	// Decodes the encoded string table.
	static {
		String[] strings = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 18;
		int index = -1;
		if (data.length() > 0) while (true) {
			index++;
			strings[count++] = decodeSegment(data.substring(index, index + segmentLength));
			index += segmentLength;
			if (index >= dataLength) {
				break;
			}
			segmentLength = data.charAt(index);
		}
		STRINGS = strings;
	}

	private static String decodeSegment(String segment) {
		char[] chars = segment.toCharArray();
		int position = 0;
		do {
			chars[position] = (char) (chars[position] ^ (23 ^ maskFor(position % 7)));
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}

	private static int maskFor(int slot) {
		switch (slot) {
		case 0: return 98;
		case 1: return 66;
		case 2: return 27;
		case 3: return 78;
		case 4: return 54;
		case 5: return 5;
		default: return 29;
		}
	}
}
