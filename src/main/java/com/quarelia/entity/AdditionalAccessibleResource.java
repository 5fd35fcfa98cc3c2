/*
 * Holds one FileLocationOptions value for a folder or file to expose, as a REST-described bean
 * that can be compared, hashed and deep-copied. The no-arg constructor starts folderOrFile as a
 * fresh FileLocationOptions. The copy constructor and copyFields rebuild it through
 * FileLocationOptions' own copy constructor, so a copy does not hold the source's reference. Both
 * deepEquals overloads and hashCode look only at folderOrFile.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec({ @ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions(value = "folderOrFile", readOnly = true, cardinality = Cardinality.THREE) })) })
@TypeInfo(value = "AdditionalAccessibleResource", group = "WelcomeApp")
public class AdditionalAccessibleResource extends ReflectiveBean {
    public AdditionalAccessibleResource() {
        this.folderOrFile = new FileLocationOptions();
    }

    // The label, description, example and hint are metadata carried on the field; nothing in this
    // class reads them.
    @ColumnSpec(label = "File or Folder", description = "Choose a folder/file you want to provide access to", requirement = @RestRequirementOptions(example = "Select file or folder", hint = "Enter path to resource or click browse."))
    public FileLocationOptions folderOrFile;

    // obj must be an AdditionalAccessibleResource, or the cast throws ClassCastException. The same
    // reference or both null counts as equal, and one null counts as unequal. Otherwise
    // BeanUtils3.equalsField decides, and the policy is handed on for the nested comparison.
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final AdditionalAccessibleResource output = (AdditionalAccessibleResource)obj;
        if (this.folderOrFile != output.folderOrFile && (this.folderOrFile == null || output.folderOrFile == null || !BeanUtils3.equalsField(this.folderOrFile, output.folderOrFile, filterForNested))) {
            return false;
        }
        return true;
    }

    // Same null rules as the overload above, but the two values are compared with
    // FileLocationOptions.deepEquals and no policy.
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final AdditionalAccessibleResource output = (AdditionalAccessibleResource)obj;
        if (this.folderOrFile != output.folderOrFile && (this.folderOrFile == null || output.folderOrFile == null || !this.folderOrFile.deepEquals(output.folderOrFile))) {
            return false;
        }
        return true;
    }

    // Seeded with 1 and mixed with 31, so a null folderOrFile gives 31*1+0 = 31.
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.folderOrFile == null) ? 0 : this.folderOrFile.hashCode());
        return result;
    }

    // copyFrom must not be null. Its folderOrFile is copied into a new FileLocationOptions, and
    // null stays null.
    public AdditionalAccessibleResource(final AdditionalAccessibleResource copyFrom, final ArgumentHolder argMarker) {
        this.folderOrFile = ((copyFrom.folderOrFile == null) ? null : new FileLocationOptions(copyFrom.folderOrFile, null));
    }

    // Overwrites the field of an existing instance with a fresh copy, where the constructor builds
    // a new bean.
    @MethodAnnotation
    protected void copyFields(final AdditionalAccessibleResource copyFrom) {
        this.folderOrFile = ((copyFrom.folderOrFile == null) ? null : new FileLocationOptions(copyFrom.folderOrFile, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AdditionalAccessibleResource(this, null);
    }
}
