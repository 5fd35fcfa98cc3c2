/*
 * Builds the parts of a view query. createQueryView picks a FilterBuilder for a device and has it
 * build the filter. newDvdRequest creates a device entry with a numeric id. The class also holds a
 * static array of config types that stays null until setConfigTypes is called.
 */
package com.quarelia.entity;

import com.quarelia.DeviceConfig;
import com.quarelia.DeviceState;
import com.quarelia.DevicesViewDevice;
import com.quarelia.DevicesViewDeviceRef;
import com.quarelia.QueryDevice;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.FormatSettings;

import java.util.concurrent.atomic.AtomicLong;

/** Creates objects that make up view query requests. */
public class ViewFactory2 {

    /** Creates the appropriate Filter for the specified view/sourceConfig/deviceConfig/deviceState. */
    public static <STATE extends DeviceState, CONFIG extends DeviceConfig> Filter2 createQueryView(final QueryDevice device, final SchemaFieldsQueryOutput schemaFields, final FormatSettings logger) {
        // A device with no state gets no filter, and the same null result is returned when no
        // builder matches.
        if (device.state == null) return null;
        // Builders are matched by identity against the device ref's type, and the first match in
        // the filters list wins.
        final FilterBuilder choice = FilterBuilder.filters.stream().filter(s -> s.choices == device.ref.type).findFirst().orElse(null);
        if (choice == null) return null;
        return choice.buildFilter(device.ref, device.config, device.state, schemaFields, logger);
    }

    /** Creates an empty DevicesViewDevice and assigns it a unique id. */
    public static DevicesViewDevice newDvdRequest() {
        final DevicesViewDevice dvd = new DevicesViewDevice();
        dvd.dvdRef = new DevicesViewDeviceRef();
        // The id is the next counter value plus the current time in milliseconds. For example, the
        // first call at time T gives T + 1001, because the counter starts at 1000.
        dvd.dvdRef.id = idCounter.incrementAndGet() + System.currentTimeMillis();
        return dvd;
    }

    public static void setConfigTypes(final Bean[] configTypes) {
        ViewFactory2.configTypes = configTypes;
    }
    public static Bean[] getConfigTypes() {
        return ViewFactory2.configTypes;
    }
    /**
     * This static field is shared by all callers and is returned as stored, without copying.
     */
    private static Bean[] configTypes =  null;
    private static final AtomicLong idCounter = new AtomicLong(1000);

}
