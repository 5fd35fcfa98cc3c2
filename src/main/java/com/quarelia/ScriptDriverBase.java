/*
 * Declares the file, tab, readiness, prompt, style, cycling and memory commands that a concrete
 * script driver must implement, each of which may fail with a ScriptException. The constructor
 * only hands the automation session to AbstractScriptDriver, and logCommand is the one shared
 * helper, routing through the inherited logCall.
 */
package com.quarelia;

import javax.script.ScriptException;

/**
 * The document-level part of the script driver: opening and closing files, tabs, readiness and cycling.
 * Each command is logged before it runs.
 */
public abstract class ScriptDriverBase extends AbstractScriptDriver {

	protected ScriptDriverBase(AutomationHost session) {
		super(session);
	}

	/**
	 * Logs a script command with its parameters.
	 */
	protected void logCommand(String command, Object... parameters) {
		// The empty string fills logCall's middle argument, so callers supply only the command
		// name and its parameters.
		logCall(command, "", parameters);
	}

	public abstract void closeFile() throws ScriptException;

	public abstract void discardFile() throws ScriptException;

	public abstract void openFile(String url) throws ScriptException;

	public abstract String getCurrentFilename() throws ScriptException;

	public abstract String[] getTabNames(boolean includeHidden) throws ScriptException;

	public abstract void openTab(String tabTitle) throws ScriptException;

	public abstract String getCurrentTabName() throws ScriptException;

	public abstract boolean waitUntilReady(Integer timeoutMillis) throws ScriptException;

	public abstract boolean isReady() throws ScriptException;

	public abstract boolean isPromptShowing() throws ScriptException;

	public abstract boolean isProgressDialogShowing() throws ScriptException;

	/**
	 * This is the waiting counterpart of isReady that also stops when isPromptShowing would hold.
	 */
	public abstract boolean waitUntilReadyOrPrompt(Integer timeoutMillis) throws ScriptException;

	public abstract boolean waitUntilProgressEndedOrPrompt(Integer timeoutMillis) throws ScriptException;

	public abstract void resetStyles() throws ScriptException;

	public abstract boolean isCycling() throws ScriptException;

	public abstract void stopCycling() throws ScriptException;

	public abstract void clearMemory() throws ScriptException;
}
