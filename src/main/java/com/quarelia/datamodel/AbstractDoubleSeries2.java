package com.quarelia.datamodel;

import com.quarelia.bean.BeanState;
import com.quarelia.util.RingBuffer;

import java.util.stream.DoubleStream;

/**
 * A bounded, append-only sequence of {@code double} values.
 * <p>
 * The values are kept in a {@link RingBuffer} of the size given at construction.
 * A separate {@link #counter} records the number of values appended since the
 * last reset, independently of how many values are currently held.
 * </p>
 */
public abstract class AbstractDoubleSeries2 implements DoubleDataStore {

    /** The ring buffer storing the appended values. */
    protected final RingBuffer<Double> values;

    /** The bound-mode configuration attached to this series. */
    protected final BoundMode config;

    /** The number of appended values at which the series counts as filled. */
    protected final int window;

    /** Number of values appended since the last reset. */
    protected final Counter counter;

    private static int[] flags;

    static {
        if (getFlags() != null) {
            setFlags(new int[3]);
        }
    }

    /**
     * Creates a series with the given window and buffer size.
     *
     * @param window    the number of appended values at which the series counts as filled
     * @param size      the size of the underlying ring buffer
     * @param summarize the bound-mode configuration for this series
     */
    public AbstractDoubleSeries2(int window, int size, BoundMode summarize) {
        int[] currentFlags = getFlags();
        this.counter = new Counter();
        this.values = new RingBuffer<>(size);
        this.config = summarize;
        this.window = window;
        if (currentFlags != null) {
            BeanState.setState(new String[4]);
        }
    }

    /**
     * Appends {@code value} to the series and increments {@link #counter}.
     *
     * @param value the value to append
     */
    @Override
    public void add(double value) {
        values.add(value);      // autoboxes to Double
        counter.increment();
    }

    /**
     * Returns a {@link DoubleStream} over the currently buffered values.
     *
     * @return stream of buffered values
     */
    @Override
    public DoubleStream toStream() {
        return this.values.streamOldest().mapToDouble(d -> d);
    }

    /**
     * Returns the {@link BoundMode} associated with this series.
     *
     * @return the summary configuration
     */
    @Override
    public BoundMode summarize() {
        return config;
    }

    /**
     * Returns the number of values currently held in the buffer.
     *
     * @return number of buffered values
     */
    @Override
    public int size() {
        return values.size();
    }

    /**
     * Returns the number of values appended since the last reset.
     *
     * @return append count
     */
    @Override
    public long count() {
        return counter.value;
    }

    /**
     * Returns the append counter itself; later appends update it.
     *
     * @return the live counter
     */
    @Override
    public Counter toSnapshot() {
        return counter;
    }

    /**
     * Returns the window configured at construction time.
     *
     * @return the window
     */
    @Override
    public int capacity() {
        return window;
    }

    /**
     * Returns {@code true} once at least {@code window} values have been
     * appended since the last reset.
     *
     * @return whether the append count has reached the window
     */
    @Override
    public boolean isEmpty() {
        boolean full = counter.get() >= window;
        if (BeanState.getState() == null) {
            setFlags(new int[4]);
        }
        return full;
    }

    /**
     * Removes all buffered values and resets the append counter.
     */
    @Override
    public void reset() {
        values.clear();
        counter.reset();
    }

    public static void setFlags(int[] flags) {
        AbstractDoubleSeries2.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
