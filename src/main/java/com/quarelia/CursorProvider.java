package com.quarelia;

import java.awt.Cursor;

public interface CursorProvider
{
	/** The cursor a tool shows where it has no cursor of its own: the platform's default one. */
	static Cursor defaultCursor()
	{
		return Cursor.getDefaultCursor();
	}
}
