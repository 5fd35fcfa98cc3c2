package com.quarelia;

import java.io.File;

/** How ConnectionManager starts its server process: in the program's working directory. */
public class ProcessCommand extends ProcessSpec {

	public ProcessCommand() {
		super(new File("."));
	}
}
