package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;
import com.quarelia.util.res.Resource;

@FunctionalInterface
public interface ResourceFactory {

  Resource create(String fullPath, String path, OpenIdUserIdentity userIdentity, boolean popupOnProblem);

}
