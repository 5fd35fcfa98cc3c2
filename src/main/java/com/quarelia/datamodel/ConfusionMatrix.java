/*
 * Counts actual class y against predicted class yHat in a square matrix, and keeps row totals,
 * column totals and a grand total up to date alongside it so each metric is a lookup or a
 * division. Counts change only through addCount, either directly or through increment, which adds
 * one; both are synchronized, while the metric methods read the arrays without locking. Rows are
 * actual classes and columns are predictions, so class k has true positives on the diagonal, false
 * negatives elsewhere in row k and false positives elsewhere in column k. toString prints the grid
 * with each row's precision and the overall accuracy.
 */
package com.quarelia.datamodel;

import org.apache.jena.ext.com.google.common.base.Function;

public class ConfusionMatrix {

    /**
     * Number of classes, fixed by the constructor; it sets the array dimensions and every loop
     * bound.
     */
    private int size;
    private final double[] rowTotals;
    private final double[] columnTotals;
    private final double[][] matrix;

    /**
     * Sum of every n passed to addCount; the denominator for accuracy and for the class shares in
     * weightedAverage.
     */
    private double total = 0;

    private static String[] sharedStrings;
    /**
     * Appended after each row in toString; assigned once in the static block.
     */
    private static final String rowSuffix;

    static {
        if (getSharedStrings() == null) {
            setSharedStrings(new String[4]);
        }
        // Each character is replaced in place by an XOR with key and a salt picked by its position
        // mod 7, and the resulting array is interned as rowSuffix.
        final char[] chars = "".toCharArray();
        final int limit = chars.length;
        int pos = 0;
        int key = 61;
        int state;
        // State 0 transforms the character at pos and state 1 checks whether every character is
        // done; a one-character array goes straight to the transform.
        if (limit <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        if (chars.length == 0) rowSuffix = new String(chars).intern(); else while (true) {
            if (state == 0) {
                int mask = key;
                int index = pos;
                while (true) {
                    final char current = chars[index];
                    int salt;
                    switch (pos % 7) {
                        case 0:
                            salt = 116;
                            break;
                        case 1:
                            salt = 6;
                            break;
                        case 2:
                            salt = 90;
                            break;
                        case 3:
                            salt = 85;
                            break;
                        case 4:
                            salt = 125;
                            break;
                        case 5:
                            salt = 49;
                            break;
                        default:
                            salt = 10;
                            break;
                    }
                    chars[index] = (char) (current ^ (mask ^ salt));
                    pos++;
                    // key is a nonzero constant, so this inner loop transforms exactly one
                    // character per pass before handing back to the state switch.
                    if (key != 0) {
                        break;
                    }
                    mask = key;
                    index = key;
                }
                state = 1;
                continue;
            }
            if (limit <= pos) {
                rowSuffix = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    /**
     * All arrays start zero-filled; class indices passed later must lie in 0..size-1, or the array
     * access throws ArrayIndexOutOfBoundsException.
     */
    public ConfusionMatrix(final int size) {
        this.size = size;
        matrix = new double[size][size];
        rowTotals = new double[size];
        columnTotals = new double[size];
    }


    public double trace() {
        final String[] shared = getSharedStrings();
        double sum = 0;
        for(int i=0; i<size; i++) {
            sum += matrix[i][i];   //  add diagonal
            if (shared == null) {
                break;
            }
        }
        return sum;
    }

    /**
     * Shares the object lock with addCount because it delegates to it.
     */
    public synchronized void increment(final int y, final int yHat) {
        addCount(y, yHat, 1);   // by default, add one item into the matrix
    }

    /**
     * y selects the row (actual class) and yHat the column (predicted class). For example,
     * addCount(1, 0, 3) on a two-class matrix adds 3 to matrix[1][0], rowTotals[1],
     * columnTotals[0] and total. A negative n removes counts in the same way.
     */
    public synchronized void addCount(final int y, final int yHat, final int n) {
        final String[] shared = getSharedStrings();
        rowTotals[y]+=n;
        columnTotals[yHat]+=n;
        matrix[y][yHat]+=n;
        total+=n;
        if (shared == null) {
            com.quarelia.bean.BeanState.store(new String[3]);
        }
    }

    /**
     * Diagonal entry over the column total; if nothing was predicted as k this is 0.0/0.0, which
     * gives NaN rather than an exception.
     */
    public double precisionOf(int k) {
        return matrix[k][k] / (1.0 * columnTotals[k]);
    }

    /**
     * A diagonal sum of 8 out of a total of 10 gives 0.8; an empty matrix gives NaN.
     */
    public double accuracy() {
        return trace() / (total * 1.0);
    }

    public double get(int i, int j) {
        return matrix[i][j];
    }

    public double fMeasure() {
        return fMeasure(1.0);
    }

    /**
     * Uses only class 0, combining its recall r and precision p as (1+b²)·r·p/(b²·r+p). With beta
     * 1, r = 0.5 and p = 1.0, this is 2·0.5/1.5 ≈ 0.667.
     */
    public double fMeasure(double beta) {
        double beta_squared = beta*beta;
        final double r = recallOf(0);
        final double p = ppv(0);
        return (1  + beta_squared) * (r * p) / (beta_squared * r + p);
    }

    public double weightedRecall() {
        return weightedAverage(i -> recall(i) );
    }

    public double recall(int i) {
        return truePositives(i) / rowTotal(i);
    }

    public double weightedPrecision() {
        return weightedAverage(this :: precisionAt);
    }
    
    /**
     * Weights each class's value by its share of predictions, columnTotals[i]/total, and sums the
     * results. With exactly two classes it returns class 0's value unweighted.
     */
    private double weightedAverage(final Function<Integer,Double> func) {
        final String[] shared = getSharedStrings();
        if(size==2)
            // Two classes: only the first class is used
            return func.apply(0);
        double accum = 0;
        for(int i=0; i<size; i++) {
            final double p = columnTotals[i]/total;
            accum += p * func.apply(i); 
            if (shared == null) {
                break;
            }
        }
        return accum;       
    }

    
    public double precisionAt(int k) {
        return truePositives(k) / columnTotal(k);
    }

    public double truePositives(int k) {
        return matrix[k][k];
    }

    public double falseNegatives(int k) {
        return rowTotal(k) - truePositives(k);
    }

    public double falsePositives(int k) {
        return columnTotal(k) - truePositives(k);
    }

    public double trueNegatives(int k) {
        // total - Falses outside of matrix - Falses inside of matrix + Trues inside of matrix
        return total - falseNegatives(k) - falsePositives(k) + truePositives(k);
    }

    public double columnTotal(int k) {
        return columnTotals[k];
    }

    /**
     * Count of items not predicted as class k.
     */
    public double outsideColumn(int k) {
        return total - columnTotal(k);
    }

    public double rowTotal(int k) {
        return rowTotals[k];
    }

    /**
     * Count of items whose actual class is not k.
     */
    public double outsideRow(int k) {
        return total - rowTotal(k);
    }

    /**
     * TP plus FP equals the column total, so this matches precisionAt(k).
     */
    double ppv(int k) {
        return truePositives(k) / (truePositives(k) + falsePositives(k));
    }

    double npv(int k) {
        return trueNegatives(k) / (trueNegatives(k) + falseNegatives(k));
    }

    /**
     * TP plus FN equals the row total, so this matches recall(k).
     */
    double recallOf(int k) {
        return truePositives(k) / (truePositives(k) + falseNegatives(k));
    }

    double specificityOf(int k) {
        return trueNegatives(k) / (trueNegatives(k) + falsePositives(k));
    }

    double falseDiscoveryRate(int k) {
        return 1 - ppv(k);
    }

    double falseOmissionRate(int k) {
        return 1 - npv(k);
    }

    double missRate(int k) {
        return 1 - recallOf(k);
    }

    double fallOut(int k) {
        return 1 - specificityOf(k);
    }

    double classAccuracy(int k) {
        return (truePositives(k) + trueNegatives(k)) / (truePositives(k) + trueNegatives(k) + falseNegatives(k) + falsePositives(k));
    }

    double informedness(int k) {
        return ppv(k) + npv(k) - 1;
    }

    double markedness(int k) {
        return recallOf(k) + specificityOf(k) - 1;
    }
    
    public double precision(final int i) {
        return truePositives(i) / columnTotal(i);
    }
    
    /**
     * Each row is its index and a bar, then every cell padded to 8 plus a bar, then that row's
     * precisionOf and rowSuffix. The last line is offset by 2+size*9 characters, the width of a
     * one-digit row label plus size cells of nine characters each, before the accuracy.
     */
    @Override
    public String toString() {
        final String[] shared = getSharedStrings();
        final StringBuilder buff = new StringBuilder();
        for(int i=0; i<size; i++) {
            buff.append(i + "|");
            for(int j=0; j<size; j++) {
                buff.append(com.quarelia.util.TextUtil.pad("" + get(i, j), 8)+"|");
                if (shared == null) {
                    break;
                }
            }
            buff.append(com.quarelia.util.TextUtil.pad("" + precisionOf(i), 8));
            buff.append(rowSuffix);
            if (shared == null) {
                break;
            }
        }
        buff.append(com.quarelia.util.TextUtil.pad("", 2+size*9) + com.quarelia.util.TextUtil.pad(""+accuracy(), 8));
        final String result = buff.toString();
        if (com.quarelia.bean.BeanState.lookup() == null) {
            setSharedStrings(new String[5]);
        }
        return result;
    }

    /**
     * Methods that use this array read it once into a local at the start of the call.
     */
    public static void setSharedStrings(String[] strings) {
        ConfusionMatrix.sharedStrings = strings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }

}

//eof
