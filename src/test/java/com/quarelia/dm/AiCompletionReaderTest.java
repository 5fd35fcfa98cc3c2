/*
 * Drives the first view handler of AiCompletionReader against a preview result built from
 * completion options and a three-field text schema. It then reads back the chart options the
 * handler writes into a ViewOptions2. configure sets the response field and the prompt fields,
 * runs the handler and returns the filled view for the assertions. The tests show two layouts: one
 * prompt field titles a details view over the markdown response, while several prompt fields are
 * listed instead. A response field absent from the schema makes configure throw
 * OperationException.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.datamodel.AiCompletionBlockOptions;
import com.quarelia.datamodel.BlockOutputMeta;
import com.quarelia.datamodel.ExecutionResultHolder;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

class AiCompletionReaderTest {

    private static ViewOptions2 configure(final String resultField, final String... promptFields) {
        final AiCompletionBlockOptions options = new AiCompletionBlockOptions();
        options.completionResultFieldName = resultField;
        options.userPromptFields = new ArrayList<>(Arrays.asList(promptFields));
        final BlockOutputMeta output = new BlockOutputMeta();
        // The output meta keeps an empty field list, and the schema reaches the handler through
        // the separate fields argument.
        output.fields = new ArrayList<>();
        final List<SchemaField> fields = Arrays.asList(new SchemaField("question", FieldType2.TEXT, null),
                new SchemaField("topic", FieldType2.TEXT, null), new SchemaField("answer", FieldType2.TEXT, null));
        final ViewOptions2 view = new ViewOptions2();
        // Only the first handler is exercised. It writes its settings into view.items, which the
        // tests read by ChartOption key.
        new AiCompletionReader().handlers().get(0).configure(ExecutionResultHolder.forPreview("ai", options, output, false),
                fields, view, null);
        return view;
    }

    @Test
    void showsTheResponseFieldAsTheDetailsTextTitledByTheOnePromptField() {
        final ViewOptions2 view = configure("answer", "question");
        assertEquals("answer", view.items.get(ChartOption.detailsDescriptionField.OPT));
        assertEquals(Boolean.TRUE, view.items.get(ChartOption.detailsDescriptionContainsMarkdown.OPT));
        assertEquals("question", view.items.get(ChartOption.detailsTitleField.OPT));
        // With a single prompt field, that field becomes the title and no field list is written.
        assertFalse(view.items.containsKey(ChartOption.fields.OPT));
    }

    @Test
    void listsSeveralPromptFieldsAndRefusesAResponseFieldTheOutputLacks() {
        final ViewOptions2 view = configure("answer", "question", "topic");
        // With two prompt fields, the list keeps their given order and no title option is set.
        assertEquals(Arrays.asList("question", "topic"), view.items.get(ChartOption.fields.OPT));
        assertFalse(view.items.containsKey(ChartOption.detailsTitleField.OPT));

        assertThrows(OperationException.class, () -> configure("missing", "question"));
    }
}
