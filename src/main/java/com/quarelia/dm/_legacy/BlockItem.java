package com.quarelia.dm._legacy;

import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.ScalableImageIcon;
import com.quarelia.SourceRegistry;
import com.quarelia.DataQuery;
import com.quarelia.util.ContextException;
import com.quarelia.util.Version;

import javax.swing.Icon;

/**
 * A block as the block trees list it. Either a block action (DataTreeModel): a block of the action's kind, named
 * after the action (a click on it selects the flow's block of that name, ObjectTree), its detail the action's name;
 * or a block of a kind that reads a source (SourceTableItem, BlockSourceItem): the source is edited in the editor of
 * its element type (the block's definition).
 */
class BlockItem extends AbstractBlock {

	final DataQuery action;

	/** The kind of the block, for a block made from a source (else null). */
	final BlockKind kind;

	/** The source that the block reads, for a block made from a source (else null). */
	public FieldValue source;

	BlockItem(DataQuery action) {
		this.action = action;
		this.kind = null;
		this.name = action.getName();
	}

	/**
	 * A block that reads the source, of the kind SOURCE, edited in the given element type (a resource's resolved source,
	 * ResourceNode); the element type is the one registered for the source, as {@link #getDefinition()} looks it up.
	 */
	BlockItem(ElementType2 definition, FieldValue source) {
		this.action = null;
		this.kind = BlockKind.SOURCE;
		this.source = source;
		this.definition = definition;
	}

	/** The element type given for the source where the block was made with one (else null: it is looked up). */
	private ElementType2 definition;

	/** A block of the given kind that reads the source (a data source's settings for one of its tables). */
	BlockItem(BlockKind kind, BaseBean root) {
		this.action = null;
		this.kind = kind;
		this.source = root;
	}

	public String getDetail() {
		return this.action != null ? this.action.getName() : getTypeName();
	}

	/** The element type that reads and edits the block's source, or null where none is registered for it. */
	public ElementType2 getDefinition() {
		if (this.definition != null) {
			return this.definition;
		}
		return this.source == null ? null : SourceRegistry.lookup(this.source);
	}

	/** The block's icon: its configuration icon. */
	public Icon getIcon() {
		return getConfiguration();
	}

	/** The title the tree shows for the block: its display name. */
	public String getTitle() {
		return getDisplayName();
	}

	/** A copy of the block for another tree item. */
	public BlockItem cloneBlock() {
		return (BlockItem) clone();
	}

	/** Whether the block's data is up to date for the given version: it is not stale. */
	public boolean isCurrent(Version version) {
		return !isStale();
	}

	@Override
	public String getTypeName() {
		if (this.action != null) {
			return this.action.getName();
		}
		ElementType2 definition = getDefinition();
		return definition != null ? definition.getTypeName() : this.kind.name();
	}

	@Override
	public String getDisplayName() {
		if (this.action != null) {
			return this.action.getTitle();
		}
		return this.source != null ? this.source.getLabel() : getTypeName();
	}

	@Override
	public String getBlockType() {
		return this.action != null ? this.action.getType() : this.kind.name();
	}

	@Override
	public ScalableImageIcon getConfiguration() {
		return new ScalableImageIcon();
	}

	/** A listed kind is not run: only the blocks of the flow are. */
	@Override
	public void doExecute() throws ContextException {
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
