package com.quarelia.bean;

import com.quarelia.util.Version;

import java.lang.reflect.Type;

public class SerializerOptions
implements Cloneable {
    public SecurityConfig handlers = new SecurityConfig();
    @Deprecated
    public boolean legacyMode = false;
    /** Whether the check that a bean survives writing and reading is left out. */
    public boolean skipBeanCheck = false;
    public Version strategy;
    public Integer maxDepth;
    public boolean pretty = false;
    /** Whether the written XML carries explanatory comments (set by the metadata export). */
    public boolean comments = false;
    public boolean flagH = false;
    public FieldFilter exclusions = null;
    public String nameValue = null;
    public boolean flagP = false;
    public boolean flagL = false;
    public boolean flagQ = false;
    public boolean flagG = false;
    public Type targetType = BeanSerializer.class;
    public boolean enabled = true;
    public SequencedWriter writer = null;
    public ObjectStreamReader context = null;
    public boolean flagE = false;
    public boolean flagC = false;
    /** Whether a bean that fails to load throws at once instead of being reported and skipped. */
    public boolean throwErrors = false;
    /** Whether a bean that fails to load is also written to the error log. */
    public boolean reportErrors = false;
    /** Whether errors met while writing are passed over (debug output). */
    public boolean ignoreError = false;
    /** Whether internal fields are written too. */
    public boolean includeInternal = false;
    /** Whether reading accepts values that do not strictly fit their field. */
    public boolean lenient = false;
    private static BeanInfo[] cache;

    @Override
    public SerializerOptions clone() {
        try {
            return (SerializerOptions)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new RuntimeException(cloneNotSupportedException);
        }
    }

    public static void setCache(BeanInfo[] beanInfoArray) {
        cache = beanInfoArray;
    }

    public static BeanInfo[] getCache() {
        return cache;
    }

    static {
        if (SerializerOptions.getCache() == null) {
            SerializerOptions.setCache(new BeanInfo[5]);
        }
    }
}
