package com.quarelia;

import java.awt.Cursor;

public class CursorKinds
{
	/** The cursor a tool shows where it has no cursor of its own: the platform's default one. */
	public static Cursor defaultKind()
	{
		return Cursor.getDefaultCursor();
	}
}
