/*
 * Maps one int to another; it has a single method, so lambdas can implement it.
 */
package com.quarelia;

interface IntMapper {
	int map(int i);
}
