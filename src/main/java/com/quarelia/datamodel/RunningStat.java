package com.quarelia.datamodel;

import com.quarelia.util.TextFormat;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class RunningStat {

    // Both fields are looked up by name by the field updaters
    private transient volatile long vc = 0;
    private transient volatile long vb = 0;

    private static final AtomicLongFieldUpdater<RunningStat> SUM_UPDATER;
    private static final AtomicLongFieldUpdater<RunningStat> COUNT_UPDATER;

    // Decodes the names of the updated fields
    static {
        String[] names = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char partLength = '\u0002';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int cx = 0;
            do {
                int key;
                switch (cx % 7) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 98;
                        break;
                    case 5:
                        key = 42;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[cx] = (char) (chars[cx] ^ (115 ^ key));
                cx++;
            } while (cx < chars.length);
            names[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        SUM_UPDATER = AtomicLongFieldUpdater.newUpdater(RunningStat.class, names[1]);
        COUNT_UPDATER = AtomicLongFieldUpdater.newUpdater(RunningStat.class, names[0]);
    }

    public final void add(final double d) {
        long oldBits;
        long sum;
        double newSum;
        do {
            oldBits = this.vc;
            newSum = Double.longBitsToDouble(oldBits);
            newSum += d;
            sum = Double.doubleToRawLongBits(newSum);
        } while (!SUM_UPDATER.compareAndSet(this, oldBits, sum));
        COUNT_UPDATER.incrementAndGet(this);
    }

    public final void setSumRaw(final double d) {
        this.vc = Double.doubleToRawLongBits(d);
    }

    public final void set(final double d) {
        final long bits = Double.doubleToRawLongBits(d);
        while (!SUM_UPDATER.compareAndSet(this, this.vc, bits)) {
        }
        COUNT_UPDATER.set(this, 1);
    }

    public final long getCount() {
        return this.vb;
    }

    public final double getSum() {
        if (vc == 0)
            return 0;
        else
            return Double.longBitsToDouble(vc);
    }

    public final double getMean() {
        if (this.vb == 0)
            return getSum();
        else
            return getSum() / getCount();
    }

    @Override
    public String toString() {
        return TextFormat.pad(getSum() + "", 10) + "\t" + TextFormat.pad(getCount() + "", 10) + "\t" + TextFormat.pad(getMean() + "", 10);
    }
}
