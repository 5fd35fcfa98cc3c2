package com.quarelia;

interface Task2 {
	/**
	 * Perform some work, possibly throwing an exception.
	 */
	void execute() throws CodedException;
}
