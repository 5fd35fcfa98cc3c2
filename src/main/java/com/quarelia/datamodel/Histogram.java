/*
 * Keeps a vector of fitted values and their integer counts, recomputed from member samples. add,
 * remove and clear keep a running weight total. refit takes the count-weighted mean of the
 * samples' value vectors, adds 0.5, truncates to counts, and raises a changed flag if any count
 * moved. squaredError scores a count vector against the fitted values, and compareTo orders
 * histograms by counts.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Histogram implements Comparable<Histogram> {
    private long[] counts;
    /**
     * Set by refit when any recomputed count differs from the previous one; false until the first
     * refit.
     */
    private boolean changed;
    /**
     * Running sum of member weights kept by add, remove and clear; refit never touches it.
     */
    private double total;
    private double[] fitted;
    /**
     * Member samples; refit averages their value vectors, while totalSize sums their counts rather
     * than their weights.
     */
    private ArrayList<Sample2> items = new ArrayList<Sample2>();
    
    public Histogram(Number[] fitted) {
        this(toDoubles(fitted));
    }

    public Histogram(long[] counts) {
        this(toDoubles(counts));
    }

    /**
     * Keeps the given array by reference and truncates each value to a count, so 2.7 becomes 2,
     * with no 0.5 added as refit does.
     */
    public Histogram(double[] fitted) {
        this.total = 0.0;
        this.fitted = fitted;
        this.counts = new long[fitted.length];
        
        for(int i = 0; i < fitted.length; i++) {
            counts[i] = (long)this.fitted[i];
        }
    }
    
    public double getTotal() {
        return total;
    }
    
    public long[] getCounts() {
        return counts;
    }

    public int totalSize() {
        return items.stream().mapToInt(item -> item.getCount()).sum();
    }
    
    protected void add(Sample2 item) {
        this.items.add(item);
        this.total += item.getWeight();
    }
    
    protected void remove(Sample2 item) {
        this.items.remove(item);
        this.total -= item.getWeight();
    }
    
    protected void clear() {
        this.total = 0.0;
        this.items.clear();
    }
    
    /**
     * Adds the squared gap between each count plus 0.5 and the fitted value, divided by the
     * weight, skipping indices whose weight is not positive. For count 3, fitted 2.5 and weight 2,
     * the term is ((3.5 - 2.5) / 2)^2 = 0.25.
     */
    protected double squaredError(Long[] counts, long[] weights) {
        double sse = 0.0;
        for(int i = 0; i < counts.length; i++) {
            if(weights[i] > 0) {
                sse += Math.pow(((counts[i]+0.5) - this.fitted[i]) / (weights[i] * 1.0), 2);
            }
        }
        return sse;
    }

    protected boolean isChanged() {
        return this.changed;
    }
    
    protected void refit() {
        // Reset first so the flag reflects only this refit.
        this.changed = false;
        
        Iterator<Sample2> iterator = items.iterator();
        // Sum of sample counts, used as the divisor; it shadows the weight total field.
        long total = 0;
        double fitted[] = new double[this.fitted.length];
        while(iterator.hasNext()) {
            Sample2 sample = iterator.next();
            long size = sample.getCount();
            total += size;
            // Each sample's values must be at least as long as the fitted array.
            Long[] weights = sample.getValues();
            for(int i = 0; i < fitted.length; i++) {
                fitted[i] += weights[i] * size;
            }
        }
               
        long counts[] = new long[this.counts.length];
        for(int i = 0; i < fitted.length; i++) {
            // With counts 1 and 3 and values 2 and 6, the mean is 20 / 4 = 5, so the fitted value
            // is 5.5 and the count 5. With no items the divisor is zero, so values become NaN and
            // counts 0.
            fitted[i] /= total * 1.0;
            fitted[i] = 0.5 + fitted[i];
            counts[i] = (long)fitted[i];
            this.changed = this.changed || counts[i] != this.counts[i]; 
        }
        
        // Fresh arrays replace the old ones, so arrays returned earlier by getCounts keep the
        // previous counts.
        this.fitted = fitted;
        this.counts = counts;
    }
    
    private static String[] strings;
    private static final String[] labels;

    @Override
    public String toString() {        
        return labels[1]+Arrays.toString(this.fitted) + labels[2] + labels[0]+Arrays.toString(this.counts)+labels[4]+labels[3]+items.size()+labels[4];
    }
    
    // Decodes the label table from two encoded segment lists.
    static {
        setStrings(null);
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0011';
        int key = 58;
        boolean secondPart = false;
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 118;
                        break;
                    }
                    case 1: {
                        mask = 105;
                        break;
                    }
                    case 2: {
                        mask = 71;
                        break;
                    }
                    case 3: {
                        mask = 119;
                        break;
                    }
                    case 4: {
                        mask = 119;
                        break;
                    }
                    case 5: {
                        mask = 21;
                        break;
                    }
                    default: {
                        mask = 46;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = encoded.length();
            segmentLength = '\u0019';
            pos = -1;
            key = 57;
            secondPart = true;
        }
        labels = decoded;
    }
    
    private static double[] toDoubles(Number[] counts) {
        double[] d = new double[counts.length];
        for(int i = 0; i < counts.length; i++) {
            d[i] = counts[i].doubleValue();
        }
        return d;
    }

    private static double[] toDoubles(long[] counts) {
        double[] d = new double[counts.length];
        for(int i = 0; i < counts.length; i++) {
            d[i] = counts[i];
        }
        return d;
    }

    @Override
    public int compareTo(Histogram other) {
        // The first differing count decides, giving -1 or 1; other must hold at least as many
        // counts.
        for(int i = 0; i < counts.length; i++) {
            if(this.counts[i] != other.counts[i]) {
                return (int)Math.signum(this.counts[i] - other.counts[i]);
            }
        }
        return 0;
    }

    public static void setStrings(String[] stringArray) {
        strings = stringArray;
    }

    public static String[] getStrings() {
        return strings;
    }

}
