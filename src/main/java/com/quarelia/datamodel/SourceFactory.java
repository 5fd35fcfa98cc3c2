/*
 * Picks a FeatureGate distribution. ofPair chooses full or diagonal normal by the shape of the
 * second matrix, and ofSingle chooses by learner type. Error messages come from MESSAGES, which
 * the static block fills once by unpacking length-prefixed parts of a packed string.
 */
package com.quarelia.datamodel;

public final class SourceFactory {

	private static final String[] MESSAGES;


	private SourceFactory(){

	}

	public static final FeatureGate ofPair(DenseMatrix2 lhs, DenseMatrix2 rhs) {

		// Both matrices must have the same row count.
		if(lhs.getRows()!=rhs.getRows()) {
			throw new IllegalArgumentException(MESSAGES[1]);
		}

		// A square rhs gives a full distribution and a single-column rhs a diagonal one, for
		// example rhs 3x3 gives full, 3x1 diagonal, 3x2 throws; a 1x1 rhs counts as square.
		if(rhs.isSquare()){
			return new FullNormalDistribution(lhs, rhs);
		}

		if(rhs.getColumns()==1){
			return new DiagonalNormalDistribution(lhs, rhs);
		}

		throw new IllegalArgumentException(MESSAGES[0]);
	}

	/**
	 * creates a distribution from a running gaussian or running covariance learner, throwing
	 * {@link UnsupportedOperationException} for any other learner.
	 */
	public static final FeatureGate ofSingle(AbstractLearner delegate) {
		if (delegate instanceof RunningGaussian)
			return new DiagonalNormalDistribution(delegate);

		if (delegate instanceof RunningCovariance)
			return new FullNormalDistribution((RunningCovariance)delegate);

		throw new UnsupportedOperationException(MESSAGES[2]);
	}

	static
	{
		String packed = "";
		int length = packed.length();

		// Room for three parts, matching indices 0 to 2 used above.
		String[] messages = new String[3];
		int count = 0;

		// each part is preceded by its length; the first length is '0'
		char partLength = '0';
		int start = -1;
		if (length > 0) while (true)
		{
			// Skips the length character so the substring starts at the part's first character.
			start++;
			char[] data = packed.substring(start, start + partLength).toCharArray();

			int j = 0;
			do
			{
				char mask;
				switch(j % 7){
					case 0: mask = 58; break;
					case 1: mask = 48; break;
					case 2: mask = 97; break;
					case 3: mask = 31; break;
					case 4: mask = 4; break;
					case 5: mask = 21; break;
					default: mask = 90;
				}

				// Each character is XORed with 16 XOR a key chosen by position mod 7.
				data[j] ^= (char) (16 ^ mask);
				j++;
			}
			while (j < data.length);

			messages[count++] = new String(data).intern();

			// Moves start onto the next length character; parsing ends when it reaches the end of
			// the string.
			if ((start += partLength) < length) {
				partLength = packed.charAt(start);
			}
			else {
				break;
			}
		}

		MESSAGES = messages;
	}

}
