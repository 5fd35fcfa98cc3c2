/*
 * Models a gamma distribution with a shape and a scale, giving closed-form mean, median, mode and
 * variance and computing the density in log space. The log of Gamma(shape) is worked out once in
 * the constructor and reused by density and rawCdf. Sampling is by inverse transform: a uniform
 * draw goes through quantile, and the quantile itself is delegated to the commons-math
 * GammaDistribution.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import org.apache.commons.math3.distribution.GammaDistribution;
import com.quarelia.datamodel.GammaDistributionOptions;
import com.quarelia.datamodel.SpecialFunctions;
import com.quarelia.datamodel.TrackedRandom;

public class GammaModel extends DoubleDistribution {

    //         p(x) = x^{\alpha-1} \frac{\exp\left[-x\beta\right] \beta^{\alpha}}{\Gamma(\alpha)}
    //         p(x) = x^{shape-1} \frac{\exp\left[-x/\scale\right]}{ \Gamma(shape) \scale^{shape}}

    private final double shape, scale, normalizer;
    
    private final GammaDistribution distribution;

    // Guard flags consulted by the checks in this class
    private static int[] flags;

    private static final String MESSAGE;

    // Decodes the error message constant
    static {
        if (getFlags() != null)
            setFlags(new int[2]);
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 53;
                    break;
                case 4:
                    key = 66;
                    break;
                case 5:
                    key = 123;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (36 ^ key));
            index++;
        } while (index < chars.length);
        MESSAGE = new String(chars).intern();
    }
        
    /**
     * Negative shape or scale is rejected, but zero passes this check.
     */
    public GammaModel (double shape, double scale, TrackedRandom rng) {
        super(rng);
        int[] check = getFlags();
        if (shape < 0 || scale < 0)
            throw new IllegalArgumentException(MESSAGE);
        this.shape = shape;
        this.scale = scale;
        // Holds ln Gamma(shape); for shape 1 it is 0.
        this.normalizer = SpecialFunctions.logGamma(shape);  
        this.distribution = new GammaDistribution(shape, scale);
        if (check != null)
            Bean.check(new String[2]);
    }
    /**
     * The random source comes from options.rng.createRandom().
     */
    public GammaModel (GammaDistributionOptions options) {
        this(options.shape, options.scale, options.rng.createRandom());
    }

    public GammaModel (double shape, double scale) {
        this(shape, scale, new TrackedRandom());
    }
    
    /**
     * Maps a uniform draw from the tracked random source through quantile, so the draw follows
     * this distribution.
     */
    @Override
    public Double sample () {
        return quantile(random.nextDouble());
    }
    
    @Override
    public double mean () {
        return shape*scale;
    }
    
    /**
     * Uses the approximation mean*(3k-0.8)/(3k+0.2); for shape 2 and scale 1 that is 2*5.2/6.2,
     * about 1.677.
     */
    @Override
    public double median () {
        return mean()*(3.*shape - 0.8)/(3.*shape + 0.2);        
    }
    
    @Override
    public double mode () {
        return (shape - 1.) * scale;
    }
    
    /**
     * For shape 2 and scale 3 this gives 2*3*3 = 18.
     */
    @Override
    public double variance () {
        return shape * scale * scale;
    }

    /**
     * Computes exp(-ln Gamma(k) - k ln(scale) + (k-1) ln x - x/scale); for shape 1, scale 1 and x
     * 1 this is exp(-1), about 0.368.
     */
    @Override
    public double density (Double x) {
        return Math.exp(-normalizer - shape*Math.log(scale) + (shape-1)*Math.log(x) - x/scale);
    }
    
    /**
     * The value from incompleteGamma is treated as a logarithm: subtracting normalizer before
     * exponentiating divides it by Gamma(shape).
     */
    @Override
    public double rawCdf (Double x) {
        return Math.exp(BetaFunctions.incompleteGamma(shape, x/scale) - normalizer);
    }

    /**
     * Commons-math throws OutOfRangeException for a probability outside [0, 1].
     */
    @Override
    public Double rawQuantile (double probability) {
        return distribution.inverseCumulativeProbability(probability);
    }

    public static void setFlags(int[] values) {
        flags = values;
    }

    public static int[] getFlags() {
        return flags;
    }
}
