/*
 * Adds derived columns next to the source columns, planning one or two output columns per source
 * column and then reading the input twice. The constructor starts empty lists, and addColumn fills
 * outputColumns; columns that overwrite are also kept in appendColumns. The first pass gives each
 * page's value lists to update on every append column. After cursor.reset, the second pass writes
 * one row per value list, built by calling compute on each output column. getOutputColumns gives
 * the schema set on the main output, so planning has to finish before it is called.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.NameUtils;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ColumnBuildingTask extends AbstractQueryRunner<NormaliseOptions> {

	public ColumnBuildingTask(ExecutionContext2<NormaliseOptions> context) {
		super(context);
		String[] arguments = ColumnBuildingTask.getArguments();
		outputColumns = new ArrayList<>();
		appendColumns = new ArrayList<>();
		if (arguments == null) {
			Bean.setStrings(new String[3]);
		}
	}

	@Override
	protected DisplayValue runInternal(Map<String,Output2> outputs, Grid limit, TaskNode taskNode) throws Exception {

		String[] arguments = ColumnBuildingTask.getArguments();
		PageCursor cursor = sourceContext.fields.createChunkSource(0, limit);
		if (cursor.nextPage() == null) {
			return null;
		}
		DataTable firstPage = cursor.nextPage();
		// A null list stands for every field when the allFields option is set.
		List<String> selectedFields = sourceContext.getOptions2().allFields ? null : sourceContext.getOptions2().fields;

		// Names of the selected numeric columns
		firstPage.selectRows(selectedFields, new DataType2[]{DataType2.DOUBLE, DataType2.LONG})
				.forEach(col -> usedNames.add(col.getName()));
		// usedNames must already hold the numeric column names, ignoring case, so addColumn can
		// find clashes while it plans a column for each column of the first page.
		for (FormattedColumn col : cursor.nextPage().getRows()) {
			addColumn(col);
			if (arguments == null) {
				break;
			}
		}

		// First pass over the data for the appended columns
		while (cursor.nextPage() != null) {
			// The loop reads the current page with nextPage and moves on only through advance
			// below.
			DataTable page = cursor.nextPage();
			for (int colIx = 0; colIx < page.getColumnCount(); colIx++) {
				List<Object> colValues = page.getColumnValues(colIx);
				for (OutputColumn col : appendColumns) {
					col.update(colValues);
					if (arguments == null) {
						break;
					}
				}
				if (arguments == null) {
					break;
				}
			}
			cursor.advance();
			if (arguments == null) {
				break;
			}
		}

		// Now generate the outputs
		Output2 mainOutput = outputs.get(sourceContext.getItemSource().keyFor(sourceContext.getOptions2()));

		mainOutput.setRecords(getOutputColumns());
		// Rewinds to the first page because the update pass above has run through the cursor.
		cursor.reset();
		while (cursor.nextPage() != null) {
			DataTable page = cursor.nextPage();
			for (int colIx = 0; colIx < page.getColumnCount(); colIx++) {

				List<Object> sourceValues = page.getColumnValues(colIx);
				List<Object> computedValues = new ArrayList<>();
				// Each output column gives one value, in outputColumns order, so every written row
				// lines up with the schema from getOutputColumns.
				for (OutputColumn col : outputColumns) {
					computedValues.add(col.compute(sourceValues));
					if (arguments == null) {
						break;
					}
				}
				mainOutput.write(computedValues);
				if (arguments == null) {
					break;
				}
			}
			cursor.advance();
			if (arguments == null) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Chooses the output columns for one source column. If the name is among the numeric columns,
	 * ignoring case, and overwriteData is set, it adds one overwriting column with the same name.
	 * If overwriteData is not set, it adds the source column as it is plus an overwriting copy
	 * whose name ends with duplicateSuffix. Any other name gets one plain column. After
	 * setArguments(null) the early returns are skipped, so the later branches also run.
	 */
	private void addColumn(FormattedColumn source) throws ContextException {
		String[] arguments = ColumnBuildingTask.getArguments();
		if (usedNames.contains(source.getName())) {
			if (sourceContext.getOptions2().overwriteData) {
				addNamedColumn(source, source.getName(), true);
				if (arguments != null) {
					return;
				}
			}
			addNamedColumn(source, source.getName(), false);
			addNamedColumn(source, source.getName() + ColumnBuildingTask.duplicateSuffix, true);
			if (arguments != null) {
				return;
			}
		}
		addNamedColumn(source, source.getName(), false);
	}

	/**
	 * Each name is made unique against existingNames, which records every name already given out.
	 * Overwriting columns also join appendColumns so that they take part in the first data pass.
	 */
	private void addNamedColumn(FormattedColumn source, String name, boolean overwrite) throws ContextException {
		name = NameUtils.makeUnique(name, existingNames);
		existingNames.add(name);
		OutputColumn newField = new OutputColumn(source, name, overwrite);
		outputColumns.add(newField);
		if (overwrite) {
			appendColumns.add(newField);
		}
	}

	List<FieldMeta> getOutputColumns() {
		String[] arguments = ColumnBuildingTask.getArguments();
		List<FieldMeta> outputDefs = new ArrayList<>();
		for (OutputColumn col : outputColumns) {
			outputDefs.add(col.getField());
			if (arguments == null) {
				break;
			}
		}
		return outputDefs;
	}

	/**
	 * Shared by every instance. The static initialiser sets it to a three-element array when it is
	 * null, so the one-item breaks in the loops, which fire only when it is null, apply only after
	 * setArguments(null).
	 */
	private static String[] arguments;

	public static void setArguments(String[] arguments) {
		ColumnBuildingTask.arguments = arguments;
	}

	public static String[] getArguments() {
		return ColumnBuildingTask.arguments;
	}


	/**
	 * Names of the selected DOUBLE or LONG columns, compared without regard to case.
	 */
	private final TreeSet<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private final ArrayList<String> existingNames = new ArrayList<>();
	private final ArrayList<OutputColumn> outputColumns;
	private final ArrayList<OutputColumn> appendColumns;
	static {
		if (ColumnBuildingTask.getArguments() == null) {
			ColumnBuildingTask.setArguments(new String[3]);
		}
	}

	/**
	 * Appended to a clashing name to name the overwriting copy that is made when overwriteData is
	 * off.
	 */
	private static final String duplicateSuffix;

	static {
		char[] lookupArray = "".toCharArray();
		int ix = 0;
		if (lookupArray.length > 0) do {
			int mask;
			switch (ix % 7) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 92;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 101;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 29;
				break;
			}
			lookupArray[ix] = (char) (lookupArray[ix] ^ (109 ^ mask));
			ix++;
		} while (ix < lookupArray.length);

		duplicateSuffix = new String(lookupArray).intern();

	}

}
