/*
 * Implements Interpolator with an empty close and an interpolate returning phi0 plus (phi1 minus
 * t). It also keeps one static label that all callers share through its setter and getter.
 */
package com.quarelia.datamodel;

public class LabelHolder implements Interpolator 
{
    private static String label;

    static
    {
        if (getLabel() != null)
        {
            setLabel("");
        }
    }

    @Override
    public void close() 
    {

    }

    @Override
    public DenseMatrix2 interpolate(final DenseMatrix2 phi0, final DenseMatrix2 phi1, final double t) 
    {
	return phi0.plus (phi1.subtract(Double.valueOf(t))); 
    }

    public static void setLabel(String label) {
        LabelHolder.label = label;
    }

    public static String getLabel() {
        return label;
    }

}
