package com.quarelia;

/**
 * What a style change can be aimed at: the key under which a text style binding reads its values
 * (TextStyleBinding.isApplicableTo hands it to ChangeEvent2.appliesTo as the change's filter).
 */
public interface StyleTarget {
}
