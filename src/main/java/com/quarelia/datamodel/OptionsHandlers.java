package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.util.ValidationException;

/**
 * The shared handlers of the script languages that have no handler class of their own. The R handler is a
 * stand-in: running R scripts is not rebuilt here, so it reports that no R executor is available and offers no
 * script templates.
 */
public final class OptionsHandlers {

	/** The handler of R script blocks (a stand-in). */
	public static final OptionsHandler<RCustomBlockOptions> rHandler = new RScriptHandler();

	private OptionsHandlers() {
	}

	/** Stand-in handler of R script blocks: no R executor is available. */
	private static final class RScriptHandler implements OptionsHandler<RCustomBlockOptions> {

		@Override
		public ScriptExecutor2 createTask(ExecutionEnvironment executionEnvironment, TransactionService transactionService, JobLogger log) {
			throw new IllegalStateException("No R script executor is available: " + executionEnvironment);
		}

		@Override
		public void validateOptions(RCustomBlockOptions o, ExecutionEnvironment executionEnvironment) throws ValidationException {
			if (executionEnvironment == ExecutionEnvironment.DOCKER) {
				o.dockerOptions.validate();
			}
			throw new ValidationException("No R script executor is available: " + executionEnvironment);
		}

		@Override
		public void configure(RCustomBlockOptions o, ExecutionEnvironment executionEnvironment) {
		}

		@Override
		public String getKey() {
			return ScriptLanguage.R.toString();
		}

		@Override
		public String describeOptions(RCustomBlockOptions o) {
			return o.scriptBody;
		}

		@Override
		public void initialize(RCustomBlockOptions o, ScriptKind kind) {
			o.scriptBody = formatName(kind);
		}

		/** The script that a new R block starts with: the stand-in has no templates, so an empty script. */
		@Override
		public String formatName(ScriptKind kind) {
			return "";
		}
	}
}
