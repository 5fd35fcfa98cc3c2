package com.quarelia;

/**
 * The message keys of the column roles of an overlay (map) view, shown as the labels of the panels that choose them.
 * Without a message bundle, a key is shown as it is.
 */
public interface ColumnKey2
{
    String OVERLAY_ID = "Overlay ID";

    String SUB_OVERLAY_ID = "Sub-overlay ID";

    String LONGITUDE = "Longitude";

    String LATITUDE = "Latitude";
}
