package com.quarelia.dm._legacy;

/*package*/ class QuerySetup
{
    /*package*/ final SearchFilter project;
    /*package*/ final PlainCopyable filter;
    /*package*/ final ReportQuery query;
    /*package*/ final DatasetTable options;

    QuerySetup(SearchFilter project, PlainCopyable filter, ReportQuery query, DatasetTable options)
    {
        this.project = project;
        this.filter = filter;
        this.query = query;
        this.options = options;
    }
}
