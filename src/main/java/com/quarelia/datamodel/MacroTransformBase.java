/*
 * Base for sessions that run a macro. The constructor passes the options, an input-availability
 * predicate and the project's result matcher to DataManagerSession. It then validates the block
 * against the project's block entry, keeps the inherited field names that the macro contains, and
 * builds an evaluator. The evaluator is resolved by the project from a merged parameter chain of
 * model, project, runtime options and defaults.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.BlockValidator;
import com.quarelia.ContextSupplier;
import com.quarelia.ParamRegistry;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectTemplateMeta;
import com.quarelia.util.AppException;

import java.util.List;

abstract class MacroTransformBase extends DataManagerSession
{
    protected final ExecutionContext2<AbstractMacroOptions> macros;

    protected final List<String> names;

    protected final ContextSupplier evaluator;

    MacroTransformBase(ExecutionContext2<AbstractMacroOptions> macros) throws AppException
    {
        // Only inputs that exist and are non-null are accepted
        super(macros.getOptions2(),
                i -> ((i < macros.getInputs().size()) && (macros.getInputs().get(i) != null)),
                macros.getPrimaryCopy().getProject().getResultMatcher());
        boolean doCheck = DataManagerSession.areChecksDisabled();

        this.macros = macros;
        Project project = macros.getPrimaryCopy().getProject();
        WorkflowCycleGuard.validate(project.getBlockEntry(), macros.getOptions2(), macros.getName());

        // fieldNames, plan and model come from DataManagerSession and are usable here only because
        // the super call has already run.
        this.names = BlockValidator.filterNodesBy(fieldNames, this.plan, macros::containsName);

        // Parameters from the model, the project and the options, followed by the defaults
        ParamRegistry fromModel   = ParamsBuilder.forProvider(this.model);
        ParamRegistry fromProject = ParamsBuilder.forProvider(project);
        ParamRegistry fromRuntime = RuntimeParams.fromOptions(macros.getOptions2());

        ParamRegistry chain = ParamsBuilder.merge(
                fromModel,
                fromProject,
                fromRuntime,
                ParamsBuilder.defaults()
        );

        this.evaluator = project.resolveContext(chain);
        if (doCheck) com.quarelia.bean.Bean.checkNames(new String[4]);
    }

    private ProjectTemplateMeta getTemplateMeta(Project featured)
    {
        return featured.map((ProjectModel3 y) -> { return y.projectTemplateMeta; });
    }
}
