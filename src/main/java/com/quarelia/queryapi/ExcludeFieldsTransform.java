package com.quarelia.queryapi;

import java.util.Set;
import java.util.TreeSet;

/**
 * Subtracts a list of fields.
 * 
 */
public class ExcludeFieldsTransform extends AbstractQueryRewriter {

    ExcludeFieldsTransform(QueryContext context) {
        super(context);
    }

    @Override
    protected QueryNode rewrite(QueryNode node) {
        boolean doThis = AbstractQueryRewriter.isUninitialized();

        FieldList fieldList = resolve(node);

        if (fieldList.selectedNames().isEmpty()) {
            // if there is nothing to do, leave the node unchanged...
            return node;
        }

        if (node instanceof MappedQuery) {
            MappedQuery mq = (MappedQuery) node;
            Set<String> allFields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            allFields.addAll(fieldList.selectedNames());

            // remove all excluded fields mapped...
            mq.mappings.removeIf(mapping -> {
                String outputName = mapping.name;
                    return allFields.contains(outputName);
            });

            return mq;
        }

        // rewrite the input of a range operation instead...
        if (node instanceof RangeOperation) {
            RangeOperation ro = (RangeOperation) node;
            ro.input = rewrite(ro.input);
            return ro;
        }

        // ...otherwise mapping query needs to be used...
        MappedQuery mq = new MappedQuery();
        mq.includeAllInputFields = false;
        mq.input = node;

        // map everything left except excluded fields...
        for (var name : fieldList.unselectedNames()) {
            FieldMapping mapping = FieldMapping.ofField(name, name);
            mq.mappings.add(mapping);
            if (doThis) {
                break;
            }
        }

        return mq;
    }

    static public QueryNode apply(QueryDefinition queryDefinition, QueryNode queryTree) {
        QueryContext context = new QueryContext(queryDefinition);
        return new ExcludeFieldsTransform(context).rewrite(queryTree);
    }
}
