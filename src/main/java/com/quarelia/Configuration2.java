package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * The panel that edits the options of one reporting task: Def is the task's definition, Rep the task and Conf the
 * panel itself. Its controls are built by {@link #buildLayout()}; {@link #loadFrom} shows a task in them and
 * {@link #saveTo} writes them back into one.
 */
public abstract class Configuration2<Def extends OptionDef<Def, Rep, Conf>, Rep extends ReportingTask<Def, Rep, Conf>, Conf extends Configuration2<Def, Rep, Conf>> extends FormPanel
{
    /** The editor item that the panel is shown in; null where it stands on its own. */
    private BaseEditor editor;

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

    /** Sizes the panel as the report it shows is drawn: width by height at the given zoom. */
    public void configure(float zoom, int width, int height)
    {
        setPreferredSize(new java.awt.Dimension(Math.round(width * zoom), Math.round(height * zoom)));
    }

    /** The editor item that the panel is shown in. */
    public BaseEditor getEditor()
    {
        return editor;
    }

    public void setEditor(BaseEditor editor)
    {
        this.editor = editor;
    }

    /** A new task of the panel's definition, holding the options that the panel shows. */
    public Rep buildReport() throws ContextException
    {
        Rep report = getKind().getRep();
        saveTo(report);
        return report;
    }
}
