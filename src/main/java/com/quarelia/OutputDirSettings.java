package com.quarelia;

/** Settings that name the folder the output is written to. */
public class OutputDirSettings {

	public String outputDir;
}
