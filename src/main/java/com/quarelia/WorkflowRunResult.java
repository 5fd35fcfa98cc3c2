/*
 * Carries the outcome of running workflow blocks: the requested block names, a note, outstanding
 * messages, rolled-up errors and warnings, and either per-block output or one-line summaries. The
 * no-argument constructor starts requested, errors and warnings as empty lists and leaves the
 * other four fields null. The copy constructor and copyFields both pass each non-null list through
 * ListCopier.copyList and assign note directly. equalsNested, equalsContent and hashCode all walk
 * the same seven fields in the same order, so a field added to the class must be added to each of
 * these methods and to both copy paths.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
public class WorkflowRunResult extends AbstractEmptyBean{


	@ApiNameAnnotation("The blocks you named; requesting a block does not guarantee it ran - see `note`.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<String> requested;

	@ApiNameAnnotation("How to read this result - always present. States that upstream may have been reused rather than recomputed, and names any blocks summarized instead of detailed.")
	public String note;

	@FieldMarkerF
	@ApiNameAnnotation("Workflow-wide health digest: every block that CURRENTLY carries an error or warning, whether or not it ran in this call - e.g. \"Biographies Clean: 2 value-conversion warnings\". Because warnings are per-block and are not propagated downstream, this - not a clean `errors`/`warnings` - is what tells you whether the pipeline is healthy. Absent when the whole workflow is clean.")
	public ArrayList<String> outstanding;

	@ApiNameAnnotation("Errors raised by the blocks that ran in THIS execution, ROLLED UP into one flat list (so you don't have to scan each block). When `blocks` is present, the same errors also appear on their block in `blocks[].errors` - this is a roll-up of those, not a separate set. Empty when nothing that ran errored - which is not the same as the pipeline being clean; see `outstanding`.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<BlockMessage> errors;

	@ApiNameAnnotation("Warnings raised by the blocks that ran in THIS execution, rolled up (the same warnings also appear in `blocks[].warnings` when `blocks` is present). Empty when none - again, see `outstanding` for warnings still standing elsewhere in the workflow.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<BlockMessage> warnings;

	@ApiNameAnnotation("Each requested block's output - fields, row count (EXECUTE-quality, so trustworthy) and a small sample - so you can see the result without a separate get_block_output. Present for small runs; on a larger run `blockSummaries` carries the compact form instead.")
	@FieldMarkerF
	public ArrayList<Block2> blocks;

	@ApiNameAnnotation("Compact stand-in for `blocks` on a run too large to detail: one line per requested block with its row count, field count and error/warning counts. Call get_block_output on any block you need the schema or sample for.")
	@FieldMarkerF
	public ArrayList<String> blockSummaries;
	/**
	 * Runs the base copy through super(copyFrom, null) before the fields. A null list in the
	 * source stays null in the copy rather than becoming empty, so a copy of a default bean has
	 * empty requested, errors and warnings lists and null for the rest.
	 */
	public WorkflowRunResult (WorkflowRunResult copyFrom, ArgumentHolder marker) {
			super (copyFrom, null);
			requested = ((copyFrom.requested == null) ? null : ListCopier.copyList (copyFrom.requested));
			note = copyFrom.note;
			outstanding = ((copyFrom.outstanding == null) ? null : ListCopier.copyList (copyFrom.outstanding));
			errors = ((copyFrom.errors == null) ? null : ListCopier.copyList (copyFrom.errors));
			warnings = ((copyFrom.warnings == null) ? null : ListCopier.copyList (copyFrom.warnings));
			blocks = ((copyFrom.blocks == null) ? null : ListCopier.copyList (copyFrom.blocks));
			blockSummaries = ((copyFrom.blockSummaries == null) ? null : ListCopier.copyList (copyFrom.blockSummaries));
		}
	/**
	 * Does the same work as the copy constructor, but on an existing instance through
	 * super.assignFrom. Keep the two field lists in step, or copies made one way will differ from
	 * copies made the other way.
	 */
	@MethodAnnotation
	protected void copyFields (WorkflowRunResult copyFrom) {

			super.assignFrom (copyFrom);
			requested = ((copyFrom.requested == null) ? null : ListCopier.copyList (copyFrom.requested));
			note = copyFrom.note;
			outstanding = ((copyFrom.outstanding == null) ? null : ListCopier.copyList (copyFrom.outstanding));
			errors = ((copyFrom.errors == null) ? null : ListCopier.copyList (copyFrom.errors));
			warnings = ((copyFrom.warnings == null) ? null : ListCopier.copyList (copyFrom.warnings));
			blocks = ((copyFrom.blocks == null) ? null : ListCopier.copyList (copyFrom.blocks));
			blockSummaries = ((copyFrom.blockSummaries == null) ? null : ListCopier.copyList (copyFrom.blockSummaries));
		}

	/**
	 * Only these three lists are created here. Any code that reads outstanding, blocks,
	 * blockSummaries or note on a new instance must check for null.
	 */
	public WorkflowRunResult () {
			requested = new ArrayList<String> ();
			errors = new ArrayList<BlockMessage> ();
			warnings = new ArrayList<BlockMessage> ();
		}

	@Override
	@MethodAnnotation
	public Bean copy () {

			// Returns a new instance built by the copy constructor, so it follows the same null
			// and list rules.
			return new WorkflowRunResult (this, null);
		}

	@Override
	@MethodAnnotation
	public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
			
			// The cast throws ClassCastException when obj is another bean type, and a null obj
			// fails with NullPointerException at the first field access.
			final WorkflowRunResult other = (WorkflowRunResult) obj;
			// Each list field uses the same test. The same reference or two nulls count as equal,
			// and one null does not. Lists of different runtime classes are unequal even when
			// their elements match. Otherwise BeanUtils3.getField decides, using the given policy.
			if (this.requested != other.requested && (this.requested == null || other.requested == null || this.requested.getClass () != other.requested.getClass () || !BeanUtils3.getField (this.requested, other.requested, filterForNested))) return false;
			// note is a plain string and is compared with equals after the same null checks.
			if (this.note != other.note && (this.note == null || other.note == null || !this.note.equals (other.note))) return false;
			if (this.outstanding != other.outstanding && (this.outstanding == null || other.outstanding == null || this.outstanding.getClass () != other.outstanding.getClass () || !BeanUtils3.getField (this.outstanding, other.outstanding, filterForNested))) return false;
			if (this.errors != other.errors && (this.errors == null || other.errors == null || this.errors.getClass () != other.errors.getClass () || !BeanUtils3.getField (this.errors, other.errors, filterForNested))) return false;
			if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass () != other.warnings.getClass () || !BeanUtils3.getField (this.warnings, other.warnings, filterForNested))) return false;
			if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass () != other.blocks.getClass () || !BeanUtils3.getField (this.blocks, other.blocks, filterForNested))) return false;
			if (this.blockSummaries != other.blockSummaries && (this.blockSummaries == null || other.blockSummaries == null || this.blockSummaries.getClass () != other.blockSummaries.getClass () || !BeanUtils3.getField (this.blockSummaries, other.blockSummaries, filterForNested))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public boolean equalsContent (Bean obj) {
			
			// Follows equalsNested field for field, but it passes no policy to BeanUtils3.getField
			// and uses the two-argument form.
			final WorkflowRunResult other = (WorkflowRunResult) obj;
			if (this.requested != other.requested && (this.requested == null || other.requested == null || this.requested.getClass () != other.requested.getClass () || !BeanUtils3.getField (this.requested, other.requested))) return false;
			if (this.note != other.note && (this.note == null || other.note == null || !this.note.equals (other.note))) return false;
			if (this.outstanding != other.outstanding && (this.outstanding == null || other.outstanding == null || this.outstanding.getClass () != other.outstanding.getClass () || !BeanUtils3.getField (this.outstanding, other.outstanding))) return false;
			if (this.errors != other.errors && (this.errors == null || other.errors == null || this.errors.getClass () != other.errors.getClass () || !BeanUtils3.getField (this.errors, other.errors))) return false;
			if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass () != other.warnings.getClass () || !BeanUtils3.getField (this.warnings, other.warnings))) return false;
			if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass () != other.blocks.getClass () || !BeanUtils3.getField (this.blocks, other.blocks))) return false;
			if (this.blockSummaries != other.blockSummaries && (this.blockSummaries == null || other.blockSummaries == null || this.blockSummaries.getClass () != other.blockSummaries.getClass () || !BeanUtils3.getField (this.blockSummaries, other.blockSummaries))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public int hashCode () {
			
			// For a default bean, the empty requested list hashes to 1 under the List contract, so
			// hash = 1*31+1 = 32. The null note gives 992 and the null outstanding gives 30752.
			// The empty errors gives 953313 and the empty warnings gives 29552704. The null blocks
			// gives 916133824. The null blockSummaries gives 28400148544, which wraps in int
			// arithmetic to -1664622528.
			int hash = 1;
			// Each step multiplies the running hash by 31 and adds the field's hash, or 0 for
			// null, so the field order changes the result.
			hash = hash * 31 + (this.requested == null ? 0 : this.requested.hashCode ());
			hash = hash * 31 + (this.note == null ? 0 : this.note.hashCode ());
			hash = hash * 31 + (this.outstanding == null ? 0 : this.outstanding.hashCode ());
			hash = hash * 31 + (this.errors == null ? 0 : this.errors.hashCode ());
			hash = hash * 31 + (this.warnings == null ? 0 : this.warnings.hashCode ());
			hash = hash * 31 + (this.blocks == null ? 0 : this.blocks.hashCode ());
			hash = hash * 31 + (this.blockSummaries == null ? 0 : this.blockSummaries.hashCode ());
			return hash;
		}
}
