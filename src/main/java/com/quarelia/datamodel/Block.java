package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.BlockRunner;
import com.quarelia.Output2;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ExcludedField;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.pub.FieldMarker;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

import org.jdom2.Element;

/**
 * A Block links a {@link BlockDefinition} of logic to a specific configuration (options, instance-specific name, etc.)
 */
@TypeInfo(group="DataManagerApi", value="Block")
@BeanOptions(
		serialization = Visibility.INCLUDE,
		deserialization = Visibility.INCLUDE,
		naming = Visibility.EXCLUDE
)
@SupportedClasses(BlockRunner.class)
public final class Block<OPTIONS extends BlockOptions> extends ReflectiveBean implements StatefulEditable {

	/**
	 * Must match the name of the options field below, since it refers to that field by name as a
	 * string.
	 */
	public static final String OPTIONS_FIELD = "options";

	
	/**
	 * The name of the {@link BlockDefinition} associated with this {@link Block}'s logic.
	 */
	@FieldTag
	public String definitionName;
	
	public String preset;
	
	@FieldMarker
	public BlockBookmarkToAdd bookmarkToAdd;

	/** The name of this {@link Block} instance. */
	@FieldTag
	public String name;
	
	/** The horizontal position of this block on the canvas. */
	public double x;

	/** The vertical position of this block on the canvas. */
	public double y;
	
	/** The group that this block belongs to, or null if it isn't in a group at all. */
	public String groupName;

	/** The notes attached to this block, or null if it has no notes. */
	public String notes;

	
	/**
	 * The inputs of this block.
	 */
	@FieldTag
	public ArrayList<BlockInput> inputs;
	{
		// Starts as an empty list rather than null, so a new block has no inputs but can still be
		// iterated.
		inputs = new ArrayList<>();
	}

	/**
	 * These are the {@link BlockOptions} that configure the logic of this block.
	 */
	@ApiMarker
	public BlockOptions options;
	{
		// A new block has no options; getOptions then returns null, and isValid reports false.
		options = null;
	}

	
	@ApiMarker
	@FieldTag
	public DataOptions dataOptions;
	{
		// Unlike options, a new block always starts with its own DataOptions instance.
		dataOptions = new DataOptions();
	}

	
	/**
	 * The content held by this block.  Please call {@link #getContent()} to read it.
	 */
	@BeanOptions(
			serialization = Visibility.EXCLUDE,
			deserialization = Visibility.EXCLUDE,
			naming = Visibility.EXCLUDE
	)
	@RestFieldOptions(Response2.class)
	@Alias("content")
	public Object _content;
	{
		// Excluded from serialization and deserialization, so loading from XML never restores it.
		// It is typed Object but read back as Response2, so any other value here makes getContent
		// throw ClassCastException.
		_content = null;
	}

	
	/**
	 * The hash of the content assigned to {@link #_content}.
	 */
	@ExcludedField
	public String _contentHash;
	{
		_contentHash = null;
	}

	
	/**
	 * This helper contains metadata related to this block's {@link #_content}. 
	 */
	public BlockMeta meta;
	{ 
		meta = null;
	}

	
	/**
	 * Starts empty; loadFromElement and findOutputMeta iterate it without a null check, so it must
	 * not be left null when those run.
	 */
	@FieldTag
	public ArrayList<OutputMeta> lastFullExecutionOutputMeta;	
	{ lastFullExecutionOutputMeta = new ArrayList<>(); }

	
	/**
	 * The fingerprint of this block's source.
	 */
	@FieldMarker
	public SourceFingerprint sourceFingerprint;
	{
		sourceFingerprint = null;
	}
	

	/**
	 * Information on how this block's content is stored.
	 */
	@FieldMarker
	public BlockStorageInfo storageInfo;
	{
		storageInfo = null;
	}

	private static String[] stateKeys;

	static {
		if (getStateKeys() == null) {
			setStateKeys(new String[5]);
		}
	}
	

	/**
	 * Construction method.
	 */
	public Block() {
	}
	
	
	/**
	 * Construction method.
	 * 
	 * @param definitionName the name of the related {@link BlockDefinition}.
	 */
	public Block(String definitionName) {
		this.definitionName = definitionName;
	}
	

