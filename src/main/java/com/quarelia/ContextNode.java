package com.quarelia;

/** The node at which options are visited (BaseOptions.visitNode): a selection whose used columns a new field avoids. */
public interface ContextNode extends ColumnSelection
{
}
