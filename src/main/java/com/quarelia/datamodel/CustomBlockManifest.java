/*
 * Holds the manifest of a custom block: script file and language, executable version limits,
 * palette metadata, user-facing options, output specs, Docker settings and execution flags. Both
 * equality methods compare the fields in declaration order and stop at the first difference.
 * isEqualFiltered hands a NullResultPolicy on to the nested list and Docker comparisons, while
 * isEqualTo uses the plain overloads. hashCode folds the same fields in the same order with a
 * multiplier of 31. copy() goes through the copy constructor, which, like copyFields, runs the
 * four lists through ListCopier.copy and builds a new Docker object.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * Bean for basic custom block options and manifest
 */
@ApiNameAnnotation("The public schema for the manifest.json file which describes a custom block in the same folder/zip.")
@TypeInfo(group = "CustomBlockSchema", value = "CustomBlockManifest")
public class CustomBlockManifest extends ReflectiveBean {

    //-----------------------   user params  -------------------------------------//
    @ApiNameAnnotation("The name of the custom block. This will be used as the block name, when adding new blocks of this type.")
    @DeprecatedField
    public String name;
    /**
     * Plain string, compared with equals and copied by reference.
     */
    @ApiNameAnnotation("The filename of the script itself, typically 'script.py' or 'script.R'. A path within the folder/zip.")
    @DeprecatedField
    public String scriptFilename;
    /**
     * Defaults to R. As an enum it is compared by identity and hashed by ordinal, so reordering
     * the ScriptLanguage constants changes manifest hash values.
     */
    @ApiNameAnnotation("Language of the script content. Must be R or Python and defines which language options are populated.")
    @DeprecatedField
    public ScriptLanguage language = ScriptLanguage.R;
    /**
     * Null by default, so an unset version differs from any set one in both equality methods.
     */
    @ApiNameAnnotation("The executable version with which the block should be executed (or nearest thereof)")
    public String executableVersion = null;
    /**
     * Starts null rather than empty, and a null list never equals an empty one: the null check
     * fails before the contents are looked at.
     */
    @ApiNameAnnotation("Minimum executable versions. The array can have multiple elements to specify different versions for Python 2 and Python 3.")
    public ArrayList<String> minVersions;
    /**
     * New manifests start at 1; a null value is still handled by the null-aware checks in equality
     * and hashing.
     */
    @ApiNameAnnotation("Defines the version of the options. If null, we assume it is an early block type which didn't have the property yet.")
    public Integer optionsVersion = 1;
    /**
     * Though marked for removal, it still takes part in equality, hashing and both copy paths.
     */
    @Deprecated(forRemoval = true)
    @ApiNameAnnotation("The API version for which the script was written.")
    public ApiVersion apiVersion = null;
    /**
     * Boxed Boolean defaulting to false; equality treats null and false as different values.
     */
    @ApiNameAnnotation("Whether the script is computationally demanding. If true, this block will be executed in isolation.")
    public Boolean isResourceIntensiveScript = false;
    /**
     * Boxed Boolean defaulting to false, with the same null-versus-false distinction as
     * isResourceIntensiveScript.
     */
    @ApiNameAnnotation("Whether to allow the user of the block to specify partitions. Can only work if the number and type of fields to not dependent on the input data in any form.")
    public Boolean showPartitioning = false;
    @ApiNameAnnotation("Block icon URL (preferably in Base64 data format).")
    public String icon;
    @ApiNameAnnotation("A short description of the block's functionality.")
    public String description;
    @ApiNameAnnotation("A keyword to categorise the block, e.g. Input, Source, Preparation, etc..")
    public String category;
    @ApiNameAnnotation("Another keyword to categorise the block further, e.g. Join, Github, etc..")
    public String subcategory;
    /**
     * Null by default; on copy it goes through ListCopier.copy, and on comparison its runtime
     * class is checked before its contents.
     */
    @ApiNameAnnotation("\"Tags that are used to find the block within the block palette, e.g. text, pdf, etc..")
    public ArrayList<String> tags;
    @ApiNameAnnotation("Introductory text to be displayed above the block options.")
    public String introductoryText;
    /**
     * Defaults to the empty string rather than null, so a manifest whose dependencies were set to
     * null differs from a newly built one.
     */
    @ApiNameAnnotation("Whitespace separated list of all dependencies which will be installed before block execution.")
    public String dependencies = "";
    /**
     * Starts as an empty list, unlike minVersions, tags and blockOutputs, which start null.
     */
    @ApiNameAnnotation("The options available to users of the block.")
    @RestFieldOptions({
            // The nine classes listed here are the option types declared for the options list.
            TextCustomBlockPublicOption.class,
            IntegerCustomBlockPublicOption.class,
            DoubleCustomBlockPublicOption.class,
            PasswordCustomBlockPublicOption.class,
            BooleanCustomBlockOption.class,
            FieldCustomBlockPublicOption.class,
            FileCustomBlockPublicOption.class,
            CustomBlockChoiceOption.class,
            FieldsCustomBlockPublicOption.class
    })
    public ArrayList<CustomBlockPublicOption> options = new ArrayList<>();
    /**
     * Defaults to null, so an unset output list differs from an empty one when compared.
     */
    @ApiNameAnnotation("A list of block output specifications. Each completely describe a block output.")
    public ArrayList<BlockOutputSpec> blockOutputs = null;
    /**
     * Null by default; a copy never shares this object with its source, because both copy paths
     * construct a new one.
     */
    @ApiNameAnnotation("Docker options")
    public DockerCustomBlockPublicOption docker;
    /**
     * Defaults to false; null and false compare as different values.
     */
    @ApiNameAnnotation("Controls whether the design tab is shown or not")
    public Boolean designLock = false;
    /**
     * Defaults to BATCH and has no ApiNameAnnotation. Like the other enum fields, it is compared
     * by identity and hashed by ordinal.
     */
    public MouseHandler2 apiMode = MouseHandler2.BATCH;

