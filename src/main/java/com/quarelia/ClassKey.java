package com.quarelia;

/**
 * The key under which controller classes are registered for a view type ({@link com.quarelia.pub.BaseController}):
 * the view type's registry entry, {@link DvrType}, is one.
 */
public interface ClassKey
{
}
