package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;

@FunctionalInterface
public interface ResourceFactory {

  Resource create(String fullPath, String path, OpenIdUserIdentity userIdentity, boolean popupOnProblem);

}
