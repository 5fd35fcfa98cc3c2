/*
 * Bounded matrix product over two ranges, with mode NONE and an adjustable scale. setScale changes
 * the value getBase reports, while getScale always returns 1.0. createMapper delegates to
 * createSolver.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ScaledProduct extends BoundedMatrixProduct<Range> implements Scalable {
    /**
     * Starts at 1.0, and both constructors set it to 1.0 again.
     */
    protected double scale = 1.0d;
    private static String[] stringTable;

    public ScaledProduct(PairedSpan pairedSpan, long j) {
        super(pairedSpan.first, pairedSpan.second, Mode.NONE, j);
        this.scale = 1.0d;
        if (Bean.getRegistryInstance() == null) {
            setStringTable(new String[4]);
        }
    }

    public ScaledProduct(long j) {
        // Builds fresh empty ranges for both sides instead of taking them from a span.
        super(new Range(), new Range(), Mode.NONE, j);
        this.scale = 1.0d;
    }

    @Override
    public double getScale() {
        return 1.0d;
    }

    @Override
    public double getBase() {
        return this.scale;
    }

    @Override
    public Chunk createMapper(PairedSpan pairedSpan) {
        return createSolver(pairedSpan);
    }

    @Override
    public void setScale(double d) {
        this.scale = d;
    }

    public static void setStringTable(String[] strArr) {
        stringTable = strArr;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    static {
        if (getStringTable() != null) {
            setStringTable(new String[1]);
        }
    }
}
