package com.quarelia.bean;

/**
 * Receives the problems that a check of the bean model finds, one message at a time.
 */
@FunctionalInterface
public interface Reporter {

    void report(String message);
}
