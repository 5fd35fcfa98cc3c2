/*
 * Carries an error message and a Markdown form of it, and gives them value semantics.
 * matchesNested and equalsContent both compare the two strings null-safely, and hashCode folds
 * them in the same order. The copy constructor, copyFieldsFrom and copy duplicate them. Only
 * immutable strings are held, so copies may share them with the source.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ConfirmResponse", group="DataManagerApi")
public class ConfirmResponse extends ReflectiveBean {
    public String error; 
    public String markdownError;

    public ConfirmResponse() {}
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null ConfirmResponse, and any other type throws ClassCastException.
        // Both fields are strings, so filterForNested has nothing to pass down.
        ConfirmResponse other = (ConfirmResponse) obj;

        // The same reference, including two nulls, passes; exactly one null fails; otherwise
        // String.equals decides.
        if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) return false;

    if (markdownError != other.markdownError && (markdownError == null || other.markdownError == null || !markdownError.equals(other.markdownError))) return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        ConfirmResponse other = (ConfirmResponse) obj;


        if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) return false;

    if (markdownError != other.markdownError && (markdownError == null || other.markdownError == null || !markdownError.equals(other.markdownError))) return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;

        // With both fields null the result runs 1 → 31 → 961.
        result = 31 * result + (error == null ? 0 : error.hashCode());
        result = 31 * result + (markdownError == null ? 0 : markdownError.hashCode());

        return result;
    }

    
    public ConfirmResponse (ConfirmResponse copyFrom, ArgumentHolder postConstructorArgs) {
    
        this.error = copyFrom.error;
        this.markdownError = copyFrom.markdownError;
    }

    
    @MethodAnnotation
    protected void copyFieldsFrom(ConfirmResponse copyFrom) {
        this.error = copyFrom.error;
        this.markdownError = copyFrom.markdownError;
    }

    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ConfirmResponse(this, null);
    }    
}
