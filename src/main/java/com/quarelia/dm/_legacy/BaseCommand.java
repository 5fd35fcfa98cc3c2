package com.quarelia.dm._legacy;

import com.quarelia.ForegroundSpec;

/** A command, drawn with its foreground and background; running it is {@link #execute()}. */
abstract class BaseCommand {

	final ForegroundSpec foreground;
	final BackgroundSpec background;

	BaseCommand(ForegroundSpec foreground, BackgroundSpec background) {
		this.foreground = foreground;
		this.background = background;
	}

	/** Runs the command. */
	public abstract void execute();
}
