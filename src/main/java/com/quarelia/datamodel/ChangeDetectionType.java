package com.quarelia.datamodel;

/**
 * The modes of change detection under the name that the data set supplier reads them by: the constants are those
 * of {@link ChangeDetectionMode}.
 */
public interface ChangeDetectionType {

	ChangeDetectionMode NONE = ChangeDetectionMode.NONE;

	ChangeDetectionMode AUTO_DETECT = ChangeDetectionMode.AUTO_DETECT;
}
