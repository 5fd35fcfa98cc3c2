package com.quarelia.datamodel;

/**
 * How the blocks of a block type are run (QueryDataSource#getExecutionPolicy); the policies are the constants of
 * {@link ExecutionPolicies}.
 */
public interface ExecutionPolicy {
}
