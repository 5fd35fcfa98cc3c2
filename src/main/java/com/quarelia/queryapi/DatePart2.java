package com.quarelia.queryapi;

/**
 * The date part2 choices of the bean model.
 */
public enum DatePart2 {
    DAY,
    YEAR,
    QUARTER,
    MONTH,
    WEEK,
    HOUR,
    MINUTE,
    SECOND
}
