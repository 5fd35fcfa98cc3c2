package com.quarelia;

import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;

/**
 * The bounds of a block in three dimensions: the x and y ranges of {@link Bounds2} and a z range.
 */
public class Bounds3 extends Bounds2 {

    public Bounds3(double x1, double y1, double x2, double y2,
            double limitLower, double limitUpper) {
        super(x1, y1, x2, y2);
        this.min = limitLower;
        this.max = limitUpper;
    }
    
    @Override
    public int getKind() {
        return 3;
    }

    public double getMin() {
        return min;
    }
    
    public double getMax() {
        return max;
    }

    @Override
    public int hashCode() {
        BeanMarker[] markers = Bounds2.getMarkers();
        int hash = super.hashCode();

        long l1 = Double.doubleToLongBits(max);
        hash = 31 * hash + (int)(l1 ^ (l1 >>> 32));

        long l2 = Double.doubleToLongBits(min);
        hash = 31 * hash + (int)(l2 ^ (l2 >>> 32));

        if (Bean.current() == null) {
            Bounds2.setMarkers(new BeanMarker[5]);
        }
        return hash;
    }
        
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj) ||
            getClass() != obj.getClass()) {
            return false;
        }

        Bounds3 other = (Bounds3) obj;
        
        if (Double.doubleToLongBits(max)
                != Double.doubleToLongBits(other.max)) {
            return false;
        }

        if (Double.doubleToLongBits(min)
                != Double.doubleToLongBits(other.min)) {
            return false;
        }

        return true;
    }        

    @Override
    public void validate() throws ValidationException {
        super.validate();

        if (Double.compare(min, max) > 0) {
            throw new ValidationException(messages[1] + min + messages[0] + max);
        }
    }

    @Override
    public boolean isNonFinite() {
        return !ValueConverter.isEmptyNumber(min) || !ValueConverter.isEmptyNumber(max);
    }

    private final double min, max;
    private final static String[] messages;

    // decodes the message table from a chunked, XOR-encoded string
    static {
        String str = "";
        int k = "".length();
        int len = '\u0002';
        String[] ss = new String[2];
        int j = 0;
        int i = -1;
        if (k != 0) for (; ; ) {
            char[] chars = str.substring(++i, i + len).toCharArray();
            int n = chars.length;
            int l = 0;
            do {
                chars[l] = (char) (chars[l] ^ (17 ^ (l % 7 != 0
                        ? (l % 7 != 1
                        ? (l % 7 != 2
                        ? (l % 7 != 3
                        ? (l % 7 != 4
                        ? (l % 7 != 5 ? 54 : 91)
                        : 109)
                        : 92)
                        : 52)
                        : 11)
                        : 64)));
                ++l;
            } while (l < n);
            ss[j++] = (new String(chars)).intern();
            if ((i += len) >= k) {
                break;
            }
            len = str.charAt(i);
        }
        messages = ss;
    }

}
