package com.quarelia.dm._legacy;

/**
 * A level that a report's rows can be grouped by: the items of the report settings' grouping option group
 * (NotifyTask is that group).
 */
public interface GroupByLevel {
}
