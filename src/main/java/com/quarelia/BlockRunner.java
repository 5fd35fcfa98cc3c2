package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class BlockRunner
{
    /** The runner that is running now, or null outside a run. */
    public static BlockRunner current;
    /** The program's runner: the one the loaded workflows' blocks are run with. */
    public static BlockRunner instance = new BlockRunner();

    private final List<Output2> outputs = new ArrayList<>();

    /** The control flags that the parameter builders read: the merge runs over every registry while the mode flag is set. */
    private static int modeFlag = 1;
    private static int traceFlag = 0;

    public static int modeFlag()
    {
        return modeFlag;
    }

    public static void setModeFlag(int value)
    {
        modeFlag = value;
    }

    public static int traceFlag()
    {
        return traceFlag;
    }

    public static void setTraceFlag(int value)
    {
        traceFlag = value;
    }

    /** Adds an output that the running blocks write to. */
    /** The filter that the device of a live query applies over the given schema ({@link com.quarelia.entity.ViewFactory2#createQueryView}); null where it applies none. */
    public com.quarelia.queryapi.Filter2 query(QueryDevice device, com.quarelia.queryapi.SchemaFieldsQueryOutput schema)
    {
        return com.quarelia.entity.ViewFactory2.createQueryView(device, schema, com.quarelia.util.FormatSettings.system());
    }

    /** The REST bean that the runner was last run with (RestApiListener); null before. */
    private com.quarelia.bean.restapi.ReflectiveBean input;

    /** Runs the runner with the REST bean: the bean is the input of the run. */
    public void run(com.quarelia.bean.restapi.ReflectiveBean bean)
    {
        this.input = bean;
    }

    public void register(Output2 output)
    {
        outputs.add(output);
    }

    /** The outputs that the running blocks write to, in the order they were added. */
    public List<Output2> getOutputs()
    {
        return outputs;
    }

    /** Makes the pages of the model the outputs that the running blocks write to (the ones not added yet). */
    public void apply(ProjectModel3 model)
    {
        model.getPages().forEach(page -> {
            if (outputs.stream().noneMatch(o -> o == page))
                register(page);
        });
    }

    /** The API manifest of a browser-based view: the manifest its definition holds; throws where it holds none. */
    public ViewApiManifest manifestFor(com.quarelia.pub.BrowserBasedNativeView view) throws Exception
    {
        if (!(view.manifest instanceof ViewApiManifest))
            throw new IllegalStateException(view.invalidReason);
        return (ViewApiManifest) view.manifest;
    }
}
