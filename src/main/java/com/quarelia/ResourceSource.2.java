package com.quarelia;

import com.quarelia.util.res.Resource;

public interface ResourceSource {

	Resource getResource();

}
