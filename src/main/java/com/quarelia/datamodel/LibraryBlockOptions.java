/*
 * Adds library-link state to a block: a path, a three-state defaultOptionsApplied flag, and the
 * unlinked and isProtected switches, the last three marked persisted. equalsContent and
 * matchesNested compare these four fields after the superclass check, and hashCode mixes the same
 * four in the same order. copy() uses the copy constructor. Each field here is a String, Boolean
 * or primitive, so a copy shares nothing mutable from this class; copyFields overwrites an
 * existing instance the same way.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * Three specs: Options is documented, with its Partitioning entry hidden, while Design (exposing
 * path) and Hidden are internal and left out of the docs.
 */
@TypeInfo(group = "DataManagerApi", value = "LibraryBlockOptions")
@ApiDescriptors({@RestApiSpec(tag = "Options", includeInDocs = true, value = {@ApiInfo(value = @RestApiTypeDoc(since = "introductoryText")), @ApiInfo(value = @RestApiTypeDoc(summary = "customOptions/values")), @ApiInfo(path = "Partitioning", hidden = true, value = @RestApiTypeDoc(path = "partitioning"))}), @RestApiSpec(tag = "Design", internal = true, includeInDocs = false, value = @ApiInfo(path = "Path", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "path")))), @RestApiSpec(tag = "Hidden", includeInDocs = false, internal = true, value = @ApiInfo(path = "Hidden", value = @RestApiTypeDoc(summary = ".")))})
public class LibraryBlockOptions extends BlockData {

    // The only field here without a ColumnSpec, so unlike the other three it is not marked
    // persisted.
    public String path;

    @ColumnSpec(persisted = true)
    public Boolean defaultOptionsApplied;

    @ColumnSpec(persisted = true)
    public boolean unlinked;

    @ColumnSpec(persisted = true)
    public boolean isProtected;

    public LibraryBlockOptions() {
        defaultOptionsApplied = null;
        unlinked = false;

        this.isProtected = false;
    }

    @Override
	@MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested))
            return false;
        LibraryBlockOptions other = (LibraryBlockOptions) obj;
        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path)))
            return false;
        // Boxed Booleans are compared with equals after the reference check, so equal values in
        // distinct objects still match.
        if (this.defaultOptionsApplied != other.defaultOptionsApplied && (this.defaultOptionsApplied == null || other.defaultOptionsApplied == null || !this.defaultOptionsApplied.equals(other.defaultOptionsApplied)))
            return false;
        if (this.unlinked != other.unlinked)
            return false;
        if (this.isProtected != other.isProtected)
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj))
            return false;
        LibraryBlockOptions other = (LibraryBlockOptions) obj;
        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path)))
            return false;
        if (this.defaultOptionsApplied != other.defaultOptionsApplied && (this.defaultOptionsApplied == null || other.defaultOptionsApplied == null || !this.defaultOptionsApplied.equals(other.defaultOptionsApplied)))
            return false;
        if (this.unlinked != other.unlinked)
            return false;
        if (this.isProtected != other.isProtected)
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
    public int hashCode() {
        String[] flags = FlagStore.getFlags();
        int hash = super.hashCode();
        hash = 31 * hash + (this.path == null ? 0 : this.path.hashCode());
        hash = 31 * hash + (this.defaultOptionsApplied == null ? 0 : this.defaultOptionsApplied.hashCode());
        // True and false add 1231 and 1237, the same values Boolean.hashCode uses.
        hash = 31 * hash + (this.unlinked ? 1231 : 1237);
        hash = 31 * hash + (this.isProtected ? 1231 : 1237);
        if (flags == null)
            Bean.setFlags(new String[1]);
        return hash;
    }

    public LibraryBlockOptions(LibraryBlockOptions other, ArgumentHolder argumentHolder) {
        super(other, null);
        String[] flags = FlagStore.getFlags();
        this.path = other.path;
        // Sharing the Boolean reference is enough here because Boolean is immutable.
        this.defaultOptionsApplied = other.defaultOptionsApplied;
        this.unlinked = other.unlinked;

		this.isProtected = other.isProtected;
        if (null == Bean.getRegistryInstance())
            FlagStore.setFlags(new String[4]);
    }

	@MethodAnnotation
	protected void copyFields(LibraryBlockOptions other) {
        // Mirrors the copy constructor for an existing instance, with the superclass fields copied
        // first.
        super.copyFieldsFrom(other);
        this.path = other.path;
        this.defaultOptionsApplied = other.defaultOptionsApplied;
        this.unlinked = other.unlinked;

		this.isProtected = other.isProtected;
    }

    @Override
	@MethodAnnotation
    public Bean copy() {
        return new LibraryBlockOptions(this, null);
    }

}
