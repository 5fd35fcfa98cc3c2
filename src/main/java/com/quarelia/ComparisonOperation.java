/*
 * Wraps one report node, given at construction and kept from then on.
 */
package com.quarelia;

public class ComparisonOperation
{
    private ReportNode reportNode;

    public ComparisonOperation(ReportNode reportNode)
    {
        this.reportNode = reportNode;
    }
}
