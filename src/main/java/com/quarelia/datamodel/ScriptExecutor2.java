package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;

import java.io.IOException;

/**
 * Runs the script of a script block, bound to its transaction, and tells in which environment the
 * scripts run.
 */
public interface ScriptExecutor2 {

	DisplayRange execute(ScriptBinding scriptBinding) throws IOException, com.quarelia.util.ServiceException;

	DecoderFactory createCharsetDecoder();

	ExecutionEnvironment getEnvironment();
}
