package com.quarelia.util.res;

import com.quarelia.util.HashedValue;

/** The key of a stored block of a resource (a keyed block); the kinds of resources extend it. The cache does
 * not count its accesses.
 */
public abstract class ResourceKey extends HashedValue<ResourceKeyed, ResourceKey> {
}
