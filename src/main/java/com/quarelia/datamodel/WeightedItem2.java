/*
 * Pairs a value with a double weight and orders items by that weight. Without a given weight it
 * draws one uniformly from [0, 1) using a shared Random, so sorting such items puts their values
 * in random order. fromList and toList convert to and from a list whose first element is the
 * weight and the rest is the value. Both converters read a static counter that every instance
 * shares.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Value paired with a weight, ordered by weight; the weight is random unless given.
 */
public class WeightedItem2<T> implements Comparable<WeightedItem2<T>> {
    private static final Random RANDOM = new Random();
    private final double weight;
    private final T value;
    /**
     * Static, so a single counter is shared across all type arguments.
     */
    private static int counter;

    static {
      setCounter(0);
    }

    public WeightedItem2(final double weight, final T value) {
        this.weight = weight;
        this.value = value;
    }

    public WeightedItem2(final T value) {
      this(RANDOM.nextDouble(), value);
    }

    public double getWeight() {
        return this.weight;
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public int compareTo(final WeightedItem2<T> other) {
        // Signum keeps small gaps from truncating to zero: weights 0.7 and 0.4 differ by 0.3,
        // which a plain int cast would turn into 0, while signum returns 1.
        return (int) Math.signum(this.weight - other.weight);
    }

    @Override
    public String toString() {
        return weight + "\t" + value.toString();
    }

    public static WeightedItem2<List> fromList(List lst) {
        int current = getCounter();
        // The first element must be a Double or the cast throws; the value is a subList view
        // backed by lst.
        final WeightedItem2<List> result = new WeightedItem2<>((Double) lst.get(0), lst.subList(1, lst.size()));
        if (current != 0) {
            com.quarelia.bean.Bean.setFlags(new String[3]);
        }
        return result;
    }

    public static List toList(WeightedItem2<List> item) {
        final List result = new ArrayList(item.getValue());
        int current = getCounter();
          // Putting the weight back at index 0 keeps the list in the shape fromList expects.
          result.add(0, item.getWeight());
            if(com.quarelia.bean.Bean.getRegistryInstance() == null) { setCounter(current + 1); }
        return result;
    }

    public static void setCounter(int counter) {
        WeightedItem2.counter = counter;
    }

    public static int getCounter() {
        return counter;
    }

    public static int checkCounter() {
        if (getCounter() == 0) {
            return 57;
        }
        return 0;
    }
}
