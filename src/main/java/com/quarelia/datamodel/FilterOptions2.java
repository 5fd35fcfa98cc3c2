/*
 * Mutable holder of filter settings whose setters return this, so calls can be chained; bounds and
 * scores stay null until set.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class FilterOptions2 {
	public Double lowerBound = null;
	public Double upperBound = null;
	/**
	 * Defaults to 1. setPageSize unboxes its Integer, so passing null throws NullPointerException.
	 */
	public int pageSize = 1;
	public Double minScore = null;
	public Double maxScore = null;
	public List<String> tags = new ArrayList<>();

	public FilterOptions2 setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
		return this;
	}

	public FilterOptions2 setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
		return this;
	}

	public FilterOptions2 setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public FilterOptions2 setMinScore(Double minScore) {
		this.minScore = minScore;
		return this;
	}

	public FilterOptions2 setMaxScore(Double maxScore) {
		this.maxScore = maxScore;
		return this;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getTags; null is
	 * accepted too.
	 */
	public FilterOptions2 setTags(List<String> tags) {
		this.tags = tags;
		return this;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Double getMinScore() {
		return minScore;
	}

	public Double getMaxScore() {
		return maxScore;
	}

	public List<String> getTags() {
		return tags;
	}
}
