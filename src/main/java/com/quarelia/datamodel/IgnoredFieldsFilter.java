/*
 * Query step that removes from the table options every field whose name appears in the query's
 * name list, matching names without regard to case.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.FieldEditsDelete;
import com.quarelia.queryapi.QueryException3;

import java.util.Set;
import java.util.TreeSet;

class IgnoredFieldsFilter extends BaseQueryStep<FieldEditsDelete> {

    IgnoredFieldsFilter(QueryContext<FieldEditsDelete> source) {
        super(source);
    }

    @Override
    public void execute() throws QueryException3, RestApiException {

        // A TreeSet ordered by CASE_INSENSITIVE_ORDER makes contains ignore case, so a listed
        // "Price" removes a field named "PRICE"; duplicate names in the list collapse into one
        // entry.
        final Set<String> ignored = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        ignored.addAll(source.query.names);

        source.tableOptions.fields.removeIf(field -> ignored.contains(field.fieldName));
    }

}
