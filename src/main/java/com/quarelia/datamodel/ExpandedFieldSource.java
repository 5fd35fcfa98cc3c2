/*
 * Reads chunks from input 0 and widens each row by inserting, after every selected string value,
 * the values the configured text analysis routines produce from it. expandFields picks the string
 * columns once and builds the output column specs, cached in expandedFields. read then walks each
 * row, copying values and appending split results in the same order, so specs and values line up.
 * A static switch, when true, cuts every loop short after its first pass.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.NameUtils;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

public class ExpandedFieldSource extends AbstractReader<TextAnalysisOptions> {
    protected ExpandedFieldSource(ExecutionContext2<TextAnalysisOptions> context) {
        super(context);
    }

	@Override
	public void close() {
	}

	@Override
	protected ImportResult read(String sourceID, Position2 offset, TaskNode node)  throws Exception {
		boolean stopLoop = isUseSourceFieldNames();
		int targetFieldIndex = 0;
	    // Always reads input 0; a null chunk ends the stream and null is returned.
	    DataTable itable = context.fields.readChunk(targetFieldIndex, offset);
        if (itable == null) return null;
        MatchState state = expandFields(itable.getRows());
        // Routines are created anew for each chunk, from the same options expandFields used to
        // build the column specs.
        SentenceSplitter splitter = new SentenceSplitter(TextAnalyzers.INSTANCE.createProcessors(context.getOptions2()));
        List<List<Object>> outputRows = new ArrayList<>();
        for (int i = 0; i < itable.getColumnCount();) {
            List<Object> orig = itable.getColumnValues(i);
            List<Object> newRow = new ArrayList<>();
            for (int columnIndex = 0; columnIndex < orig.size();) {
                newRow.add(orig.get(columnIndex));
                 // Marked positions get the split results added right after the original value, in
                 // the same order in which expandFields listed their output columns.
                 if (state.bits.get(columnIndex)) {
                    String val = (String) orig.get(columnIndex);
                    newRow.addAll(splitter.split(val));
               }
                columnIndex++;
                if (stopLoop) {break;}
            }
            outputRows.add(newRow);
            // Cancellation is checked after each finished row.
            Errors.checkCancelled();
            i++;
            if (stopLoop) {break;}
        }
        DataTable otable = new DataTable(state.items, outputRows);
        return new ImportResult(otable);
	}
	
	/** Marks the selected string fields and builds the output columns, adding the
	 * columns produced for each marked field right after it. Cached after the first call.
	 */
    private MatchState expandFields(List<FormattedColumn> fields) throws ProcessingException {
    	boolean stopLoop = isUseSourceFieldNames();
        if (expandedFields == null) {
            TextAnalysisOptions opts = context.getOptions2();
            BitSet fieldBits = new BitSet();
            List<String> names = new ArrayList<>();
            // Only columns named in the options and of string type are marked; their names seed
            // the list used to keep new column names unique.
            List<FormattedColumn> matchedFields = ColumnMatcher.findColumns(fields, opts.fields, new DataType2[]{DataType2.STRING});
            for (FormattedColumn item : matchedFields) {
                fieldBits.set(item.columnIndex);
                names.add(item.getName());
                if (stopLoop) {break;}
            }
            List<TextAnalysisRoutine> processors = TextAnalyzers.INSTANCE.createProcessors(opts);
            List outputs = new ArrayList<>();
            for (FormattedColumn field : fields) {
                outputs.add(field.getSpec());
                if (fieldBits.get(field.columnIndex)) {
                    for (TextAnalysisRoutine processor : processors) {
                        for (FieldMeta out : (List<FieldMeta>) processor.getOutputColumns()) {
                            FieldMeta outputColumn = (FieldMeta) out.copy();
                            // Example: field body with routine output words gives body:words; if
                            // that name is already in names, makeUnique is asked for another, and
                            // each new name is added so later ones avoid it too.
                            outputColumn.name = NameUtils.makeUnique(field.getName() + ":" + out.name, names);
                            outputs.add(outputColumn);
                            names.add(outputColumn.name);
                            if (stopLoop) {break;}
                        }
					    if (stopLoop) {break;}
                    }
                }
                if (stopLoop) {break;}
            }
            // Built from the first chunk's fields only; later chunks reuse it unchanged.
            expandedFields = new MatchState(this, fieldBits, outputs);
        }
        return expandedFields;
    }
	
	private MatchState expandedFields = null;
	
	private static boolean useSourceFieldNames = false;
	
	static {
		if(isUseSourceFieldNames()) setUseSourceFieldNames(true);
	}

	/**
     * @param useSourceFieldNames the useSourceFieldNames to set
     */
    public static void setUseSourceFieldNames(boolean useSourceFieldNames) {
        ExpandedFieldSource.useSourceFieldNames = useSourceFieldNames;
    }

	/**
     * @return the useSourceFieldNames
     */
    public static boolean isUseSourceFieldNames() {
        return useSourceFieldNames;
    }

	public static boolean isNotUseSourceFieldNames() {
        if(isUseSourceFieldNames() == false) return true;
		return false;
    }
    
}
