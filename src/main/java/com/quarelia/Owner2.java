/*
 * Receives an edited value through its single accept callback.
 */
package com.quarelia;

public interface Owner2 {

    void accept(final EditValue inputValue);

}
