/*
 * Scores how alike two keys are, given a ValidatedRecord.
 */
package com.quarelia.datamodel;

@FunctionalInterface
public interface SimilarityFunction {

    double compute(String key1, String key2, ValidatedRecord config);
}
