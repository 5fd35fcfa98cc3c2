/*
 * Records the namespaces a type belongs to, boolean flags for how it is serialised, exchanged and
 * used, and an ExposureSettings scope. Callers build one with a primary namespace, chain the mark
 * and add methods, each of which changes state and returns this, and then read the three isNot
 * queries. Three of the exchange markers also set usedInInternalCompiledClient, and marking the
 * type as test-only or schema-only makes every query return false. Equality, hashing and both copy
 * paths cover every field.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;

import java.util.Arrays;
import java.util.HashSet;

@BeanType
public class NamespaceUsageMeta extends Bean<NamespaceUsageMeta> {

    public String primaryNamespace;
    /**
     * Through the main constructor this always holds primaryNamespace; as a HashSet it collapses
     * repeated names to one entry and has no defined iteration order.
     */
    public HashSet<String> namespacesAllowed;
    /**
     * Every flag starts false as a Java default and only the mark methods set one; nothing here
     * turns one back to false except copying from another instance.
     */
    public boolean serialisedAsOpenJsonInCodebase;
    public boolean exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson;
    public boolean exchanged_InternalServer_with_InternalNaiveClient_asOpenJson;
    public boolean exchanged_InternalServer_with_InternalCompiledClient_asOpenJson;
    public boolean exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson;
    public boolean exchanged_InternalServer_with_ExternalAnything_asOpenJson;
    public boolean usedInInternalCompiledClient;
    public boolean usedOnlyWithinOtherSchemas;
    public boolean usedOnlyWithinTests;
    /**
     * Non-null after either public constructor, but a copy keeps null when its source scope is
     * null, and addScope would then throw NullPointerException.
     */
    @FieldTagThree
    public ExposureSettings scope;

    /**
     * Leaves primaryNamespace null and the allowed set empty, unlike the main constructor.
     */
    @Deprecated
    public NamespaceUsageMeta() {
        this.namespacesAllowed = new HashSet<String>();
        this.usedOnlyWithinTests = false;
        this.scope = new ExposureSettings();
    }

    /**
     * Example: new NamespaceUsageMeta("core", "web", "core") gives primaryNamespace core and
     * namespacesAllowed {core, web}.
     */
    public NamespaceUsageMeta(final String namespace, final String... allowedNamespaces) {
        this.namespacesAllowed = new HashSet<String>();
        this.usedOnlyWithinTests = false;
        this.scope = new ExposureSettings();
        this.primaryNamespace = namespace;
        // Adding the primary first keeps it allowed even when no extra namespaces are passed.
        this.namespacesAllowed.add(namespace);
        this.addNamespaces(allowedNamespaces);
    }

    /**
     * An explicit null array is ignored; null elements inside a non-null array are added to the
     * set as null entries.
     */
    public NamespaceUsageMeta addNamespaces(final String... additional) {
        if (additional != null) {
            this.namespacesAllowed.addAll(Arrays.asList(additional));
        }
        return this;
    }

    public NamespaceUsageMeta markSerialisedAsOpenJson() {
        this.serialisedAsOpenJsonInCodebase = true;
        return this;
    }

    /**
     * Also sets usedInInternalCompiledClient, so isNotInInternalCompiledClient turns false unless
     * the test/schema-only guard applies.
     */
    public NamespaceUsageMeta markExchangedObfuscatedJson() {
        this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson = true;
        return this.markUsedInInternalCompiledClient();
    }

    public NamespaceUsageMeta markExchangedCompiledOpenJson() {
        this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson = true;
        return this.markUsedInInternalCompiledClient();
    }

    /**
     * Unlike the compiled-client markers, this leaves usedInInternalCompiledClient untouched.
     */
    public NamespaceUsageMeta markExchangedNaiveOpenJson() {
        this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson = true;
        return this;
    }

    public NamespaceUsageMeta markExchangedCompiledExternalOpenJson() {
        this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson = true;
        return this.markUsedInInternalCompiledClient();
    }

    /**
     * Leaves usedInInternalCompiledClient untouched; this flag only feeds isNotExchangedOpenJson.
     */
    public NamespaceUsageMeta markExchangedExternalOpenJson() {
        this.exchanged_InternalServer_with_ExternalAnything_asOpenJson = true;
        return this;
    }

    public NamespaceUsageMeta markUsedInInternalCompiledClient() {
        this.usedInInternalCompiledClient = true;
        return this;
    }

    /**
     * Once set, all three isNot queries return false whatever the other flags say.
     */
    public NamespaceUsageMeta markUsedOnlyWithinOtherSchemas() {
        this.usedOnlyWithinOtherSchemas = true;
        return this;
    }

    /**
     * Has the same effect on the queries as the schema-only marker; either flag alone triggers the
     * guard.
     */
    public NamespaceUsageMeta markUsedOnlyWithinTests() {
        this.usedOnlyWithinTests = true;
        return this;
    }

    /**
     * Merges into the existing scope object rather than replacing it, so scope must be non-null
     * here.
     */
    public NamespaceUsageMeta addScope(final ExposureSettings settings) {
        this.scope.mergeFrom(settings);
        return this;
    }

    /**
     * Calling addNamespaces with no arguments passes an empty, non-null array, so nothing is added
     * and the same instance comes back.
     */
    public NamespaceUsageMeta build() {
        return this.addNamespaces();
    }

    /**
     * Example: a fresh instance gives true, but after markUsedOnlyWithinTests() alone it gives
     * false from the early return even though usedInInternalCompiledClient is still false.
     */
    public boolean isNotInInternalCompiledClient() {
        if (this.isUsedOnlyInTestsOrSchemas()) {
            return false;
        }

        return !this.usedInInternalCompiledClient;
    }

    public boolean isNotExchangedObfuscated() {
        if (this.isUsedOnlyInTestsOrSchemas()) {
            return false;
        }

        return !this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson;
    }

    /**
     * True only when none of the four open-JSON exchange flags nor serialisedAsOpenJsonInCodebase
     * is set and the type is not test- or schema-only; markExchangedNaiveOpenJson() alone already
     * makes it false.
     */
    public boolean isNotExchangedOpenJson()
    {
        if (this.isUsedOnlyInTestsOrSchemas()) {
            return false;
        }

        return  !this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson
                && !this.exchanged_InternalServer_with_ExternalAnything_asOpenJson
                && !this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson
                && !this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson
                && !this.serialisedAsOpenJsonInCodebase
                ;
    }

    /**
     * Shared guard for all three queries: either flag on its own is enough.
     */
    private boolean isUsedOnlyInTestsOrSchemas() {
        return this.usedOnlyWithinOtherSchemas || this.usedOnlyWithinTests;
    }

    @Override
    @BeanMarker
    public boolean equalsWithFilter(final Bean _other, final BeanFilter _filter) {
        // A bean of another class throws ClassCastException and a null argument throws
        // NullPointerException on the first field read.
        final NamespaceUsageMeta _cast = (NamespaceUsageMeta)_other;
        if (this.primaryNamespace != _cast.primaryNamespace && (this.primaryNamespace == null || _cast.primaryNamespace == null || !this.primaryNamespace.equals(_cast.primaryNamespace))) {
            return false;
        }
        // Sets match when they are the same reference, or both non-null, of the same runtime class
        // and equal under BeanUtils3.equalsSetWithFilter; a HashSet therefore never matches a
        // LinkedHashSet holding the same names.
        if (this.namespacesAllowed != _cast.namespacesAllowed && (this.namespacesAllowed == null || _cast.namespacesAllowed == null || this.namespacesAllowed.getClass() != _cast.namespacesAllowed.getClass() || !BeanUtils3.equalsSetWithFilter(this.namespacesAllowed, _cast.namespacesAllowed, _filter))) {
            return false;
        }
        if (this.serialisedAsOpenJsonInCodebase != _cast.serialisedAsOpenJsonInCodebase) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson != _cast.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson != _cast.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson != _cast.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson != _cast.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_ExternalAnything_asOpenJson != _cast.exchanged_InternalServer_with_ExternalAnything_asOpenJson) {
            return false;
        }
        if (this.usedInInternalCompiledClient != _cast.usedInInternalCompiledClient) {
            return false;
        }
        if (this.usedOnlyWithinOtherSchemas != _cast.usedOnlyWithinOtherSchemas) {
            return false;
        }
        if (this.usedOnlyWithinTests != _cast.usedOnlyWithinTests) {
            return false;
        }
        // The scope also goes through BeanUtils3 with the same filter, so the filter reaches the
        // nested bean as well as the set.
        if (this.scope != _cast.scope && (this.scope == null || _cast.scope == null || !BeanUtils3.equalsBeanWithFilter(this.scope, _cast.scope, _filter))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanMarker
    public boolean equalsBean(final Bean _other) {
        final NamespaceUsageMeta _cast = (NamespaceUsageMeta)_other;
        if (this.primaryNamespace != _cast.primaryNamespace && (this.primaryNamespace == null || _cast.primaryNamespace == null || !this.primaryNamespace.equals(_cast.primaryNamespace))) {
            return false;
        }
        // Same rules as equalsWithFilter without a filter: BeanUtils3.equalsSet for the set and
        // the scope's own equalsBean below.
        if (this.namespacesAllowed != _cast.namespacesAllowed && (this.namespacesAllowed == null || _cast.namespacesAllowed == null || this.namespacesAllowed.getClass() != _cast.namespacesAllowed.getClass() || !BeanUtils3.equalsSet(this.namespacesAllowed, _cast.namespacesAllowed))) {
            return false;
        }
        if (this.serialisedAsOpenJsonInCodebase != _cast.serialisedAsOpenJsonInCodebase) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson != _cast.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson != _cast.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson != _cast.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson != _cast.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson) {
            return false;
        }
        if (this.exchanged_InternalServer_with_ExternalAnything_asOpenJson != _cast.exchanged_InternalServer_with_ExternalAnything_asOpenJson) {
            return false;
        }
        if (this.usedInInternalCompiledClient != _cast.usedInInternalCompiledClient) {
            return false;
        }
        if (this.usedOnlyWithinOtherSchemas != _cast.usedOnlyWithinOtherSchemas) {
            return false;
        }
        if (this.usedOnlyWithinTests != _cast.usedOnlyWithinTests) {
            return false;
        }
        if (this.scope != _cast.scope && (this.scope == null || _cast.scope == null || !this.scope.equalsBean(_cast.scope))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanMarker
    public int hashCode() {
        final String[] _flags = ApiFlags.getFlags();
        int _hash = 1;
        // Fields fold in declaration order with the 31 multiplier; each boolean adds 1231 or 1237,
        // the values Boolean.hashCode uses, and each null reference adds 0.
        _hash = 31 * _hash + ((this.primaryNamespace == null) ? 0 : this.primaryNamespace.hashCode());
        // HashSet.hashCode sums its element hashes, so this term does not depend on iteration
        // order.
        _hash = 31 * _hash + ((this.namespacesAllowed == null) ? 0 : this.namespacesAllowed.hashCode());
        _hash = 31 * _hash + (this.serialisedAsOpenJsonInCodebase ? 1231 : 1237);
        _hash = 31 * _hash + (this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson ? 1231 : 1237);
        _hash = 31 * _hash + (this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson ? 1231 : 1237);
        _hash = 31 * _hash + (this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson ? 1231 : 1237);
        _hash = 31 * _hash + (this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson ? 1231 : 1237);
        _hash = 31 * _hash + (this.exchanged_InternalServer_with_ExternalAnything_asOpenJson ? 1231 : 1237);
        _hash = 31 * _hash + (this.usedInInternalCompiledClient ? 1231 : 1237);
        _hash = 31 * _hash + (this.usedOnlyWithinOtherSchemas ? 1231 : 1237);
        _hash = 31 * _hash + (this.usedOnlyWithinTests ? 1231 : 1237);
        _hash = 31 * _hash + ((this.scope == null) ? 0 : this.scope.hashCode());
        if (_flags == null) {
            Bean.setFlags(new String[4]);
        }
        return _hash;
    }

    /**
     * The ArgumentHolder is not read, so copy() can pass null.
     */
    public NamespaceUsageMeta(final NamespaceUsageMeta _other, final ArgumentHolder _arg) {
        ApiFlags.getFlags();
        this.primaryNamespace = _other.primaryNamespace;
        // The set goes through ListCopier.copy rather than direct assignment; a null source set
        // stays null.
        this.namespacesAllowed = (_other.namespacesAllowed == null) ? null : ListCopier.copy(_other.namespacesAllowed);
        this.serialisedAsOpenJsonInCodebase = _other.serialisedAsOpenJsonInCodebase;
        this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson = _other.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson;
        this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson = _other.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson;
        this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson = _other.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson;
        this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson = _other.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson;
        this.exchanged_InternalServer_with_ExternalAnything_asOpenJson = _other.exchanged_InternalServer_with_ExternalAnything_asOpenJson;
        this.usedInInternalCompiledClient = _other.usedInInternalCompiledClient;
        this.usedOnlyWithinOtherSchemas = _other.usedOnlyWithinOtherSchemas;
        this.usedOnlyWithinTests = _other.usedOnlyWithinTests;
        // The scope is rebuilt through the ExposureSettings copy constructor, so the new bean
        // never holds the source's scope reference.
        this.scope = (_other.scope == null) ? null : new ExposureSettings(_other.scope, null);
        if (Bean.getFlags() == null) {
            ApiFlags.setFlags(new String[2]);
        }
    }

    /**
     * Replaces every field of an existing instance, including a new scope object, so references
     * taken earlier to the old scope or set no longer reflect this bean.
     */
    @BeanMarker
    protected void copyFieldsFrom(final NamespaceUsageMeta _other) {
        this.primaryNamespace = _other.primaryNamespace;
        this.namespacesAllowed = (_other.namespacesAllowed == null) ? null : ListCopier.copy(_other.namespacesAllowed);
        this.serialisedAsOpenJsonInCodebase = _other.serialisedAsOpenJsonInCodebase;
        this.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson = _other.exchanged_InternalServer_with_InternalCompiledClient_asObfuscatedJson;
        this.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson = _other.exchanged_InternalServer_with_InternalNaiveClient_asOpenJson;
        this.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson = _other.exchanged_InternalServer_with_InternalCompiledClient_asOpenJson;
        this.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson = _other.exchanged_InternalCompiledClient_with_ExternalClient_asOpenJson;
        this.exchanged_InternalServer_with_ExternalAnything_asOpenJson = _other.exchanged_InternalServer_with_ExternalAnything_asOpenJson;
        this.usedInInternalCompiledClient = _other.usedInInternalCompiledClient;
        this.usedOnlyWithinOtherSchemas = _other.usedOnlyWithinOtherSchemas;
        this.usedOnlyWithinTests = _other.usedOnlyWithinTests;
        this.scope = (_other.scope == null) ? null : new ExposureSettings(_other.scope, null);
    }

    @Override
    @BeanMarker
    public Bean copy() {
        // Returns the new instance typed as Bean, built by the copy constructor.
        return new NamespaceUsageMeta(this, null);
    }

}
