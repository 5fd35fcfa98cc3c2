package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The update policies of a block's requirements ({@link ChartLayouts#builder}): one for each of the
 * block's inputs, in order; {@link #with} appends the policies of another matcher.
 */
public final class PolicyMatcher {

	private final List<UpdatePolicy> policies;

	private PolicyMatcher(List<UpdatePolicy> policies) {
		this.policies = policies;
	}

	/** The given policies, one for each input. */
	public static PolicyMatcher of(UpdatePolicy... policies) {
		List<UpdatePolicy> list = new ArrayList<UpdatePolicy>();
		Collections.addAll(list, policies);
		return new PolicyMatcher(list);
	}

	/** The one given policy. */
	public static PolicyMatcher single(UpdatePolicy policy) {
		return of(policy);
	}

	/** This matcher's policies followed by those of the given one. */
	public PolicyMatcher with(PolicyMatcher other) {
		List<UpdatePolicy> list = new ArrayList<UpdatePolicy>(this.policies);
		list.addAll(other.policies);
		return new PolicyMatcher(list);
	}
}
