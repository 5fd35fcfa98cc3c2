/*
 * Decides whether to serve for given project settings and finds the resource to serve.
 */
package com.quarelia.entity;

public interface ResourceLookup {
   boolean shouldServe(ProjectSettings settings, boolean flag);

   com.quarelia.util.res.Resource lookup(ProjectSettings settings);
}