    /**
     * Leaves every field at its declared default, e.g. language R, optionsVersion 1,
     * isResourceIntensiveScript false and an empty options list.
     */
    public CustomBlockManifest() {
    }

//-----------------------   generated code  -------------------------------------//

    /**
     * Compares all fields, passing the filter on to nested lists and beans.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for another bean type; a null obj passes the cast but
        // fails with NullPointerException on the first field access.
        CustomBlockManifest other = (CustomBlockManifest) obj;
        // Pattern for each reference field: identical references, both null included, pass;
        // otherwise one null or values that differ under equals fail. E.g. null vs null passes,
        // null vs "A" fails, and two distinct "A" strings pass through equals.
        if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) {
            return false;
        }
        if ((this.scriptFilename != other.scriptFilename) && ((this.scriptFilename == null) || (other.scriptFilename == null) || !this.scriptFilename.equals(other.scriptFilename))) {
            return false;
        }
        // Each enum constant has exactly one instance, so an identity check is enough.
        if (this.language != other.language) {
            return false;
        }
        if ((this.executableVersion != other.executableVersion) && ((this.executableVersion == null) || (other.executableVersion == null) || !this.executableVersion.equals(other.executableVersion))) {
            return false;
        }
        // Lists must share the same runtime class before BeanUtils3.getField compares their
        // contents with the filter, so an ArrayList subclass on one side makes the lists unequal.
        if ((this.minVersions != other.minVersions) && ((this.minVersions == null) || (other.minVersions == null) || (this.minVersions.getClass() != other.minVersions.getClass()) || !BeanUtils3.getField(this.minVersions, other.minVersions, filterForNested))) {
            return false;
        }
        // Integer values go through equals, so two separately boxed 1000s still match even though
        // != is true for them.
        if ((this.optionsVersion != other.optionsVersion) && ((this.optionsVersion == null) || (other.optionsVersion == null) || !this.optionsVersion.equals(other.optionsVersion))) {
            return false;
        }
        if (this.apiVersion != other.apiVersion) {
            return false;
        }
        if ((this.isResourceIntensiveScript != other.isResourceIntensiveScript) && ((this.isResourceIntensiveScript == null) || (other.isResourceIntensiveScript == null) || !this.isResourceIntensiveScript.equals(other.isResourceIntensiveScript))) {
            return false;
        }
        if ((this.showPartitioning != other.showPartitioning) && ((this.showPartitioning == null) || (other.showPartitioning == null) || !this.showPartitioning.equals(other.showPartitioning))) {
            return false;
        }
        if ((this.icon != other.icon) && ((this.icon == null) || (other.icon == null) || !this.icon.equals(other.icon))) {
            return false;
        }
        if ((this.description != other.description) && ((this.description == null) || (other.description == null) || !this.description.equals(other.description))) {
            return false;
        }
        if ((this.category != other.category) && ((this.category == null) || (other.category == null) || !this.category.equals(other.category))) {
            return false;
        }
        if ((this.subcategory != other.subcategory) && ((this.subcategory == null) || (other.subcategory == null) || !this.subcategory.equals(other.subcategory))) {
            return false;
        }
        if ((this.tags != other.tags) && ((this.tags == null) || (other.tags == null) || (this.tags.getClass() != other.tags.getClass()) || !BeanUtils3.getField(this.tags, other.tags, filterForNested))) {
            return false;
        }
        if ((this.introductoryText != other.introductoryText) && ((this.introductoryText == null) || (other.introductoryText == null) || !this.introductoryText.equals(other.introductoryText))) {
            return false;
        }
        if ((this.dependencies != other.dependencies) && ((this.dependencies == null) || (other.dependencies == null) || !this.dependencies.equals(other.dependencies))) {
            return false;
        }
        if ((this.options != other.options) && ((this.options == null) || (other.options == null) || (this.options.getClass() != other.options.getClass()) || !BeanUtils3.getField(this.options, other.options, filterForNested))) {
            return false;
        }
        if ((this.blockOutputs != other.blockOutputs) && ((this.blockOutputs == null) || (other.blockOutputs == null) || (this.blockOutputs.getClass() != other.blockOutputs.getClass()) || !BeanUtils3.getField(this.blockOutputs, other.blockOutputs, filterForNested))) {
            return false;
        }
        // Docker options are compared through BeanUtils3.getNested with the filter. isEqualTo uses
        // DockerCustomBlockPublicOption.isEqualTo instead.
        if ((this.docker != other.docker) && ((this.docker == null) || (other.docker == null) || !BeanUtils3.getNested(this.docker, other.docker, filterForNested))) {
            return false;
        }
        if ((this.designLock != other.designLock) && ((this.designLock == null) || (other.designLock == null) || !this.designLock.equals(other.designLock))) {
            return false;
        }
        if (this.apiMode != other.apiMode) {
            return false;
        }
        // Reached only when all 21 fields have matched.
        return true;
    }

    /**
     * Compares all fields.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        // Same field order and null rules as isEqualFiltered, but the lists go through the
        // two-argument BeanUtils3.getField with no filter.
        CustomBlockManifest other = (CustomBlockManifest) obj;
        if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) {
            return false;
        }
        if ((this.scriptFilename != other.scriptFilename) && ((this.scriptFilename == null) || (other.scriptFilename == null) || !this.scriptFilename.equals(other.scriptFilename))) {
            return false;
        }
        if (this.language != other.language) {
            return false;
        }
        if ((this.executableVersion != other.executableVersion) && ((this.executableVersion == null) || (other.executableVersion == null) || !this.executableVersion.equals(other.executableVersion))) {
            return false;
        }
        if ((this.minVersions != other.minVersions) && ((this.minVersions == null) || (other.minVersions == null) || (this.minVersions.getClass() != other.minVersions.getClass()) || !BeanUtils3.getField(this.minVersions, other.minVersions))) {
            return false;
        }
        if ((this.optionsVersion != other.optionsVersion) && ((this.optionsVersion == null) || (other.optionsVersion == null) || !this.optionsVersion.equals(other.optionsVersion))) {
            return false;
        }
        if (this.apiVersion != other.apiVersion) {
            return false;
        }
        if ((this.isResourceIntensiveScript != other.isResourceIntensiveScript) && ((this.isResourceIntensiveScript == null) || (other.isResourceIntensiveScript == null) || !this.isResourceIntensiveScript.equals(other.isResourceIntensiveScript))) {
            return false;
        }
        if ((this.showPartitioning != other.showPartitioning) && ((this.showPartitioning == null) || (other.showPartitioning == null) || !this.showPartitioning.equals(other.showPartitioning))) {
            return false;
        }
        if ((this.icon != other.icon) && ((this.icon == null) || (other.icon == null) || !this.icon.equals(other.icon))) {
            return false;
        }
        if ((this.description != other.description) && ((this.description == null) || (other.description == null) || !this.description.equals(other.description))) {
            return false;
        }
        if ((this.category != other.category) && ((this.category == null) || (other.category == null) || !this.category.equals(other.category))) {
            return false;
        }
        if ((this.subcategory != other.subcategory) && ((this.subcategory == null) || (other.subcategory == null) || !this.subcategory.equals(other.subcategory))) {
            return false;
        }
        if ((this.tags != other.tags) && ((this.tags == null) || (other.tags == null) || (this.tags.getClass() != other.tags.getClass()) || !BeanUtils3.getField(this.tags, other.tags))) {
            return false;
        }
        if ((this.introductoryText != other.introductoryText) && ((this.introductoryText == null) || (other.introductoryText == null) || !this.introductoryText.equals(other.introductoryText))) {
            return false;
        }
        if ((this.dependencies != other.dependencies) && ((this.dependencies == null) || (other.dependencies == null) || !this.dependencies.equals(other.dependencies))) {
            return false;
        }
        if ((this.options != other.options) && ((this.options == null) || (other.options == null) || (this.options.getClass() != other.options.getClass()) || !BeanUtils3.getField(this.options, other.options))) {
            return false;
        }
        if ((this.blockOutputs != other.blockOutputs) && ((this.blockOutputs == null) || (other.blockOutputs == null) || (this.blockOutputs.getClass() != other.blockOutputs.getClass()) || !BeanUtils3.getField(this.blockOutputs, other.blockOutputs))) {
            return false;
        }
        // A null docker equals only another null docker; otherwise the decision is left to
        // DockerCustomBlockPublicOption.isEqualTo.
        if ((this.docker != other.docker) && ((this.docker == null) || (other.docker == null) || !this.docker.isEqualTo(other.docker))) {
            return false;
        }
        if ((this.designLock != other.designLock) && ((this.designLock == null) || (other.designLock == null) || !this.designLock.equals(other.designLock))) {
            return false;
        }
        if (this.apiMode != other.apiMode) {
            return false;
        }
        return true;
    }

    /**
     * Folds each field into the running value as hash * 31 + fieldHash, in the same order as the
     * equality checks. A null field contributes 0 and an enum contributes its ordinal; int
     * overflow wraps silently.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        String svkey = ScriptLanguage.token();
        // Worked start: a null name gives 1*31+0 = 31, and a null scriptFilename then gives
        // 31*31+0 = 961.
        int hash = 1;
        hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
        hash = hash * 31 + (this.scriptFilename == null ? 0 : this.scriptFilename.hashCode());
        // Using the ordinal rather than Enum.hashCode keeps this term the same across JVM runs,
        // since the identity-based enum hash can vary.
        hash = hash * 31 + (this.language == null ? 0 : this.language.ordinal());
        hash = hash * 31 + (this.executableVersion == null ? 0 : this.executableVersion.hashCode());
        hash = hash * 31 + (this.minVersions == null ? 0 : this.minVersions.hashCode());
        hash = hash * 31 + (this.optionsVersion == null ? 0 : this.optionsVersion.hashCode());
        hash = hash * 31 + (this.apiVersion == null ? 0 : this.apiVersion.ordinal());
        hash = hash * 31 + (this.isResourceIntensiveScript == null ? 0 : this.isResourceIntensiveScript.hashCode());
        hash = hash * 31 + (this.showPartitioning == null ? 0 : this.showPartitioning.hashCode());
        hash = hash * 31 + (this.icon == null ? 0 : this.icon.hashCode());
        hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
        hash = hash * 31 + (this.category == null ? 0 : this.category.hashCode());
        hash = hash * 31 + (this.subcategory == null ? 0 : this.subcategory.hashCode());
        hash = hash * 31 + (this.tags == null ? 0 : this.tags.hashCode());
        hash = hash * 31 + (this.introductoryText == null ? 0 : this.introductoryText.hashCode());
        hash = hash * 31 + (this.dependencies == null ? 0 : this.dependencies.hashCode());
        // List hashes are built from their elements' hashCode, so the options and blockOutputs
        // terms depend on those beans' own hashCode methods.
        hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode());
        hash = hash * 31 + (this.blockOutputs == null ? 0 : this.blockOutputs.hashCode());
        // The Docker term comes from DockerCustomBlockPublicOption.hashCode.
        hash = hash * 31 + (this.docker == null ? 0 : this.docker.hashCode());
        hash = hash * 31 + (this.designLock == null ? 0 : this.designLock.hashCode());
        hash = hash * 31 + (this.apiMode == null ? 0 : this.apiMode.ordinal());
        if (svkey != null) {
            Bean.handleArgs(new String[3]);
        }
        return hash;
    }

    /**
     * Builds a manifest from copyFrom. Strings, boxed values and enums are shared as references,
     * and these types are immutable. The four lists go through ListCopier.copy, and docker goes
     * through its own copy constructor.
     */
    public CustomBlockManifest(CustomBlockManifest copyFrom, ArgumentHolder marker) {
        super();
        String svkey = ScriptLanguage.token();
        this.name = copyFrom.name;
        this.scriptFilename = copyFrom.scriptFilename;
        String varkey = svkey;
        this.language = copyFrom.language;
        this.executableVersion = copyFrom.executableVersion;
        // A null list stays null rather than becoming an empty list, which keeps the
        // null-versus-empty distinction that equality relies on.
        this.minVersions = copyFrom.minVersions == null ? null : ListCopier.copy(copyFrom.minVersions);
        this.optionsVersion = copyFrom.optionsVersion;
        this.apiVersion = copyFrom.apiVersion;
        this.isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
        this.showPartitioning = copyFrom.showPartitioning;
        this.icon = copyFrom.icon;
        this.description = copyFrom.description;
        this.category = copyFrom.category;
        this.subcategory = copyFrom.subcategory;
        this.tags = copyFrom.tags == null ? null : ListCopier.copy(copyFrom.tags);
        this.introductoryText = copyFrom.introductoryText;
        this.dependencies = copyFrom.dependencies;
        // Options and blockOutputs pass through ListCopier.copy rather than being assigned
        // directly.
        this.options = copyFrom.options == null ? null : ListCopier.copy(copyFrom.options);
        this.blockOutputs = copyFrom.blockOutputs == null ? null : ListCopier.copy(copyFrom.blockOutputs);
        // The copy gets its own DockerCustomBlockPublicOption object built by that class's copy constructor.
        this.docker = copyFrom.docker == null ? null : new DockerCustomBlockPublicOption(copyFrom.docker, null);
        this.designLock = copyFrom.designLock;
        this.apiMode = copyFrom.apiMode;
        if (Bean.getRegistryInstance() == null) {
            ScriptLanguage.verify("F8soCc");
        }
    }

