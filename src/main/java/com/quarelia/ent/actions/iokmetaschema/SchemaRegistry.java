/*
 * Declares the bean schema group name that the iokmeta bean classes reference in their type
 * annotations, and a static flag recording whether registration has happened. registerClasses
 * hands each bean class to BeanRegistry4 one by one. The flag and registerClasses are independent:
 * nothing in this class calls registerClasses or ties the flag to it.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.bean.BeanRegistry4;
import com.quarelia.ent.actions.iokmetaschema.dm.CurrentOmniscopeData;
import com.quarelia.ent.actions.iokmetaschema.dm.DataManager;
import com.quarelia.ent.actions.iokmetaschema.dm.Group;
import com.quarelia.ent.actions.iokmetaschema.dm.Operation;
import com.quarelia.ent.actions.iokmetaschema.dm.Output;
import com.quarelia.ent.actions.iokmetaschema.dm.Source;

public class SchemaRegistry {
    public static final String schemaGroup = "iokmeta";

    static {
        // Runs once when the class is loaded. The flag starts false, so this always sets it to
        // true; it does not call registerClasses.
        if (needsRegistration()) {
            setRegistered(true);
        }
    }

    /**
     * Each call registers the same classes again. Whether repeat calls are harmless depends on
     * BeanRegistry4.register.
     */
    public static void registerClasses() {
        BeanRegistry4.register(File.class);
        BeanRegistry4.register(Data.class);
        BeanRegistry4.register(Field.class);
        BeanRegistry4.register(Sources.class);
        BeanRegistry4.register(DataManager.class);
        BeanRegistry4.register(Source.class);
        BeanRegistry4.register(Operation.class);
        BeanRegistry4.register(Output.class);
        BeanRegistry4.register(Group.class);
        BeanRegistry4.register(CurrentOmniscopeData.class);
        BeanRegistry4.register(Tabs.class);
        BeanRegistry4.register(Tab.class);
        BeanRegistry4.register(Window.class);
    }

    private static boolean registered;

    public static void setRegistered(boolean reg) {
        registered = reg;
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Simply the negation of isRegistered, so it turns false as soon as the class has loaded.
     */
    public static boolean needsRegistration() {
        return !isRegistered();
    }
}
