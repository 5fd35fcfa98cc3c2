/*
 * Configures view options for an AI completion block after the base class has set its defaults.
 * When an output constraint mode other than NONE is set, it turns off the markdown flag for
 * details. It then uses the block's user prompt fields in one of two ways: a single field may
 * become the details title, and two or more become the list of display fields. The result field
 * name comes from the block's completionResultFieldName.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the metadata stored in an {@link AiCompletionBlockOptions} block.
 *
 */
public class CompletionFieldMapper extends AbstractOperation<AiCompletionBlockOptions> {

    private final com.quarelia.dm.AiCompletionReader source;

    public CompletionFieldMapper(com.quarelia.dm.AiCompletionReader pSource) {
        super();
        source = pSource;
    }

    @Override
    protected String resolveFieldName(AiCompletionBlockOptions pBlock) {
        return pBlock.completionResultFieldName;
    }

    @Override
    public void configure(ExecutionResultHolder pCtx, List<SchemaField> pFields, ViewOptions2 pViewOptions,
            TaskMarker pBlockOptions) throws OperationException {
        // The base configuration runs first, so the puts below override whatever it placed in
        // pViewOptions.items.
        super.configure(pCtx, pFields, pViewOptions, pBlockOptions);

        // The options are cast from pCtx.source, not from pBlockOptions, so a source of any other
        // type throws ClassCastException here.
        AiCompletionBlockOptions opts = (AiCompletionBlockOptions) pCtx.source;

        // A null mode is handled like NONE, which leaves the markdown flag as the base
        // configuration set it.
        if (opts.outputConstraints != null && opts.outputConstraints != OutputConstraintMode.NONE) {
            pViewOptions.items.put(ChartOption.detailsDescriptionContainsMarkdown.OPT, false);
        }

        ArrayList<String> fields = new ArrayList<>();

        if (opts.userPromptFields != null && !opts.userPromptFields.isEmpty()) {

            if (opts.userPromptFields.size() == 1) {

                String titleFieldName = opts.userPromptFields.iterator().next();
                // A single prompt field becomes the title only if pFields holds a TEXT field with
                // that name; for example {"question"} sets the title to "question" only when such
                // a field exists, and otherwise nothing is set.
                SchemaField titleField = findByTypeAndName(pFields, FieldType2.TEXT, titleFieldName);

                if (titleField != null) {
                    pViewOptions.items.put(ChartOption.detailsTitleField.OPT, titleField.name);
                }
            } else {

                // Each element is cast to String, so a non-String entry throws ClassCastException;
                // names keep the set's iteration order.
                for (Object fieldName : opts.userPromptFields) {
                    fields.add((String) fieldName);
                }
            }
        }

        // Only a non-empty list is stored, so the empty and single-field cases leave any existing
        // fields option unchanged.
        if (!fields.isEmpty()) {
            pViewOptions.items.put(ChartOption.fields.OPT, fields);
        }
    }

}
