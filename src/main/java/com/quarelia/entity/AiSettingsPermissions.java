/*
 * Holds eleven boolean override flags and a nested AiSettings2 value in a bean that can be
 * compared, hashed and copied. Both contentEquals overloads check the same fields in the same
 * order and stop at the first difference. They differ only in how the nested settings are
 * compared. hashCode mixes the same fields, so a new field has to be added to both comparisons,
 * hashCode, the copy constructor and copyFieldsFrom together. copy() goes through the copy
 * constructor, which builds a separate AiSettings2 instead of sharing the source's object.
 */
package com.quarelia.entity;

import com.quarelia.AiSettings2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AiSettingsPermissions", group = "WelcomeApp")
public class AiSettingsPermissions extends ReflectiveBean {

    /**
     * The flags start as false when an instance comes from the no-argument constructor, because
     * that constructor assigns only parentAiSettings.
     */
    @FieldTagThree
    public boolean canOverrideProviders;

    @FieldTagThree
    public boolean canOverrideIntegration_customSql;
    @FieldTagThree
    public boolean canOverrideIntegration_workflowAiRequest;
    @FieldTagThree
    public boolean canOverrideIntegration_workflowAiInsights;
    @FieldTagThree
    public boolean canOverrideIntegration_workflowAiDecisions;
    @FieldTagThree
    public boolean canOverrideIntegration_aiDecisionFormulas;
    @FieldTagThree
    public boolean canOverrideIntegration_block;
    @FieldTagThree
    public boolean canOverrideIntegration_report;
    @FieldTagThree
    public boolean canOverrideIntegration_workflow;
    @FieldTagThree
    public boolean canOverrideIntegration_dataQna;
    @FieldTagThree
    public boolean canOverrideIntegration_support;

    /**
     * Nested settings can become null by copying from an instance whose value is null. Every
     * method here treats two nulls as equal and one null as different.
     */
    @FieldTagThree
    public AiSettings2 parentAiSettings;