	/**
	 * Construction method.
	 * 
	 * @param definitionName the name of the related {@link BlockDefinition}.
	 * @param name the "instance name" for this usage of the related {@link BlockDefinition}.
	 */
	public Block(String definitionName, String name) {
		this.definitionName = definitionName;
		this.name = name;
	}
	

	/**
	 * @return the {@link BlockOptions} (or a subclass) instance attached to this block, or null.
	 */
	public OPTIONS getOptions() {
		// Unchecked cast. A wrong BlockOptions subclass is not caught here but at the caller,
		// where the erased OPTIONS type is used.
		return (OPTIONS)options;
	}

	/**
	 * @return the options by which the block's definition makes the block's data collector (see {@link BlockDefinition#resolve(BlockOptions)}).
	 */
	public OPTIONS getDefinitionKey() {
		return getOptions();
	}

	/** The block as a change check works on it: a copy of its own, so that what the check sets does not touch this block. */
	@SuppressWarnings("unchecked")
	public Block<OPTIONS> resolve() {
		return (Block<OPTIONS>) deepCopy();
	}

	/** The block that a query of this block reads from: the block itself. */
	public Block<OPTIONS> getSource() {
		return this;
	}

	/** The block that this block's filter reads from: its source block. */
	public Block<OPTIONS> getParent() {
		return getSource();
	}
	

	/** Reports on the error stream that an output of this block has no output name: the block's name and definition. */
	public void reportMissingOutputName() {
		System.err.println(name + ' ' + definitionName);
	}

	/**
 	 * Sets the {@link BlockOptions} instance to attach to this block.
 	 * 
	 * @param options the {@link BlockOptions}
	 */
	public void setOptions(OPTIONS options) {
		this.options = options;
	}
	
	
	public DataOptions getDataOptions() {
		return dataOptions;
	}


	public void setDataOptions(DataOptions dataOptions) {
		this.dataOptions = dataOptions;
	}
	
	
	/**
	 * @return the content currently held by this block.
	 */
	public Response2 getContent() {
		// Throws ClassCastException if _content holds anything other than a Response2.
		return (Response2)_content;
	}
	

	/**
	 * @return the content assigned to this block ({@link #_content}), whatever its type.
	 */
	public Object getValue() {
		return _content;
	}


	/**
	 * @param content the content to hold in this block.
	 */
	public void setContent(Response2 content) {
		this._content = content;
	}
	

	/*
	 * The modified and valid state of this Block follow its options; changes to _content are not considered.
	 */
	@Override
	public boolean isModified() {
		// Options that are null or not StatefulEditable always count as unmodified.
		if (options instanceof StatefulEditable)
			if (((StatefulEditable)options).isModified())
				return true;
		return false;
	}


	@Override
	public void reset() {
		// No-op when options is null or not StatefulEditable. Content is never reset.
		if (options instanceof StatefulEditable)
			((StatefulEditable)options).reset();
	}


	@Override
	public boolean isValid() {
		// Unlike isModified, options that are null or not StatefulEditable make the block invalid,
		// not neutral.
		if (options instanceof StatefulEditable)
			return ((StatefulEditable)options).isValid();
		return false;
	}


	@Override
	public String toString() {
		// Returns null for a block that has no name yet.
		return this.name;
	}


	@Override
	public void loadFromElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Bean[] flags = BeanArrayHolder.get();
		// The base load runs first. Content is excluded from deserialization, so the check below
		// sees whatever content the block already held.
		super.loadFromElement(options, element);
		if (AbstractCacheAccess.instance.isFieldVisible(this))
			if (getContent() == null) { 
				// The new dashboard is registered with the runner before it becomes this block's
				// content.
				Output2 r = MultiSourceReport.createDashboard();
				setContent(r);
			}
		
