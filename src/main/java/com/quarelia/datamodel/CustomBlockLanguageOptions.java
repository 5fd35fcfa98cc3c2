/*
 * Abstract base for the language-specific options of a custom block; each concrete subclass builds
 * an OptionsHandler through createLanguage. It declares no fields, so both equality methods return
 * true for any two instances of the type, and hashCode is the constant 1.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

/** 
 * Represents language options container 
 */
@TypeInfo(group = "DataManagerApi", value = "CustomBlockLanguageOptions")
@TypeReference(PythonCustomBlockOptions.class)
public abstract class CustomBlockLanguageOptions extends ReflectiveBean  {

    /**
     * Leaves the object without state, since the class declares no fields.
     */
    public CustomBlockLanguageOptions() {
    }

//-----------------------   custom code  -------------------------------------//
    /** Factory method */
    public abstract OptionsHandler createLanguage();


//----------------------- generated code  -------------------------------------//
    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is a different bean type; after it there is
        // nothing to compare.
        CustomBlockLanguageOptions other = (CustomBlockLanguageOptions) obj;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        CustomBlockLanguageOptions other = (CustomBlockLanguageOptions) obj;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Every instance hashes to 1, which fits equality methods that accept any instance of the
        // type.
        int hash = 1;
        return hash;
    }

    /**
     * The class holds no state, so nothing is taken from copyFrom.
     */
    public CustomBlockLanguageOptions(CustomBlockLanguageOptions copyFrom, ArgumentHolder marker) {
        super();
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CustomBlockLanguageOptions copyFrom) {
    }

}  // class CustomBlockLanguageOptions
