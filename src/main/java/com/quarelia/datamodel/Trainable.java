package com.quarelia.datamodel;


/**
 * Something that can be trained on items and make predictions for them.
 */
public interface Trainable {
    /**
     * Learns from a single item.
     */
    void trainOn(DataPoint item);

    /**
     * Learns from every item in a group.
     */
    default void train(ItemGroup trainingData) {
        trainingData.forEachItem(this::trainOn);
    }

    /**
     * Predicts the outcome for a given item.
     */
    Distribution predict(DataPoint item);
}
