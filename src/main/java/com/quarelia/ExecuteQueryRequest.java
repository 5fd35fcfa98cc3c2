/*
 * Holds the arguments of the execute_query tool call: a list of query steps. The two equality
 * methods differ only in whether the NullResultPolicy reaches the nested list comparison.
 * hashCode, the copy constructor, assignFrom and copy() all handle the single queries field the
 * same way.
 */
package com.quarelia;

import java.util.ArrayList;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation("JSON schema for function arguments")
public class ExecuteQueryRequest extends com.quarelia.bean.restapi.AbstractEmptyBean {

    /**
     * Constant tool identifier; being static, it takes no part in equality, hashing or copying.
     */
    public static final String toolName = "execute_query";

    /**
     * A null list and an empty list are distinct in both equality methods. A null list hashes to 0
     * and stays null when copied.
     */
    @com.quarelia.bean.restapi.ApiNameAnnotation("A query to execute, that produces a result based on one or more input datasets. In this schema, all "
            + "identifiers are human‑readable strings that double as internal keys. They must be unique within their scope, and "
            + "reused verbatim for cross‑references. This applies to dataset IDs (whether source tables or query result) and column IDs/names. You can supply a single query, or an array of related queries to be executed in order.")
    @com.quarelia.bean.FieldTagThree @com.quarelia.bean.FieldMarkerF
    public ArrayList<QueryStep> queries;

    public ExecuteQueryRequest() {
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // Lists of different runtime classes compare unequal before any element is examined;
        // otherwise the elements go through BeanUtils3.equalsListsNested with the caller's policy.
        ExecuteQueryRequest other = (ExecuteQueryRequest) obj;

        // field queries
        if (queries != other.queries
            && (queries == null || other.queries == null
                    || queries.getClass() != other.queries.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsListsNested(queries, other.queries, filterForNested))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        // Uses BeanUtils3.equalsLists, which takes no policy argument. The cast requires obj to be
        // an ExecuteQueryRequest.
        ExecuteQueryRequest other = (ExecuteQueryRequest) obj;

        // field queries
        if (queries != other.queries
            && (queries == null || other.queries == null
                    || queries.getClass() != other.queries.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsLists(queries, other.queries))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // With a null list the result is 31 * 1 + 0 = 31; otherwise ArrayList.hashCode folds in
        // each QueryStep's hash in list order.
        result = 31 * result + ((this.queries == null) ? 0 : this.queries.hashCode());
        return result;
    }

    public ExecuteQueryRequest(ExecuteQueryRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        // The copy receives whatever ListCopier.copyList returns for the source list, after the
        // superclass has copied its own state.
        this.queries = copyFrom.queries == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.queries);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(ExecuteQueryRequest copyFrom) {
        super.assignFrom(copyFrom);
        this.queries = copyFrom.queries == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.queries);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        return new com.quarelia.ExecuteQueryRequest(this, null);
    }

}
