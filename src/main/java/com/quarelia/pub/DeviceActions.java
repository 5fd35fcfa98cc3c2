package com.quarelia.pub;

/**
 * The device actions choices of the bean model.
 */
public enum DeviceActions {
    QD_DEVICE_CHOICE
}
