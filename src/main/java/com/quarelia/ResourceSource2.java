package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * Something that stands for a resource and hands it on.
 */
public interface ResourceSource2 {

	Resource getResource();
}