		// Loaded output metadata keeps no previewData. Null entries in the list are tolerated.
		for (OutputMeta om : lastFullExecutionOutputMeta) {
			if (om != null)
				om.previewData = null;
			if (flags != null)
				break;
		}
	}


	public String getName() {
		return name;
	}
	
	
	/**
	 * The match is case-insensitive and the first match wins, so "Result" finds an entry named
	 * "result". Null entries are skipped, and null is returned when nothing matches.
	 */
	public OutputMeta findOutputMeta(String outputName) {
		return lastFullExecutionOutputMeta.stream()
				.filter(w -> w != null)
				.filter(w -> ValueUtils.equalIgnoreCase(w.outputName, outputName))
				.findFirst().orElse(null);
	}


	/**
	 * Casts without a type check, so a non-Block argument throws ClassCastException. Two null
	 * strings count as equal. x and y are compared by their bits, so NaN equals NaN but 0.0
	 * differs from -0.0. Lists, options and content must also share the same runtime class.
	 */
	@Override
	@GeneratedMember
	public boolean sameAsFiltered(Bean obj, BeanFilter filterForNested) {
		Block other = (Block) obj;
		if (definitionName != other.definitionName
				&& (definitionName == null || other.definitionName == null || !definitionName.equals(other.definitionName)))
			return false;
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset)))
			return false;
		if (bookmarkToAdd != other.bookmarkToAdd && (bookmarkToAdd == null || other.bookmarkToAdd == null
				|| !BeanComparison.beansEqualFiltered(bookmarkToAdd, other.bookmarkToAdd, filterForNested)))
			return false;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName)))
			return false;
		if (notes != other.notes && (notes == null || other.notes == null || !notes.equals(other.notes)))
			return false;
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass()
				|| !BeanComparison.listsEqualFiltered(inputs, other.inputs, filterForNested)))
			return false;
		if (options != other.options && (options == null || other.options == null
				|| options.getClass() != other.options.getClass()
				|| !BeanComparison.beansEqualFiltered(options, other.options, filterForNested)))
			return false;
		if (dataOptions != other.dataOptions && (dataOptions == null || other.dataOptions == null
				|| !BeanComparison.beansEqualFiltered(dataOptions, other.dataOptions, filterForNested)))
			return false;
		if (_content != other._content && (_content == null || other._content == null
				|| _content.getClass() != other._content.getClass()
				|| !BeanComparison.beansEqualFiltered(_content, other._content, filterForNested)))
			return false;
		if (_contentHash != other._contentHash
				&& (_contentHash == null || other._contentHash == null || !_contentHash.equals(other._contentHash)))
			return false;
		if (meta != other.meta
				&& (meta == null || other.meta == null || !BeanComparison.beansEqualFiltered(meta, other.meta, filterForNested)))
			return false;
		if (lastFullExecutionOutputMeta != other.lastFullExecutionOutputMeta && (lastFullExecutionOutputMeta == null
				|| other.lastFullExecutionOutputMeta == null
				|| lastFullExecutionOutputMeta.getClass() != other.lastFullExecutionOutputMeta.getClass()
				|| !BeanComparison.listsEqualFiltered(lastFullExecutionOutputMeta, other.lastFullExecutionOutputMeta,
						filterForNested)))
			return false;
		if (sourceFingerprint != other.sourceFingerprint && (sourceFingerprint == null || other.sourceFingerprint == null
				|| !BeanComparison.beansEqualFiltered(sourceFingerprint, other.sourceFingerprint, filterForNested)))
			return false;
		if (storageInfo != other.storageInfo && (storageInfo == null || other.storageInfo == null
				|| !BeanComparison.beansEqualFiltered(storageInfo, other.storageInfo, filterForNested)))
			return false;
		return true;
	}


	/**
	 * Same rules as sameAsFiltered, but nested beans are compared in full through their own
	 * sameAs, and content through valuesEqual.
	 */
	@Override
	@GeneratedMember
	public boolean sameAs(Bean obj) {
		Block other = (Block) obj;
		if (definitionName != other.definitionName
				&& (definitionName == null || other.definitionName == null || !definitionName.equals(other.definitionName)))
			return false;
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset)))
			return false;
		if (bookmarkToAdd != other.bookmarkToAdd && (bookmarkToAdd == null || other.bookmarkToAdd == null
				|| !bookmarkToAdd.sameAs((Bean) other.bookmarkToAdd)))
			return false;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName)))
			return false;
		if (notes != other.notes && (notes == null || other.notes == null || !notes.equals(other.notes)))
			return false;
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass()
				|| !BeanComparison.listsEqual(inputs, other.inputs)))
			return false;
		if (options != other.options && (options == null || other.options == null
				|| options.getClass() != other.options.getClass() || !options.sameAs((Bean) other.options)))
			return false;
		if (dataOptions != other.dataOptions && (dataOptions == null || other.dataOptions == null
				|| !dataOptions.sameAs((Bean) other.dataOptions)))
			return false;
		if (_content != other._content && (_content == null || other._content == null
				|| _content.getClass() != other._content.getClass() || !BeanComparison.valuesEqual(_content, other._content)))
			return false;
		if (_contentHash != other._contentHash
				&& (_contentHash == null || other._contentHash == null || !_contentHash.equals(other._contentHash)))
			return false;
		if (meta != other.meta && (meta == null || other.meta == null || !meta.sameAs((Bean) other.meta)))
			return false;
		if (lastFullExecutionOutputMeta != other.lastFullExecutionOutputMeta && (lastFullExecutionOutputMeta == null
				|| other.lastFullExecutionOutputMeta == null
				|| lastFullExecutionOutputMeta.getClass() != other.lastFullExecutionOutputMeta.getClass()
				|| !BeanComparison.listsEqual(lastFullExecutionOutputMeta, other.lastFullExecutionOutputMeta)))
			return false;
		if (sourceFingerprint != other.sourceFingerprint && (sourceFingerprint == null || other.sourceFingerprint == null
				|| !sourceFingerprint.sameAs((Bean) other.sourceFingerprint)))
			return false;
		if (storageInfo != other.storageInfo && (storageInfo == null || other.storageInfo == null
				|| !storageInfo.sameAs((Bean) other.storageInfo)))
			return false;
		return true;
	}


	/**
	 * Hashes the same fields that sameAs compares, in the same order, with the multiplier 31.
	 * Nulls contribute 0, so the first step gives 31*1+0 = 31 when definitionName is null. Each
	 * double's bits are folded high into low, as Double.hashCode does, which stays consistent with
	 * the bitwise comparison in sameAs.
	 */
	@Override
	@GeneratedMember
	public int hashCode() {
		Bean[] flags = BeanArrayHolder.get();
		int result = 1;
		result = 31 * result + (definitionName == null ? 0 : definitionName.hashCode());
		result = 31 * result + (preset == null ? 0 : preset.hashCode());
		result = 31 * result + (bookmarkToAdd == null ? 0 : bookmarkToAdd.hashCode());
		result = 31 * result + (name == null ? 0 : name.hashCode());
		long xBits = Double.doubleToLongBits(x);
		result = 31 * result + (int) (xBits ^ (xBits >>> 32));
		long yBits = Double.doubleToLongBits(y);
		result = 31 * result + (int) (yBits ^ (yBits >>> 32));
		result = 31 * result + (groupName == null ? 0 : groupName.hashCode());
		result = 31 * result + (notes == null ? 0 : notes.hashCode());
		result = 31 * result + (inputs == null ? 0 : inputs.hashCode());
		result = 31 * result + (options == null ? 0 : options.hashCode());
		result = 31 * result + (dataOptions == null ? 0 : dataOptions.hashCode());
		result = 31 * result + (_content == null ? 0 : _content.hashCode());
		result = 31 * result + (_contentHash == null ? 0 : _contentHash.hashCode());
		result = 31 * result + (meta == null ? 0 : meta.hashCode());
		result = 31 * result + (lastFullExecutionOutputMeta == null ? 0 : lastFullExecutionOutputMeta.hashCode());
		result = 31 * result + (sourceFingerprint == null ? 0 : sourceFingerprint.hashCode());
		result = 31 * result + (storageInfo == null ? 0 : storageInfo.hashCode());
		if (flags != null)
			Bean.setState(new String[2]);
		return result;
	}


	/**
	 * Deep copy: nested beans and lists get fresh instances, while strings and _contentHash are
	 * shared. Null fields stay null.
	 */
	public Block(Block copyFrom, CopyMarker marker) {
		BeanArrayHolder.get();
		definitionName = copyFrom.definitionName;
		preset = copyFrom.preset;
		bookmarkToAdd = copyFrom.bookmarkToAdd == null ? null : new BlockBookmarkToAdd(copyFrom.bookmarkToAdd, null);
		name = copyFrom.name;
		x = copyFrom.x;
		y = copyFrom.y;
		groupName = copyFrom.groupName;
		notes = copyFrom.notes;
		inputs = copyFrom.inputs == null ? null : BeanCopier.copyList(copyFrom.inputs);
		options = (BlockOptions) (copyFrom.options == null ? null : copyFrom.options.deepCopy());
		dataOptions = copyFrom.dataOptions == null ? null : new DataOptions(copyFrom.dataOptions, null);
		_content = copyFrom._content == null ? null : BeanCopier.copyValue(Object.class, copyFrom._content);
		_contentHash = copyFrom._contentHash;
		meta = copyFrom.meta == null ? null : new BlockMeta(copyFrom.meta, null);
		lastFullExecutionOutputMeta = copyFrom.lastFullExecutionOutputMeta == null ? null
				: BeanCopier.copyList(copyFrom.lastFullExecutionOutputMeta);
		sourceFingerprint = copyFrom.sourceFingerprint == null ? null : new SourceFingerprint(copyFrom.sourceFingerprint, null);
		storageInfo = copyFrom.storageInfo == null ? null : (BlockStorageInfo) copyFrom.storageInfo.copy();
		if (Bean.currentState() == null)
			BeanArrayHolder.set(new Bean[2]);
	}


	/**
	 * Copies fields the same way as the copy constructor, but into an existing instance. Every
	 * field is overwritten, including with null.
	 */
	@GeneratedMember
	protected void copyFieldsFrom(Block copyFrom) {
		definitionName = copyFrom.definitionName;
		preset = copyFrom.preset;
		bookmarkToAdd = copyFrom.bookmarkToAdd == null ? null : new BlockBookmarkToAdd(copyFrom.bookmarkToAdd, null);
		name = copyFrom.name;
		x = copyFrom.x;
		y = copyFrom.y;
		groupName = copyFrom.groupName;
		notes = copyFrom.notes;
		inputs = copyFrom.inputs == null ? null : BeanCopier.copyList(copyFrom.inputs);
		options = (BlockOptions) (copyFrom.options == null ? null : copyFrom.options.deepCopy());
		dataOptions = copyFrom.dataOptions == null ? null : new DataOptions(copyFrom.dataOptions, null);
		_content = copyFrom._content == null ? null : BeanCopier.copyValue(Object.class, copyFrom._content);
		_contentHash = copyFrom._contentHash;
		meta = copyFrom.meta == null ? null : new BlockMeta(copyFrom.meta, null);
		lastFullExecutionOutputMeta = copyFrom.lastFullExecutionOutputMeta == null ? null
				: BeanCopier.copyList(copyFrom.lastFullExecutionOutputMeta);
		sourceFingerprint = copyFrom.sourceFingerprint == null ? null : new SourceFingerprint(copyFrom.sourceFingerprint, null);
		storageInfo = copyFrom.storageInfo == null ? null : (BlockStorageInfo) copyFrom.storageInfo.copy();
	}


	@Override
	@GeneratedMember
	public Bean deepCopy() {
		// Copies through the CopyMarker constructor, passing no marker.
		return new Block<>(this, null);
	}


	/**
	 * Replaces the single array shared by every Block instance.
	 */
	public static void setStateKeys(String[] keys) {
		stateKeys = keys;
	}


	public static String[] getStateKeys() {
		return stateKeys;
	}

	/** This block under its options' type (SchemaSupplier's typed source). */
	@SuppressWarnings("unchecked")
	public <T extends BlockOptions> Block<T> typed() {
		return (Block<T>) this;
	}
	
	
}
