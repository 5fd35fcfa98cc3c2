package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * The panel that edits the options of one reporting task: Def is the task's definition, Rep the task and Conf the
 * panel itself. Its controls are built by {@link #buildLayout()}; {@link #loadFrom} shows a task in them and
 * {@link #saveTo} writes them back into one.
 */
public abstract class Configuration2<Def extends OptionDef<Def, Rep, Conf>, Rep extends ReportingTask<Def, Rep, Conf>, Conf extends Configuration2<Def, Rep, Conf>> extends FormPanel
{
    public Configuration2(Callback4 owner)
    {
        super(owner);
    }

    /** The definition of the reporting task that the panel edits. */
    public abstract Def getKind();

    /** Creates the components of the panel, once it is first shown. */
    @Override
    protected void buildUi() throws Exception
    {
        buildLayout();
    }

    /** Builds the panel's controls. */
    protected abstract void buildLayout() throws LayoutException;

    /** Shows the options of the given task in the panel's controls. */
    protected abstract void loadFrom(Rep output);

    /** Writes the options that the panel's controls show into the given task. */
    protected abstract void saveTo(Rep output) throws ContextException;

    /** Shows the given task in the panel, building its controls first where they are not built yet. */
    public void setReport(Rep report)
    {
        initialize(getParentComponent());
        loadFrom(report);
        refreshState();
    }

    /** A new task of the panel's definition, holding the options that the panel shows. */
    public Rep buildReport() throws ContextException
    {
        Rep report = getKind().getRep();
        saveTo(report);
        return report;
    }
}
