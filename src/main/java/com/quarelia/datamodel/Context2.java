package com.quarelia.datamodel;

import com.quarelia.ExecutionSide;
import com.quarelia.FieldMeta;
import com.quarelia.Project;
import com.quarelia.SettingsException;
import com.quarelia.UserTextAction;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The runner of the AI query block ({@link AiQueryNodeType}): for each input record it sends the request text of
 * the options, followed by the values of the chosen input fields, to the project's chat model, and writes the
 * record with the model's answer in the response field to the block's output.
 */
public class Context2 extends AbstractQueryRunner<AiQueryOptions> {

	/** The block that the runner runs: its content and options start the block's chat session (WorkerThread2). */
	final Block<AiQueryOptions> target;

	public Context2(final ExecutionContext2<AiQueryOptions> context) {
		super(context);
		this.target = context.getOptionsRef();
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, final Grid resolution, final TaskNode task) throws Exception {
		final AiQueryOptions options = sourceContext.getOptions2();
		final Output2 output = outputs.get(sourceContext.getItemSource().keyFor(options));

		final Project project = sourceContext.getPrimaryRemote() == null ? null : sourceContext.getPrimaryRemote().getProject();
		final String apiKey = OpenAiSupport.getProviderConfigKey(project);
		if (apiKey == null) {
			throw new SettingsException("No API key is set for the project's AI provider");
		}
		SymbolInfo model = OpenAiSupport.getProviderConfig(project);
		if (model == null) {
			model = ChatModelType.GPT_4o_mini.toModel();
		}
		final OpenAiChatService service = new OpenAiChatService(new AxisOptions());

		final PageCursor cursor = sourceContext.fields.createChunkSource(0, resolution);
		boolean headerWritten = false;
		long records = 0;
		DataTable page;
		while ((page = cursor.nextPage()) != null) {
			final List<FieldMeta> columns = page.getColumns();
			if (!headerWritten) {
				final List<FieldMeta> fields = new ArrayList<>(columns);
				fields.add(new FieldMeta(options.responseOutputField, DataType2.STRING, null));
				output.setRecords(fields);
				headerWritten = true;
			}
			for (int row = 0; row < page.getRowCount(); row++) {
				if (++records > options.maxInputRecords) {
					throw new ContextException("The input holds more records than the limit of " + options.maxInputRecords);
				}
				final ActionRegistry registry = new ActionRegistry();
				registry.addAction(UserTextAction.newWithText(promptFor(options, columns, page, row)), ExecutionSide.LLM);
				final DatasetBinding answer = OpenAiSupport.createHandle(service, apiKey, registry, new ToolRegistry(), model);
				final List<Object> values = new ArrayList<>();
				for (int column = 0; column < columns.size(); column++) {
					values.add(page.getCell(row, column));
				}
				values.add(answer.getSettings() == null ? null : answer.getSettings().text);
				output.write(values);
			}
			cursor.advance();
		}
		return null;
	}

	/** The request text of the options, followed by the name and value of each chosen field of the record. */
	private static String promptFor(final AiQueryOptions options, final List<FieldMeta> columns, final DataTable page, final int row) {
		final StringBuilder prompt = new StringBuilder(options.userPrompt == null ? "" : options.userPrompt);
		if (options.userPromptFields != null) {
			for (final String field : options.userPromptFields) {
				for (int column = 0; column < columns.size(); column++) {
					if (field.equals(columns.get(column).name)) {
						prompt.append('\n').append(field).append(": ").append(page.getCell(row, column));
					}
				}
			}
		}
		return prompt.toString();
	}
}
