package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.ParamRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.PublishBlock;
import com.quarelia.util.FormatSettings;

/** Base class for Publisher converters */
public abstract class PublisherConverter<OPTIONS extends BlockOptions, PUBLISHER extends ExportTask> extends Diagnostics2<OPTIONS, PublishBlock> {

	/*
	 * Decides whether this converter can be used for the given legacy publisher.
	 */
	public abstract boolean acceptsPublisher(ExportTask publisher);
	
	@Override
	public boolean canConvert(BlockBase legacyBlock) {
		if (!(legacyBlock instanceof PublishBlock))
			return false;

		PublishBlock publisherBlock = (PublishBlock) legacyBlock;
		if (publisherBlock.publisherDefinitionNameInternal == null || publisherBlock.publisher==null)
			return false;

		return acceptsPublisher(publisherBlock.publisher);
	}

	// Base class handles all boilerplate and calls back to get publisher options
	@Override
	protected final Block<OPTIONS> createNode(PublishBlock publisherBlock, FormatSettings version, ParamRegistry registry) {

		int modeChangeCode = AbstractWriter.getCheckCode();

		ExportTask oldPublisher = publisherBlock.publisher;
		Block<OPTIONS> block = new Block<>();

		OptionNameMapper optionMapper = new OptionNameMapper(registry);
		OPTIONS options = fromLegacy((PUBLISHER) oldPublisher, optionMapper);
		optionMapper.applyTo(options);
		block.setOptions(options);
		block.setDataOptions(new DataOptions());

		// Advance the writer mode when no registry instance is present
		if (Bean.getRegistryInstance() == null)
			AbstractWriter.setMode(modeChangeCode + 1);

		return block;
	}
	
	/** Builds the new options from the legacy publisher */
	public abstract OPTIONS fromLegacy(PUBLISHER oldPublisher, Logger2 fieldLogger);

	@Override
	protected final PublishBlock createLegacyBlock(Block<OPTIONS> block, FormatSettings version) {

		PublishBlock oldBlock = new PublishBlock();

		ExportTask publisher = toLegacy(block.getOptions());
		oldBlock.publisherDefinitionNameInternal = publisher.getModel().getName();
		oldBlock.publisher = publisher;

		return oldBlock;
	}

	/** Builds a legacy publisher from the new options */
	public abstract PUBLISHER toLegacy(OPTIONS options);

}
