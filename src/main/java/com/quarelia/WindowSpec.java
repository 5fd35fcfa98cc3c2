package com.quarelia;

/**
 * What a save of the document is asked for (pub SaveTask): the view type's registry entry,
 * {@link DvrType}, is one (VersionMenu saves a version under it).
 */
public interface WindowSpec
{
}