    /**
     * Overwrites every field of this manifest from copyFrom with the same rules as the copy
     * constructor. Lists and a Docker object already held here are replaced, not merged.
     */
    @MethodAnnotation
    protected void copyFields(CustomBlockManifest copyFrom) {
        this.name = copyFrom.name;
        this.scriptFilename = copyFrom.scriptFilename;
        this.language = copyFrom.language;
        this.executableVersion = copyFrom.executableVersion;
        this.minVersions = copyFrom.minVersions == null ? null : ListCopier.copy(copyFrom.minVersions);
        this.optionsVersion = copyFrom.optionsVersion;
        this.apiVersion = copyFrom.apiVersion;
        this.isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
        this.showPartitioning = copyFrom.showPartitioning;
        this.icon = copyFrom.icon;
        this.description = copyFrom.description;
        this.category = copyFrom.category;
        this.subcategory = copyFrom.subcategory;
        this.tags = copyFrom.tags == null ? null : ListCopier.copy(copyFrom.tags);
        this.introductoryText = copyFrom.introductoryText;
        this.dependencies = copyFrom.dependencies;
        this.options = copyFrom.options == null ? null : ListCopier.copy(copyFrom.options);
        this.blockOutputs = copyFrom.blockOutputs == null ? null : ListCopier.copy(copyFrom.blockOutputs);
        this.docker = copyFrom.docker == null ? null : new DockerCustomBlockPublicOption(copyFrom.docker, null);
        this.designLock = copyFrom.designLock;
        this.apiMode = copyFrom.apiMode;
    }

    /**
     * Returns a new manifest built by the copy constructor, passing null as the marker.
     */
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new CustomBlockManifest(this, null);
    }
}  // class CustomBlockManifest
