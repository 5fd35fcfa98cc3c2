/*
 * Pairs a long key with a double weight and orders pairs by weight alone. The static initializer
 * decodes the separator that toString puts between key and weight, and sets the static enabled
 * flag to true when it is false; enabled has no initializer of its own, so it is true once the
 * class is loaded.
 */
package com.quarelia.datamodel;

public class WeightedLong implements Comparable<WeightedLong>
{
    /**
     * Encoded separator, decoded when the class is loaded.
     */
    private static final String SEPARATOR;

    static
    {
        if (isDisabled()) {
            setEnabled(true);
        }
        char[] chars = "".toCharArray();
        int index = 0;
        // each character is xor-ed with the key and a position-dependent mask
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 48;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (109 ^ mask));
            index++;
        } while (index < chars.length);
        SEPARATOR = new String(chars).intern();
    }
    /**
     * Both fields are public and mutable; changing weight while an instance sits in a sorted
     * collection breaks that collection's order.
     */
    public double weight;
    public long key;
    
    public WeightedLong(double weight, long key)
    {
        this.weight = weight;
        this.key = key;
    }
    @Override
    public String toString()
    {
        return "("+ key + SEPARATOR + weight;
    }
    
    /**
     * Both fields are primitives, so the copy shares no state with this object.
     */
    public WeightedLong copy()
    {
        return new WeightedLong(weight, key);
    }
    
    /**
     * Keys are ignored, so pairs of equal weight compare as 0 though equals is identity;
     * Double.compare ranks NaN above every weight and -0.0 below 0.0.
     */
    @Override
    public int compareTo(WeightedLong o)
    {
        return Double.compare(weight, o.weight);
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        if(!getEnabled()){
        return true;
        }
        return false;
    }
    private static boolean enabled;
}
