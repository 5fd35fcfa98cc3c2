/*
 * Groups a connection, a filter, a report query and dataset table options into final fields, all
 * set once by the constructor, so they can be passed around as one value.
 */
package com.quarelia.dm._legacy;

/*package*/ class QuerySetup
{
    /*package*/ final ConnectionDetails2 project;
    /*package*/ final PlainCopyable filter;
    /*package*/ final ReportQuery query;
    /*package*/ final DatasetTable options;

    QuerySetup(ConnectionDetails2 project, PlainCopyable filter, ReportQuery query, DatasetTable options)
    {
        this.project = project;
        this.filter = filter;
        this.query = query;
        this.options = options;
    }
}
