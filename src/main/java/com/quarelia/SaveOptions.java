package com.quarelia;

/**
 * The options of a save of a document (EditorFactory.save), as {@link CopyOptions} are those of a copy.
 */
public class SaveOptions
{
}
