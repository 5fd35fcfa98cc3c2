/*
 * Holds a single alias string as a bean whose REST metadata marks it required and read-only within
 * a list-header API. Matching, equality, hashing and copying each defer to
 * OptionAppParameterContainer first and then add the alias, so the inherited state and the alias
 * are always handled together.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="DefineSchemaAliasOptions")
@RestApiSpec(value=@ApiInfo(@RestApiTypeDoc(params= { @RestMethodOptions(value="alias", readOnly=true) })), operations= Guard.LIST_HEADER)
public class FieldAlias extends OptionAppParameterContainer {

    // Marked required for the form, yet the default constructor leaves it null, so code reading it
    // must still allow null.
    @ColumnSpec(label="Alias", hint="Source alias", requirement=@RestRequirementOptions(example="Please provide a source alias"), fieldType=FieldType2.TEXT, required=true )
    public String alias;

    /**
     * Default constructor
     */
    public FieldAlias() {
        super();
    }

    /**
     * Constructor
     */
    public FieldAlias(String alias) {
        super();
        this.alias = alias;
    }

    /**
     * @return string representation
     */
    @Override
    public String toString() {
        // Returns the alias itself, so a null alias yields a null reference rather than the text
        // "null".
        return alias;
    }

    @Override
    @BeanGenerated
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        FieldAlias other = (FieldAlias) obj;
        // Identical references, including both null, pass; a single null side fails; otherwise
        // String.equals decides. The cast above throws ClassCastException for a non-FieldAlias
        // argument unless super.matchesNested has already returned false.
        if (alias != other.alias && (alias == null || other.alias == null || !alias.equals(other.alias))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        FieldAlias other = (FieldAlias) obj;
        if (alias != other.alias && (alias == null || other.alias == null || !alias.equals(other.alias))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Example: a superclass hash of 7 with a null alias gives 7*31+0 = 217.
        return super.hashCode() * 31 + (alias == null ? 0 : alias.hashCode());
    }

    public FieldAlias(FieldAlias copyFrom, CopyMarker marker) {
        // Passes a null marker to the superclass copy constructor; sharing the alias string is
        // enough because strings are immutable.
        super(copyFrom, null);
        alias = copyFrom.alias;
    }

    /**
     * Duplicate
     */
    @BeanGenerated
    protected void copyFields(FieldAlias copyFrom) {
        // Overwrites this instance's fields in place, whereas copy() builds a new object.
        super.copyFields(copyFrom);
        this.alias = copyFrom.alias;
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new FieldAlias(this, null);
    }

}
