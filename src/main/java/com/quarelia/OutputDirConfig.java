package com.quarelia;

/** Settings that name the folder the output is written to. */
public class OutputDirConfig {

	public String outputDir;
}
