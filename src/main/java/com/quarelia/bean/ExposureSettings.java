/*
 * Holds four Visibility settings, each starting at INHERIT_OR_DEFAULT, which callers change
 * through fluent include and exclude methods that return this. mergeFrom layers another instance
 * on top by copying only its explicit values. setAll and the match helpers walk the fields that
 * getBeanFields returns, reading and writing them through getFieldValue and setFieldValue.
 * Equality, hashing and copying are written out field by field over the same four fields.
 */
package com.quarelia.bean;

import com.quarelia.bean.restapi.ReflectiveBean;

@BeanType
public final class ExposureSettings extends Bean<ExposureSettings> {
    /**
     * INHERIT_OR_DEFAULT marks a field with no explicit choice, and mergeFrom never copies that
     * value over an existing one.
     */
    @FieldTagThree
    public Visibility jsBeans = Visibility.INHERIT_OR_DEFAULT;
    @FieldTagThree
    public Visibility internalJson = Visibility.INHERIT_OR_DEFAULT;
    @FieldTagThree
    public Visibility publicJson = Visibility.INHERIT_OR_DEFAULT;
    @FieldTagThree
    public Visibility publicApi = Visibility.INHERIT_OR_DEFAULT;

    public ExposureSettings() {
    }

    public ExposureSettings includeJsBeans() {
        jsBeans = Visibility.INCLUDE;
        return this;
    }

    public ExposureSettings excludeJsBeans() {
        jsBeans = Visibility.EXCLUDE;
        return this;
    }

    public ExposureSettings includeInternalJson() {
        internalJson = Visibility.INCLUDE;
        return this;
    }

    public ExposureSettings excludeInternalJson() {
        internalJson = Visibility.EXCLUDE;
        return this;
    }

    public ExposureSettings includePublicJson() {
        publicJson = Visibility.INCLUDE;
        return this;
    }

    public ExposureSettings excludePublicJson() {
        publicJson = Visibility.EXCLUDE;
        return this;
    }

    public ExposureSettings includePublicApi() {
        publicApi = Visibility.INCLUDE;
        return this;
    }

    public ExposureSettings excludePublicApi() {
        publicApi = Visibility.EXCLUDE;
        return this;
    }

    /**
     * Goes through setAll, so it covers every field that getBeanFields reports, not only the four
     * that have named setters.
     */
    public ExposureSettings excludeAll() {
        return setAll(Visibility.EXCLUDE);
    }

    /** The visibility that the given field of these settings holds. */
    public Visibility getVisibility(java.lang.reflect.Field field) {
        return (Visibility) getFieldValue(field);
    }

    /**
     * A null other leaves this unchanged. Example: this has jsBeans INCLUDE and the rest
     * inheriting, other has publicApi EXCLUDE and the rest inheriting; afterwards jsBeans is still
     * INCLUDE and publicApi is EXCLUDE.
     */
    public ExposureSettings mergeFrom(ExposureSettings other) {
        if (other != null) {
            for (java.lang.reflect.Field f : other.getBeanFields()) {
                // The cast assumes that every bean field of other holds a Visibility.
                Visibility value = (Visibility) other.getFieldValue(f);
                if (value == Visibility.INHERIT_OR_DEFAULT) {
                    continue;
                }
                setFieldValue(f, value);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return ReflectiveBean.summarize(this, 10);
    }

    public boolean hasAnySetting() {
        return !anyMatch(Visibility.INHERIT_OR_DEFAULT);
    }

    public boolean allExcluded() {
        return allMatch(Visibility.EXCLUDE);
    }

    public boolean anyIncluded() {
        return anyMatch(Visibility.INCLUDE);
    }

    private boolean allMatch(Visibility value) {
        boolean cloning = BeanUtils3.isCloning();
        for (java.lang.reflect.Field f : getBeanFields()) {
            Visibility a = (Visibility) getFieldValue(f);
            if (a != value) {
                return false;
            }
            if (cloning) break;
        }
        return true;
    }

    private boolean anyMatch(Visibility value) {
        boolean checking = BeanUtils3.isChecking();
        for (java.lang.reflect.Field f : getBeanFields()) {
            Visibility a = (Visibility) getFieldValue(f);
            if (a == value) {
                return true;
            }
            if (!checking) break;
        }
        return false;
    }

    /**
     * Writes the same value into each field that getBeanFields returns, using reflective
     * setFieldValue, and returns this for chaining.
     */
    private ExposureSettings setAll(Visibility value) {
        for (java.lang.reflect.Field f : getBeanFields()) {
            setFieldValue(f, value);
        }
        return this;
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(final Bean other, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when other is not an ExposureSettings.
        ExposureSettings that = (ExposureSettings) other;
        // Comparing by identity is enough because the fields hold enum constants.
        if (this.jsBeans != that.jsBeans) {
            return false;
        }
        if (this.internalJson != that.internalJson) {
            return false;
        }
        if (this.publicJson != that.publicJson) {
            return false;
        }
        if (this.publicApi != that.publicApi) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean other) {
        ExposureSettings that = (ExposureSettings) other;
        if (this.jsBeans != that.jsBeans) {
            return false;
        }
        if (this.internalJson != that.internalJson) {
            return false;
        }
        if (this.publicJson != that.publicJson) {
            return false;
        }
        if (this.publicApi != that.publicApi) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean cloning = BeanUtils3.isCloning();
        final int prime = 31;
        int result = 1;
        // Using ordinals rather than Enum.hashCode, which is identity-based, gives the same hash
        // from one JVM run to the next; a null field counts as 0.
        result = prime * result + ((jsBeans == null) ? 0 : jsBeans.ordinal());
        result = prime * result + ((internalJson == null) ? 0 : internalJson.ordinal());
        result = prime * result + ((publicJson == null) ? 0 : publicJson.ordinal());
        result = prime * result + ((publicApi == null) ? 0 : publicApi.ordinal());
        if (getRegistryInstance() == null) {
            BeanUtils3.setCloning(!cloning);
        }
        return result;
    }

    /**
     * Copy constructor used by {@link #copy()}.
     */
    public ExposureSettings(ExposureSettings copyFrom, ArgumentHolder marker) {
        // Enum constants are immutable, so copying the references gives a fully independent copy.
        jsBeans = copyFrom.jsBeans;
        internalJson = copyFrom.internalJson;
        publicJson = copyFrom.publicJson;
        publicApi = copyFrom.publicApi;
    }

    /**
     * Replace values of all fields using values of those from the given bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ExposureSettings copyFrom) {
        jsBeans = copyFrom.jsBeans;
        internalJson = copyFrom.internalJson;
        publicJson = copyFrom.publicJson;
        publicApi = copyFrom.publicApi;
    }

    /**
     * Copies 'this' to a new instance.
     */
    @Override
    @MethodAnnotation
    public ExposureSettings copy() {
        // The null marker only selects the copying constructor over the no-argument one.
        return new ExposureSettings(this, null);
    }

}
