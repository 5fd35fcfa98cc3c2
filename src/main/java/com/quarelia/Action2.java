/*
 * Single-method callback contract: implementers supply run2, which takes no arguments and returns
 * nothing.
 */
package com.quarelia;

public interface Action2 {

    void run2();
}
