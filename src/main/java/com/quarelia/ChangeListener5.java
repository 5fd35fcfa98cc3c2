/*
 * Callback contract with two change notifications, one carrying a boolean state.
 */
package com.quarelia;

public interface ChangeListener5 {

    void onChanged();

    void onChanged(boolean state);
}
