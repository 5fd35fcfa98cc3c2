package com.quarelia.dm._legacy;

/**
 * The root entry of the folder tree where the model has no root block yet: an output block that is not in the model.
 */
class RootProvider extends OutputBlock {

	RootProvider() {
	}
}
