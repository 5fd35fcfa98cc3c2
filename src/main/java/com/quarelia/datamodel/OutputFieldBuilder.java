package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * The output fields of an AI query block that produces one field for each of its output definitions.
 */
final class OutputFieldBuilder {

  private OutputFieldBuilder() {
  }

  /**
   * Checks the block's output definitions (see {@link QueryOutputHelper#validateFieldNames}) and appends a text field
   * for each of them to the given columns. Throws where a name is invalid, repeated, or already among the columns.
   */
  static void addFields(final List<FieldMeta> columns, final AiQueryOptions options) throws ValidationException {
    QueryOutputHelper.validateFieldNames(options.outputs);
    if (options.outputs == null) {
      return;
    }
    for (final AiPythonSandboxOutputDef output : options.outputs) {
      final String label = TextUtil.isEmpty(output.displayName) ? output.id : output.displayName;
      QueryOutputHelper.ensureNoColumnNamed(columns, label, output.id);
      columns.add(new FieldMeta(output.id, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
  }

  /**
   * The output fields of an AI completion block ({@link PromptStepFactory}): the input's fields, the prompts where
   * they are included, the completion result (or the extracted fields), then the reasoning and metadata fields.
   */
  static List<FieldMeta> build(final DataTable rowSet, final AiCompletionBlockOptions options) {
    final List<FieldMeta> columns = new ArrayList<>();
    if (rowSet != null) {
      columns.addAll(rowSet.getColumns());
    }
    if (options.includePromptsInOutput) {
      columns.add(new FieldMeta(options.systemPromptOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
      columns.add(new FieldMeta(options.userPromptOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    if (options.produceMultipleFields) {
      for (final ExtractedField field : options.extractedFields) {
        columns.add(new FieldMeta(field.name, field.type, ExtendedMetaUtils.nullItem()));
      }
    } else {
      columns.add(new FieldMeta(options.completionResultFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    if (options.includeReasoningInOutput) {
      columns.add(new FieldMeta(options.reasoningOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    if (options.includeMetadataInOutput) {
      columns.add(new FieldMeta(options.metadataOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    return columns;
  }
}
