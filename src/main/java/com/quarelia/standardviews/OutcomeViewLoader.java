package com.quarelia.standardviews;

import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.AbstractWorkflowModel;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.datamodel.ConfigException;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.OutputResolver;
import com.quarelia.ConnectionContext;
import com.quarelia.Environment2;
import com.quarelia.entity.DataStatusText;
import com.quarelia.queryapi.ErrorCode;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryResult;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtils;
import com.quarelia.util.SupportHints;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Loads the data required to create a {@link StandardView} instance for a given
 * outcome from a block. This class does not actually create the view instance.
 */
public class OutcomeViewLoader {

    public final String title;
    public final String subtitle;

    public final Environment2 session;

    /** This is the outcome that we were asked to load */
    public final Block source;

    /** Name of the output that we were asked to load */
    public final String outputName;

    public final boolean loadAll;

    /** This is the metadata associated with that block/outcome combination */
    private final OutputMeta summary;

    /** The view model for this outcome, or null if there is none */
    public final AbstractWorkflowModel view;

    /** Any exception encountered while finding the view model */
    public final ConfigException loadError;
    
    private final boolean verbose;

    public OutcomeViewLoader(Environment2 session, Block source, String outputName, boolean loadAll, boolean verbose) {
        this.session = session;
        this.verbose = verbose;

        this.source = source;

        this.outputName = outputName;

        this.loadAll = loadAll;

        // Find the metadata for this outcome
        this.summary = DataSetRef.loadMeta(source, outputName, loadAll);

        AbstractWorkflowModel _view = null;
        ConfigException _viewError = null;
        try {
            _view = findView();
        } catch (ConfigException ex) {
            _viewError = ex;
        }
        if (_view != null) {
            // This is the displayed name of the view 
            this.title = _view.getSourceKey();
            this.subtitle = _view.getSourceName();
            if (this.title==null) {
                _view = null;  // Error
                _viewError = new ConfigException(Messages.get(lookupStrings[1]));
            }
        } else {
            this.title = null;
            this.subtitle = null;
        }
        this.view = _view;
        this.loadError = _viewError;
    }

    /**
     * Find the workflow ViewModel object (AbstractWorkflowModel) to use to view the output data.
     * @return the ViewModel object; null if there is no output name, no result, or the result
     *  is not a workflow view model
     * @throws ConfigException if the block definition is missing or the block can't be displayed
     */
    private AbstractWorkflowModel findView() throws ConfigException {
        // Find the definition for this block
        BlockDefinition def = DefinitionRegistry.definitionFor(this.source);
        if (def==null) {
            throw new ConfigException(Messages.format(lookupStrings[0], new Object[]{source.name}));
        }

        // Check the block can be displayed
        if (!def.canDisplay()) {
            throw new ConfigException(Messages.get(lookupStrings[6])+ " " +source.name+ lookupStrings[8]+SupportHints.getHint());
        }

        if (outputName == null) {
            return null;
        }

        // Fetch the output's data
        QueryResult result = OutputResolver.requireResult(Optional.of(source), session, outputName, loadAll);
        if (result == null) {
            return null;
        }
        if (!(result instanceof AbstractWorkflowModel)) {
            ErrorReporter2.warn((Object) lookupStrings[11]);
            return null;
        }

        return (AbstractWorkflowModel)result;
    }

    public static OutcomeViewLoader openFromList(
        Environment2 session,
        ArrayList<BlockInput> items,
        int index
    ) throws QueryException {
        BlockInput item = items.get(index);
        if (item==null) {
            return null;
        }

        OutcomeViewLoader out;
        try {
            // Find the block by its name in the project's workflow
            BlockBinding binding = BlockBinding.forWorkflow(session.getProject(), item.blockName);
            Block source = binding.block;
            boolean verbose = binding.inBlockSet;
            out = new OutcomeViewLoader(session, source, item.outputName, true, verbose);

        } catch (BlockLookupException ex) {
            throw QueryException.ofText(lookupStrings[7]);
        }

        if (out.loadError != null) {
            String msg = StringUtils.isEmpty(out.loadError.getMessage()) ? out.loadError.toString() : out.loadError.getMessage();
            throw QueryException.ofText(msg);
        }

        if (out.view == null) {
            String blockName = StringUtils.quote(item.blockName);
            String outputName = StringUtils.quote(item.outputName);
            throw QueryException.ofText(lookupStrings[2] + blockName + lookupStrings[4] + outputName);
        }

        return out;
    }

