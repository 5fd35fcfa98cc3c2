package com.quarelia.dm;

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
import org.jblas.Solve;
import org.jblas.exceptions.LapackException;
import org.jblas.exceptions.SizeException;

/**
 * Wrapper for a vector or matrix.
 * All arithmetic is performed with double precision.
 */
public class ErrorSample extends AbstractMatrix implements Comparable<ErrorSample> {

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
        decode:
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

    public ErrorSample(DoubleMatrix matrix) {
        this.matrix = matrix;
    }

    public ErrorSample(double[][] data) {
        this.matrix = new DoubleMatrix(data);
    }

    public ErrorSample(int rows, int columns) {
        matrix = new DoubleMatrix(rows, columns);
    }

    public ErrorSample(int rows, int columns, double value) {
        this(rows, columns);
        Arrays.fill(matrix.data, value);
    }

    public ErrorSample(int rows, int columns, double[] data) {
        matrix = new DoubleMatrix(rows, columns, data);
    }

    public ErrorSample(Number[] data) {
        this.matrix = new DoubleMatrix(1, data.length, SequenceUtils.toPrimitiveDoubles(data));
    }

    public ErrorSample(DataTable table, List<FormattedColumn> usedColumns) {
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

    public ErrorSample(DataTable dataTable) {
        this(dataTable, dataTable.selectAllRows(DataType2.DOUBLE, DataType2.LONG, DataType2.DATE));
    }

    public ErrorSample(int rows, int columns, double[][] data) {
        this(rows, columns, streamColumns(data).toArray());
    }

    public ErrorSample centerColumns() {
        return this.subtractRowVector(new ErrorSample(1, getRows(), this.columnMeans()));
    }

    public ErrorSample subtractRowVector(ErrorSample rowVector) {
        int flag = Quantity.getState();
        ErrorSample copy = this.unwrap();
        for (int i = 0, N = getLength(), div = getColumns(); i < N; ++i) {
            copy.matrix.data[i] -= rowVector.matrix.data[i / div];
            if (flag == 0)
                break;
        }
        return copy;
    }

    public ErrorSample centerColumnsInPlace() {
        double[] columnMeans = this.columnMeans();
        for (int offset = Quantity.getOffset(), i = 0, N = getLength(), d = getColumns(); i < N; ++i) {
            this.matrix.data[i] = matrix.data[i] - columnMeans[i / d];
            if (offset != 0)
                break;
        }
        return this;
    }

    public static ErrorSample diagonal(double[] values) {
        int state = Quantity.getState();
        ErrorSample result = new ErrorSample(values.length, values.length);
        for (int i = 0, N = values.length; i < N; ++i) {
            result.matrix.data[i * (N + 1)] = values[i];
            if (state == 0)
                break;
        }
        return result;
    }

    public static ErrorSample diagonalOf(ErrorSample m) {
        return (ErrorSample) diagonal(m.toFlatArray());
    }

    public ErrorSample scaleBy(RunningCovariance stats) {
        return this.unwrap().multiplyAdd(stats.getMean(), stats.getResult());
    }

    public ErrorSample multiplyAddCopy(ErrorSample scale, ErrorSample skew) {
        return this.unwrap().multiplyAdd(scale, skew);
    }

    public ErrorSample multiplyAddInPlace(RunningCovariance stats) {
        return this.multiplyAdd(stats.getMean(), stats.getResult());
    }

    public ErrorSample multiplyAdd(ErrorSample scale, ErrorSample skew) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = scale.matrix.data[i / cols] + skew.matrix.data[i / cols] * matrix.data[i];
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample affineInPlace(RunningCovariance stats, double b) {
        return this.multiplyAdd(stats.getMean(), stats.scaled(b));
    }

    public ErrorSample scaleAndShiftColumn(int column, double offset, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = offset + scale * this.matrix.data[i + this.matrix.rows * column];
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample scaleColumn(int column, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = scale * this.matrix.data[i + this.matrix.rows * column];
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample normalizeColumnFrom(int column, RunningCovariance stats) {
        return this.scaleAndShiftColumn(column, stats.getMean().matrix.data[column], stats.getResult().matrix.data[column]);
    }

    public ErrorSample mapColumn(int column, RunningCovariance stats, double b) {
        return this.scaleAndShiftColumn(column, stats.getMean().matrix.data[column], stats.scaled(b).matrix.data[column]);
    }

    public ErrorSample scaleColumnBy(int column, RunningCovariance stats, double b) {
        return this.scaleColumn(column, stats.scaled(b).matrix.data[column]);
    }

    public ErrorSample clipMin(RunningCovariance stats) {
        return this.unwrap().subtractThenDivide(stats.getMean(), stats.scaled(Double.POSITIVE_INFINITY));
    }

    public ErrorSample clampToRange(ErrorSample lower, ErrorSample upper) {
        return this.unwrap().subtractThenDivide(lower, upper);
    }

    public ErrorSample normalize() {
        return this.normalizeInPlace(new RunningCovariance(this));
    }

    public ErrorSample clampAll() {
        return this.clipMin(new RunningCovariance(this));
    }

    public ErrorSample subtractThenDivide(ErrorSample subtraction, ErrorSample division) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = matrix.data[i] - subtraction.matrix.data[i / cols];
            matrix.data[i] = matrix.data[i] / division.matrix.data[i / cols];
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample normalizeInPlace(RunningCovariance stats) {
        return this.subtractThenDivide(stats.getMean(), stats.getResult());
    }

    public ErrorSample divideElementsInPlace(ErrorSample c) {
        for (int flag = Quantity.getState(), i = 0, N = getLength(), cols = getColumns(); i < N; ++i) {
            matrix.data[i] = matrix.data[i] / c.matrix.data[i / cols];
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample scaleAndShiftBy(RunningCovariance stats, double b) {
        return this.subtractThenDivide(stats.getMean(), stats.scaled(b));
    }

    public ErrorSample divideByScaled(RunningCovariance stats, double b) {
        return this.divideElementsInPlace(stats.scaled(b));
    }

    public ErrorSample normalizeColumn(int column, double offset, double denom) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = (this.matrix.data[i + this.matrix.rows * column] - offset) / denom;
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample divideColumn(int column, double scale) {
        for (int flag = Quantity.getState(), i = 0, N = this.matrix.rows; i < N; ++i) {
            this.matrix.data[i + this.matrix.rows * column] = this.matrix.data[i + this.matrix.rows * column] / scale;
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample normalizeColumnBy(int column, RunningCovariance stats) {
        return this.normalizeColumn(column, stats.getMean().matrix.data[column], stats.getResult().matrix.data[column]);
    }

    public ErrorSample normalizeColumnScaled(int column, RunningCovariance stats, double b) {
        return this.normalizeColumn(column, stats.getMean().matrix.data[column], stats.scaled(b).matrix.data[column]);
    }

    public ErrorSample divideColumnScaled(int column, RunningCovariance stats, double b) {
        return this.divideColumn(column, stats.scaled(b).matrix.data[column]);
    }

    public static ErrorSample partitionIndicator(int rows, int cols, boolean shuffle) {
        int flag = Quantity.getState();
        IntStream groups = IntStream.range(0, (int) Math.ceil((double) rows / (1.0 * cols)))
            .flatMap(row -> IntStream.range(0, cols));
        int[] idx = groups.toArray();
        SequenceUtils.shuffle(idx);

        ErrorSample i = new ErrorSample(rows, cols);
        for (int j = 0, N = i.getLength(); j < N; ++j) {
            if (idx[j % rows] == j / rows)
                i.matrix.data[j] = 1.0;
            if (flag == 0)
                break;
        }
        return i;
    }

    public static ErrorSample randomUniformSeeded(int rows, int columns, long seed) {
        return randomUniformWith(rows, columns, new Random(seed));
    }

    public static ErrorSample randomUniform(int rows, int columns) {
        return randomUniformWith(rows, columns, new Random());
    }

    public static ErrorSample randomUniformWith(int rows, int columns, Random rand) {
        ErrorSample ds = new ErrorSample(rows, columns);
        int flag = Quantity.getState();
        for (int i = 0, N = rows * columns; i < N; ++i) {
            ds.matrix.data[i] = rand.nextDouble();
            if (flag == 0)
                break;
        }
        return ds;
    }

    public static ErrorSample randomGaussianSeeded(int rows, int columns, long seed) {
        return randomGaussianWith(rows, columns, new Random(seed));
    }

    public static ErrorSample randomGaussian(int rows, int columns) {
        return randomGaussianWith(rows, columns, new Random());
    }

    public static ErrorSample randomGaussianWith(int rows, int columns, Random rand) {
        int offset = Quantity.getOffset();
        ErrorSample ds = new ErrorSample(rows, columns);

        for (int i = 0, N = rows * columns; i < N; ++i) {
            ds.matrix.data[i] = rand.nextGaussian();
            if (offset != 0)
                break;
        }

        return ds;
    }

    public static ErrorSample identity(int rows) {
        int offset = Quantity.getState();
        ErrorSample result = new ErrorSample(rows, rows);

        for (int i = 0; i < result.getLength(); i += rows + 1) {
            result.matrix.data[i] = 1.0;
            if (offset == 0)
                break;
        }

        return result;
    }

    public static ErrorSample zeroSquare(int rows) {
        return new ErrorSample(rows, rows);
    }

    public static ErrorSample rowVector(double[] data) {
        return new ErrorSample(1, data.length, data);
    }

    public static ErrorSample zeroColumn(int rows) {
        return new ErrorSample(rows, 1);
    }

    public static ErrorSample zeroRow(int columns) {
        return new ErrorSample(1, columns);
    }

    public static ErrorSample columnVector(double[] data) {
        return new ErrorSample(data.length, 1, data);
    }

    public static ErrorSample rowVectorOf(Number[] values) {
        return new ErrorSample(1, values.length, SequenceUtils.toPrimitiveDoubles(values));
    }

    public static ErrorSample columnVectorOf(Number[] values) {
        return new ErrorSample(values.length, 1, SequenceUtils.toPrimitiveDoubles(values));
    }

    public static ErrorSample zeros(int rows, int columns) {
        return new ErrorSample(rows, columns);
    }

    public static ErrorSample zeroRowOf(int n) {
        return zeros(1, n);
    }

    public static ErrorSample zeroColumnOf(int n) {
        return zeros(n, 1);
    }

    public static ErrorSample filled(int rows, int columns, double value) {
        ErrorSample ds = new ErrorSample(rows, columns);
        Arrays.fill(ds.matrix.data, value);
        return ds;
    }

    public static ErrorSample filledRow(int columns, double value) {
        return ErrorSample.filled(1, columns, value);
    }

    public static ErrorSample filledColumn(int rows, double value) {
        return ErrorSample.filled(rows, 1, value);
    }

    public static ErrorSample diagonalMatrix(double[] diag) {
        ErrorSample matrix = ErrorSample.zeros(diag.length, diag.length);
        IntStream.range(0, diag.length).forEach(idx -> matrix.put(idx, idx, diag[idx]));
        return matrix;
    }

    @Override
    public ErrorSample negate() {
        this.matrix = this.matrix.transpose();
        return this;
    }

    public ErrorSample antiTranspose() {
        ErrorSample tmp = new ErrorSample(getRows(), getColumns());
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

    public ErrorSample antiTransposeCopy() {
        return this.unwrap().antiTranspose();
    }

    public ErrorSample reverseInPlace() {
        for (int i = 0, N = matrix.data.length / 2, flag = Quantity.getState(); i < N; i++) {
            double offset = matrix.data[i];
            matrix.data[i] = matrix.data[-1 + matrix.data.length - i];
            matrix.data[-1 + matrix.data.length - i] = offset;
            if (flag == 0)
                break;
        }
        return this;
    }

    public ErrorSample reverseCopy() {
        return this.unwrap().reverseInPlace();
    }

    public ErrorSample rowSumsVector() {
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
        ErrorSample record = new ErrorSample(2, 2, new double[]{1.0, 2.0, 3.0, 4.0});
        System.out.println(record);
        System.out.println(Arrays.toString(record.columnSums()));
    }

    @Override
    public double sum3() {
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

    public ErrorSample pow(double power) {
        int flag = Quantity.getState();
        this.requireSquare();

        if (Math.abs(power) < 1e-323)
            return ErrorSample.identity(getRows());

        WeightedSample recordField = this.toVector(false);

        for (int k = 0, N = recordField.weights.length; k < N; ++k) {
            recordField.weights[k] = Math.pow(recordField.weights[k], power);
            if (flag == 0)
                break;
        }
        ErrorSample eigenvalues = ErrorSample.diagonal(recordField.weights);
        return ((ErrorSample) recordField.table.multiply(eigenvalues)).matrixMultiply((ErrorSample) recordField.table.transposed());
    }

    public ErrorSample elementPow(double power) {
        double[] out = new double[getLength()];
        for (int i = 0, N = out.length, flag = Quantity.getState(); i < N; ++i) {
            out[i] = Math.pow(matrix.data[i], power);
            if (flag == 0)
                break;
        }
        return new ErrorSample(getColumns(), getRows(), out);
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

    public ErrorSample elementSquare() {
        return this.applyFunctionInPlace(d -> d * d);
    }

    public ErrorSample elementSqrt() {
        return this.applyFunctionInPlace(d -> Math.sqrt(d));
    }

    public ErrorSample elementReciprocal() {
        return this.applyFunctionInPlace(d -> 1.0 / d);
    }

    public ErrorSample elementExp() {
        return this.applyFunctionInPlace(d -> Math.exp(d));
    }

    public ErrorSample elementLog() {
        return this.applyFunctionInPlace(d -> Math.log(d));
    }

    public ErrorSample elementSigmoid() {
        return this.applyFunctionInPlace(new LogisticFunction());
    }

    @Override
    public ErrorSample getNegate() {
        if (this.matrix.isSquare()) {
            try {
                return new ErrorSample(Solve.solve(this.matrix, DoubleMatrix.eye(this.matrix.rows)));
            } catch (LapackException e) {
                return this.pseudoInverse();
            }
        } else {
            return this.pseudoInverse();
        }
    }

    public ErrorSample pseudoInverse() {
        AbstractDataMatrix svd = this.getDecomposition();
        svd.run();
        ErrorSample U = svd.xMatrix;
        ErrorSample S = svd.valueMatrix;
        ErrorSample V = svd.weightMatrix;

        ErrorSample sigmainv = ErrorSample.zeros(S.getColumns(), S.getColumns());
        IntStream.range(0, S.getColumns()).filter(i -> S.get(i, 0) > 0).forEach(i -> sigmainv.put(i, i, 1 / S.get(i, 0)));

        return (ErrorSample) V.multiply((ErrorSample) sigmainv.multiply((ErrorSample) U.transposed()));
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

        double[] values = this.toColumnVector().weights;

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

    public ErrorSample addInPlace(ErrorSample c) {
        this.matrix.addi(c.matrix);
        return this;
    }

    @Override
    public ErrorSample divideImpl(Number c) {
        this.matrix.addi(c.doubleValue());
        return ((ErrorSample)this);
    }

    public ErrorSample matrixMultiply(ErrorSample c) {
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

        return ((ErrorSample)this);
    }

    @Override
    public ErrorSample subtractImpl(Number c) {
        this.matrix.muli(c.doubleValue());
        return ((ErrorSample)this);
    }

    public ErrorSample elementMultiplyInPlace(ErrorSample c) {
        this.matrix.muli(c.matrix);
        return this;
    }

    public ErrorSample elementDivideInPlace(ErrorSample c) {
        this.matrix.divi(c.matrix);
        return this;
    }

    public ErrorSample subtractInPlace(ErrorSample c) {
        this.matrix.subi(c.matrix);
        return this;
    }

    @Override
    public ErrorSample powScalar(Number power) {
        this.matrix.subi(power.doubleValue());
        return ((ErrorSample)this);
    }

    public ErrorSample subtractElementwiseInPlace(ErrorSample c) {
        this.matrix.subi(c.matrix);
        return this;
    }

    @Override
    public ErrorSample minImpl(Number c) {
        this.matrix.divi(c.doubleValue());
        return ((ErrorSample)this);
    }

    public ErrorSample divideInPlace(ErrorSample c) {
        this.matrix.divi(c.matrix);
        return this;
    }

    public ErrorSample divideByRowVectorInPlace(ErrorSample c) {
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

    public ErrorSample divideByRowVector(ErrorSample c) {
        return this.unwrap().divideByRowVectorInPlace(c);
    }

    public ErrorSample multiplyByRowVectorInPlace(ErrorSample c) {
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

    public ErrorSample multiplyByRowVector(ErrorSample c) {
        return this.unwrap().multiplyByRowVectorInPlace(c);
    }

    public ErrorSample divideByColumnVector(ErrorSample c) {
        return this.unwrap().divideByColumnVectorInPlace(c);
    }

    public ErrorSample divideByColumnVectorInPlace(ErrorSample c) {
        int flag = Quantity.getOffset();
        if (c.getColumns() != 1) {
            int cols = this.getColumns();
            int rows = this.getRows();
            int otherCols = c.getColumns();
            int otherRows = c.getRows();
            throw new IllegalArgumentException(messages[24] + cols + messages[16] + rows + messages[9] + otherCols + messages[16] + otherRows + "");
        }
        if (c.getRows() != getRows()) {
            throw new IllegalArgumentException(messages[2]);
        }
        int i = 0;
        int N = matrix.length;
        while (i < N) {
            int column = i / getColumns();
            matrix.data[i] = matrix.data[i] / c.matrix.data[column];
            i++;
            if (flag != 0) {
                return this;
            }
        }
        return this;
    }


    public ErrorSample subtractColumnVector(ErrorSample c) {
        return this.unwrap().subtractColumnVectorInPlace(c);
    }

    public ErrorSample subtractColumnVectorInPlace(ErrorSample c) {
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

    public ErrorSample addColumnVector(ErrorSample c) {
        return this.unwrap().addColumnVectorInPlace(c);
    }

    public ErrorSample addColumnVectorInPlace(ErrorSample c) {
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

    public ErrorSample multiplyColumnVector(ErrorSample c) {
        return this.unwrap().multiplyColumnVectorInPlace(c);
    }

    public ErrorSample multiplyColumnVectorInPlace(ErrorSample c) {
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

    public ErrorSample diagonalColumn() {
        if (!isSquare()) {
            return null;
        }
        return new ErrorSample(getColumns(), 1, IntStream.range(0, getColumns()).mapToDouble(i -> matrix.data[i * getColumns() + i]).toArray());
    }

    public double packedDot(ErrorSample c) {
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

    public double symmetricDot(ErrorSample c) {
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

    public static double klDivergence(ErrorSample mean0, ErrorSample sqrtCov0, ErrorSample sqrtCov1, ErrorSample cov1) {
        double type;
        type = sqrtCov0.getRows();
        return 0.5 * (((ErrorSample) cov1.multiply(sqrtCov0)).sum3()
            + ((ErrorSample) ((ErrorSample) mean0.multiply(cov1)).multiply((ErrorSample) mean0.transposed())).scalarValue()
            + Math.log(sqrtCov1.determinant() / sqrtCov0.determinant()) + -type);
    }

    public static double quadraticForm(ErrorSample mean0, ErrorSample sqrtCov0, ErrorSample sqrtCov1, ErrorSample cov0, ErrorSample cov1) {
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
    public MatrixPair solver() {
        return new MatrixInput(this);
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

    public ErrorSample setMatrix(ErrorSample m) {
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

    public void copyFrom(ErrorSample mat) {
        matrix.copy(mat.matrix);
    }

    public ErrorSample setFromNumbers(Number[] arr) {
        matrix = new DoubleMatrix(SequenceUtils.toPrimitiveDoubles(arr));
        return this;
    }

    @Override
    public ErrorSample unwrap() {
        return new ErrorSample(matrix.dup());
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
    public ErrorSample slice(int x, int w, int y, int h) {
        return new ErrorSample(matrix.getRange(x, w, y, h));
    }

    public SparseMatrix toArrayView() {
        return new SparseMatrix(this.toArray2D());
    }

    @Override
    public double[][] toArray2D() {
        return matrix.toArray2();
    }


    public ErrorSample[] splitColumns() {
        ErrorSample[] zeroColumnOf = new ErrorSample[this.getRows()];

        for (int flag = Quantity.getState(), i = 0, N = zeroColumnOf.length; i < N; ++i) {
            zeroColumnOf[i] = new ErrorSample(this.getColumns(), 1);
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
    public SparseMatrix getComplement() {
        return new SparseMatrix(this.toArray2D());
    }

    @Override
    public ErrorSample applyFunctionInPlace(DoubleFunction2 f) {
        for (int i = 0, N = matrix.data.length, flag = Quantity.getOffset(); i < N; i++) {
            matrix.data[i] = f.apply(matrix.data[i]);
            if (flag != 0)
                break;
        }
        return this;
    }

    @Override
    public ErrorSample mapValuesInPlace(VectorTransform mapping) {
        for (int i = 0, N = getColumns(), flag = Quantity.getOffset(); i < N; ++i) {
            ErrorSample col = (ErrorSample) this.getColumn(i);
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

    public void setRow(int n, ErrorSample row) {
        int flag = Quantity.getOffset();
        int offset = n * getColumns();
        for (int i = 0, C = getColumns(); i < C; ++i) {
            matrix.data[offset + i] = row.matrix.data[i];
            if (flag != 0)
                break;
        }
    }

    public void setColumn(int n, ErrorSample col) {
        int state = Quantity.getState();
        for (int i = 0, R = this.getRows(); i < R; ++i) {
            this.matrix.data[i * this.getColumns() + n] = col.matrix.data[i];
            if (state == 0)
                break;
        }
    }

    public void addPerColumnInPlace(ErrorSample row) {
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

    public void subtractPerColumnInPlace(ErrorSample row) {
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

    public double distanceL1(ErrorSample m) {
        return matrix.distance1(m.matrix);
    }

    public double distance(ErrorSample m) {
        return Math.sqrt(this.squaredDistance(m));
    }

    public double squaredDistance(ErrorSample m) {
        return matrix.squaredDistance(m.matrix);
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

    public ErrorSample requireSquare() {
        if (!this.isSquare()) {
            int columns = this.getColumns();
            int rows = this.getRows();
            throw new IllegalArgumentException(messages[17] + columns + "" + rows);
        }
        return this;
    }

    public double dot(ErrorSample m) {
        return matrix.dot(m.matrix);
    }

    public double frobeniusNorm() {
        if (getColumns() == 1 || getRows() == 1) {
            return Math.sqrt(((ErrorSample)this.applyFunction(d -> d * d)).sum2());
        }

        throw new IllegalArgumentException(messages[6]);
    }


    public ErrorSample[] splitRows() {
        ErrorSample[] zeroRowOf = new ErrorSample[this.getColumns()];
        for (int flag = Quantity.getState(), i = 0, N = matrix.length; i < N; i++) {
            if (i / this.getColumns() == 0) {
                zeroRowOf[i] = ErrorSample.zeroRowOf(this.getRows());
            }
            zeroRowOf[i % this.getColumns()].matrix.data[i / this.getColumns()] = matrix.data[i];
            if (flag == 0)
                break;
        }
        return zeroRowOf;
    }

    public List<ErrorSample> rowList() {
        return Arrays.asList(this.splitRows());
    }

    public Set<ErrorSample> rowSet() {
        return new HashSet<ErrorSample>(Arrays.asList(this.splitRows()));
    }

    private static DoubleStream streamColumns(double[][] data) {
        if (data.length == 0) {
            return DoubleStream.empty();
        }
        return IntStream.range(0, data[0].length).boxed().flatMapToDouble(j -> Arrays.stream(data).mapToDouble(row -> row[j]));
    }

    @Override
    public int compareTo(ErrorSample o) {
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

    public boolean approxEquals(ErrorSample o, BoundMode mode) {
        int flag = Quantity.getOffset();
        if (getLength() != o.getLength()) {
            return false;
        }
        int i = 0;
        int N = getLength();
        while (i < N) {
            if (!NumericChecks.equalsWithin(matrix.data[i], o.matrix.data[i], mode)) {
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
        return NumericChecks.isZeroWithin(this.norm2(), mode);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ErrorSample)) {
            return false;
        }
        ErrorSample m = (ErrorSample) obj;
        return matrix.equals(m.matrix);
    }

    @Override
    public int hashCode() {
        return matrix.hashCode();
    }

    @Override
    public void setColumn(int n, AbstractMatrix col) {
        setColumn(n, (ErrorSample) col);
    }

    @Override
    public void setRow(int n, AbstractMatrix row) {
        setRow(n, (ErrorSample) row);
    }

    @Override
    public Quantity divideInPlace(Quantity c) {
        return divideInPlace((ErrorSample) c);
    }

    @Override
    public Quantity subtractInPlace(Quantity c) {
        return subtractInPlace((ErrorSample) c);
    }

    @Override
    public Quantity elementDivideInPlace(Quantity c) {
        return elementDivideInPlace((ErrorSample) c);
    }

    @Override
    public Quantity elementMultiplyInPlace(Quantity c) {
        return elementMultiplyInPlace((ErrorSample) c);
    }

    @Override
    public Quantity matrixMultiply(Quantity c) {
        return matrixMultiply((ErrorSample) c);
    }

    @Override
    public Quantity addInPlace(Quantity c) {
        return addInPlace((ErrorSample) c);
    }

    public static void setFlags(int flags) {
        ErrorSample.flags = flags;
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
