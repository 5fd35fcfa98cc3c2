/*
 * Marker type combining the column-information and standardised-error contracts.
 */
package com.quarelia.datamodel;

public interface AdsServiceContract extends ColumnInfoSource, StandardisedErrors {
}
