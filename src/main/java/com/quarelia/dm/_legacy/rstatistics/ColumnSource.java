package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataException;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an R script on its input tables: each input of the script ({@link DataInputSettings#inputData}) is written to a
 * data file whose path the script gets under the input's name, the script runs ({@link RStatisticsRunner}), and the
 * data files, as the script leaves them, are read back as its output tables, one per input. The subclasses give the
 * input tables ({@link #getSource(int)}): those of the editor's step, or those a step runs on.
 */
abstract class ColumnSource extends RStatisticsRunner<RScriptType, DataInputSettings, SettingsTab> {

	/** The format settings the tables that the script leaves are read in. */
	protected final FormatSettings format;

	/** The data files of the inputs of the run under way, in the order of the inputs. */
	private final List<Resource> dataFiles = new ArrayList<Resource>();

	ColumnSource(Node2<RScriptType, DataInputSettings, SettingsTab> context, FormatSettings format) {
		super(context);
		this.format = format;
	}

	/** The input table of the given index, in the order of the script's inputs. */
	public abstract DataTable2 getSource(int index) throws DataException;

	/** Runs the script and returns the table that it leaves for its first input. */
	public DataTable run(TaskNode task) throws Exception {
		DataTable[] outputs = runAll(task);
		return outputs.length == 0 ? null : outputs[0];
	}

	/** Runs the script and returns the tables that it leaves for its inputs, one per input. */
	public DataTable[] runAll(TaskNode task) throws Exception {
		dataFiles.clear();
		try {
			execute(task);
			DataTable[] outputs = new DataTable[dataFiles.size()];
			for (int i = 0; i < outputs.length; i++) {
				outputs[i] = readCsvTable(task, dataFiles.get(i), format);
			}
			return outputs;
		} finally {
			for (Resource file : dataFiles) {
				try {
					file.delete();
				} catch (Exception ignored) {
				}
			}
			dataFiles.clear();
		}
	}

	/** Before the script's own statements: the path of each input's data file, under the input's name. */
	@Override
	protected void writeScript(ReportWriter content, boolean isForExecution) throws Exception {
		NamedSetting[] inputs = context.parent == null ? null : context.parent.inputData;
		if (isForExecution && inputs != null) {
			for (int i = 0; i < inputs.length; i++) {
				Resource file = writeDataFile(getSource(i));
				dataFiles.add(file);
				content.writeValue(inputs[i].name, file.getPath());
			}
		}
		super.writeScript(content, isForExecution);
	}

	/** The data files are kept past the run, to be read back; {@link #runAll(TaskNode)} deletes them. */
	@Override
	protected Resource createTempFile(String extension) throws IOException {
		return ResourceLoader2.createTemp(extension);
	}
}
