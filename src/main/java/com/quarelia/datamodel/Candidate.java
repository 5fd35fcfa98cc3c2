/*
 * Marker type joining ConfigNode and CandidateSlot for one value type.
 */
package com.quarelia.datamodel;

public interface Candidate<TYPE> extends ConfigNode, CandidateSlot<TYPE> {
}