    /**
     * Starts with a fresh AiSettings2, so a newly built instance has a non-null parentAiSettings
     * until something assigns another value.
     */
    public AiSettingsPermissions() {
        this.parentAiSettings = new AiSettings2();
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg, NullResultPolicy filterForNested) {
        AiSettingsPermissions argAsType = (AiSettingsPermissions) arg;

        if(this.canOverrideProviders != argAsType.canOverrideProviders)
            return false;

        if(this.canOverrideIntegration_customSql != argAsType.canOverrideIntegration_customSql)
            return false;

        if(this.canOverrideIntegration_workflowAiRequest != argAsType.canOverrideIntegration_workflowAiRequest)
            return false;

        if(this.canOverrideIntegration_workflowAiInsights != argAsType.canOverrideIntegration_workflowAiInsights)
            return false;

        if(this.canOverrideIntegration_workflowAiDecisions != argAsType.canOverrideIntegration_workflowAiDecisions)
            return false;

        if(this.canOverrideIntegration_aiDecisionFormulas != argAsType.canOverrideIntegration_aiDecisionFormulas)
            return false;

        if(this.canOverrideIntegration_block != argAsType.canOverrideIntegration_block)
            return false;

        if(this.canOverrideIntegration_report != argAsType.canOverrideIntegration_report)
            return false;

        if(this.canOverrideIntegration_workflow != argAsType.canOverrideIntegration_workflow)
            return false;

        if(this.canOverrideIntegration_dataQna != argAsType.canOverrideIntegration_dataQna)
            return false;

        if(this.canOverrideIntegration_support != argAsType.canOverrideIntegration_support)
            return false;

        // Identical references, including both null, count as equal without any nested comparison.
        // Exactly one null means unequal.
        if(this.parentAiSettings != argAsType.parentAiSettings) {
            if (this.parentAiSettings == null || argAsType.parentAiSettings == null) {
                return false;
            }

            if (!BeanUtils3.beansEqual(this.parentAiSettings, argAsType.parentAiSettings, filterForNested)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg) {
        AiSettingsPermissions argAsType = (AiSettingsPermissions) arg;

        if(this.canOverrideProviders != argAsType.canOverrideProviders)
            return false;

        if(this.canOverrideIntegration_customSql != argAsType.canOverrideIntegration_customSql)
            return false;

        if(this.canOverrideIntegration_workflowAiRequest != argAsType.canOverrideIntegration_workflowAiRequest)
            return false;

        if(this.canOverrideIntegration_workflowAiInsights != argAsType.canOverrideIntegration_workflowAiInsights)
            return false;

        if(this.canOverrideIntegration_workflowAiDecisions != argAsType.canOverrideIntegration_workflowAiDecisions)
            return false;

        if(this.canOverrideIntegration_aiDecisionFormulas != argAsType.canOverrideIntegration_aiDecisionFormulas)
            return false;

        if(this.canOverrideIntegration_block != argAsType.canOverrideIntegration_block)
            return false;

        if(this.canOverrideIntegration_report != argAsType.canOverrideIntegration_report)
            return false;

        if(this.canOverrideIntegration_workflow != argAsType.canOverrideIntegration_workflow)
            return false;

        if(this.canOverrideIntegration_dataQna != argAsType.canOverrideIntegration_dataQna)
            return false;

        if(this.canOverrideIntegration_support != argAsType.canOverrideIntegration_support)
            return false;

        if(this.parentAiSettings != argAsType.parentAiSettings) {
            if (this.parentAiSettings == null || argAsType.parentAiSettings == null) {
                return false;
            }

            if (!this.parentAiSettings.isEqualTo(argAsType.parentAiSettings)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.canOverrideProviders ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_customSql ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_workflowAiRequest ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_workflowAiInsights ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_workflowAiDecisions ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_aiDecisionFormulas ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_block ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_report ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_workflow ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_dataQna ? 1231 : 1237);
        hash = hash * 31 + (this.canOverrideIntegration_support ? 1231 : 1237);
        hash = hash * 31 + (this.parentAiSettings == null ? 0 : this.parentAiSettings.hashCode());
        return hash;
    }

    /**
     * Copy constructor behind copy(). Flags are copied by value. The nested settings go through
     * AiSettings2's own copy constructor, so the copy holds a distinct AiSettings2 object, and a
     * null source value stays null.
     */
    public AiSettingsPermissions(AiSettingsPermissions _other, ArgumentHolder __not_used__) {
        this.canOverrideProviders = _other.canOverrideProviders;
        this.canOverrideIntegration_customSql = _other.canOverrideIntegration_customSql;
        this.canOverrideIntegration_workflowAiRequest = _other.canOverrideIntegration_workflowAiRequest;
        this.canOverrideIntegration_workflowAiInsights = _other.canOverrideIntegration_workflowAiInsights;
        this.canOverrideIntegration_workflowAiDecisions = _other.canOverrideIntegration_workflowAiDecisions;
        this.canOverrideIntegration_aiDecisionFormulas = _other.canOverrideIntegration_aiDecisionFormulas;
        this.canOverrideIntegration_block = _other.canOverrideIntegration_block;
        this.canOverrideIntegration_report = _other.canOverrideIntegration_report;
        this.canOverrideIntegration_workflow = _other.canOverrideIntegration_workflow;
        this.canOverrideIntegration_dataQna = _other.canOverrideIntegration_dataQna;
        this.canOverrideIntegration_support = _other.canOverrideIntegration_support;
        this.parentAiSettings = (_other.parentAiSettings == null) ? null : new AiSettings2(_other.parentAiSettings, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AiSettingsPermissions _other) {
        this.canOverrideProviders = _other.canOverrideProviders;
        this.canOverrideIntegration_customSql = _other.canOverrideIntegration_customSql;
        this.canOverrideIntegration_workflowAiRequest = _other.canOverrideIntegration_workflowAiRequest;
        this.canOverrideIntegration_workflowAiInsights = _other.canOverrideIntegration_workflowAiInsights;
        this.canOverrideIntegration_workflowAiDecisions = _other.canOverrideIntegration_workflowAiDecisions;
        this.canOverrideIntegration_aiDecisionFormulas = _other.canOverrideIntegration_aiDecisionFormulas;
        this.canOverrideIntegration_block = _other.canOverrideIntegration_block;
        this.canOverrideIntegration_report = _other.canOverrideIntegration_report;
        this.canOverrideIntegration_workflow = _other.canOverrideIntegration_workflow;
        this.canOverrideIntegration_dataQna = _other.canOverrideIntegration_dataQna;
        this.canOverrideIntegration_support = _other.canOverrideIntegration_support;
        this.parentAiSettings = (_other.parentAiSettings == null) ? null : new AiSettings2(_other.parentAiSettings, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AiSettingsPermissions(this, null);
    }

}
