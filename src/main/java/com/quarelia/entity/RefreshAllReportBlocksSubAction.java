/*
 * Configuration bean for a scheduled file sub-action tied to RefreshAllReportBlocks, holding four
 * settings: whether to re-execute from the sources, how long to wait for the workflow to settle,
 * whether to run blocks one at a time, and whether errors fail the run. The superclass moves state
 * between this bean and the stored action via readFromPersistedBean and writeToPersistedBean,
 * which copy all four fields in opposite directions. Display strings come from a static table
 * filled once at class load. Equality, hashing, copyFields and the copy constructor each list the
 * same four fields, and a new field must be added to every one of them to keep copies equal to
 * their source.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.files.iox.RefreshAllReportBlocks;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@TypeInfo(value="SchedulerFileSubAction_IOX_RefreshAllReportBlocks",group="WelcomeApp")
@RestApiSpec(@ApiInfo({
	@RestApiTypeDoc(params=@RestMethodOptions("actionName")),
	@RestApiTypeDoc(params=@RestMethodOptions(value="reExecuteEverythingUpstream",readOnly=true)),
	@RestApiTypeDoc(params=@RestMethodOptions(value="maxRetryForIsWorkflowBusy", readOnly = false)),
	@RestApiTypeDoc(params=@RestMethodOptions("failOnError"))
}))
public class RefreshAllReportBlocksSubAction extends NamedActionBase<RefreshAllReportBlocks> {

	
	// Defaults: full re-execution from sources, a wait of 5 (within the 1 to 1000 range declared
	// on the field), blocks run together, and failures stop the run.
	public RefreshAllReportBlocksSubAction() {
		this.reExecuteEverythingUpstream = true;
		this.maxRetryForIsWorkflowBusy = 5;
		this.executeBlocksOneByOne = false;
		this.failOnError = true;
	}
	

	@Override
	public Class<RefreshAllReportBlocks> getActionClass() {
		return RefreshAllReportBlocks.class;
	}

	// The table order here differs from the cleanup bean: index 2 is the title key, 0 the type
	// name, 1 the description key.
	@Override
	public String getTitle() {
		return Messages.localize(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return strings[0];
	}

	@Override
	public String getDescription() {
		return Messages.localize(strings[1], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	// Field-for-field inverse of writeToPersistedBean, so a read followed by a write leaves the
	// stored action unchanged.
	@Override
	protected void readFromPersistedBean(RefreshAllReportBlocks action, RefreshOwner owner) {
		this.reExecuteEverythingUpstream = action.reExecuteEverythingUpstream;
		this.maxRetryForIsWorkflowBusy = action.maxRetryForIsWorkflowBusy;
		this.executeBlocksOneByOne = action.executeBlocksOneByOne;
		this.failOnError = action.failOnError;
	}

	@Override
	protected void writeToPersistedBean(RefreshAllReportBlocks action, RefreshOwner owner) {
		action.reExecuteEverythingUpstream = this.reExecuteEverythingUpstream;
		action.maxRetryForIsWorkflowBusy = this.maxRetryForIsWorkflowBusy;
		action.executeBlocksOneByOne = this.executeBlocksOneByOne;
		action.failOnError = this.failOnError;
	}

	// Three entries, read only by getTitle, getTypeName and getDescription; assigned once in the
	// static block below.
	private static final String[] strings;

	// Decodes the packed string table
	static {
		// Same chunked decoder as in the cleanup bean, with its own first chunk length, key and
		// seven masks: each chunk is read after its length char, every char is XORed with key ^
		// mask chosen by position mod 7, and the result is interned and stored in order.
		String[] decoded = new String[3];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0015';
		int offset = -1;
		if (packedLength == 0) { strings = decoded; } else outer: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int key = 110;
			int state;
			// A chunk longer than one char begins at the bounds check, which at pos 0 falls into
			// the XOR state, so no char is skipped.
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] target = buffer;
					int at = pos;
					while (true) {
						char[] out = target;
						int outAt = at;
						int keyValue = keyCopy;
						char ch = target[at];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 83;
								break;
							case 1:
								mask = 45;
								break;
							case 2:
								mask = 86;
								break;
							case 3:
								mask = 120;
								break;
							case 4:
								mask = 119;
								break;
							case 5:
								mask = 75;
								break;
							default:
								mask = 95;
								break;
						}
						out[outAt] = (char) (ch ^ (keyValue ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						target = buffer;
						at = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] bufferRef = buffer;
				int keyRef = key;
				limit = remaining;
				// Once pos reaches the chunk size the chunk is stored; the offset then moves past
				// it to the next length char, or the table is published when the packed data is
				// used up.
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					int limitRef = limit;
					decoded[index++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}
	
	
	// Exposed read-only in the REST spec.
	@ColumnSpec(advanced=true, label="Refresh from Source (force refresh all data from inputs)", type=FieldType2.BOOLEAN, description="If ticked, Omniscope will trigger workflow execution from the block inputs (sources) all the way through to the final (furthest downstream) blocks, essentially discarding any previous execution data and re-executing the workflow fully, loading fresh data from the sources. For more information [click here.](https://help.example/support/solutions/articles/42000036491-workflow-execution)")
	public boolean reExecuteEverythingUpstream;


    // Marked mandatory with a declared range of 1 to 1000 seconds; the no-argument constructor
    // starts it at 5.
    @ColumnSpec(requirement=@RestRequirementOptions(requirement=Requirement.MANDATORY), label="Max wait for workflow to become stabilised (in secs)", type=FieldType2.NUMBER, minimum=1.0, maximum=1000.0, description="Specifies max wait time (in secs) to ensure workflow is stabilised for execution.", advanced=true)
    public int maxRetryForIsWorkflowBusy;


    // Not listed in the REST spec, though it is still persisted, compared and copied like the
    // others.
    @ColumnSpec(advanced=true, label="Execute blocks one-by-one", type=FieldType2.BOOLEAN, description="If ticked, the workflow execution is broken down into an execution for each block in dependency order. Use to prevent mid-execution schema changes from aborting the overall execution.")
    public boolean executeBlocksOneByOne;


    // Defaults to true.
    @ColumnSpec(label="Fail on error", type=FieldType2.BOOLEAN, description="If ticked, ALL blocks must be correctly configured and must succeed, otherwise the workflow will fail. If unticked, the workflow will continue, and errors will only appear in the log.")
    public boolean failOnError;
    

	/* ===== EQUALITY LOGIC AND HASHCODE {{{ ===== */
    
