/*
 * Declares the contract for a named, described compute source that filters projects, lists their
 * symbols and supplies a task factory.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.List;

public interface ComputeProvider {

	String getName();
	String getDescription();
	boolean accepts(Project component);
	List<SymbolInfo> listItems(Project sym);
	TaskFactory getRunnableFactory();
}
