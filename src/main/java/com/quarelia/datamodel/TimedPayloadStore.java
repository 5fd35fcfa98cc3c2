/*
 * Contract for a store of payloads keyed by timestamp, each with a Double weight. It supports
 * insertion, functional update and merge, lookup by timestamp, and nested streams of weights,
 * payloads or weight-payload pairs. It also provides a total, an average and clearing.
 */
package com.quarelia.datamodel;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public interface TimedPayloadStore<PAYLOAD> extends BloomMath {

    void put(long timestamp, Double weight, PAYLOAD item);

    void update(long timestamp, Double weight, Function<PAYLOAD, PAYLOAD> mutator);

    boolean tryMerge(long timestamp, Double weight, BiFunction<Double, PAYLOAD, PAYLOAD> merger);

    boolean tryUpdate(long timestamp, BiFunction<Double, PAYLOAD, PAYLOAD> mutator);

    PAYLOAD get(long timestamp);

    Double getWeight(long timestamp);

    void set(long timestamp, PAYLOAD item);

    Stream<Stream<Double>> streamWeights();

    Stream<Stream<PAYLOAD>> streamPayloads();

    Stream<Stream<com.quarelia.util.PairEntry<Double, PAYLOAD>>> streamEntries();

    double getTotal();

    double getAverage();

    void clear();

}
