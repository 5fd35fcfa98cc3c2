package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FieldMeta;
import com.quarelia.Handler;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.util.ReadException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The text that a block parses from an input field (RestDataSource.readInput, OptionsLoader): the first value of the
 * field in the rows that the block's first input brings, as its preview holds them, read as a file.
 */
public class WorkflowBlockSource implements ContentSource {

	private static int statusCode;
	private static int sizeLimit;

	private final Handler handler;
	private final String blockName;
	private final String fieldName;
	private final boolean optional;
	private String content;

	private WorkflowBlockSource(Handler handler, String blockName, String fieldName, boolean optional, ParseMode mode) {
		this.handler = handler;
		this.blockName = blockName;
		this.fieldName = fieldName;
		this.optional = optional;
	}

	/** The text of the input field of the block of the handler's project, parsed in the mode; optional where a missing value reads as none. */
	public static WorkflowBlockSource create(Handler handler, String blockName, String fieldName, boolean optional, ParseMode mode) {
		return new WorkflowBlockSource(handler, blockName, fieldName, optional, mode);
	}

	/** The code that the last read left: 0, as no read sets another. */
	public static int getStatusCode() {
		return statusCode;
	}

	/** The limit of the size of the text read: 0, none. */
	public static int getSizeLimit() {
		return sizeLimit;
	}

	public boolean isOptional() {
		return this.optional;
	}

	/** The text of the field; null where the field holds none and the source is optional. */
	public synchronized String getContent() throws ReadException {
		if (this.content == null) {
			this.content = readContent();
		}
		return this.content;
	}

	private String readContent() throws ReadException {
		final Project project = ItemRegistry3.instance.findItem((BlockEntry) this.handler);
		if (project == null) {
			throw new ReadException(this.blockName);
		}
		final OutputMeta output = project.mapWorkflows(dm -> {
			final Block block = BlockGraph.findBlockIn(dm.workflow, this.blockName);
			if ((block == null) || (block.inputs.isEmpty()))
				return null;
			final BlockInput input = (BlockInput) block.inputs.get(0);
			final Block parent = BlockGraph.findBlockIn(dm.workflow, input.blockName);
			return (parent == null) ? null : WorkflowUtils.findOutputMeta(parent, input.outputName);
		});
		if ((output != null) && (output.previewData != null)) {
			for (int index = 0; index < output.fields.size(); index++) {
				final FieldMeta field = output.fields.get(index);
				if (!this.fieldName.equals(field.name))
					continue;
				for (List<?> row : output.previewData.getRows()) {
					if (row.get(index) != null)
						return String.valueOf(row.get(index));
				}
			}
		}
		if (this.optional)
			return null;
		throw new ReadException(this.fieldName);
	}

	@Override
	public synchronized void reset() {
		this.content = null;
	}

	@Override
	public InputStream openStream() throws ReadException {
		final String text = getContent();
		if (text == null) {
			throw new ReadException(this.fieldName);
		}
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The text is read from no location: no options locate it. */
	@Override
	public ReflectiveBean getMetadata() {
		return null;
	}

	/** The name of the field that holds the text. */
	@Override
	public String getText() {
		return this.fieldName;
	}

	/** The charset of the text's bytes ({@link #openStream()}). */
	public String getCharsetName() {
		return StandardCharsets.UTF_8.name();
	}
}
