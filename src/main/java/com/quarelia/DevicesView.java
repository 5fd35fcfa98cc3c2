/*
 * Holds a devices view's ordered device list and compares two views by that list alone, so views
 * whose lists hold equal devices in the same order are equal.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that a devices view shows, in their order.
 */
public class DevicesView {

    public List<DevicesViewDevice> devices = new ArrayList<DevicesViewDevice>();

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicesView)) {
            return false;
        }
        final List<DevicesViewDevice> other = ((DevicesView) obj).devices;
        // Two null lists count as equal, and List.equals compares element by element, so the same
        // devices in another order differ.
        return devices == null ? other == null : devices.equals(other);
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which keeps the hash in step with equals.
        return devices == null ? 0 : devices.hashCode();
    }
}
