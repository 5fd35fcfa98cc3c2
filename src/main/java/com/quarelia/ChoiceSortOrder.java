package com.quarelia;

/**
 * The order of the choices within a device (ChoicesDeviceUiOptions): by their values.
 */
public enum ChoiceSortOrder
{
    VALUE
}
