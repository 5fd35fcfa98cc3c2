/*
 * Runs blocks of the parent item's workflow as a configurable sub-action. execute prints a header,
 * builds a BlockGraph from the workflow model and collects either every block name or the listed
 * names that addBlocks finds in the graph. runBlocks then passes them to
 * ActionExecutor.executeBlocks, either in one batch call or one block at a time in execution order
 * with retries, and the processed count is reported. The copy constructor, copyFieldsFrom,
 * contentEquals, contentEqualsFiltered and hashCode all cover the same five fields, and every
 * user-visible text comes from TEXTS, which the static initializer fills.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockExecutionException;
import com.quarelia.datamodel.StringListHolder;
import com.quarelia.datamodel.TaggedException;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.ent.actions.ActionExecutor;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ActionException;
import com.quarelia.ItemInfo;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

@TypeInfo("executeBlocks")
public class ExecuteBlocks extends IOXFileSubAction {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "";

	/**
	 * Newline-separated block names, split by StringUtil.splitLines in addBlocks; when null or
	 * empty, every block of the graph is run.
	 */
	public String blockNames;
	/**
	 * Multi-line text field for the editor; its tooltip joins one raw TEXTS entry with two message
	 * lookups separated by a newline.
	 */
	public FieldBinding createEditorAccessory_blockNames() {
		final FieldBinding flifc = FieldBinding.forText();
		flifc.multiLine = true;
		flifc.title = Messages.get(TEXTS[9]);
		flifc.tooltip = TEXTS[22] +
				Messages.get(TEXTS[6]) + "\n" +
				Messages.get(TEXTS[15]);
		return flifc;
	}

	/**
	 * When true, the first unknown block name in addBlocks throws ActionException; the flag is
	 * also handed on to ActionExecutor.executeBlocks.
	 */
	public boolean failOnError = true;
	public FieldBinding createEditorAccessory_failOnError() {
		final FieldBinding flifc = FieldBinding.forCheckBox();
		flifc.title = Messages.get(TEXTS[18]);
		flifc.tooltip = TEXTS[10] + Messages.get(TEXTS[2]);
		return flifc;
	}

	/**
	 * Handed to the executor only in the batch path; the one-by-one path always passes false for
	 * each single block.
	 */
	public boolean reExecuteEverythingUpstream = true;

	/**
	 * Multiplied by 1000 in runBlocks before reaching the executor, so the default 5 becomes 5000.
	 */
	public int maxRetryForIsWorkflowBusy = 5;

	/**
	 * Selects the per-block loop in runBlocks, where each block gets its own attempts and its own
	 * executor call.
	 */
	public boolean executeBlocksOneByOne = false;

	/** Message keys and texts, decoded once when the class is loaded. */
	private static final String[] TEXTS;

	static {
		// Holds 26 entries, enough for TEXTS[25], the highest index the class uses.
		String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later chunk's length is read from the character just
		// before it.
		int chunkLength = '\r';
		int position = -1;
		int seed = 98;
		boolean secondPart = false;
		// Each pass transforms one chunk and stores it, interned, in the next free slot of
		// decoded.
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask depends on the character's position within its chunk modulo 7 and is
				// XORed with the seed before being applied.
				switch (index % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 83;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// each chunk is preceded by a character holding its length
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// Once the first part is used up, the loop restarts on a second part with its own
			// chunk length and seed, and it stops when that part is used up too.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0014';
			position = -1;
			seed = 46;
			secondPart = true;
		}
		TEXTS = decoded;
	}

	@Override
	public void execute(PrintWriter target, PrintWriter xeriScriptResult, ItemInfo ieio_parent) throws Exception {

		// The custom title is only framed into the header when one is set.
		if (customTitle!=null){
			target.println(TEXTS[0]+customTitle+TEXTS[23]);
		}
		if(blockNames==null || blockNames.trim().length()<=0){
			target.println(Messages.get(TEXTS[24])+TEXTS[12]);
		} else{
			target.println(Messages.get(TEXTS[1])+TEXTS[7]);
		}

		// gather list of blocks to run
		final BlockGraph graph = new BlockGraph(ieio_parent.getContext().getModel().workflow);

		// if no blocks are specified, then we will run all.
		// if there is at least one block specified, then we will only run the matching blocks, and not "all the rest".
		Set<String> abgi_toRun = new LinkedHashSet<String>();
		// invoke function addBlocks or execute else part
		if(blockNames==null || blockNames.length()<=0){
			abgi_toRun.addAll(graph.allBlockNames()); // run every block
		}else{
			addBlocks(xeriScriptResult, graph, abgi_toRun);		
		}
		int processedCount;
		// The title is appended to the message passed down only when customTitle is set.
		processedCount = runBlocks(target,xeriScriptResult, ieio_parent, graph, abgi_toRun,
				failOnError, executeBlocksOneByOne,
				reExecuteEverythingUpstream, maxRetryForIsWorkflowBusy,Messages.get(TEXTS[4])+
				(customTitle==null?"":TEXTS[25]+customTitle));
		// When nothing was processed, the script result gets a message that depends on whether all
		// blocks or listed blocks were asked for; otherwise the count goes to target.
		if (processedCount == 0) {
			if (blockNames==null || blockNames.trim().length()<=0){
				xeriScriptResult.println(Messages.get(TEXTS[20]));
			} else {
				xeriScriptResult.println(Messages.get(TEXTS[16]));
			}
		} else {
			target.println(Messages.format(TEXTS[11],new Object[]{Integer.valueOf(processedCount)}));
		}
	}

	/**
	 * Checks each listed name against the graph. With failOnError it throws at the first unknown
	 * name, and names accepted before it stay in abgi_toRun; without it the message is logged and
	 * the loop goes on.
	 */
	private void addBlocks(PrintWriter xeriScriptResult,
			final BlockGraph graph, Set<String> abgi_toRun) {
		// determine what to run
		for(final String blockName: StringUtil.splitLines(blockNames,false)){
			// skip names that are not blocks of the workflow
			if (graph.findBlock(blockName).isEmpty()){
				String message = Messages.get(TEXTS[19]) + TEXTS[17] + blockName;
				if(failOnError){throw new ActionException(message);}
				else xeriScriptResult.println(message);
			}else
				abgi_toRun.add(blockName);
		}
	}

	/** Runs the given blocks of the graph, as {@link #runBlocks}, and returns how many were processed. */
	static int execute(PrintWriter target,
			PrintWriter xeriScriptResult, ItemInfo ieio_parent, final BlockGraph bg,
			Collection<String> abgi_toRun,
			boolean failOnError, boolean executeBlocksOneByOne,
			boolean reExecuteEverythingUpstream, int maxRetryForIsWorkflowBusy,String msg)
			throws InterruptedException, TaggedException, StringListHolder,
			ExecutionException, BlockExecutionException {
		return runBlocks(target, xeriScriptResult, ieio_parent, bg, abgi_toRun, failOnError, executeBlocksOneByOne,
				reExecuteEverythingUpstream, maxRetryForIsWorkflowBusy, msg);
	}

	/**
	 * Starts with a resource timeout of 1000 and a checker time of 100 for the first executor
	 * call. In one-by-one mode each block gets up to five attempts; only TaggedException is
	 * retried, after a printed note and a 1000 ms sleep. For example, a block that fails twice and
	 * then succeeds prints three attempt lines, sleeps twice and adds the third call's return to
	 * processedCount.
	 */
	static int runBlocks(PrintWriter target,
			PrintWriter xeriScriptResult, ItemInfo ieio_parent, final BlockGraph bg,
			Collection<String> abgi_toRun,
			boolean failOnError, boolean executeBlocksOneByOne,
			boolean reExecuteEverythingUpstream, int maxRetryForIsWorkflowBusy,String msg)
			throws InterruptedException, TaggedException, StringListHolder,
			ExecutionException, BlockExecutionException {
		int processedCount;
		int resourceTimeOut;
		int maxRetryForIsWorkflowBusyInSeconds;
		// run the required blocks
		resourceTimeOut = 1000;
		int checkerThreadTime = 100;
		maxRetryForIsWorkflowBusyInSeconds = maxRetryForIsWorkflowBusy*1000;
		try{
			if(executeBlocksOneByOne) {
				processedCount = 0;
				for(final String blockName: bg.inExecutionOrder(abgi_toRun)){
					boolean processed = false;
					TaggedException lastEx = null;
					// each block gets up to five attempts while the workflow is busy
					for (int ii=0;ii<5&&!processed;ii++){
						try{
							target.println(TEXTS[5]+blockName+TEXTS[13]+(ii+1)+TEXTS[14]);
							// The executor's return value is added rather than assuming one block
							// per call.
							processedCount += ActionExecutor.executeBlocks(Collections.singleton(blockName), ieio_parent, failOnError, xeriScriptResult, false, resourceTimeOut, checkerThreadTime, maxRetryForIsWorkflowBusyInSeconds,msg);
							processed = true;
						} catch (TaggedException tx){					
							lastEx = tx;
							target.println(TEXTS[21]);
							ThreadUtil.sleep(1000L);
						}
					}
					// After five failed attempts, the last TaggedException is rethrown, which
					// stops any later blocks.
					if (!processed){						
						xeriScriptResult.println(TEXTS[8]);						
						throw lastEx;
					}
					// Blocks after the first one that succeeds use the shorter timeout and checker
					// time of 10.
					resourceTimeOut = 10;
					checkerThreadTime = 10;
				}
			}else{
				processedCount = ActionExecutor.executeBlocks(abgi_toRun, ieio_parent, failOnError, xeriScriptResult, reExecuteEverythingUpstream, resourceTimeOut, checkerThreadTime, maxRetryForIsWorkflowBusyInSeconds,msg);
			}
		}catch(TaggedException|StringListHolder|BlockExecutionException valp){
			xeriScriptResult.println(valp.getMessage());
			throw valp;
		}
		return processedCount;
	}


	@Override
	public void addDefaultAction(IOXFileAction act) {
		final ExecuteBlocks exbl = new ExecuteBlocks();
		exbl.blockNames = TEXTS[3];
		exbl.failOnError = true;
		act.subActions.add(exbl);
	}
	/**
	 * Copies the same five fields as copyFieldsFrom, so a field added to the class must be added
	 * to both; duplicate relies on this constructor.
	 */
	public ExecuteBlocks(ExecuteBlocks copyFrom, ArgumentHolder marker) {
		super(copyFrom,null);
		this.blockNames = copyFrom.blockNames;
		this.failOnError = copyFrom.failOnError;
		this.reExecuteEverythingUpstream = copyFrom.reExecuteEverythingUpstream;
		this.maxRetryForIsWorkflowBusy = copyFrom.maxRetryForIsWorkflowBusy;
		this.executeBlocksOneByOne = copyFrom.executeBlocksOneByOne;
	}
	public ExecuteBlocks() {
		super();
	}
	@MethodAnnotation
	@Override
	public Bean duplicate() {
		return new ExecuteBlocks(this,null);
	}
	@MethodAnnotation
	protected void copyFieldsFrom(ExecuteBlocks copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.blockNames = copyFrom.blockNames;
		this.failOnError = copyFrom.failOnError;
		this.reExecuteEverythingUpstream = copyFrom.reExecuteEverythingUpstream;
		this.maxRetryForIsWorkflowBusy = copyFrom.maxRetryForIsWorkflowBusy;
		this.executeBlocksOneByOne = copyFrom.executeBlocksOneByOne;
	}
	@MethodAnnotation
	@Override
	public boolean contentEquals(final Bean obj) {
		// The cast throws ClassCastException if obj is not an ExecuteBlocks once the super check
		// has passed.
		if (!super.contentEquals(obj)) return false;
		final ExecuteBlocks that = (ExecuteBlocks) obj;
		// The reference check treats two nulls as equal, while a single null or unequal text makes
		// the beans differ.
		if ((this.blockNames == that.blockNames) == false) {
			if (this.blockNames == null) return false;
			if ((that.blockNames == null) || (this.blockNames.equals(that.blockNames) == false)) return false;
		}
		if (this.failOnError != that.failOnError) return false;
		if (this.reExecuteEverythingUpstream != that.reExecuteEverythingUpstream) return false;
		if (this.maxRetryForIsWorkflowBusy != that.maxRetryForIsWorkflowBusy) return false;
		if (this.executeBlocksOneByOne != that.executeBlocksOneByOne) return false;
		return true;
	}
	@MethodAnnotation
	@Override
	public boolean contentEqualsFiltered(final Bean obj, NullResultPolicy filterForNested) {
		// Same field checks as contentEquals; only the super call takes the nested policy.
		if (!super.contentEqualsFiltered(obj, filterForNested)) return false;
		final ExecuteBlocks that = (ExecuteBlocks) obj;
		if ((this.blockNames == that.blockNames) == false) {
			if (this.blockNames == null) return false;
			if ((that.blockNames == null) || (this.blockNames.equals(that.blockNames) == false)) return false;
		}
		if (this.failOnError != that.failOnError) return false;
		if (this.reExecuteEverythingUpstream != that.reExecuteEverythingUpstream) return false;
		if (this.maxRetryForIsWorkflowBusy != that.maxRetryForIsWorkflowBusy) return false;
		if (this.executeBlocksOneByOne != that.executeBlocksOneByOne) return false;
		return true;
	}
	@MethodAnnotation
	@Override
	public int hashCode() {
		// Hashes the same fields that contentEquals compares, using 1231 and 1237 for booleans as
		// Boolean.hashCode does, so beans with equal contents at this level hash alike.
		int result = super.hashCode();
		result = (31 * result) + ((this.blockNames == null) ? 0 : this.blockNames.hashCode());
		result = (31 * result) + (this.failOnError?1231:1237);
		result = (31 * result) + (this.reExecuteEverythingUpstream?1231:1237);
		result = (31 * result) + (this.maxRetryForIsWorkflowBusy);
		result = (31 * result) + (this.executeBlocksOneByOne?1231:1237);
		return result;
	}

}
