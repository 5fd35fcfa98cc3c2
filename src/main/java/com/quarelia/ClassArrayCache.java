package com.quarelia;

/**
 * The kind of a device rule (Rule.type): how the rule's filter joins the filter of the rules before it
 * (FilterQueryBuilder.combineFilter). ReportTask makes its field rules isolate the matching records.
 */
public enum ClassArrayCache
{
    AND,
    NOT,
    OR,
    NOR,
    ISOLATE
}
