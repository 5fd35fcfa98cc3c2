/*
 * Holds a query node together with the schema info of its inputs, and gives this pair bean
 * equality, hashing and copying. Both equality methods compare the node first and then the list. A
 * field matches when both references are the same, including both null, or when both are non-null,
 * of one runtime class and equal by BeanUtils3 or by the node's own equalsValue. The copy
 * constructor and copyFields set the two fields in the same way, each replacing the source's node
 * with its cloneBean() result.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@com.quarelia.bean.BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
@TypeInfo(group="QueryApi", value="QueryNodePreProcessingDebugInfo")
public class QueryNodePreProcessingDebugInfo extends QueryApiBean {

    public QueryNode queryNode;

    public ArrayList<SourceNodeSchemaInfo> inputSchemas;

    /**
     * A new instance starts with an empty schema list and no node. An empty list and a null list
     * never count as equal, because one reference is null and the other is not.
     */
    public QueryNodePreProcessingDebugInfo(){
        inputSchemas = new ArrayList<>();
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean __other, final NullResultPolicy filterForNested) {
        // The cast means __other must be a QueryNodePreProcessingDebugInfo, and any other type
        // throws ClassCastException. filterForNested is passed on unchanged to both the nested
        // node comparison and the list comparison.
        final QueryNodePreProcessingDebugInfo other = (QueryNodePreProcessingDebugInfo) __other;

        return
                (queryNode == other.queryNode || (queryNode != null && other.queryNode != null
                    && queryNode.getClass() == other.queryNode.getClass()
                    && BeanUtils3.beansEqual(queryNode, other.queryNode, filterForNested)))
                && (inputSchemas == other.inputSchemas || (inputSchemas != null && other.inputSchemas != null
                    && inputSchemas.getClass() == other.inputSchemas.getClass()
                    && BeanUtils3.listsEqual(inputSchemas, other.inputSchemas, filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean __other) {
        final QueryNodePreProcessingDebugInfo other = (QueryNodePreProcessingDebugInfo) __other;

        return
                (queryNode == other.queryNode || (queryNode != null && other.queryNode != null
                    && queryNode.getClass() == other.queryNode.getClass()
                    && queryNode.equalsValue((Bean) other.queryNode)))
                && (inputSchemas == other.inputSchemas || (inputSchemas != null && other.inputSchemas != null
                    && inputSchemas.getClass() == other.inputSchemas.getClass()
                    && BeanUtils3.listsEqualValue(inputSchemas, other.inputSchemas)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With both fields null, the result is 31 * 1 + 0 = 31 and then 31 * 31 + 0 = 961.
        // Otherwise the node's and the list's own hashCode feed in, in that order, so swapping the
        // two steps would change every hash.
        int result = 1;

        final int prime = 31;
        result = prime * result + (queryNode == null ? 0 : queryNode.hashCode());
        result = prime * result + (inputSchemas == null ? 0 : inputSchemas.hashCode());
        return result;
    }

    public QueryNodePreProcessingDebugInfo(final QueryNodePreProcessingDebugInfo copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);

        // The copy gets the node's cloneBean() result rather than the source's reference. A null
        // node or a null list stays null in the copy.
        queryNode = (QueryNode) (copyFrom.queryNode == null ? null : copyFrom.queryNode.cloneBean());
        inputSchemas = copyFrom.inputSchemas == null ? null : ListCopier.copyList(copyFrom.inputSchemas);
    }

    @MethodAnnotation
    protected void copyFields(final QueryNodePreProcessingDebugInfo copyFrom) {
        super.copyFields(copyFrom);

        queryNode = (QueryNode) (copyFrom.queryNode == null ? null : copyFrom.queryNode.cloneBean());
        inputSchemas = copyFrom.inputSchemas == null ? null : ListCopier.copyList(copyFrom.inputSchemas);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new QueryNodePreProcessingDebugInfo(this, null);
    }

}
