package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

/**
 * The service that a service task runs (such as a translation): a bean that works on the given fields of the task's input
 * table under the task's node.
 */
public abstract class ServiceRunner extends Bean<ServiceRunner> {

	/** The fields whose values the service works on. */
	public String[] fields;
	/** The ISO code of the language of the values, or null where none is set. */
	public String sourceLanguage;
	/** The ISO codes of the languages that the service produces. */
	public String[] targetLanguages;

	public abstract void run(TaskNode task, DataTable input) throws ContextException;
}
