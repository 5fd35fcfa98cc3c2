package com.quarelia.entity;

import com.quarelia.util.BuildInfo;

import java.util.function.Supplier;

/**
 * Sets up the index page of a served app (WorkflowPageFactory) and builds the {@link IndexPageBuilder} that renders
 * it. A second builder beside IndexPageBuilder: its callers give the page's parts (name, type,
 * scripts, styles, meta tags, links, version, base path and sources) in other terms than IndexPageBuilder takes them.
 */
public class IndexPageBuilder2 {

	private final String template;
	private String name;
	private String type;
	private String[] scripts;
	private String[] styles;
	private Supplier<String> metaTags;
	private boolean hasContent;
	private boolean allowFeedback;
	private boolean links;
	private String version;
	private boolean maskVersion;
	private boolean hideBranchName;
	private String basePath;
	private ScriptBundle sources;

	public IndexPageBuilder2(String template) {
		this.template = template;
	}

	public IndexPageBuilder2 setName(String name) {
		this.name = name;
		return this;
	}

	public IndexPageBuilder2 setType(String type) {
		this.type = type;
		return this;
	}

	public IndexPageBuilder2 setScripts(String[] scripts) {
		this.scripts = scripts;
		return this;
	}

	public IndexPageBuilder2 setStyles(String[] styles) {
		this.styles = styles;
		return this;
	}

	public IndexPageBuilder2 setMetaTags(Supplier<String> metaTags) {
		this.metaTags = metaTags;
		return this;
	}

	/** Whether the page's folder holds content (ProjectLocator.hasContent). */
	public IndexPageBuilder2 setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
		return this;
	}

	/** Whether the page offers feedback (the server's allowFeedbackOption). */
	public IndexPageBuilder2 setAllowFeedback(boolean allowFeedback) {
		this.allowFeedback = allowFeedback;
		return this;
	}

	/** Whether the page shows its links. */
	public IndexPageBuilder2 setLinks(boolean links) {
		this.links = links;
		return this;
	}

	public IndexPageBuilder2 setVersion(String version) {
		this.version = version;
		return this;
	}

	public IndexPageBuilder2 setMaskVersion(boolean maskVersion) {
		this.maskVersion = maskVersion;
		return this;
	}

	public IndexPageBuilder2 setHideBranchName(boolean hideBranchName) {
		this.hideBranchName = hideBranchName;
		return this;
	}

	public IndexPageBuilder2 setBasePath(String basePath) {
		this.basePath = basePath;
		return this;
	}

	public IndexPageBuilder2 setSources(ScriptBundle sources) {
		this.sources = sources;
		return this;
	}

	/**
	 * The page builder set up with these parts: the version is its header, none where it is masked and with the
	 * build's branch unless that is hidden (as SystemInfo2.getInfo2 shows it).
	 */
	public IndexPageBuilder build() {
		String header = maskVersion ? "" : version;
		if (!maskVersion && !hideBranchName && BuildInfo.branch() != null) {
			header = version + " " + BuildInfo.branch();
		}
		return new IndexPageBuilder(template).setOutputDir(name).setPageTitle(type).setIncludes(scripts)
				.setExcludes(styles).setLabelSupplier(metaTags).setShowLinks(links).setHeader(header)
				.setSource(sources).setPaths(basePath);
	}
}
