package com.quarelia.datamodel;

public class MatrixTriple <MATRIX extends ResizableMatrix> implements Dimensions {
	
	public final MATRIX matrix1, matrix2, matrix3;
	
	public MatrixTriple(MATRIX matrix1, MATRIX matrix2) {
		this(matrix1, matrix2, null);		
	}

	public MatrixTriple(MATRIX matrix1, MATRIX matrix2, MATRIX matrix3) {
		
		if (matrix1.getColumns() != matrix2.getColumns()) {
			throw new IllegalArgumentException(strings[0] + matrix1.getColumns() 
					+ strings[1] + matrix2.getColumns() + "");
		}
		this.matrix1 = matrix1;
		this.matrix2 = matrix2;
		this.matrix3 = matrix3;
	}
	
	public int firstColumns() {
		return this.matrix1.getColumns();
	}
	
	/**
		Grows each matrix of this triple to fit the corresponding matrix of
		the other triple; the third matrix only if present.
	
		@return	Result of growing the second matrix
	*/
	public int growToFit(MatrixTriple other) {
		try {
		this.matrix1.growToFit(other.matrix1);
		if (this.matrix3 != null) {
			this.matrix3.growToFit(other.matrix3);
		}
		} catch (IllegalArgumentException ex) {
			 throw passThrough(ex);
		}
		return this.matrix2.growToFit(other.matrix2);
	}
	
	@Override
	public int getWidth() {
		//  Number of columns in 2nd matrix 
		return this.matrix2.getColumns();
	}

	@Override
	public int getHeight() {
		//  Number of rows in 2nd matrix 
		return this.matrix2.getRows();
	}

	private static IllegalArgumentException passThrough(
			IllegalArgumentException ex) {
		return ex;
	}

	private static final String[] strings;

	static {
		// Decodes the string table from length-prefixed chunks.
		String[] results = new String[2];
		int count = 0;
		String input = "";
		int inputLength = "".length();
		char chunkLength = '"';
		int position = -1;
		if (input.length() > 0) while (true) {
			position++;
			char[] chars = input.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 1;
					break;
				case 5:
					mask = 28;
					break;
				default:
					mask = 58;
					break;
				}
				chars[index] = (char) (chars[index] ^ (37 ^ mask));
				index++;
			} while (index < chars.length);
			results[count++] = new String(chars).intern();
			if ((position += chunkLength) < inputLength) {
				chunkLength = input.charAt(position);
				continue;
			}
			break;
		}
		strings = results;
	}
	
}
