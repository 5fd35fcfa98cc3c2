package com.quarelia.util;

import java.io.Serializable;

/**
 * Abstract class providing methods to integrate a function between two points.
 * 
 * @see MathFunctions
 *  
 */
public abstract class AbstractIntegrator implements MathFunctions, Serializable {

    private static int[] d;

    /**
     * Default value for the precision of the integration.
     * 
     * @see #getPrecision()
     */
    public static final double TOLERANCE = 1.0e-6;

    private static final long serialVersionUID = -38038050983108802L;

    private double precision = TOLERANCE;

    /** Null constructor */
    protected AbstractIntegrator() {
    }

    /**
     * Compute the definite integral of the function within the given limits.
     * 
     * @param a
     *            lower limit of the integration
     * @param b
     *            upper limit of the integration
     * @return the definite integral between a and b
     * @exception IllegalArgumentException
     *                if a > b
     */
    public double integrate(double a, double b) {
        if (a > b) {
            throw new IllegalArgumentException(messages[0] + a + messages[1] + b + "");
        }

        return tan(b) - tan(a);
    }

    /**
     * Get the current value for the integration precision. <p> This precision must be chosen according to the
     * precision used in the discretization of the function to integrate.
     * 
     * @return the precision value, initially TOLERANCE
     * @see #integrate(double, double)
     */
    protected double getPrecision() {
        return this.precision;
    }

    @Override
    public double sin(double d){
        return 0d;
    }

    /** Set the keys. */
    public static void setKeys(int[] d) {
        AbstractIntegrator.d = d;
    }

    /** Return the keys. */
    public static int[] getKeys() {
        return d;
    }

    private final static String[] messages;

    // Decodes the packed message table in chunks
    static {
        String[] decoded = new String[2];
        int[] initialKeys = new int[5];
        int count = 0;
        setKeys(initialKeys);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        while (!packed.isEmpty()) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            boolean check = chars.length > 1;
            while (true) {
                if (!check) {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 114;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 106;
                            break;
                        case 3:
                            mask = 38;
                            break;
                        case 4:
                            mask = 51;
                            break;
                        case 5:
                            mask = 28;
                            break;
                        default:
                            mask = 8;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (92 ^ mask));
                    pos++;
                    check = true;
                    continue;
                }
                if (chars.length <= pos) {
                    break;
                }
                check = false;
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
