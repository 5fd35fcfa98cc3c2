/*
 * Pairs a parameter registry with a project template and applies parameter defaults to the
 * registry returned by BeanUtils3.copy. applyParameters stores that registry and walks its params,
 * calling applyDefault on each one unless the parameter both supports and asks for its current
 * value to serve as the default. Equality, hashing and copying cover both fields, and the nested
 * beans are compared and copied through their own methods.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorLogger;

@BeanOptions(naming = Visibility.EXCLUDE)
@TypeInfo(group = "ProjectTemplateSchema", value = "ProjectTemplateMetaInformation")
public class ProjectTemplateMetaInformation extends ReflectiveBean {

    @FieldTagThree
    public ParamRegistry _parametersRegistry;

    @FieldTagThree
    public ProjectTemplate meta;

    /**
     * Starts with a new registry rather than null, while meta starts null.
     */
    public ProjectTemplateMetaInformation() {
        this._parametersRegistry = new ParamRegistry();
    }

    /**
     * Replaces the current registry with the result of BeanUtils3.copy before any default is
     * applied, so the parameters changed are those of the stored registry.
     */
    public void applyParameters(ParamRegistry paramRegistry) {
        this._parametersRegistry = BeanUtils3.copy(paramRegistry);

        _parametersRegistry.params.forEach(param -> {
            try {
                // parameters that may keep their current value are left alone when already at the default
                if (param.value.supportsCurrentValueToBeUsedInDefaults) {
                    if (param.isUseCurrentValueAsDefaultInTemplates()) {
                        // Returning from the lambda skips only this parameter; forEach carries on
                        // with the next one.
                        return;
                    }
                }
                // Reached when the parameter does not support using its current value, or supports
                // it but has that option switched off.
                param.applyDefault();
            } catch (AppException e) {
                // An AppException from one parameter is logged and the loop goes on, so later
                // parameters still get their defaults. Any other exception leaves the loop with
                // the earlier parameters already changed.
                ErrorLogger.log(e);
            }
        });
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final ProjectTemplateMetaInformation other = (ProjectTemplateMetaInformation) obj;
        if (!(this._parametersRegistry == other._parametersRegistry || (this._parametersRegistry != null && other._parametersRegistry != null && BeanUtils3.equalsNested(this._parametersRegistry, other._parametersRegistry, filterForNested)))) {
            return false;
        }
        if (!(this.meta == other.meta || (this.meta != null && other.meta != null && BeanUtils3.equalsNested(this.meta, other.meta, filterForNested)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final ProjectTemplateMetaInformation other = (ProjectTemplateMetaInformation) obj;
        // The cast to Bean selects the isEqualTo(Bean) overload on the nested object.
        if (!(this._parametersRegistry == other._parametersRegistry || (this._parametersRegistry != null && other._parametersRegistry != null && this._parametersRegistry.isEqualTo((Bean) other._parametersRegistry)))) {
            return false;
        }
        if (!(this.meta == other.meta || (this.meta != null && other.meta != null && this.meta.isEqualTo((Bean) other.meta)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((this._parametersRegistry == null) ? 0 : this._parametersRegistry.hashCode());
        result = prime * result + ((this.meta == null) ? 0 : this.meta.hashCode());
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public ProjectTemplateMetaInformation(ProjectTemplateMetaInformation copyFrom, ArgumentHolder marker) {
        // Both members are rebuilt through their copy constructors, so the copy shares neither the
        // registry nor the template with the source.
        this._parametersRegistry = copyFrom._parametersRegistry == null ? null : new ParamRegistry(copyFrom._parametersRegistry, null);
        this.meta = copyFrom.meta == null ? null : new ProjectTemplate(copyFrom.meta, null);
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ ProjectTemplateMetaInformation copyFrom) {
        this._parametersRegistry = copyFrom._parametersRegistry == null ? null : new ParamRegistry(copyFrom._parametersRegistry, null);
        this.meta = copyFrom.meta == null ? null : new ProjectTemplate(copyFrom.meta, null);
    }

    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new ProjectTemplateMetaInformation(this, null);
    }

}
