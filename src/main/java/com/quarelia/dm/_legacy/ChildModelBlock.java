/*
 * Wraps a nested DataModel as one scheduled block with no inputs or outputs of its own: executing
 * it runs each child block in list order, and its dirty, modified and update checks combine its
 * own state with the child model's. One child block can be selected by name. copyBlock captures
 * that block's blueprint into childBlueprint and drops the child model and selection, so the copy
 * later builds its result by resolving that blueprint. Matching and hashing cover all three
 * fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ScalableImageIcon;
import com.quarelia.ParameterBase;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.List;

public class ChildModelBlock extends ScheduledBlock implements StatefulEditable {

	/**
	 * Holds the nested blocks. Both constructors create it, but copyBlock sets it to null on
	 * copies, which is why getInputDataSources and afterLoad check for null.
	 */
	public DataModel childModel;
	/**
	 * Name looked up in childModel by getSelectedBlock. When it is null nothing is selected, and
	 * the selected blueprint is null as well.
	 */
	public String selectedBlock;

	/**
	 * Filled in by copyBlock from the selected block's blueprint; createResult throws when it is
	 * null.
	 */
	public BlockBlueprint childBlueprint;

	private static final String[] TEXTS;

	//--------------------------------------------------------------------------

	// Decodes the string table: two pools of length-prefixed chunks, each XORed with a pool key and a rotating mask.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String pool = "";
		int poolLength = ""
				.length();
		char chunkLength = '\u0018';
		int offset = -1;
		int poolKey = 77;
		boolean lastPool = false;
		if (poolLength == 0) {
			TEXTS = decoded;
		} else while (true) {
			offset++;
			char[] chars = pool.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// the first character is always decoded, even for an empty chunk
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 115;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 85;
						break;
					default:
						mask = 22;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (poolKey ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < poolLength) {
				chunkLength = pool.charAt(offset);
				continue;
			}
			if (lastPool) {
				TEXTS = decoded;
				break;
			}
			pool = "";
			poolLength = ""
					.length();
			chunkLength = '&';
			offset = -1;
			poolKey = 8;
			lastPool = true;
		}
	}

	//--------------------------------------------------------------------------

	public static ScalableImageIcon getDefaultStyle() {
		// The icon resource is loaded a second time when the first lookup is non-null. When the
		// image is missing, an empty icon is returned instead of null.
		return IconLoader.loadImage(TEXTS[5]) == null ? new ScalableImageIcon() : new ScalableImageIcon(IconLoader.loadImage(TEXTS[5]));
	}

	//--------------------------------------------------------------------------

	@Deprecated
	public ChildModelBlock() {
		this.childModel = new DataModel();
	}

	public ChildModelBlock(FormatSettings regional) {
		// Passes the regional format settings through to the nested model.
		this.childModel = new DataModel(regional);
	}

	//--------------------------------------------------------------------------

	public BlockBase getSelectedBlock() {
		// Returns null without touching childModel when no name is selected, so copies, whose
		// childModel is null, also get null here.
		return this.selectedBlock == null ? null : this.childModel.findBlock(this.selectedBlock);
	}

	@Override
	public String getTypeName() {
		return Messages.get(TEXTS[6]);
	}

	@Override
	public String getDisplayName() {
		return Messages.get(TEXTS[6]);
	}

	@Override
	public String getClassSimpleName() {
		return TEXTS[3];
	}

	@Override
	public String getBlockType() {
		// Uses the singular message when the child model holds exactly one block. Any other count,
		// including 0, goes through the format message; for example, 3 blocks are passed as the
		// argument 3.
		return (this.childModel.blockList.size() == 1) ? Messages.get(TEXTS[1]) : Messages.format(TEXTS[2], new Object[] { this.childModel.blockList.size() });
	}

	@Override
	public ScalableImageIcon getConfiguration() {
		return getDefaultStyle();
	}

	//--------------------------------------------------------------------------

	public BlockBlueprint getSelectedBlueprint() {
		BlockBase selectedBlock = getSelectedBlock();
		return (selectedBlock == null) ? null : this.childModel.getBlueprint(selectedBlock);
	}

	@Override
	public ChildModelBlock copyBlock() {
		// The blueprint is read before childModel and selectedBlock are cleared, because
		// getSelectedBlueprint needs both. Clearing them first would leave childBlueprint null and
		// make createResult throw.
		ChildModelBlock clone = (ChildModelBlock) super.copyBlock();
		clone.childBlueprint = clone.getSelectedBlueprint();
		clone.childModel = null;
		clone.selectedBlock = null;
		return clone;
	}

	//--------------------------------------------------------------------------

	@Override
	public int getInputCount() {
		// The wrapper exposes no ports itself; its data sources come from the child model through
		// getInputDataSources.
		return 0;
	}

	@Override
	public int getOutputCount() {
		return 0;
	}

	//--------------------------------------------------------------------------

	@Override
	public void doExecute() throws ContextException {
		// The flag is read once before the loop, so a nonzero value stops the loop after the first
		// child block has executed.
		int stopFlag = LoopControl.breakFlag();
		for (BlockBase block : this.childModel.blockList) {
			block.execute();
			if (stopFlag != 0)
				break;
		}
		// This check runs after the children have executed, so a missing or unknown selection
		// still lets them run before the exception is thrown.
		if (this.getSelectedBlueprint() == null) {
			throw new IllegalStateException(TEXTS[4]);
		}
	}

	@Override
	public List<ParameterBase> getInputDataSources() {
		return (this.childModel == null) ? Collections.emptyList() : this.childModel.getInputDataSources();
	}
	//--------------------------------------------------------------------------

	@Override
	public void afterLoad() {
		if (this.childModel != null) {
			this.childModel.afterLoad();
		}
	}

	@Override
	public boolean isUpdateEnabled() {
		// Returns true as soon as any child that is a ScheduledBlock has updates enabled. Children
		// of other types are skipped, and an empty child model gives false.
		int stopFlag = LoopControl.breakFlag();
		for (BlockBase block : this.childModel.blockList) {
			if (block instanceof ScheduledBlock && ((ScheduledBlock) block).isUpdateEnabled()) {
				return true;
			}
			if (stopFlag != 0)
				break;
		}
		return false;
	}

	//--------------------------------------------------------------------------

	@Override
	public boolean isDirty() {
		// Dirty when this block itself is, or when any input of the child model is.
		return super.isDirty() || this.childModel.anyInputDirty();
	}

	@Override
	protected FingerprintRecord createResult(BlockBlueprint blockTree, TaskNode parentTaskNode) throws Exception {
		// childBlueprint is filled in by copyBlock, and without it no result can be built.
		if (this.childBlueprint == null) {
			throw new IllegalStateException(TEXTS[0]);
		}
		// The blueprint is resolved under the parent task node, and the record it returns is
		// wrapped together with the given block tree.
		FingerprintRecord model = this.childBlueprint.resolve(parentTaskNode);
		return new FingerprintRecord(blockTree, model);
	}

	@Override
	public void reset() {
		super.reset();
		// Resets this block's own state first, then the nested model.
		this.childModel.reset();
	}

	@Override
	public boolean isModified() {
		return super.isModified() || this.childModel.isModified();
	}

	@Override
	public boolean isValid() {
		return super.isValid() || this.childModel.isValid();
	}

	@Override
	public boolean isTerminal() {
		final BlockBase blockToExport = this.getSelectedBlock();
		// Terminal when nothing is selected, when the child model still has pending blocks, or
		// when the selected block cannot be executed. The null test comes first, so isExecutable
		// never receives null.
		return
				blockToExport == null ||
						this.childModel.getPendingCount() > 0 ||
						!this.childModel.isExecutable(blockToExport);
	}

	//--------------------------------------------------------------------------
	// Bean contract
	//--------------------------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean matchesFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		// Compares fields after the superclass check. Two fields match when they are the same
		// reference, or when both are non-null and equal under the filtered comparison; one null
		// and one non-null never match.
		if (!super.matchesFiltered(obj, filterForNested))
			return false;
		final ChildModelBlock b = (ChildModelBlock) obj;
		if (this.childModel != b.childModel) {
			if (this.childModel == null || b.childModel == null || !BeanUtils3.equalsFiltered(this.childModel, b.childModel, filterForNested))
				return false;
		}
		if (this.selectedBlock != b.selectedBlock) {
			if (this.selectedBlock == null || b.selectedBlock == null || !this.selectedBlock.equals(b.selectedBlock))
				return false;
		}
		if (this.childBlueprint != b.childBlueprint) {
			if (this.childBlueprint == null || b.childBlueprint == null || !BeanUtils3.equalsFiltered(this.childBlueprint, b.childBlueprint, filterForNested))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		// Same field rules as matchesFiltered, but nested objects are compared with their own
		// matches method instead of the filtered comparison.
		if (!super.matches(obj))
			return false;
		final ChildModelBlock b = (ChildModelBlock) obj;
		if (this.childModel != b.childModel) {
			if (this.childModel == null || b.childModel == null || !this.childModel.matches((Bean) b.childModel))
				return false;
		}
		if (this.selectedBlock != b.selectedBlock) {
			if (this.selectedBlock == null || b.selectedBlock == null || !this.selectedBlock.equals(b.selectedBlock))
				return false;
		}
		if (this.childBlueprint != b.childBlueprint) {
			if (this.childBlueprint == null || b.childBlueprint == null || !this.childBlueprint.matches(b.childBlueprint))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds each field into the superclass hash with the factor 31, and a null field adds 0.
		// For example, with all three fields null the result is the superclass hash times 29791.
		int hash = super.hashCode();
		hash = 31 * hash + ((this.childModel == null) ? 0 : this.childModel.hashCode());
		hash = 31 * hash + ((this.selectedBlock == null) ? 0 : this.selectedBlock.hashCode());
		hash = 31 * hash + ((this.childBlueprint == null) ? 0 : this.childBlueprint.hashCode());
		return hash;
	}
}
