package com.quarelia.dm._legacy;

/** The custom MDX page of the cube query panel (CubeQueryPanel.createHandler). */
@SuppressWarnings("serial")
class CubeQueryHandler extends QueryHandler {

	CubeQueryHandler(CubeQueryPanel owner, int outerGap, int hGap, int vGap, boolean modifiable) {
		super(owner, outerGap, hGap, vGap, modifiable);
	}
}
