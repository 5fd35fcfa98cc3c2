package com.quarelia.bean;

/**
 * A policy by which two beans are compared ({@link Bean#isEqualTo(Object, ComparisonPolicy)}): a filter of the
 * fields that the comparison takes in, such as a {@link NullResultPolicy}.
 */
public interface ComparisonPolicy {
}
