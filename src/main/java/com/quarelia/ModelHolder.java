package com.quarelia;

import java.awt.Component;

import javax.swing.Action;

import com.quarelia.util.ValidationException;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

/**
 * Settings that hold a stored data model (StoredModelValue): the model's state, its view
 * and its checks.
 */
public interface ModelHolder {

	/** Makes the state the model starts from. */
	Node3 createDefaultState();

	/** Makes the executable view of the model, or returns null when its source has none. */
	Executable createView(boolean createIfAbsent);

	String getTitle();

	String getName();

	boolean isReady();

	boolean isEmptyModel();

	boolean isModified2();

	void validate() throws ValidationException;

	Resource getResourceHandle();

	/** Whether the model made from the given source equals the held one. */
	boolean matchesModel(FieldValue candidateSource);

	Settings4 bindComponent(Component wrapperComponent) throws ValidationException, WrappedException;

	boolean containsItem(ResolverBase item) throws FilterException;

	boolean isLoaded();

	boolean hasBlocks();

	Action[] getActions(Component dataTable);

	void clearAll();
}
