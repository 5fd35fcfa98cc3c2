/*
 * Base for a kind of provider, identified by a name and a display name and tied to a parameters
 * bean class. Subclasses implement execute, which receives the parameters, the context,
 * preferences, a progress callback and a JSON binder. They may override the optional hooks, which
 * return null or false by default. A static array of config beans is shared by all definitions.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.TaskException;
import com.quarelia.util.ThrowingConsumer;

public abstract class ProviderDefinition<INTEGRATION extends AbstractAiIntegration, PARAMS extends ReflectiveBean> {

    public final String name;
    public final String displayName;
    public final Class<PARAMS> paramsClass;

    private static Bean[] configs;
    static {
        if (getConfigs() == null)
            setConfigs(new Bean[1]);
    }

    public ProviderDefinition(String name, String displayName, Class<PARAMS> paramsClass) {
        this.name = name;
        this.displayName = displayName;
        this.paramsClass = paramsClass;
    }

    /**
     * Each call builds a new ColumnSpec from this definition's name, display name and params
     * class; the context argument is not read here.
     */
    public ColumnSpec newRequest(IntegrationContext<INTEGRATION> chatContext) {
        return new ColumnSpec(name, displayName, paramsClass, true);
    }

    public abstract ProviderResult execute(
            PARAMS params,
            IntegrationContext<INTEGRATION> chatContext,
            DefaultBean preferences,
            ThrowingConsumer<String, IntegrationException> progress,
            JsonBinder relaxedBinder) throws TaskException, IntegrationException;

    public String getHelpUrl() {
        return null;
    }

    public String buildArguments(PARAMS params) {
        return null;
    }

    public LabelValuePair resolveModel(String modelName) {
        return null;
    }

    public boolean isExperimental() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public static void setConfigs(Bean[] configs) {
        ProviderDefinition.configs = configs;
    }

    public static Bean[] getConfigs() {
        return configs;
    }
}
