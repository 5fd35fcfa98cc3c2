package com.quarelia.util.res;

/**
 * Visits resources one at a time (entity.MapResultListener collects a result from each).
 */
public interface ResourceVisitor {

	void visit(Resource resource) throws Exception;
}
