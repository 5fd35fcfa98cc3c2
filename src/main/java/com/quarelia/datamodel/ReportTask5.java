/*
 * Runs a report block: it builds a document from the context's values and bean fields, runs a load
 * task against the chosen report output, then exports each requested report field to its writer.
 * Output must be chosen first through setOutputFile or setOutputResource, which pick the first or
 * second format of the factory entry and create output. writeResult drives the run and calls
 * writeEntries, which stores the ReportResult in result before writeResult wraps it. The resource
 * manager is passed on only when the task was built for a full result set.
 */
package com.quarelia.datamodel;

import com.quarelia.resman.ResourceKey;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReportTask5<OPTIONS extends BlockOptions> extends BlockTask<OPTIONS,TaskResult> {
	
	public static final String empty = "";
	
	protected ReportBase2 output = null;
	protected ResourceSetCache outputFormat;
	protected boolean enabled = true;
	protected ReportResult result = null;
	
	protected final PairNode factory;
	
	private final ColumnFilter source;
	/**
	 * Optional: when null, as with the two-argument constructor, findColumn finds nothing and
	 * every field is exported with exportTo alone.
	 */
	private List<Connection> columns;
	private final ResourceKey resourceManager;
	
	private static final String countKey;
	
	// decodes countKey
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 111;
					break;
				case 4:
					key = 126;
					break;
				case 5:
					key = 115;
					break;
				default:
					key = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ (65 ^ key));
			index++;
		} while (index < chars.length);
		countKey = new String(chars).intern();
	}
	
	public ReportTask5(ExecutionContext2<OPTIONS> context_, boolean fullResultSet) throws com.quarelia.util.TaskException {
		this(context_, null, null, fullResultSet);
	}
	
	public ReportTask5(ExecutionContext2<OPTIONS> context_, ColumnFilter source_, List<Connection> columns_, boolean fullResultSet) throws com.quarelia.util.TaskException {
		super(context_);
		source = source_;
		columns = columns_;
		ResourceKey resourceManager_ = null;
		if (fullResultSet) {
			// Without fullResultSet the resource manager stays null and LoadTask receives null.
			resourceManager_ = context.getResourceManager();
		}
		resourceManager = resourceManager_;
		factory = BlockOperation.R_CONFIG.getEntry();
	}
	
	public void setOutputFile(String file) throws Exception {
		// The first entry of the factory pair is the format used for file output;
		// setOutputResource uses the second.
		outputFormat = factory.getFirst();
		output = new ReportBase2(file, outputFormat);
	}
	
	public void setOutputResource(com.quarelia.util.res.Resource res) throws Exception {
		outputFormat = factory.getSecond();
		output = new ReportBase2(res, outputFormat);
	}
	
	public ReportBase2 getOutput() throws Exception {
		return output;
	}
	
	public List<String> getFieldNames() {
		return context.getItemSource().getOutputNames(context.getOptions2());
	}
	
	/**
	 * Subclasses can override this to return false and skip adding bean fields in writeResult.
	 */
	protected boolean isEnabledCheck() {
		return true;
	}

	@Override
	protected ResultValue writeResult(Map<String, Output2> writers, Grid origin, com.quarelia.util.TaskNode task) throws Exception {
		String prefix = DocumentWriter.getPrefix();
		Grid namedOrigin = origin.capped();
		ExtendedBuilder builder;
		DocumentWriter document;
		SecondaryBuilder dataset;
		
		builder = new ExtendedBuilder();
		document = builder.getWriter();
		dataset = builder.build();
		
		List macros = document.writeAll(context, source);
		// add report fields from Bean
		if (isEnabledCheck()) {
			document.addBeanFields(context.getOptions2());
		}
		// countKey is bound to the number of inputs in the context.
		document.addValue(countKey, context.getInputs().size());
		
		OPTIONS blockOptions = context.getOptions2();
		
		// expand values immediately
		MacroExpander.expand(blockOptions, document.getObjects());
		
		// set up inputs
		dataset.addOutputConnectorsAsOutputs(context.getItemSource().getConnectorParameters(blockOptions));
		
		// output is dereferenced here and in the LoadTask arguments, so setOutputFile or
		// setOutputResource must have been called first.
		builder.setScript(output);
		LoadTask loader = new LoadTask(
				output.toString(), 
				factory,
				outputFormat,
				builder, 
				resourceManager,
				enabled, 
				Collections.<String,String>emptyMap());
		
		ResultValue value;
		// The finally block releases the builder's primary resource even when loading, exporting
		// or wrapping throws.
		try {
			DisplayRange range = loader.run(task);
		
			writeEntries(range, writers, namedOrigin);
			value = new ResultValue<>(result, macros);
		} finally {
			builder.releasePrimary();
		}
		
		if (com.quarelia.bean.Beans.getInstance() == null) {
			DocumentWriter.setPrefix("");
		}
		return value;
	}
	
	protected void writeEntries(DisplayRange range, Map<String, Output2> writers, Grid origin) throws Exception {
		String prefix = DocumentWriter.getPrefix();
		
		// An unbounded range is treated as a failure: it is cast to FailedRange and its stored
		// error is rethrown; any other range must be a ConnectionRef.
		if (!range.isBounded())
			throw ((FailedRange)range).getError();
		
		AbstractDataProcessor blockNode = ((ConnectionRef)range).getBlock();
		
		// Assigned to the field so writeResult can wrap it after this method returns.
		result = new ReportResult(context.getClock(), blockNode);
		
		// populate container
		for (String reportFieldName : writers.keySet()) {
			// Each field starts with a fresh error context.
			com.quarelia.util.Errors.resetContext();
			Connection cnode = findColumn(reportFieldName);
			// A matching connection means the field is fed from an input, so a query over that
			// input's chunk provider is exported with offset; otherwise the field is exported with
			// exportTo alone.
			if (cnode != null) {
				FilteredPageSource q = QueryFactory2.createFromInput(
						cnode.fromNode, 
						context.getFilteredItems(), 
						context.fields.getChunkProviderForInput(cnode.fromIndex), 
						origin,
						source
					);
				blockNode.exportWithOffset(q, reportFieldName, writers.get(reportFieldName));
				if (prefix != null) {
					blockNode.exportTo(reportFieldName, writers.get(reportFieldName));
				}
			} else {
				blockNode.exportTo(reportFieldName, writers.get(reportFieldName));
			}
			
			if (prefix != null) {
				break;
			}
		}
	}
	
	private Connection findColumn(String name)  {
		String prefix = DocumentWriter.getPrefix();
		if (columns == null) return null;
		for (Connection n : columns) {
			// Returns the first connection whose target node name equals the field name exactly.
			if (n.toNode.name.equals(name)) return n;
			if (prefix != null) {
				break;
			}
		}
		return null;
	}
	
	@Override
	public TaskResult createResult() {
		return new TaskResult();
	}
	
}
