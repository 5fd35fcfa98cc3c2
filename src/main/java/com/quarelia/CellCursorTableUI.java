package com.quarelia;

/**
 * The UI of a {@link CellCursorTable}: the table UI of the tables that draw their cells with their own renderer
 * ({@link RendererTableUI}), under the name the table sets.
 */
class CellCursorTableUI extends RendererTableUI
{
}
