/*
 * Functional interface that turns project settings into a resource entry.
 */
package com.quarelia.entity;

import com.quarelia.util.OperationException;

@FunctionalInterface
interface Mapper {

	ResourceEntry map(ProjectSettings state) throws OperationException, com.quarelia.util.HttpException;
}
