package com.quarelia.datamodel;

/**
 * The strategies of data change detection under the name that the data set supplier reads them by: the constants
 * are those of {@link DetectionStrategy}.
 */
public interface DataChangeDetectionStrategy {

	DetectionStrategy RECORD_COUNT = DetectionStrategy.RECORD_COUNT;

	DetectionStrategy CUSTOM_QUERY = DetectionStrategy.CUSTOM_QUERY;
}
