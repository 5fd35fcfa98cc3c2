package com.quarelia;

/**
 * The Data Q&A integration of a report for its user and model (AiRunner.reportAi, entity/ActionLauncher), as
 * {@link AccessChecker#loadReport} finds it.
 */
public class DataQnaGenerator {

	/**
	 * The Data Q&A integration of the project for the user and model.
	 *
	 * @throws com.quarelia.util.HttpStatusException (403) where Data Q&A is off or no usable integration answers
	 */
	public static IntegrationContext<DataQnaSettings> create(Project project, ReportUserPermissions userPerms, ModelRef modelRef, AiModelOptions options) {
		return AccessChecker.loadReport(project, userPerms, modelRef, options);
	}

	/** The same as {@link #create(Project, ReportUserPermissions, ModelRef, AiModelOptions)}. */
	public static IntegrationContext<DataQnaSettings> createContext(Project project, ReportUserPermissions userPerms, ModelRef modelRef, AiModelOptions options) {
		return create(project, userPerms, modelRef, options);
	}
}
