package com.quarelia.datamodel;

/** The A/B testing block definition that makes a {@link ColumnSetup} for its options; no members are called on it. */
interface ColumnSetupOwner {
}
