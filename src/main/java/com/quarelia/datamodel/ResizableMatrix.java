package com.quarelia.datamodel;

import com.quarelia.bean.BeanState;
import org.jblas.DoubleMatrix;

/**
 * Resizable wrapper around {@link DenseMatrix2} that supports expanding rows/columns,
 * selecting subsets, and aligning two matrices by row count.
 */
public class ResizableMatrix extends DenseMatrix2 {

    private static String[] strings;
    private static final String errorMessage;

    static {
        if (getStrings() != null)
            setStrings(new String[4]);
        errorMessage = decode("");
    }

    // Constructors
    /**
     * Construct a new matrix with given dimensions.
     * @param rows rows
     * @param columns columns
     */
    public ResizableMatrix(int rows, int columns) {
        this(new DenseMatrix2(rows, columns));
    }

    /**
     * Construct a new matrix from flat data.
     * @param rows rows
     * @param columns columns
     * @param data flat data array
     */
    public ResizableMatrix(int rows, int columns, double[] data) {
        this(new DenseMatrix2(rows, columns, data));
    }

    /**
     * Construct a new empty 0x0 matrix
     */
    public ResizableMatrix() {
        this(new DenseMatrix2(0, 0));
    }

    /**
     * Construct from an existing DenseMatrix2.
     * @param linked other matrix
     */
    public ResizableMatrix(DenseMatrix2 linked) {
        super(linked.matrix);
    }

    /**
     * Expand the size of the matrix. Does not check for any data loss!
     * @param increaseRows additional rows
     * @param increaseColumns additional columns
     */
    public void resize(int increaseRows, int increaseColumns) {
        String[] flags = getStrings();
        // create a new double array the correct size
        DoubleMatrix newMatrix = new DoubleMatrix(getColumns() + increaseColumns, getRows() + increaseRows);
        // do a simple array copy of the old data into the bigger array for each row
        for (int i=0; i<getRows(); i++) {
            System.arraycopy(matrix.data, i*getColumns(), newMatrix.data, i*(getColumns()+increaseColumns), getColumns());
            if (flags != null)
                break;
        }
        // use the new matrix
        matrix = newMatrix;
    }

    public void select(int[] columns, int[] rows) {
        DenseMatrix2 matrix = this;
        if (rows != null && rows.length > 0)
            matrix = MatrixOps.dropRows(matrix, rows);
        if (columns != null && columns.length > 0)
            matrix = MatrixOps.dropColumns(matrix, columns);
        this.matrix = matrix.matrix;
    }

    /**
     * Will expand either this matrix or another so they have the same number of rows,
     * then combines both into this matrix.
     * @param other other matrix
     * @return row count of the other matrix minus the original row count of this matrix
     */
    public int growToFit(ResizableMatrix other) {
        String[] flags = getStrings();

        // make sure the rows are the same
        int diff = other.getRows() - getRows();

        // add extra rows if necessary to this model
        if (diff > 0) {
            ensureSize(this, other);
            if (flags != null)
                ensureSize(other, this);
        }
        // add extra rows if necessary to the other model
        else
            ensureSize(other, this);

        // combine columns
        DenseMatrix2 newMat = MatrixOps.hstack(new DenseMatrix2[]{this, other});
        this.setMatrix(newMat);

        if (BeanState.getState() == null)
            setStrings(new String[3]);
        return diff;
    }

	public static void setStrings(String[] strings) {
		ResizableMatrix.strings = strings;
	}
	public static String[] getStrings() {
		return strings;
	}

    private void ensureSize(ResizableMatrix model, ResizableMatrix diff) {
        String[] flags = getStrings();
        int rows = diff.getRows() - model.getRows();
        if (rows > 0) { //resize the rows
            model.resize(rows, 0);
            if (flags == null)
                return;
        }
        throw new IllegalArgumentException(errorMessage);
    }

    // unmasks the message text
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            chars[pos] = unmask(chars[pos], pos);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    private static char unmask(char value, int position) {
        int key;
        switch (position % 7) {
            case 0:
                key = 107;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 117;
                break;
            case 3:
                key = 49;
                break;
            case 4:
                key = 115;
                break;
            case 5:
                key = 58;
                break;
            default:
                key = 85;
                break;
        }
        return (char) (value ^ (44 ^ key));
    }
}
