package com.quarelia;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;
import com.quarelia.util.Messages;

public class ReportGenerator {

    /**
     * The report AI integration of the project for the user and model: the named model, else the integration's default
     * (ModelQuery, AiRunner.reportAi, entity/ActionLauncher).
     *
     * @throws HttpStatusException (403) where report AI is off, or no usable integration answers for the project
     */
    public static IntegrationContext<ViewSpec> create(Project project, ReportUserPermissions userPerms, ModelRef modelRef, AiModelOptions options) {
        if (!ChatType.REPORT.isEnabled()) {
            throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get("reportGenerator.disabled"), false);
        }
        final AiSettings2 settings = SettingsResolver.getInstance().resolve(project);
        final ResolvedIntegration resolved = settings == null ? null : ChatType.REPORT.resolve(settings, modelRef, options);
        if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
            throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get("reportGenerator.unavailable"), false);
        }
        return (IntegrationContext) new IntegrationContext<AbstractAiIntegration>(resolved.integration, resolved.settings,
                resolved.identifier, resolved.settings.modelProfile, options);
    }

    /** The same as {@link #create(Project, ReportUserPermissions, ModelRef, AiModelOptions)}. */
    public static IntegrationContext<ViewSpec> createContext(Project project, ReportUserPermissions userPerms, ModelRef modelRef, AiModelOptions options) {
        return create(project, userPerms, modelRef, options);
    }

    /** Control-flow marker that the dashboard prompts (DashboardPromptBuilder) read and set; off until set. */
    private static boolean checking;

    public static boolean checking() {
        return checking;
    }

    public static void check(boolean value) {
        checking = value;
    }
}