@MethodAnnotation
    @Override
    public boolean equalsPersistentNested(Bean other, NullResultPolicy filterForNested) {
        // Returns false at the first difference, checking inherited fields before the four
        // settings here.
        if (!super.equalsPersistentNested(other, filterForNested)) return false;

        RefreshAllReportBlocksSubAction that = (RefreshAllReportBlocksSubAction) other;

        if (this.reExecuteEverythingUpstream != that.reExecuteEverythingUpstream) return false;
        if (this.maxRetryForIsWorkflowBusy != that.maxRetryForIsWorkflowBusy) return false;
        if (this.executeBlocksOneByOne != that.executeBlocksOneByOne) return false;
        if (this.failOnError != that.failOnError) return false;
        return true;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsPersistent(Bean other) {
        if (!super.equalsPersistent(other)) return false;

        RefreshAllReportBlocksSubAction that = (RefreshAllReportBlocksSubAction) other;

        if (this.reExecuteEverythingUpstream != that.reExecuteEverythingUpstream) return false;
        if (this.maxRetryForIsWorkflowBusy != that.maxRetryForIsWorkflowBusy) return false;
        if (this.executeBlocksOneByOne != that.executeBlocksOneByOne) return false;
        if (this.failOnError != that.failOnError) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
    	int hash = super.hashCode();
    	// Booleans add Boolean.hashCode constants and the int adds itself; from a super hash of 0
    	// with the defaults (true, 5, false, true) the steps give 1231, 38166, 1184383 and
    	// 36717104.
    	hash = hash * 31 + (this.reExecuteEverythingUpstream ? 1231 : 1237);
    	hash = hash * 31 + this.maxRetryForIsWorkflowBusy;
    	hash = hash * 31 + (this.executeBlocksOneByOne ? 1231 : 1237);
    	hash = hash * 31 + (this.failOnError ? 1231 : 1237);
        return hash;
    }
    
    /* }}} */


	@MethodAnnotation
	protected void copyFields(RefreshAllReportBlocksSubAction from) {
		super.copyFields(from);
	    this.reExecuteEverythingUpstream = from.reExecuteEverythingUpstream;
	    this.maxRetryForIsWorkflowBusy = from.maxRetryForIsWorkflowBusy;
	    this.executeBlocksOneByOne = from.executeBlocksOneByOne;
	    this.failOnError = from.failOnError;
	}
	
	// copy() passes null for the holder; all four fields come from the source, overriding the
	// defaults of the no-argument constructor.
	public RefreshAllReportBlocksSubAction(RefreshAllReportBlocksSubAction from, ArgumentHolder nothing) {
		super(from, null);  // core constructor for copy()
	    this.reExecuteEverythingUpstream = from.reExecuteEverythingUpstream;
	    this.maxRetryForIsWorkflowBusy = from.maxRetryForIsWorkflowBusy;
	    this.executeBlocksOneByOne = from.executeBlocksOneByOne;
	    this.failOnError = from.failOnError;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// All four fields are primitives, so the copy shares no mutable state from this class with
		// the original.
		return new RefreshAllReportBlocksSubAction(this, null);
	}

}
