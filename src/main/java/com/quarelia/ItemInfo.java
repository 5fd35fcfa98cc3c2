package com.quarelia;

@ResultSpec(required = false, value = ResultMatcher.class)
public interface ItemInfo {
	ItemFactory getFactory();

	Project getProject();

	/** The project that describes the item, whose id its script runs name (see {@link #getProject()}). */
	default Project getDescriptor() {
		return getProject();
	}

	/** The project the item works in, as its runs name it (see {@link #getProject()}). */
	default Project getFrame() {
		return getProject();
	}

	/** The project that the item runs in, whose model holds the workflow its blocks run from (see {@link #getProject()}). */
	default Project getContext() {
		return getProject();
	}

	/** The project whose data the item's blocks read, as their sources name it (see {@link #getProject()}). */
	default Project getSourceName() {
		return getProject();
	}

	/** The project that the item's report pages are kept in and its variants written beside (ReportVariantSaver); see {@link #getProject()}. */
	default Project getWorkspace() {
		return getProject();
	}

	/** The project whose models the item's runs read their options from, as those runs name it (see {@link #getProject()}). */
	default Project getRawOptions() {
		return getProject();
	}

	/** The project whose model the item's requests read (see {@link #getProject()}). */
	default Project getModelAccess() {
		return getProject();
	}

	/** The model store of the item's project, whose steps its handlers run under the project's update lock. */
	default ModelStore getModelStore() {
		return new ModelStore(getProject());
	}

	default String getName() {
		com.quarelia.util.res.Resource image = getImage();
		return image == null ? null : image.getName();
	}

	default String getDescription() {
		com.quarelia.util.res.Resource image = getImage();
		return image == null ? null : image.getText();
	}

	com.quarelia.util.res.Resource getImage();

	com.quarelia.util.res.Resource getLargeImage();

	com.quarelia.util.FormatSettings getIcon();

	/**
	 * The settings that the item's data is read in, as its readers take them last (a block's load job takes
	 * {@link #getIcon()} so): the same as {@link #getIcon()}.
	 */
	default com.quarelia.util.FormatSettings getValue() {
		return getIcon();
	}

	/** The report's locale settings (as {@link #getIcon()}). */
	default com.quarelia.util.FormatSettings getLocaleSettings() {
		return getIcon();
	}

	default boolean isVisible() {
		return true;
	}

	default ResultMatcher getMatcher() {
		return getProject().getActiveState();
	}

	/** The matcher that the item's runs hand to their results, as they name it (see {@link #getMatcher()}). */
	default ResultMatcher getSortMode() {
		return getMatcher();
	}

	default com.quarelia.pub.LicenceGuard getHelpPage() {
		return null;
	}

	/** The environment that the item works in: the item itself where it is one, else the item seen as one. */
	default Environment2 getEnvironment() {
		if (this instanceof Environment2) {
			return (Environment2) this;
		}
		final ItemInfo item = this;
		return new Environment2() {
			@Override
			public ItemFactory getFactory() {
				return item.getFactory();
			}

			@Override
			public Project getProject() {
				return item.getProject();
			}

			@Override
			public com.quarelia.util.res.Resource getImage() {
				return item.getImage();
			}

			@Override
			public com.quarelia.util.res.Resource getLargeImage() {
				return item.getLargeImage();
			}

			@Override
			public com.quarelia.util.FormatSettings getIcon() {
				return item.getIcon();
			}
		};
	}

	/** Shows the item on its view: its description as the tip, where it has one, and the view only while the item is visible. */
	default void applyTo(javax.swing.JComponent view) {
		final String description = getDescription();
		if (description != null) {
			view.setToolTipText(description);
		}
		view.setVisible(isVisible());
	}

	/** The item's stored root: the holder of its project's storage entry (see {@link RootResource#getBlock()}). */
	default RootResource getRootResource() {
		return new RootResource(getProject());
	}

	/** The stored root of an item: the entry under which its project is stored, as the report's file handlers read it. */
	final class RootResource {

		private final Project project;

		RootResource(final Project project) {
			this.project = project;
		}

		/** The project's storage entry (see {@link Project#getStorage()}), or null without a project. */
		public BlockEntry getBlock() {
			return project == null ? null : project.getStorage();
		}
	}

	/** Where the item's data lies: the root location of its project's entry, or null without a project. */
	default com.quarelia.util.res.Resource getDataRoot() {
		final Project project = getProject();
		return project == null ? null : project.getBlockEntry().getRootLocation();
	}
}
