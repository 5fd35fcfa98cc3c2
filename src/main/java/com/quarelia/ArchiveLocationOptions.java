/*
 * An abstract subclass of FileLocationOptions2 that declares no members of its own.
 */
package com.quarelia;

public abstract class ArchiveLocationOptions extends FileLocationOptions2
{
}
