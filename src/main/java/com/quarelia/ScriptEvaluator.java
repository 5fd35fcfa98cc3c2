/*
 * Evaluates a script to a string, optionally with a context; the one-argument form passes a null
 * context.
 */
package com.quarelia;

import javax.script.ScriptException;

public interface ScriptEvaluator {


	String evaluate(String script, String context) throws ScriptException;

	default String evaluate(String script) throws ScriptException {
		return this.evaluate(script, null);
	}
}
