package com.quarelia.standardviews;

/**
 * What a network node's value aggregates.
 */
public enum AggregateType {
  NUMBER_OF_RECORDS,
  SUMMARY,
  FIELD
}
