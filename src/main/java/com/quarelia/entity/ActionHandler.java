package com.quarelia.entity;

import com.quarelia.BlockType4;
import com.quarelia.PasteConfigurationRequest;
import com.quarelia.PasteConfigurationResponse;
import com.quarelia.Project;
import com.quarelia.ProjectPermissions;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ApiException2;

/**
 * Copies the configuration of a kind of item of a project to the clipboard, and pastes it back into a project.
 *
 * @param <REQUEST>   the copy request
 * @param <CLIPBOARD> what the clipboard holds
 * @param <CONTEXT>   where a paste goes
 */
public interface ActionHandler<REQUEST, CLIPBOARD, CONTEXT> {

	/** The binder that reads and writes the clipboard's content. */
	JsonBinder getApiType();

	/** The kind of item it copies. */
	BlockType4 getBlockType();

	/** Whether the permissions allow the copy or the paste. */
	boolean isAllowed(CopyMode mode, ProjectPermissions permissions);

	String getActionName();

	/** Copies the requested items of the project: the session that holds the clipboard's content. */
	ActiveSession copyBlocks(ItemSync reportSession, REQUEST request, Project project) throws ApiException2;

	/** Pastes the clipboard's content into the report session's project, where the context says. */
	PasteConfigurationResponse pasteBlocks(ItemSync reportSession, PasteConfigurationRequest request, CONTEXT context, CLIPBOARD account) throws ApiException2;
}
