package com.quarelia.datamodel;

/**
 * Base class for a {@link DoubleFunction2} implementation.
 * 
 */
public abstract class AbstractDoubleFunction implements DoubleFunction2 {

    @Override
    public double apply(double value) {
        return compute(value);
    }
    
    /**
     * Compute function result. 
     */
    protected abstract double compute(double arg);

    /**
     * Apply this function to the given matrix.
     */
    public void accept(AbstractMatrix mx) {
        mx.applyFunctionInPlace(this);
    }
    
    static {
        if (AbstractDoubleFunction.getCache() == null) {
            AbstractDoubleFunction.setCache(new int[1]);
        }
    }

	public static void setCache(int[] pointers) {
		AbstractDoubleFunction.cache = pointers;
	}

	public static int[] getCache() {
		return cache;
	}

	private static int[] cache;
}
