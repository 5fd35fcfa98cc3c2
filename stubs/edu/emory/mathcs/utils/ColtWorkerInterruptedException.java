/*
 * Stand-in for the Parallel Colt worker exception that the served Parallel Colt lacks:
 * thrown when a worker thread of a parallel computation is interrupted.
 */
package edu.emory.mathcs.utils;

public class ColtWorkerInterruptedException extends RuntimeException {

    public ColtWorkerInterruptedException(Throwable cause) {
        super(cause);
    }
}
