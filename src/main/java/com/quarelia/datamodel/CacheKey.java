/*
 * Hash key over a date and a report runner: equals matches on the date and the very same runner
 * object, while hashCode mixes the date with that runner's report type.
 */
package com.quarelia.datamodel;

import org.apache.commons.lang.builder.HashCodeBuilder;

class CacheKey
{
    DfaReportingClient ref;
    long date;
    AbstractReportRunner dimensions;

    CacheKey(DfaReportingClient ref, long date, AbstractReportRunner dimensions)
    {
        this.ref = ref;
        this.date = date;
        this.dimensions = dimensions;
    }

    @Override
    public boolean equals(Object o)
    {
        CacheKey k2 = (CacheKey)o;
        // The ref field is ignored here, so keys that differ only in client compare equal.
        return this.date == k2.date  &&  this.dimensions == k2.dimensions;
    }

    @Override
    public int hashCode()
    {
        HashCodeBuilder hash = new HashCodeBuilder();
        hash.append(this.date);
        hash.append(this.dimensions.getReportType());
        return hash.hashCode();
    }
}
