package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

/**
 * The item of a data source entry (ServiceHelper resolves a data source file or a path under it to one): the
 * project that the entry stands for, the resource it is shown with, the resource above it, and the format settings
 * its values are read in. It is its own {@link ItemFactory}: the same entry made again for another project.
 */
public class DataSourceResolver implements ItemInfo, ItemFactory {

	private final Project item;
	private final Resource image;
	private final Resource largeImage;
	private final FormatSettings settings;

	public DataSourceResolver(Project item, Resource image, Resource largeImage, FormatSettings settings) {
		this.item = item;
		this.image = image;
		this.largeImage = largeImage;
		this.settings = settings;
	}

	/** The entry held in handed files: the first file is the resource it is shown with, the second the one above it. */
	public DataSourceResolver(Project item, com.quarelia.util.res.ResourceHandle image,
			com.quarelia.util.res.ResourceHandle largeImage, com.quarelia.util.ResolverOptions options) {
		this(item, toResource(image), toResource(largeImage), options);
	}

	private static Resource toResource(com.quarelia.util.res.ResourceHandle handle) {
		return handle == null ? null : new Resource(new java.io.File(handle.getValue()));
	}

	@Override
	public ItemFactory getFactory() {
		return this;
	}

	/** The same entry for another project. */
	@Override
	public ItemInfo create(Project project) {
		return new DataSourceResolver(project, image, largeImage, settings);
	}

	@Override
	public Project getProject() {
		return item;
	}

	@Override
	public Resource getImage() {
		return image;
	}

	@Override
	public Resource getLargeImage() {
		return largeImage;
	}

	@Override
	public FormatSettings getIcon() {
		return settings;
	}
}
