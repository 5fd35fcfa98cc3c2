package com.quarelia.datamodel;

import cern.colt.matrix.tdouble.DoubleMatrix2D;
import cern.colt.matrix.tdouble.algo.DenseDoubleAlgebra;
import cern.colt.matrix.tdouble.impl.DenseDoubleMatrix2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

import com.quarelia.bean.restapi.DataType2;

import org.jblas.DoubleMatrix;
import org.jblas.MatrixFunctions;
import org.jblas.Solve;
import org.jblas.exceptions.LapackException;
import org.jblas.exceptions.SizeException;

/**
 * Wrapper for a vector or matrix.
 * All arithmetic is performed with double precision.
 */
public class DenseMatrix2 extends AbstractMatrix<DenseMatrix2, ValueSourceHolder> implements Comparable<DenseMatrix2> {

    public DoubleMatrix matrix;

    /**
     * Set once the native jblas multiplication cannot be linked; matrix products then use Colt.
     */
    private static volatile boolean fallback = false;

    private static int flags = 0;
    private static final String[] messages;

    static {
        // Decodes the message table chunk by chunk; each character is XORed with the key and a position-dependent mask.
        String[] decoded = new String[25];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setFlags(64);
        char chunkLength = '\u001c';
        int position = -1;
        if (encoded.length() == 0) messages = decoded; else decode:
        while (true) {
            int key = 104;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    messages = decoded;
                                    fallback = false;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0002';
                                    position = -1;
                                    break;
                            }
                            key = 103;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int charIndex = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 54;
                                break;
                            case 1:
                                mask = 42;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 97;
                                break;
                            case 4:
                                mask = 33;
                                break;
                            case 5:
                                mask = 97;
                                break;
                            default:
                                mask = 74;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        charIndex = key;
                    }
                }
            }
        }
    }

    public DenseMatrix2(DoubleMatrix matrix) {
        this.matrix = matrix;
    }

    public DenseMatrix2(double[][] data) {
        this.matrix = new DoubleMatrix(data);
    }

    public DenseMatrix2(int rows, int columns) {
        matrix = new DoubleMatrix(rows, columns);
    }

    public DenseMatrix2(int rows, int columns, double value) {
        this(rows, columns);
        Arrays.fill(matrix.data, value);
    }

    public DenseMatrix2(int rows, int columns, double[] data) {
        matrix = new DoubleMatrix(rows, columns, data);
    }

    public DenseMatrix2(Number[] data) {
        this.matrix = new DoubleMatrix(1, data.length, SequenceUtils.toPrimitiveDoubles(data));
    }

    public DenseMatrix2(DataTable table, List<FormattedColumn> usedColumns) {
        this(table.getColumnCount(), usedColumns.size());
        int flag = Quantity.getOffset();

        for (int i = 0, n = table.getColumnCount(); i < n; i++) {
            List<?> values = table.getColumnValues(i);
            for (int j = 0; j < usedColumns.size(); j++) {
                matrix.data[i + table.getColumnCount() * j] = ((Number) values.get(usedColumns.get(j).columnIndex)).doubleValue();
                if (flag != 0)
                    break;
            }
            if (flag != 0)
                return;
        }
    }

    public DenseMatrix2(DataTable dataTable) {
        this(dataTable, dataTable.selectAllRows(DataType2.DOUBLE, DataType2.LONG, DataType2.DATE));
    }

    public DenseMatrix2(int rows, int columns, double[][] data) {
        this(rows, columns, streamColumns(data).toArray());
    }

    public DenseMatrix2 centerColumns() {
        return this.subtractRowVector(new DenseMatrix2(1, getRows(), this.columnMeans()));
    }

    public DenseMatrix2 subtractRowVector(DenseMatrix2 rowVector) {
        int flag = Quantity.getState();
        DenseMatrix2 copy = this.unwrap();
        for (int i = 0, N = getLength(), div = getColumns(); i < N; ++i) {
            copy.matrix.data[i] -= rowVector.matrix.data[i / div];
            if (flag == 0)
                break;
        }
        return copy;
    }

    public DenseMatrix2 centerColumnsInPlace() {
        double[] columnMeans = this.columnMeans();
        for (int offset = Quantity.getOffset(), i = 0, N = getLength(), d = getColumns(); i < N; ++i) {
            this.matrix.data[i] = matrix.data[i] - columnMeans[i / d];
            if (offset != 0)
                break;
        }
        return this;
    }

    public static DenseMatrix2 diagonal(double[] values) {
        int state = Quantity.getState();
        DenseMatrix2 result = new DenseMatrix2(values.length, values.length);
        for (int i = 0, N = values.length; i < N; ++i) {
            result.matrix.data[i * (N + 1)] = values[i];
            if (state == 0)
                break;
        }
        return result;
    }

    public static DenseMatrix2 diagonalOf(DenseMatrix2 m) {
        return diagonal(m.toFlatArray());
    }

    public DenseMatrix2 scaleBy(RunningCovariance stats) {
        return this.unwrap().multiplyAdd(stats.copyMatrix(), stats.getResult());
    }

    public DenseMatrix2 multiplyAddCopy(DenseMatrix2 scale, DenseMatrix2 skew) {
        return this.unwrap().multiplyAdd(scale, skew);
    }

    public DenseMatrix2 multiplyAddInPlace(RunningCovariance stats) {
        return this.multiplyAdd(stats.copyMatrix(), stats.getResult());
    }

    public DenseMatrix2 multiplyAdd(DenseMatrix2 scale, DenseMatrix2 skew) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = scale.matrix.data[i / cols] + skew.matrix.data[i / cols] * matrix.data[i];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 affineInPlace(RunningCovariance stats, double b) {
        return this.multiplyAdd(stats.copyMatrix(), stats.replaceZeros(b));
    }

    public DenseMatrix2 scaleAndShiftColumn(int column, double offset, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = offset + scale * this.matrix.data[i + this.matrix.rows * column];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 scaleColumn(int column, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = scale * this.matrix.data[i + this.matrix.rows * column];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 normalizeColumnFrom(int column, RunningCovariance stats) {
        return this.scaleAndShiftColumn(column, stats.copyMatrix().matrix.data[column], stats.getResult().matrix.data[column]);
    }

    public DenseMatrix2 mapColumn(int column, RunningCovariance stats, double b) {
        return this.scaleAndShiftColumn(column, stats.copyMatrix().matrix.data[column], stats.replaceZeros(b).matrix.data[column]);
    }

    public DenseMatrix2 scaleColumnBy(int column, RunningCovariance stats, double b) {
        return this.scaleColumn(column, stats.replaceZeros(b).matrix.data[column]);
    }

    public DenseMatrix2 clipMin(RunningCovariance stats) {
        return this.unwrap().subtractThenDivide(stats.copyMatrix(), stats.replaceZeros(Double.POSITIVE_INFINITY));
    }

    public DenseMatrix2 clampToRange(DenseMatrix2 lower, DenseMatrix2 upper) {
        return this.unwrap().subtractThenDivide(lower, upper);
    }

    public DenseMatrix2 normalize() {
        return this.normalizeInPlace(new RunningCovariance(this));
    }

    public DenseMatrix2 clampAll() {
        return this.clipMin(new RunningCovariance(this));
    }

    public DenseMatrix2 subtractThenDivide(DenseMatrix2 subtraction, DenseMatrix2 division) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = matrix.data[i] - subtraction.matrix.data[i / cols];
            matrix.data[i] = matrix.data[i] / division.matrix.data[i / cols];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 normalizeInPlace(RunningCovariance stats) {
        return this.subtractThenDivide(stats.copyMatrix(), stats.getResult());
    }

    public DenseMatrix2 divideElementsInPlace(DenseMatrix2 c) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = matrix.data[i] / c.matrix.data[i / cols];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 scaleAndShiftBy(RunningCovariance stats, double b) {
        return this.subtractThenDivide(stats.copyMatrix(), stats.replaceZeros(b));
    }

    public DenseMatrix2 divideByScaled(RunningCovariance stats, double b) {
        return this.divideElementsInPlace(stats.replaceZeros(b));
    }

    public DenseMatrix2 normalizeColumn(int column, double offset, double denom) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = (this.matrix.data[i + this.matrix.rows * column] - offset) / denom;
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 divideColumn(int column, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = this.matrix.data[i + this.matrix.rows * column] / scale;
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 normalizeColumnBy(int column, RunningCovariance stats) {
        return this.normalizeColumn(column, stats.copyMatrix().matrix.data[column], stats.getResult().matrix.data[column]);
    }

    public DenseMatrix2 normalizeColumnScaled(int column, RunningCovariance stats, double b) {
        return this.normalizeColumn(column, stats.copyMatrix().matrix.data[column], stats.replaceZeros(b).matrix.data[column]);
    }

    public DenseMatrix2 divideColumnScaled(int column, RunningCovariance stats, double b) {
        return this.divideColumn(column, stats.replaceZeros(b).matrix.data[column]);
    }

    public static DenseMatrix2 partitionIndicator(int rows, int cols, boolean shuffle) {
        int flag = Quantity.getState();
        IntStream groups = IntStream.range(0, (int) Math.ceil((double) rows / (1.0 * cols)))
            .flatMap(row -> IntStream.range(0, cols));
        int[] idx = groups.toArray();
        if (shuffle)
            SequenceUtils.shuffle(idx);

        DenseMatrix2 i = new DenseMatrix2(rows, cols);
        for (int j = 0, N = i.getLength(); j < N; ++j) {
            if (idx[j % rows] == j / rows)
                i.matrix.data[j] = 1.0;
            if (flag == 0)
                break;
        }
        return i;
    }

    public static DenseMatrix2 randomUniformSeeded(int rows, int columns, long seed) {
        return randomUniformWith(rows, columns, new Random(seed));
    }

    public static DenseMatrix2 randomUniform(int rows, int columns) {
        return randomUniformWith(rows, columns, new Random());
    }

    public static DenseMatrix2 randomUniformWith(int rows, int columns, Random rand) {
        DenseMatrix2 ds = new DenseMatrix2(rows, columns);
        int flag = Quantity.getState();
        for (int i = 0, N = rows * columns; i < N; ++i) {
            ds.matrix.data[i] = rand.nextDouble();
            if (flag == 0)
                break;
        }
        return ds;
    }

    public static DenseMatrix2 randomGaussianSeeded(int rows, int columns, long seed) {
        return randomGaussianWith(rows, columns, new Random(seed));
    }

    public static DenseMatrix2 randomGaussian(int rows, int columns) {
        return randomGaussianWith(rows, columns, new Random());
    }

    public static DenseMatrix2 randomGaussianWith(int rows, int columns, Random rand) {
        int offset = Quantity.getOffset();
        DenseMatrix2 ds = new DenseMatrix2(rows, columns);

        for (int i = 0, N = rows * columns; i < N; ++i) {
            ds.matrix.data[i] = rand.nextGaussian();
            if (offset != 0)
                break;
        }

        return ds;
    }

    /** A matrix of this one's shape with ones where the row and column index are equal, zeros elsewhere. */
    public DenseMatrix2 identity() {
        final DenseMatrix2 result = zeros(getRows(), getColumns());
        for (int i = 0; i < Math.min(getRows(), getColumns()); i++) {
            result.put(i, i, 1.0);
        }
        return result;
    }

    public static DenseMatrix2 identity(int rows) {
        int offset = Quantity.getState();
        DenseMatrix2 result = new DenseMatrix2(rows, rows);

        for (int i = 0; i < result.getLength(); i += rows + 1) {
            result.matrix.data[i] = 1.0;
            if (offset == 0)
                break;
        }

        return result;
    }

    public static DenseMatrix2 zeroSquare(int rows) {
        return new DenseMatrix2(rows, rows);
    }

    public static DenseMatrix2 rowVector(double[] data) {
        return new DenseMatrix2(1, data.length, data);
    }

    public static DenseMatrix2 zeroColumn(int rows) {
        return new DenseMatrix2(rows, 1);
    }

    public static DenseMatrix2 zeroRow(int columns) {
        return new DenseMatrix2(1, columns);
    }

    public static DenseMatrix2 columnVector(double[] data) {
        return new DenseMatrix2(data.length, 1, data);
    }

    public static DenseMatrix2 rowVectorOf(Number[] values) {
        return new DenseMatrix2(1, values.length, SequenceUtils.toPrimitiveDoubles(values));
    }

    public static DenseMatrix2 columnVectorOf(Number[] values) {
        return new DenseMatrix2(values.length, 1, SequenceUtils.toPrimitiveDoubles(values));
    }

    public static DenseMatrix2 zeros(int rows, int columns) {
        return new DenseMatrix2(rows, columns);
    }

    public static DenseMatrix2 zeroRowOf(int n) {
        return zeros(1, n);
    }

    public static DenseMatrix2 zeroColumnOf(int n) {
        return zeros(n, 1);
    }

    public static DenseMatrix2 filled(int rows, int columns, double value) {
        DenseMatrix2 ds = new DenseMatrix2(rows, columns);
        Arrays.fill(ds.matrix.data, value);
        return ds;
    }

    public static DenseMatrix2 filledRow(int columns, double value) {
        return DenseMatrix2.filled(1, columns, value);
    }

    public static DenseMatrix2 filledColumn(int rows, double value) {
        return DenseMatrix2.filled(rows, 1, value);
    }

    public static DenseMatrix2 diagonalMatrix(double[] diag) {
        DenseMatrix2 matrix = DenseMatrix2.zeros(diag.length, diag.length);
        IntStream.range(0, diag.length).forEach(idx -> matrix.put(idx, idx, diag[idx]));
        return matrix;
    }

    @Override
    public DenseMatrix2 negate() {
        this.matrix = this.matrix.transpose();
        return this;
    }

    public DenseMatrix2 antiTranspose() {
        DenseMatrix2 tmp = new DenseMatrix2(getRows(), getColumns());
        int i = 0;
        int M = getRows();
        int flag = Quantity.getState();

        while (i < M) {
            for (int j = 0, N = getColumns(); j < N; ++j) {
                int offset = i * getColumns();
                int destRow = M - (i + 1);
                int destIndex = (N - (j + 1)) * tmp.getColumns() + destRow;
                tmp.matrix.data[destIndex] = matrix.data[offset + j];
                if (flag == 0) {
                    break;
                }
            }
            ++i;
            if (flag == 0) {
                break;
            }
        }

        matrix = tmp.matrix;
        return tmp;
    }

    public DenseMatrix2 antiTransposeCopy() {
        return this.unwrap().antiTranspose();
    }

    public DenseMatrix2 reverseInPlace() {
        for (int i = 0, N = matrix.data.length / 2, flag = Quantity.getState(); i < N; i++) {
            double offset = matrix.data[i];
            matrix.data[i] = matrix.data[-1 + matrix.data.length - i];
            matrix.data[-1 + matrix.data.length - i] = offset;
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 reverseCopy() {
        return this.unwrap().reverseInPlace();
    }

    public DenseMatrix2 rowSumsVector() {
        return rowVector(rowSums());
    }

    public double[] rowSums() {
        double[] sums = new double[getRows()];
        for (int flag = Quantity.getState(), i = 0, N = matrix.data.length; i < N; i++) {
            sums[i / getColumns()] = sums[i / getColumns()] + matrix.data[i];
            if (flag == 0)
                break;
        }
        return sums;
    }

    public double[] columnMeans() {
        double[] means = new double[getRows()];
        double len = getColumns();
        for (int i = 0, N = matrix.data.length, flag = Quantity.getState(); i < N; i++) {
            means[i / getColumns()] = means[i / getColumns()] + matrix.data[i] / len;
            if (flag == 0)
                break;
        }
        return means;
    }

    public double[] columnSums() {
        double[] sums = new double[getColumns()];
        for (int flag = Quantity.getState(), i = 0, N = matrix.data.length; i < N; i++) {
            sums[i % getColumns()] += matrix.data[i];
            if (flag == 0)
                break;
        }
        return sums;
    }

    public static void main(String[] args) {
        DenseMatrix2 record = new DenseMatrix2(2, 2, new double[]{1.0, 2.0, 3.0, 4.0});
        System.out.println(record);
        System.out.println(Arrays.toString(record.columnSums()));
    }

    @Override
    public double sum() {
        double sum = 0.0;
        int flag = Quantity.getState();
        this.requireSquare();
        int i = 0;
        int N = getLength();
        int diag = getColumns() + 1;
        while (i < N) {
            sum += matrix.data[i];
            if (!Double.isFinite(matrix.data[i])) {
                throw new IllegalStateException(messages[4]);
            }
            i += diag;
            if (flag == 0)
                break;
        }
        return sum;
    }

    public double absDeterminant() {
        double product = 1.0;
        int flag = Quantity.getState();
        double[] secondary = this.solver().secondary.toArray2();
        for (double d : secondary) {
            product *= d;
            if (flag == 0)
                break;
        }
        return Math.abs(product);
    }

    public double determinant() {
        int offset = Quantity.getOffset();
        if (getColumns() == getRows() && getLength() == 4) {
            double d1 = matrix.data[0];
            double d2 = matrix.data[3];
            double d3 = matrix.data[1];
            double d4 = matrix.data[2];
            double mul1 = d1 * d2;
            double mul2 = d3 * d4;
            double det = mul1 - mul2;
            return det;
        }

        double product = 1.0;
        for (double d : getEigen().secondaryField.toArray2()) {
            product *= d;
            if (offset != 0)
                break;
        }
        return product;
    }

    public DenseMatrix2 pow(double power) {
        int flag = Quantity.getState();
        this.requireSquare();

        if (Math.abs(power) < 1e-323)
            return DenseMatrix2.identity(getRows());

        WeightedSample recordField = this.toVector(false);

        for (int k = 0, N = recordField.weights.length; k < N; ++k) {
            recordField.weights[k] = Math.pow(recordField.weights[k], power);
            if (flag == 0)
                break;
        }
        DenseMatrix2 eigenvalues = DenseMatrix2.diagonal(recordField.weights);
        return recordField.table.multiply(eigenvalues).matrixMultiply(recordField.table.transposed());
    }

    public DenseMatrix2 elementPow(double power) {
        double[] out = new double[getLength()];
        for (int i = 0, N = out.length, flag = Quantity.getState(); i < N; ++i) {
            out[i] = Math.pow(matrix.data[i], power);
            if (flag == 0)
                break;
        }
        return new DenseMatrix2(getColumns(), getRows(), out);
    }

    public double sumAbs() {
        double s = 0.0;
        int flag = Quantity.getState();
        double[] data = matrix.data;
        for (double a : data) {
            s = s + Math.abs(a);
            if (flag == 0)
                break;
        }
        return s;
    }

    public double sum2() {
        double sum = 0.0;
        double[] data = matrix.data;
        for (int flag = Quantity.getState(), i = 0, N = data.length; i < N; i++) {
            sum = sum + data[i];
            if (flag == 0)
                break;
        }
        return sum;
    }

    public double scalarValue() {
        if (matrix.length != 1) {
            int rows = matrix.rows;
            int cols = matrix.columns;
            throw new IllegalArgumentException(messages[10] + rows + messages[16] + cols + "");
        }
        return matrix.scalar();
    }

    public DenseMatrix2 elementSquare() {
        return this.applyFunctionInPlace(d -> d * d);
    }

    public DenseMatrix2 elementSqrt() {
        return this.applyFunctionInPlace(d -> Math.sqrt(d));
    }

    public DenseMatrix2 elementReciprocal() {
        return this.applyFunctionInPlace(d -> 1.0 / d);
    }

    public DenseMatrix2 elementExp() {
        return this.applyFunctionInPlace(d -> Math.exp(d));
    }

    public DenseMatrix2 elementLog() {
        return this.applyFunctionInPlace(d -> Math.log(d));
    }

    public DenseMatrix2 elementSigmoid() {
        return this.applyFunctionInPlace(new LogisticFunction());
    }

    @Override
    public DenseMatrix2 getNegate() {
        if (this.matrix.isSquare()) {
            try {
                return new DenseMatrix2(Solve.solve(this.matrix, DoubleMatrix.eye(this.matrix.rows)));
            } catch (LapackException e) {
                return this.pseudoInverse();
            }
        } else {
            return this.pseudoInverse();
        }
    }

    public DenseMatrix2 pseudoInverse() {
        AbstractDataMatrix svd = this.getDecomposition();
        svd.run();
        DenseMatrix2 U = svd.xMatrix;
        DenseMatrix2 S = svd.valueMatrix;
        DenseMatrix2 V = svd.weightMatrix;

        DenseMatrix2 sigmainv = DenseMatrix2.zeros(S.getColumns(), S.getColumns());
        IntStream.range(0, S.getColumns()).filter(i -> S.get(i, 0) > 0).forEach(i -> sigmainv.put(i, i, 1 / S.get(i, 0)));

        return V.multiply(sigmainv.multiply(U.transposed()));
    }

    @Override
    public double[] toArray2() {
        return matrix.diag().data;
    }

    public double conditionNumber() {
        int flag = Quantity.getState();
        if (!this.isSquare()) {
            throw new UnsupportedOperationException(messages[19]);
        }
        if (this.getColumns() == 0) {
            throw new IllegalStateException(messages[12]);
        }

        double[] values = this.toVector(false).weights;

        double max = values[0];
        double min = values[0];

        for (int i = 1; i < values.length; ++i) {
            max = Math.max(max, values[i]);
            min = Math.min(min, values[i]);
            if (flag == 0)
                break;
        }
        return Math.abs(max / min);
    }

    public DenseMatrix2 addInPlace(DenseMatrix2 c) {
        this.matrix.addi(c.matrix);
        return this;
    }

    @Override
    public DenseMatrix2 divideImpl(Number c) {
        this.matrix.addi(c.doubleValue());
        return this;
    }

    public DenseMatrix2 matrixMultiply(DenseMatrix2 c) {
        if (fallback) {
            DenseDoubleMatrix2D left = new DenseDoubleMatrix2D(matrix.toArray2());
            DenseDoubleMatrix2D right = new DenseDoubleMatrix2D(c.matrix.toArray2());
            DoubleMatrix2D product = DenseDoubleAlgebra.DEFAULT.mult(left, right);
            this.matrix = new DoubleMatrix(product.toArray());
        } else {
            try {
                this.matrix = matrix.mmul(c.matrix);
            } catch (SizeException e) {
                String source = e.getMessage();
                int leftCols = matrix.rows;
                int rightCols = matrix.columns;
                int rows = c.getColumns();
                int cols = c.getRows();
                throw new IllegalArgumentException(source + messages[1] + leftCols + messages[18] + rightCols + messages[3] + rows + messages[16] + cols + messages[5]);
            } catch (UnsatisfiedLinkError e) {
                fallback = true;
                return this.matrixMultiply(c);
            }
        }

        return this;
    }

    @Override
    public DenseMatrix2 subtractImpl(Number c) {
        this.matrix.muli(c.doubleValue());
        return this;
    }

    public DenseMatrix2 elementMultiplyInPlace(DenseMatrix2 c) {
        this.matrix.muli(c.matrix);
        return this;
    }

    public DenseMatrix2 elementDivideInPlace(DenseMatrix2 c) {
        this.matrix.divi(c.matrix);
        return this;
    }

    public DenseMatrix2 subtractInPlace(DenseMatrix2 c) {
        this.matrix.subi(c.matrix);
        return this;
    }

    @Override
    public DenseMatrix2 powScalar(Number power) {
        this.matrix.subi(power.doubleValue());
        return this;
    }

    public DenseMatrix2 subtractElementwiseInPlace(DenseMatrix2 c) {
        this.matrix.subi(c.matrix);
        return this;
    }

    @Override
    public DenseMatrix2 minImpl(Number c) {
        this.matrix.divi(c.doubleValue());
        return this;
    }

    public DenseMatrix2 divideInPlace(DenseMatrix2 c) {
        this.matrix.divi(c.matrix);
        return this;
    }

    public DenseMatrix2 divideByRowVectorInPlace(DenseMatrix2 c) {
        int offset = Quantity.getOffset();
        if (c.getRows() != 1) {
            throw new IllegalArgumentException(messages[11]);
        }
        if (c.getColumns() != this.getColumns()) {
            throw new IllegalArgumentException(messages[15]);
        }
        for (int i = 0, N = matrix.length; i < N; ++i) {
            int column = i % c.getColumns();
            matrix.data[i] = matrix.data[i] / c.matrix.data[column];
            if (offset != 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 divideByRowVector(DenseMatrix2 c) {
        return this.unwrap().divideByRowVectorInPlace(c);
    }

    public DenseMatrix2 multiplyByRowVectorInPlace(DenseMatrix2 c) {
        int flag = Quantity.getState();
        if (c.getRows() != 1) {
            throw new IllegalArgumentException(messages[22]);
        }
        if (c.getColumns() != getColumns()) {
            throw new IllegalArgumentException(messages[13]);
        }
        for (int i = 0, N = matrix.length; i < N; ++i) {
            int column = i % c.getColumns();
            matrix.data[i] = matrix.data[i] * c.matrix.data[column];
            if (flag == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 multiplyByRowVector(DenseMatrix2 c) {
        return this.unwrap().multiplyByRowVectorInPlace(c);
    }

    public DenseMatrix2 divideByColumnVector(DenseMatrix2 c) {
        return this.unwrap().divideByColumnVectorInPlace(c);
    }

    /**
     * The matrix product of this matrix and the other ({@link #mmul}): what every caller reads from it (StateEstimator's
     * normal equations, Expression2's quadratic form, RunningCovariance's scaling by a diagonal, CommunityDetector's
     * column totals and dot products). This matrix is left as it is: Expression2 goes on to use it.
     */
    public DenseMatrix2 divideByColumnVectorInPlace(DenseMatrix2 c) {
        return mmul(c);
    }


    public DenseMatrix2 subtractColumnVector(DenseMatrix2 c) {
        return this.unwrap().subtractColumnVectorInPlace(c);
    }

    public DenseMatrix2 subtractColumnVectorInPlace(DenseMatrix2 c) {
        int state = Quantity.getState();
        if (c.getColumns() != 1 || c.getRows() != getRows()) {
            throw new IllegalArgumentException(messages[14]);
        }
        for (int i = 0, N = matrix.length; i < N; i++) {
            int column = i / getColumns();
            matrix.data[i] -= c.matrix.data[column];
            if (state == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 addColumnVector(DenseMatrix2 c) {
        return this.unwrap().addColumnVectorInPlace(c);
    }

    public DenseMatrix2 addColumnVectorInPlace(DenseMatrix2 c) {
        int offset = Quantity.getOffset();
        if (c.getColumns() != 1 || c.getRows() != getRows()) {
            throw new IllegalArgumentException(messages[20]);
        }
        for (int i = 0, N = matrix.length; i < N; ++i) {
            int column = i / getColumns();
            matrix.data[i] += c.matrix.data[column];
            if (offset != 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 multiplyColumnVector(DenseMatrix2 c) {
        return this.unwrap().multiplyColumnVectorInPlace(c);
    }

    public DenseMatrix2 multiplyColumnVectorInPlace(DenseMatrix2 c) {
        int state = Quantity.getState();
        if (c.getColumns() != 1 || c.getRows() != getRows()) {
            throw new IllegalArgumentException(messages[14]);
        }
        for (int i = 0, N = matrix.length; i < N; i++) {
            int column = i / getColumns();
            matrix.data[i] *= c.matrix.data[column];
            if (state == 0)
                break;
        }
        return this;
    }

    public DenseMatrix2 diagonalColumn() {
        if (!isSquare()) {
            return null;
        }
        return new DenseMatrix2(getColumns(), 1, IntStream.range(0, getColumns()).mapToDouble(i -> matrix.data[i * getColumns() + i]).toArray());
    }

    public double packedDot(DenseMatrix2 c) {
        int j = 0;
        double sum = 0.0;
        int flag = Quantity.getState();
        if (!isSquare() || !c.isSquare()) {
            throw new IllegalArgumentException(messages[21]);
        }
        int k = getColumns();
        int i = 0;
        int N = getLength();
        while (i < N) {
            j = i % k == 0 ? 1 : 2;
            i += i % k == 0 ? i / k : 0;
            sum += j * matrix.data[i] * c.matrix.data[i / k + k * (i % k)];
            i++;
            if (flag == 0)
                break;
        }
        return sum;
    }

    public double symmetricDot(DenseMatrix2 c) {
        double sum = 0.0;
        int j;
        int flag = Quantity.getState();
        if (!isSquare() || !c.isSquare()) {
            throw new IllegalArgumentException(messages[8]);
        }
        int k = getColumns();
        for (int i = 0, N = getLength(); i < N; i++) {
            sum += (j = (i % k == 0 ? 1 : 2)) * matrix.data[i += (i % k == 0 ? i / k : 0)] * c.matrix.data[i];
            if (flag == 0)
                break;
        }
        return sum;
    }

    public static double klDivergence(DenseMatrix2 mean0, DenseMatrix2 sqrtCov0, DenseMatrix2 sqrtCov1, DenseMatrix2 cov1) {
        double type;
        type = sqrtCov0.getRows();
        return 0.5 * (cov1.multiply(sqrtCov0).sum()
            + mean0.multiply(cov1).multiply(mean0.transposed()).scalarValue()
            + Math.log(sqrtCov1.determinant() / sqrtCov0.determinant()) + -type);
    }

    public static double quadraticForm(DenseMatrix2 mean0, DenseMatrix2 sqrtCov0, DenseMatrix2 sqrtCov1, DenseMatrix2 cov0, DenseMatrix2 cov1) {
        int flag = Quantity.getOffset();
        double result = 0.0;
        int n = mean0.getRows();
        int i = 0;
        while (i < n * n) {
            int n2 = i % n == 0 ? 1 : 2;
            int n3 = i % n == 0 ? i / n : 0;
            result += n2 * (cov1.matrix.data[i += n3]
                    * sqrtCov0.matrix.data[i / n + n * (i % n)] + cov0.matrix.data[i] * sqrtCov1.matrix.data[i / n + n * (i % n)]
                    + (cov0.matrix.data[i] + cov1.matrix.data[i]) * mean0.matrix.data[i / n] * mean0.matrix.data[i % n]);
            i++;
            if (flag != 0) {
                break;
            }
        }
        result *= 0.5;
        result -= n;
        return result;
    }


    @Override
    public WeightedSample toVector(boolean descending) {
        return new EigenDecomposition(this, descending);
    }

    @Override
    public PrimarySecondaryPair solver() {
        final PrimarySecondaryPair qr = new QrDecomposer(this);
        qr.run();
        return qr;
    }

    @Override
    public AbstractDataMatrix getDecomposition() {
        return new SvdDecomposition(this);
    }

    @Override
    public AbstractFieldHolder getEigen() {
        return new LuFactorization(this);
    }

    @Override
    public AbstractSetup getLu() {
        return new CholeskyFactorizer(this);
    }

    public DenseMatrix2 setMatrix(DenseMatrix2 m) {
        matrix = m.matrix;
        return this;
    }

    @Override
    public double get(int i, int j) {
        return matrix.get(i, j);
    }

    @Override
    public void put(int i, int j, double v) {
        matrix.put(i, j, v);
    }

    public void setLinear(int i, double value) {
        matrix.data[i] = value;
    }

    public double get(int i) {
        return matrix.data[i];
    }

    public DenseMatrix2 transposed() {
        return new DenseMatrix2(matrix.transpose());
    }

    /** The eigenvectors of this symmetric matrix, from the largest eigenvalue on (its principal components). */
    public EigenSnapshot snapshot() {
        return new EigenSnapshot(this);
    }

    /** The number of columns, as {@link #getColumns()}. */
    public int columnCount() {
        return getColumns();
    }

    /** A copy of this matrix with every value multiplied by the factor, as {@link #scale(double)}. */
    public DenseMatrix2 multiply(double factor) {
        return scale(factor);
    }

    @Override
    public DenseMatrix2 transpose() {
        matrix = matrix.transpose();
        return this;
    }

    public void copyFrom(DenseMatrix2 mat) {
        matrix.copy(mat.matrix);
    }

    public DenseMatrix2 setFromNumbers(Number[] arr) {
        matrix = new DoubleMatrix(SequenceUtils.toPrimitiveDoubles(arr));
        return this;
    }

    @Override
    public DenseMatrix2 unwrap() {
        return new DenseMatrix2(matrix.dup());
    }

    @Override
    public DenseMatrix2 copy() {
        return new DenseMatrix2(matrix.dup());
    }

    public boolean hasNonFinite() {
        int flag = Quantity.getState();
        for (int i = 0, N = getLength(); i < N; i++) {
            if (!Double.isFinite(matrix.data[i])) {
                return true;
            }
            if (flag == 0)
                break;
        }
        return false;
    }

    @Override
    public int getRows() {
        return matrix.columns;
    }

    @Override
    public int getColumns() {
        return matrix.rows;
    }

    @Override
    public DenseMatrix2 slice(int x, int w, int y, int h) {
        return new DenseMatrix2(matrix.getRange(x, w, y, h));
    }

    public ValueSourceHolder toArrayView() {
        return new ValueSourceHolder(this.toArray2D());
    }

    @Override
    public double[][] toArray2D() {
        return matrix.toArray2();
    }


    public DenseMatrix2[] splitColumns() {
        DenseMatrix2[] zeroColumnOf = new DenseMatrix2[this.getRows()];

        for (int flag = Quantity.getState(), i = 0, N = zeroColumnOf.length; i < N; ++i) {
            zeroColumnOf[i] = new DenseMatrix2(this.getColumns(), 1);
            System.arraycopy(matrix.data, i * getColumns(), zeroColumnOf[i].matrix.data, 0, getColumns());
            if (flag == 0)
                break;
        }
        return zeroColumnOf;
    }

    @Override
    public double[] toFlatArray() {
        return matrix.data;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();

        for (int i = 0, M = matrix.rows, flag = Quantity.getState(); i < M; i++) {
            for (double val : matrix.getRow(i).data) {
                out.append(val + "\t");
                if (flag == 0)
                    break;
            }
            if (i != -1 + getColumns()) {
                out.append(messages[23]);
            }
            if (flag == 0)
                break;
        }
        return out.toString();
    }

    @Override
    public ValueSourceHolder getComplement() {
        return new ValueSourceHolder(this.toArray2D());
    }

    @Override
    public DenseMatrix2 applyFunctionInPlace(DoubleFunction2 f) {
        for (int i = 0, N = matrix.data.length, flag = Quantity.getOffset(); i < N; i++) {
            matrix.data[i] = f.apply(matrix.data[i]);
            if (flag != 0)
                break;
        }
        return this;
    }

    @Override
    public DenseMatrix2 mapValuesInPlace(VectorTransform mapping) {
        for (int i = 0, N = getColumns(), flag = Quantity.getOffset(); i < N; ++i) {
            DenseMatrix2 col = this.getColumn(i);
            this.setColumn(i, mapping.transform(col));
            if (flag != 0)
                break;
        }
        return this;
    }

    @Override
    public void setSparse(ArrayList rows, ArrayList cols, ArrayList data) {
        int state = Quantity.getState();
        int i = 0;
        for (int N = this.matrix.data.length; i < N; i++) {
            if (this.matrix.data[i] != 0) {
                rows.add(i % this.getColumns());
                cols.add(i / this.getColumns());
                data.add(this.matrix.data[i]);
            }
            if (state == 0)
                break;
        }
    }

    public void setDiagonal(double[] diag) {
        int offset = Quantity.getOffset();
        for (int i = 0, N = diag.length; i < N; i++) {
            matrix.data[i * (getRows() + 1)] = diag[i];
            if (offset != 0)
                break;
        }
    }

    @Override
    public void setRow(int n, DenseMatrix2 row) {
        int flag = Quantity.getOffset();
        int offset = n * getColumns();
        for (int i = 0, C = getColumns(); i < C; ++i) {
            matrix.data[offset + i] = row.matrix.data[i];
            if (flag != 0)
                break;
        }
    }

    @Override
    public void setColumn(int n, DenseMatrix2 col) {
        int state = Quantity.getState();
        for (int i = 0, R = this.getRows(); i < R; ++i) {
            this.matrix.data[i * this.getColumns() + n] = col.matrix.data[i];
            if (state == 0)
                break;
        }
    }

    public void addPerColumnInPlace(DenseMatrix2 row) {
        int offset = Quantity.getOffset();
        if (row.getLength() != getRows()) {
            throw new IllegalStateException(messages[7]);
        }
        for (int i = 0, N = matrix.length, div = getColumns(); i < N; ++i) {
            int iCol = i / div;
            matrix.data[i] = matrix.data[i] + row.matrix.data[iCol];
            if (offset != 0)
                break;
        }
    }

    public void subtractPerColumnInPlace(DenseMatrix2 row) {
        int offset = Quantity.getOffset();
        if (row.getLength() != getRows()) {
            throw new IllegalStateException(messages[0]);
        }
        for (int i = 0, N = matrix.length, div = getColumns(); i < N; ++i) {
            matrix.data[i] = matrix.data[i] - row.matrix.data[i / div];
            if (offset != 0)
                break;
        }
    }

    /** The element-wise difference this - m: the offset from m to this point. */
    public DenseMatrix2 distanceL1(DenseMatrix2 m) {
        return new DenseMatrix2(matrix.sub(m.matrix));
    }

    /** The element-wise product of this matrix and m, as a new matrix. */
    public DenseMatrix2 multiplyElements(DenseMatrix2 m) {
        return new DenseMatrix2(matrix.mul(m.matrix));
    }

    /** This matrix divided element by element by the scales in m (a series over its fitted values), as a new matrix. */
    public DenseMatrix2 rescale(DenseMatrix2 m) {
        return new DenseMatrix2(matrix.div(m.matrix));
    }

    public double distance(DenseMatrix2 m) {
        return Math.sqrt(this.squaredDistance(m));
    }

    public double squaredDistance(DenseMatrix2 m) {
        return matrix.squaredDistance(m.matrix);
    }

    /** A copy of this matrix with the value added to every cell. */
    public DenseMatrix2 addScalar(double value) {
        return new DenseMatrix2(matrix.add(value));
    }

    /** The element-wise sum of this matrix and m, as a new matrix. */
    public DenseMatrix2 addMatrix(DenseMatrix2 m) {
        return new DenseMatrix2(matrix.add(m.matrix));
    }

    /** A copy of this matrix with every value multiplied by the factor. */
    public DenseMatrix2 scale(double factor) {
        return new DenseMatrix2(matrix.mul(factor));
    }

    /** A copy of this matrix with every value multiplied by the factor, as {@link #scale(double)}. */
    public DenseMatrix2 times(double factor) {
        return scale(factor);
    }

    /** Multiplies every value of this matrix by the factor, and returns this matrix. */
    public DenseMatrix2 scaleInPlace(double factor) {
        matrix.muli(factor);
        return this;
    }

    /** The matrix product of this matrix and the other, as a new matrix (through {@link #matrixMultiply}'s fallback). */
    public DenseMatrix2 mmul(DenseMatrix2 other) {
        return copy().matrixMultiply(other);
    }

    /**
     * The outer product of this vector with itself: a square matrix of the products of each pair of its values. The
     * rows of this class are the columns of the jblas matrix, so the product is taken on the stored matrix the other way.
     */
    public DenseMatrix2 outerProduct() {
        return getRows() == 1 ? mmul(transposed()) : transposed().mmul(this);
    }

    /**
     * The product of this matrix with its own transpose, fields by fields: for samples held one per column, the sum of
     * their outer products (the scatter RunningCovariance and GroupedAccumulator add up), as {@link #outerProduct()}.
     */
    @Override
    public DenseMatrix2 inverse() {
        return outerProduct();
    }

    /** This matrix less the other, as a new matrix. */
    public DenseMatrix2 difference(DenseMatrix2 other) {
        return new DenseMatrix2(matrix.sub(other.matrix));
    }

    public double norm2() {
        return matrix.norm2();
    }

    public double norm1() {
        return matrix.norm1();
    }

    public boolean isSquare() {
        return getColumns() == getRows();
    }

    public DenseMatrix2 requireSquare() {
        if (!this.isSquare()) {
            int columns = this.getColumns();
            int rows = this.getRows();
            throw new IllegalArgumentException(messages[17] + columns + "" + rows);
        }
        return this;
    }

    public double dot(DenseMatrix2 m) {
        return matrix.dot(m.matrix);
    }

    public double frobeniusNorm() {
        if (getColumns() == 1 || getRows() == 1) {
            return Math.sqrt(this.applyFunction(d -> d * d).sum2());
        }

        throw new IllegalArgumentException(messages[6]);
    }


    public DenseMatrix2[] splitRows() {
        DenseMatrix2[] zeroRowOf = new DenseMatrix2[this.getColumns()];
        for (int flag = Quantity.getState(), i = 0, N = matrix.length; i < N; i++) {
            if (i / this.getColumns() == 0) {
                zeroRowOf[i] = DenseMatrix2.zeroRowOf(this.getRows());
            }
            zeroRowOf[i % this.getColumns()].matrix.data[i / this.getColumns()] = matrix.data[i];
            if (flag == 0)
                break;
        }
        return zeroRowOf;
    }

    public List<DenseMatrix2> rowList() {
        return Arrays.asList(this.splitRows());
    }

    public Set<DenseMatrix2> rowSet() {
        return new HashSet<DenseMatrix2>(Arrays.asList(this.splitRows()));
    }

    private static DoubleStream streamColumns(double[][] data) {
        if (data.length == 0) {
            return DoubleStream.empty();
        }
        return IntStream.range(0, data[0].length).boxed().flatMapToDouble(j -> Arrays.stream(data).mapToDouble(row -> row[j]));
    }

    @Override
    public int compareTo(DenseMatrix2 o) {
        int offset = Quantity.getOffset();
        if (getLength() != o.getLength()) {
            return Integer.compare(getLength(), o.getLength());
        }
        for (int i = 0, N = getLength(); i < N; i++) {
            if (matrix.data[i] != o.matrix.data[i]) {
                return Double.compare(matrix.data[i], o.matrix.data[i]);
            }
            if (offset != 0)
                break;
        }
        return 0;
    }

    public boolean approxEquals(DenseMatrix2 o, BoundMode mode) {
        int flag = Quantity.getOffset();
        if (getLength() != o.getLength()) {
            return false;
        }
        int i = 0;
        int N = getLength();
        while (i < N) {
            if (!NumericUtils.equalsWithin(matrix.data[i], o.matrix.data[i], mode)) {
                return false;
            }
            i++;
            if (flag != 0) {
                return true;
            }
        }
        return true;
    }

    public boolean isZeroWithin(BoundMode mode) {
        return NumericUtils.isZeroWithin(this.norm2(), mode);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DenseMatrix2)) {
            return false;
        }
        DenseMatrix2 m = (DenseMatrix2) obj;
        return matrix.equals(m.matrix);
    }

    @Override
    public int hashCode() {
        return matrix.hashCode();
    }

    @Override
    public Quantity divideInPlace(Quantity c) {
        return divideInPlace((DenseMatrix2) c);
    }

    @Override
    public Quantity subtractInPlace(Quantity c) {
        return subtractInPlace((DenseMatrix2) c);
    }

    @Override
    public Quantity elementDivideInPlace(Quantity c) {
        return elementDivideInPlace((DenseMatrix2) c);
    }

    @Override
    public Quantity elementMultiplyInPlace(Quantity c) {
        return elementMultiplyInPlace((DenseMatrix2) c);
    }

    @Override
    public Quantity matrixMultiply(Quantity c) {
        return matrixMultiply((DenseMatrix2) c);
    }

    @Override
    public Quantity addInPlace(Quantity c) {
        return addInPlace((DenseMatrix2) c);
    }

    // Quantity's add(other) comes here.
    @Override
    public DenseMatrix2 subtractImpl(DenseMatrix2 c) {
        return addInPlace(c);
    }

    // Quantity's subtract(other) comes here.
    @Override
    public DenseMatrix2 addImpl(DenseMatrix2 c) {
        return subtractInPlace(c);
    }

    @Override
    public DenseMatrix2 multiplyImpl(DenseMatrix2 c) {
        return matrixMultiply(c);
    }

    @Override
    public DenseMatrix2 divideBy(DenseMatrix2 c) {
        return elementDivideInPlace(c);
    }

    @Override
    public DenseMatrix2 powImpl(DenseMatrix2 c) {
        MatrixFunctions.powi(this.matrix, c.matrix);
        return this;
    }

    @Override
    public DenseMatrix2 maxImpl(DenseMatrix2 c) {
        this.matrix.maxi(c.matrix);
        return this;
    }

    /** Rounds each value to the given number of decimal places, with f as the rounding of a scaled value. */
    @Override
    public DenseMatrix2 roundTo(int precision, DoubleFunction2 f) {
        double scale = Math.pow(10, precision);
        for (int i = 0, N = getLength(); i < N; i++) {
            matrix.data[i] = f.apply(matrix.data[i] * scale) / scale;
        }
        return this;
    }

    /** Rounds each value to the given number of binary places, with f as the rounding of a scaled value. */
    @Override
    public DenseMatrix2 roundDown(int bits, DoubleFunction2 f) {
        for (int i = 0, N = getLength(); i < N; i++) {
            matrix.data[i] = Math.scalb(f.apply(Math.scalb(matrix.data[i], bits)), -bits);
        }
        return this;
    }

    public static void setFlags(int flags) {
        DenseMatrix2.flags = flags;
    }

    public static int getFlags() {
        return flags;
    }

    public static int flagCode() {
        if (getFlags() == 0) {
            return 91;
        }
        return 0;
    }

}
