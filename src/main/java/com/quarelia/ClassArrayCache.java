package com.quarelia;

/**
 * The kind of a device rule (Rule.type). ReportTask makes its field rules isolate the matching records.
 */
public enum ClassArrayCache
{
    ISOLATE
}
