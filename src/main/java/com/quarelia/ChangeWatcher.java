/*
 * Keeps two data selectors and an int, all set once by the constructor and private to the class.
 */
package com.quarelia;

public class ChangeWatcher
{
    private DataSelector dataSelector;
    private DataSelector dataSelector1;
    private int value;

    public ChangeWatcher(DataSelector dataSelector, DataSelector dataSelector1, int value)
    {
        this.dataSelector = dataSelector;
        this.dataSelector1 = dataSelector1;
        this.value = value;
    }
}
