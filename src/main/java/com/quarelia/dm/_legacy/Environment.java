package com.quarelia.dm._legacy;

/** The custom query page of the project table query panel (ProjectTableQueryPanel.createHandler). */
@SuppressWarnings("serial")
class Environment extends QueryHandler {

	Environment(ProjectTableQueryPanel owner, int outerGap, int hGap, int vGap, boolean modifiable) {
		super(owner, outerGap, hGap, vGap, modifiable);
	}
}
