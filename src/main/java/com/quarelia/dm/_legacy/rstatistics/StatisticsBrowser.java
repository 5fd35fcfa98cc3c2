package com.quarelia.dm._legacy.rstatistics;

/**
 * The browser of the statistics items: the owner that its table of items ({@link StatisticsTablePanel}) refers back to.
 */
class StatisticsBrowser {
}
