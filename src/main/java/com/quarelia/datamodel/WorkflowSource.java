package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ProjectModel3;
import com.quarelia.ProviderDefinition;
import com.quarelia.WorkflowAiSettings;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for workflow sources.
 * @param <PARAMS> Params class.
 */
public abstract class WorkflowSource<PARAMS extends com.quarelia.bean.restapi.AbstractEmptyBean> extends ProviderDefinition<WorkflowAiSettings, PARAMS> {

	protected final ExportState project;
	private final List<String> items;
	private static String marker;

	@Override
	public boolean isExperimental() {
		return true;
	}

	@Override
	public boolean isHidden() {
		return true;
	}

	public WorkflowSource(final String id, final String name, final Class<PARAMS> paramsClass, final ExportState project) {
		super(id, name, paramsClass);
		this.project = project;
		this.items = new ArrayList<>();
	}

	/**
	 * Describes a request of this source: by default its display name.
	 *
	 * @param params Request parameters.
	 * @return Description of the request.
	 */
	public String describe(PARAMS params) {
		return displayName;
	}

	/**
	 * Adds a selected item.
	 *
	 * @param item       Selected Item.
	 */
	public void addItem(final String item) {
		// Nothing provided
		if (item == null || item.trim().isEmpty()) return;

		this.items.add(item.trim());
	}

	/**
	 * Get Items Collected for processing
	 *
	 * @return List of items for processing.
	 */
	protected List<String> getItems() {
		return this.items;
	}

	/**
	 * Locates a Block by the provided ID.
	 *
	 * @param id ID to locate the Block.
	 * @return Result block with wanted ID.
	 */
	protected Block<?> findWorkflow(String id) {
		if (id == null) return null;

		// Search blocks with specified id
		return BlockFinder.findBlock(project.project.getProject().read((ProjectModel3 model) -> model.workflow), id);
	}

	/**
	 * Checks whether a Block with the specified id exists.
	 *
	 * @param id ID to locate the Block.
	 * @return True if a block with the wanted ID was found.
	 */
	protected boolean hasWorkflow(String id) {
		if (this.findWorkflow(id) != null) return true;

		return false;
	}

	/**
	 * Gets the selected resource in the project.
	 *
	 * @return Selected Resource.
	 *         Null if not found or no resource selected or not a resource.
	 */
	protected Resource getSelectedResource() {
		// Resolve the current project's selection
		final BlockEntry entry = this.project.project.getProject().getSelection();
		Resource resource = entry == null ? null : entry.getResource();

		if (resource == null || !resource.isResolvable()) {
			return null;
		} else {
			return resource.resolve();
		}
	}

	public static void setMarker(String marker) {
		WorkflowSource.marker = marker;
	}

	public static String getMarker() {
		return marker;
	}

	static {
		if (getMarker() == null) {
			setMarker("");
		}
	}

}
