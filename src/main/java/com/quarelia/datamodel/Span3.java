/*
 * A Bin over a min-max range that carries a DoubleVector of per-index weights. Its total is the
 * vector's total, setSample adds 1.0 at an index, and copyDetails merges another span's weights
 * into this one.
 */
package com.quarelia.datamodel;

public class Span3 extends Bin<Span3,ScoredPair>
{
    public final DoubleVector samples;

    /**
     * A single value gives a span whose min equals max.
     */
    public Span3(double v, DoubleVector samples)
    { this(v, v, samples); }

    public Span3(double min, double max, DoubleVector samples)
    {
        super(min, max);
        this.samples = samples;
    }

    @Override
    public double getTotal() {
        return samples.getTotal();
    }

    protected void setSample(int i) {
        samples.addAt(i, 1.0);
    }

    public double getSample(int i) {
        return samples.getValue(i);
    }

    /**
     * Adds to the existing weights rather than replacing them.
     */
    @Override
    public void copyDetails(Span3 src)
    {
        // Add values from source
        samples.add(src.samples);
    }

    @Override
    public String toString()
    { return min+"-"+max+"\t"+samples; }

    /**
     * Static, so shared by every instance.
     */
    private static int stateCode;
    private static int guardLevel;

    public static int getStateCode() {
        return stateCode;
    }

    public static void setStateCode(int stateCode) {
        Span3.stateCode = stateCode;
    }

    public static int getGuardLevel() {
        return guardLevel;
    }
}
