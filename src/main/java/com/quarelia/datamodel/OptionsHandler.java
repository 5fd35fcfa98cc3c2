/*
 * Contract for handling one kind of BlockOptions: creating a ScriptExecutor2 task, validating and
 * configuring an options instance against an ExecutionEnvironment, describing it as text, and
 * initializing options and formatting a name per ScriptKind.
 */
package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.util.ValidationException;

public interface OptionsHandler<OPTIONS extends BlockOptions>{
	public ScriptExecutor2 createTask(ExecutionEnvironment executionEnvironment, TransactionService transactionService, JobLogger log);

	//validate the options instance
	public void validateOptions(OPTIONS o, ExecutionEnvironment executionEnvironment) throws ValidationException;

	//configure the options instance
	public void configure(OPTIONS o, ExecutionEnvironment executionEnvironment);

	public String getKey();

	public String describeOptions(OPTIONS o);

	public void initialize(OPTIONS o, ScriptKind kind);

	public String formatName(ScriptKind kind);
}
