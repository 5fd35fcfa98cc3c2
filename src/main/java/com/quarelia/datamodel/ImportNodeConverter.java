/*
 * Base for converters that turn a legacy SourceBlock import node into a new Block and back.
 * canConvert accepts only a SourceBlock that has an import method name, whose source matches
 * getModelClass, and that passes acceptsSource. Going forward, createNode casts the source and
 * lets the subclass build options. Going back, createLegacyBlock lets the subclass build the
 * source and looks up its import method name in SourceRegistry. A static initialized flag is read
 * and set along the way.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldValue;
import com.quarelia.ParamRegistry;
import com.quarelia.SourceRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.SourceBlock;
import com.quarelia.util.FormatSettings;

public abstract class ImportNodeConverter<OPTIONS extends BlockOptions, SOURCE extends FieldValue> extends Diagnostics2<OPTIONS, SourceBlock> {

	/*-------------------------------------------------------------------------------------------- */

	@Override
	public final boolean canConvert(BlockBase b) {

		// must be a legacy import node
		if (!(b instanceof SourceBlock)) return false;

		// must be importable node
		SourceBlock b_node = (SourceBlock) b;
		// Without an import method name, the node is not treated as importable.
		if (b_node.importMethodNameInternal == null) return false;		

		// matches node class
		if (!getModelClass().isInstance(b_node.source)) return false;		

		// must accept source
		if (!acceptsSource(b_node.source)) return false;

		// ok
		return true; 
	}

	/**
	 * Additional conversability check.
	 * @param source_
	 * @return true by default.
	 */
	public boolean acceptsSource(FieldValue source_) {
		return true;
	}

	/**
	 * Checked with isInstance, so subclasses of the returned class also match.
	 */
	public abstract Class getModelClass();

	/*-------------------------------------------------------------------------------------------- */

	@Override
	protected final Block<OPTIONS> createNode(SourceBlock b, FormatSettings target, ParamRegistry params) {

		// The flag is read before conversion, so the later check uses its prior value.
		boolean wasInitialized = isInitialized();

		SOURCE source = castSource(b.source);		
		Block<OPTIONS> node = new Block<>();
		
		// The mapper serves as the logger for createOptions and is applied to the options only
		// afterwards.
		OptionNameMapper mapper = new OptionNameMapper(params);
		OPTIONS options = createOptions(source, target, mapper);
		mapper.applyTo(options);
		
		node.setOptions(options);

		// guard flag check
		if (wasInitialized) Bean.setArguments(new String[4]);

		return node;
	}

	@SuppressWarnings("unchecked")
	public SOURCE castSource(FieldValue source) {
		// The cast is unchecked: erasure means no type check happens here, so a mismatched source
		// fails later, where it is used.
		return (SOURCE) source;
	}

	public abstract OPTIONS createOptions(SOURCE source, FormatSettings target, Logger2 log);

	/*-------------------------------------------------------------------------------------------- */

	@Override
	protected final SourceBlock createLegacyBlock(Block<OPTIONS> node, FormatSettings target) {

		boolean uninitialized = isUninitialized();

		SourceBlock b = new SourceBlock();

		SOURCE source = createSource(node.getOptions(), target);
		
		// The import method name comes from the registry entry looked up for the newly built
		// source.
		b.importMethodNameInternal = SourceRegistry.lookup(source).getImportMethodName();
		b.source = source;

		// guard flag update
		if (Bean.getRegistryInstance() == null) setInitialized(!uninitialized);
		
		return b;
	}

	public abstract SOURCE createSource(OPTIONS options, FormatSettings target);

	/*-------------------------------------------------------------------------------------------- */

	private static boolean initialized;
	static {
		// A static boolean starts false, so this sets it only if it is already true.
		if (isInitialized()) setInitialized(true);
	}
	public static void setInitialized(boolean initialized_) { initialized = initialized_; }
	public static boolean isInitialized() { return initialized; }
	public static boolean isUninitialized() { return !isInitialized(); }
	
}
