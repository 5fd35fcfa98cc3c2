package com.quarelia;

/**
 * The model of a cached resource: the cell decorator that the resource's cache entry is filed under
 * (DispatchTask adds its owner's resource to the ResourceCache under it).
 */
public class CachedModel extends CellDecorator
{
}