    @Deprecated
    public static BlockGraph workflowOf(Environment2 session) {
        return workflowFrom(session.getProject());
    }

    @Deprecated
    public static BlockGraph workflowFrom(ConnectionContext project) {
        final BlockGraph[] result = { null };
        project.read(model -> {
            Workflow workflow = model.workflow;
            result[0] = new BlockGraph(workflow);
            return null;
        });
        return result[0];
    }

    public static Block findSource(BlockGraph graph, String sourceName) throws BlockLookupException {
        Block source = graph.getBlock(sourceName);
        return validateSource(source, sourceName);
    }

    public static Block validateSource(Block source, String sourceName) throws BlockLookupException {
        if (source == null) {
            throw new BlockLookupException();
        }

        List outputs = DefinitionRegistry.definitionFor(source).getOutputNames(source.getOptions());
        if (outputs == null || outputs.isEmpty()) {
            throw new BlockLookupException();
        }

        return source;
    }

    public String describe() {
        return formatCompleteness(this.source, this.summary, this.verbose);
    }

    public static String formatCompleteness(Block source, OutputMeta meta, boolean verbose) {
        // Get data status for this outcome
        if (DefinitionRegistry.definitionFor(source).hidesStatus(source)) {
            return null;
        }
        if (meta==null) {
            return Messages.get(lookupStrings[12]);
        }

        // Find the number of records in this output
        Long dataRecords = null;
        if (source.storageInfo != null) {
            // Get the number of records for this output
            dataRecords = source.storageInfo.outputFullDataRecordsConvertedMap.get(meta.outputName);
        }
        if (dataRecords == null || meta.dataQuality != BlockMetaRegistry.FULL_DATA) {
            // Standard description of this output's data status
            return DataStatusText.describeDataQuality(source, meta, verbose);
        }

        // Calculate the fraction of records found vs. the reference number of records
        double dataFractionUsed;
        if (meta.totalRecords != null) {
            dataFractionUsed = 0.0d;
            if (meta.totalRecords.longValue()!=0.0d) {
                dataFractionUsed = ((double)dataRecords) / meta.totalRecords.longValue();
            }
        } else if (meta.numberRecordsProcessed != null) {
            if (meta.numberRecordsProcessed.longValue() == 0) {
                dataFractionUsed = 0;
            } else {
                dataFractionUsed = ((double)dataRecords) / meta.numberRecordsProcessed.longValue();
            }
        } else if (dataRecords.longValue() == 0L) {
            dataFractionUsed = 0.0d;
        } else {
            System.err.println(lookupStrings[10] + dataRecords);
            throw new IllegalStateException(lookupStrings[9]);
        }

        // Describe the fraction of data used
        return Messages.get(lookupStrings[5]) + lookupStrings[3] +
                SizeAndTimeFormatter.getCurrent().formatPercent(dataFractionUsed) +
                "";
    }

    public com.quarelia.queryapi.SchemaFieldsQueryOutput getData() {
        try {
            if (view == null) {
                return null;
            }
            return view.loadData();

        } catch (QueryException3 ex) {
            if (ex.isIgnorable()) {
                return null;
            }
            if (ex.getCode() == ErrorCode.INVALID_SOURCE_MODEL_EXPANSION) {
                // ...this is OK and doesn't need reporting
                return null;
            }

            throw ErrorLogger.wrap(ex);
        } 
    }
    
    
    
    private static int mode = 92;
    

	public static void setMode(int mode) {
		OutcomeViewLoader.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}
	
	private static final String[] lookupStrings;

	static {
		// Decode the string table: two packed strings of length-prefixed, XOR-masked segments
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 24;
		int pos = -1;
		int key = 99;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 2;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 43;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 46;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 26;
			pos = -1;
			key = 33;
			lastPart = true;
		}
		lookupStrings = decoded;
	}
	
	public static int computeCode() {
		if (getMode() == 0){
			return 84;
		}
		return 0;
	}


}
