/*
 * A java.util.Random that counts each step of next and can return to an earlier point in its
 * sequence. Seeds are stored in seedHistory keyed by position, starting with the one captured at
 * construction; seekTo restores the nearest stored seed at or below a target and replays next
 * calls from there. nextInt and nextGaussian are rebuilt on nextDouble, so they too advance only
 * through the counted next.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanFlags;
import com.quarelia.util.FieldAccess;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class TrackedRandom extends Random {

    /**
     * Incremented by next, so it counts raw generator steps rather than calls; one nextDouble
     * takes two steps.
     */
    private long position = 0;
    /**
     * The superclass's internal seed field, read reflectively so the current state can be
     * captured.
     */
    private AtomicLong seedHolder;
    private final ConcurrentSkipListMap<Long, Long> seedHistory = new ConcurrentSkipListMap<>();

    public TrackedRandom() {
        init();
    }

    public TrackedRandom(long seed) {
        super(seed);
        init();
    }

    private void init() {
        seedHolder = (AtomicLong) FieldAccess.getSuperField(this, STRINGS[1]);
        recordPosition();
    }

    public long currentSeed() {
        // Random keeps its seed XORed with 0x5DEECE66D and masked to 48 bits; undoing the XOR
        // gives a value that setSeed turns back into the same internal state.
        return (seedHolder.get() ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    public long getPosition() {
        return position;
    }

    public long recordPosition() {
        // A later call at the same position overwrites the seed stored there.
        seedHistory.put(position, currentSeed());
        return position;
    }

    public void reset() {
        seekTo(0);
    }

    // Restores the nearest recorded seed at or before the target and replays next() calls up to it.
    public void seekTo(long target) {
        int[] state = getPinnedState();
        if (target < 0) throw new IllegalArgumentException(STRINGS[0] + target);
        // Example: with seeds stored at 0 and 100, a target of 130 restores the seed from 100 and
        // a target of 50 the seed from 0.
        Map.Entry<Long, Long> hist = seedHistory.floorEntry(target);
        super.setSeed(hist.getValue());
        long cur = hist.getKey();
        while (cur++ < target) {
            next(1);
            if (state == null) break;
        }
        if (BeanFlags.current() == null) setPinnedState(new int[3]);
    }

    public void skip(long iterations, long chunkSize) {
        if (iterations < 0) throw new IllegalArgumentException(STRINGS[2] + iterations);
        if (chunkSize <= 0) throw new IllegalArgumentException("");
        // Target is position plus iterations times chunkSize; position 10 with 3 iterations of 4
        // gives seekTo(22).
        seekTo(position + iterations * chunkSize);
    }

    @Override
    protected int next(int bits) {
        position++;
        return super.next(bits);
    }

    @Override
    public int nextInt(int bound) {
        // Scales a double in [0,1) by bound and truncates; bound 6 with 0.75 gives 4.
        return (int) (bound * this.nextDouble());
    }

    @Override
    public synchronized double nextGaussian() {
        // Marsaglia polar method.
        int[] state = getPinnedState();
        double v1;
        double radiusSquared;
        do {
            // pick two uniform number in [-1, 1) interval
            v1 = 2 * this.nextDouble() - 1;
            double v2 = 2 * this.nextDouble() - 1;
            // compute squared radius
            radiusSquared = v1 * v1 + v2 * v2;
        } while (radiusSquared >= 1 || radiusSquared == 0);
        // Only v1 is used, and no second value is cached as Random does, so each call draws fresh
        // pairs; pairs outside the unit circle or at its centre were redrawn because the log and
        // division need 0 < r² < 1.
        double result = v1 * StrictMath.sqrt(-2 * StrictMath.log(radiusSquared) / radiusSquared);
        if (state == null) BeanFlags.set(new String[5]);
        return result;
    }

    public static void setPinnedState(int[] state) {
        pinnedState = state;
    }

    public static int[] getPinnedState() {
        return pinnedState;
    }

    private static int[] pinnedState;
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001c';
        setPinnedState(new int[2]);
        int offset = -1;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (118 ^ mask(index)));
            } while (++index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) break;
            chunkLength = packed.charAt(offset);
        }
        STRINGS = strings;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 104;
            case 1:
                return 67;
            case 2:
                return 60;
            case 3:
                return 25;
            case 4:
                return 20;
            case 5:
                return 47;
            default:
                return 71;
        }
    }

}
