/*
 * Drops device entries whose link points at a device no longer among the output's variables.
 * filterDevices does nothing without a devices view; otherwise removeUnlinked replaces the view's
 * list with a new ArrayList holding the surviving entries in their order.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

class DeviceListFilter {

    public static void filterDevices(DevicesViewConfiguration session, TabConfig selection, Output2 metaData, Map<DataTableRef, TableData> resultMap) {
        DevicesView devicesView = session.devicesView;
        if (null == devicesView) {
            return;
        }

        DeviceListFilter.removeUnlinked(devicesView, metaData.variables);
    }

    // Keeps entries without a link, and linked entries whose single linked device is still known.
    private static void removeUnlinked(DevicesView devicesView, DeviceVariables deviceSet) {
        devicesView.devices = devicesView.devices.stream().filter((d) -> {
            if (!d.hasDvdRef()) {
                return true;
            }
            if (d.dvdRef.linkedDevices.isEmpty()) {
                return true;
            }
            // An entry linked to several devices is printed and an IllegalStateException aborts
            // the whole filter, leaving the list unchanged.
            if (d.dvdRef.linkedDevices.size() > 1) {
                com.quarelia.util.ObjectDescriber.printValue(d);
                throw new IllegalStateException(errorMessage);
            }
            DeviceReference linkedDevice = d.dvdRef.linkedDevices.get(0).deviceRef;
            return deviceSet.devices.stream().anyMatch(v -> v.ref.equals(linkedDevice));
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    private static final String errorMessage = "".intern();
}
