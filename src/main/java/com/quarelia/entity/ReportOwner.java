package com.quarelia.entity;

/**
 * The report that a request adapter (RequestAdapter) hands its report session on for.
 */
interface ReportOwner {
}
