package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * The outputs of an R pipeline ({@link ExtendedBuilder}). Each output is named in the document that the script
 * reads, bound to the file in the pipeline's tertiary pool that the script saves it to; the output is read back
 * from that file as an R data file ({@link ArchiveLoader}).
 */
public class SecondaryBuilder extends AbstractDataProcessor<ValueItem> {

	private final ExtendedBuilder builder;

	public SecondaryBuilder(ExtendedBuilder builder) {
		this.builder = builder;
	}

	private Resource fileOf(String id) {
		return builder.getTertiaryPool().getChild(id);
	}

	@Override
	public void addOutputByName(String id) {
		addItem(new StringPayloadEncoder(id, fileOf(id).getFile().getAbsolutePath()));
	}

	@Override
	public PagedQueryReader openData(String id) throws Exception {
		final Resource resource = fileOf(id);
		if (seenIds.contains(id) && resource.exists())
			return new ArchiveLoader(resource).lookup(id);
		else
			return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void save() {
		// the script saves the outputs
	}

	@Override
	public void reset() {
		builder.getTertiaryPool().clearContents();
	}
}
