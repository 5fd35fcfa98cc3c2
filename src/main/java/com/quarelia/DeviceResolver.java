package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

class DeviceResolver {

    static void pruneStale(DeviceQuery query, DataTableRef tableRefNew, List<ViewConfiguration> pages, Map<DataTableRef, TableData> preQueryTablesMap) {

        boolean incrementalDeviceResolution = DeviceValidator.getLastError() != null;
        TableData preQueryTable = preQueryTablesMap.get(tableRefNew);

        if (preQueryTable != null && preQueryTable.schema == null) {
            return; // table data without schema: no pruning
        }

        // keys of devices linked from pages with user-changed settings
        final Set<String> devicesWithQueries = new HashSet<>();
        mapDevices(pages, page -> {

            if (page.hasUserChangedSettings == null) {
                return page;
            }
            if (!page.hasUserChangedSettings) {
                return page;
            }

            page.dvdRef.linkedDevices.forEach(ref -> {
                if (ref.isVariable()) {
                    return;
                }
                if (ref.isNamedGroupingMeasureOrField()) {
                    return;
                }

                String deviceKey = deviceKey(ref);
                devicesWithQueries.add(deviceKey);
            });

            return page;
        });

        // collect keys of pruned query devices
        final Set<String> prunedQueryDevices = new HashSet<>();

        // prune invalid devices that have no state of their own
        for (Iterator<QueryDevice> it = query.devices.iterator(); it.hasNext(); ) {
            QueryDevice device = it.next();
            if (device.invalidReason == null) {
                continue;
            }
            if (device.state != null) {
                continue; // has its own state so should keep it
            }
            if (device.hasUserChangedSettings != null && device.hasUserChangedSettings && incrementalDeviceResolution) {
                continue; // must preserve
            }

            String deviceKey = buildKey(tableRefNew, query.ref, device.ref);

            if (devicesWithQueries.contains(deviceKey) && incrementalDeviceResolution) {
                continue; // must preserve
            }

            prunedQueryDevices.add(deviceKey);

            // found a device to prune ...
            it.remove();
            if (!incrementalDeviceResolution) {
                break; // remove just one device at a time
            }
        }

        // prune user page devices based on updated device list for query
        if (!prunedQueryDevices.isEmpty()) {
            mapDevices(pages, page -> {

                boolean incrementalDeviceResolution2 = DeviceValidator.getLastError() != null;
                int oldLen =  page.dvdRef.linkedDevices.size();
                for (Iterator<AbsoluteDeviceRef> pit = page.dvdRef.linkedDevices.iterator(); pit.hasNext(); ) {

                    AbsoluteDeviceRef pref = pit.next();
                    if (pref != null
                            && (pref.isVariable()       // variable devices end processing of this page
                            || pref.isNamedGroupingMeasureOrField())) {  // so do measures
                        return page;
                    }
                    TableData tData = preQueryTablesMap.get(pref.dataTableRef);
                    if(tData != null && tData.schema == null) {
                        // table data without schema: no pruning
                        return page;
                    }
                    String devKey = deviceKey(pref);
                    if (prunedQueryDevices.contains(devKey)) {
                        pit.remove();
                    }
                    if (!incrementalDeviceResolution2) {
                        break; // remove just one device at a time
                    }
                }
                if (oldLen > 0 && page.dvdRef.linkedDevices.size() == 0) {
                    return null;
                }
                return page;
            });
        }

        if (Bean.getRegistryInstance() == null) {
            DeviceValidator.setLastError("");
        }
    }

    // Applies the mapper to every device of every page; devices mapped to null are dropped.
    private static void mapDevices(List<ViewConfiguration> pages, Function<DevicesViewDevice, DevicesViewDevice> mapper) {
        pages.forEach(page -> {
            if (page.implementation == DataSourceType.LEGACY) {
                throw new IllegalStateException();
            }
            DevicesViewConfiguration devicesPage = (DevicesViewConfiguration) page;
            if (devicesPage.devicesView == null) {
                throw new IllegalStateException();
            }
            List<DevicesViewDevice> mapped = new ArrayList<>();
            devicesPage.devicesView.devices.forEach(device -> {
                DevicesViewDevice result = mapper.apply(device);
                if (result != null) {
                    mapped.add(result);
                }
            });
            devicesPage.devicesView.devices = mapped;
            if (!devicesPage.hasUserChangedSettings || !devicesPage.devicesView.devices.isEmpty()) {
                return;
            }
            // an emptied view equal to the defaults no longer counts as user-changed
            DevicesView defaults = new DevicesView();
            if (ValueUtils.deepEquals(defaults, devicesPage.devicesView)) {
                devicesPage.hasUserChangedSettings = false;
            }
        });
    }

    private static String deviceKey(AbsoluteDeviceRef ref) {
        return buildKey(ref.dataTableRef, ref.queryRef, ref.deviceRef);
    }

    private static String buildKey(DataTableRef tableRefNew, QueryRef queryRef, DeviceReference deviceRef) {
        return tableRefNew.toString() + "" + queryRef.toString() + "" + deviceRef.toString();
    }
}
