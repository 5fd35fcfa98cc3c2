package com.quarelia.standardviews;

/**
 * The settings of a geographic view that a validation error can point at;
 * the editor marks the field of the setting that failed.
 */
public enum ErrorCode {
    ERROR_DATA_TYPE,
    ERROR_LONGITUDE_COLUMN,
    ERROR_LATITUDE_COLUMN,
    ERROR_LINKED_DATA_OVERLAY_COLUMN,
    ERROR_LINKED_DATA_CURRENT_COLUMN
}
