/*
 * Resolves a plugin view id into the block, definition, view configuration and view type it refers
 * to, all inside the constructor. The one-argument constructor reads the project's workflow graph
 * and lock state and passes them to the main constructor. That constructor finds the source block
 * by data name, takes its view configurations or builds a table view when there are none, and then
 * looks up the tab by view name and the view by view key. viewState and viewType are set only when
 * a view configuration is found, so getCustomFilter, buildKey and buildPath rely on that lookup
 * having succeeded.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockMeta;
import com.quarelia.datamodel.BlockViewsTabConfig;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.BlockViewConfig;
import com.quarelia.datamodel.TableViewBuilder;
import com.quarelia.datamodel.ViewConfigContainer;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.UrlUtil;

public class ViewHandle
{
	final public PluginViewId source;

	final public String prefix;
	final public String dataName;
	final public String viewName;
	final public String viewKey;
	public boolean enabled;

	final public String title;

	final public Block model;
	final public BlockDefinition<?> dataContext;

	public BlockMeta metaInfo;
	/**
	 * Stays null when either the tab or the view inside it is not found.
	 */
	public BlockViewConfig viewConfig;

	public PreProcessPluginResult viewState;
	public AbstractAvailableViewType viewType;

	final public boolean locked;

	public ViewHandle(PluginViewId source) throws BlockLookupException, QueryException3 {
		// The lock state is read once inside project.read, so locked is a snapshot that later lock
		// changes do not update.
		this(source, PreProcessPluginResult.workflowOf(source.getProject()), source.getProject().read(project -> project.projectLock.isLocked));
	}

	public ViewHandle(PluginViewId source, BlockGraph graph, boolean locked) throws BlockLookupException, QueryException3 {
		this.source = source;
		int mode = PreProcessPluginResult.getMode();
		this.prefix = source.prefix;
		this.dataName = source.dataName;
		this.viewName = source.viewName;
		this.viewKey = source.viewKey;
		this.locked = locked;
		this.enabled = source.enabled;
		this.title = source.title;

		model = PreProcessPluginResult.findSource(graph, dataName);
		dataContext = DefinitionRegistry.getDefinition(model);

		metaInfo = model.meta;
		// A block without meta, or with null viewConfigurations, falls back to a table view built
		// from the block, which gives findTab a container to search.
		ViewConfigContainer viewConfigContainer = metaInfo != null ? metaInfo.viewConfigurations : null;
		if (viewConfigContainer == null) {
			viewConfigContainer = TableViewBuilder.buildTableView(model);
		}
		BlockViewsTabConfig chosenTab = viewConfigContainer.findTab(viewName);
		// A missing tab leaves viewConfig null, so the view state and type below are never set.
		if (chosenTab != null) {
			viewConfig = chosenTab.findView(viewKey);
		}
		if (viewConfig != null) {
			// hasSpecialConnection is checked on the same graph the block was found in.
			viewState = new PreProcessPluginResult(source.getContext(), model, viewConfig.blockOutputName, false, graph.hasSpecialConnection(model));
			NativeViewType nativeViewType = viewConfig.nativeViewType.createDescriptor();
			// The reference holds the descriptor name twice, once raw and once URL-encoded,
			// together with its id.
			this.viewType = new NativeViewTypeReference(nativeViewType.name, UrlUtil.encode(nativeViewType.name), nativeViewType.id);
		}

		// advance the mode counter when no registry instance is present
		if (Bean.getRegistryInstance() == null) {
			mode++;
			PreProcessPluginResult.setMode(mode);
		}
	}

	public Filter2 getCustomFilter() {
		return viewConfig.customFilter;
	}

	/**
	 * Returns a fixed table entry when no view configuration was found, so this call works even
	 * after a failed lookup.
	 */
	public String describe() {
		if (viewState == null) {
			return encodedStrings[4];
		}
		return viewState.describe();
	}

	/**
	 * Each part taken from viewState (source name, output name, title) is URL-encoded and joined
	 * after the prefix with table separators.
	 */
	public String buildKey() {
		return this.prefix + UrlUtil.encode(viewState.source.name) + encodedStrings[3] + UrlUtil.encode(viewState.outputName) + encodedStrings[1] + UrlUtil.encode(viewState.title);
	}

	public String buildPath() {
		// Unlike buildKey, the view name and view key here come from the id and not from
		// viewState.
		return this.prefix + UrlUtil.encode(viewState.source.name) + encodedStrings[0] + UrlUtil.encode(source.viewName) + "" + UrlUtil.encode(source.viewKey) + encodedStrings[2];
	}

	static private final String[] encodedStrings;

	// unpacks the string table from two length-prefixed blocks
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int length = 6;
		int key = 38;
		boolean secondPart = false;
		int offset = -1;
		// Chunks come from two length-prefixed blocks in turn, and each character is XORed with
		// the key and a seven-step mask.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 123;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 35;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += length;
			if (offset < packed.length()) {
				length = packed.charAt(offset);
			} else if (!secondPart) {
				secondPart = true;
				packed = "";
				length = 8;
				key = 85;
				offset = -1;
			} else {
				break;
			}
		}
		encodedStrings = decoded;
	}
}
