/*
 * Contract for an export format: a handler says which relative paths it supports, loads a view
 * from a resource, and names itself.
 */
package com.quarelia.standardviews;

import com.quarelia.util.res.Resource;

import java.awt.Component;

public interface ExportHandler {
	boolean supports(String relativePath);
	StandardView7 load(Component parent, Resource source, String exportStr) throws Exception;
	String getName();
}
