package com.quarelia.bean;

/**
 * A value that can be compared with another of its kind for a match: {@link Matcher2} under the name by which its
 * non-generic users implement and pass it.
 */
public interface Matchable extends Matcher2<Matchable> {
}
