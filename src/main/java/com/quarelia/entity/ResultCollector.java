package com.quarelia.entity;

import com.quarelia.util.res.Resource;

import java.util.Map;

/**
 * Collects what a visited resource yields into a map of results ({@link MapResultListener}).
 */
interface ResultCollector {

	void collect(Map results, Resource resource) throws Exception;
}
