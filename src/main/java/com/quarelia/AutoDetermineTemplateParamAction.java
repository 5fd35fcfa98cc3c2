/*
 * Configures a project template parameter action by two flags, isTextAction and isPassword, and
 * gives it field-by-field equality, hashing and copying. The equality and hash methods read only
 * these two flags. The copy constructor and assignFrom first hand the inherited state to the
 * superclass and then copy the flags.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;

@TypeInfo(group = "ProjectTemplateSchema", value = "AutoDetermineInputTemplateParamAction", label = "Auto", description = "Automatically shows the appropriate UI based on the type of parameter. The value entered is used as the parameter value.")
public class AutoDetermineTemplateParamAction extends AbstractWorkflowActionConfig {

    /**
     * Defaults to true, so a newly constructed action counts as a text action until it is set
     * otherwise.
     */
    public @FieldTagThree @ApiHidden boolean isTextAction = true;

    public @FieldTagThree @ApiHidden boolean isPassword = false;

    public AutoDetermineTemplateParamAction() {
    }

    /**
     * Compares only the two flags and does not consult filterForNested. An obj of another type
     * fails the cast with ClassCastException.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final AutoDetermineTemplateParamAction other = (AutoDetermineTemplateParamAction) obj;
        if( !(this.isTextAction == other.isTextAction) ) {
            return false;
        }        if( !(this.isPassword == other.isPassword) ) {
            return false;
        }        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final AutoDetermineTemplateParamAction other = (AutoDetermineTemplateParamAction) obj;
        if( !(this.isTextAction == other.isTextAction) ) {
            return false;
        }        if( !(this.isPassword == other.isPassword) ) {
            return false;
        }        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. With the
        // defaults (true, false) the result is 31*1+1231 = 1262, then 31*1262+1237 = 40359.
        result = prime * result + (this.isTextAction ? 1231 : 1237);
        result = prime * result + (this.isPassword ? 1231 : 1237);
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public AutoDetermineTemplateParamAction(AutoDetermineTemplateParamAction copyFrom, ArgumentHolder marker) {
        // Passes a null marker up so the superclass copies its own state before the flags are set
        // here.
        super(copyFrom, null);
        this.isTextAction = copyFrom.isTextAction;
        this.isPassword = copyFrom.isPassword;
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ AutoDetermineTemplateParamAction copyFrom) {
        super.assignFrom(copyFrom);
        this.isTextAction = copyFrom.isTextAction;
        this.isPassword = copyFrom.isPassword;
    }

    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new AutoDetermineTemplateParamAction(this, null);
    }

}
