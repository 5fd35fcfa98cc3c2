package com.quarelia;

/** An item that holds the settings of one output format (FormatChooserPanel edits it as a {@link FormatEditor}). */
public abstract class ContainerItem<T, U, V> implements FormatEditor
{
}
