/*
 * Holds the server-wide settings for running custom blocks as one admin settings bean: where
 * blocks execute, custom R and Python executable and library folders, pip options, the disk limit
 * for generated images, the blocks library location and protection, and community-block hiding.
 * Values come in from owner.serverConfig through readFromContext and go back through
 * writeToContext, with the file locations passed through FileLocationTransfer in both directions.
 * requiresRestart compares only the blocks-library settings against another instance. The equality
 * overloads, hashCode, the copy constructor and copyFields each name the fields one by one, so a
 * new field must be added to each of them and to both context methods.
 */
package com.quarelia.entity;

import static com.quarelia.bean.restapi.ConditionOperator.EQUALS;
import static com.quarelia.bean.restapi.ConditionOperator.IS_TRUE;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.FeatureGuard;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * The RestApiSpec groups the fields into sections, and in each RestApiTypeDoc a toggle sits beside
 * a read-only "_location" entry of its FileLocationOptions field. These entries, and the
 * RestParameter conditions below, name fields by string. Renaming a field, or the _location
 * member, means editing these strings by hand, because the compiler does not check them.
 */
@RestApiSpec({
	@ApiInfo(path="Execution environment", value=
		@RestApiTypeDoc(params=@RestMethodOptions("customBlockExecutionEnvironment"))),
	@ApiInfo(path="Community Blocks", value=
		@RestApiTypeDoc(params=
			@RestMethodOptions(value="hideCommunityBlocks", label="Hide (Github-based) Community blocks in the block picker"))),
	@ApiInfo(path="R", value={
		@RestApiTypeDoc(params={
			@RestMethodOptions("useRExecutableFolder"), 
			@RestMethodOptions(value="rExecutableFolder/_location", readOnly=true, label="R executable folder"),
		}),
		@RestApiTypeDoc(params={
			@RestMethodOptions("useRLibraryFolder"), 
			@RestMethodOptions(value="rLibraryFolder/_location", readOnly=true, label="R library folder"),
		}),
		@RestApiTypeDoc(params={
			@RestMethodOptions("useSpecificRVersionForBuildInBlocks"),
			@RestMethodOptions(value="specificRVersionForBuildInBlocks", readOnly=true, label="Specific R version for built-in blocks"),
		}),
	}),
	@ApiInfo(path="Python", value={
		@RestApiTypeDoc(params={
			@RestMethodOptions("usePythonExecutableFolder"), 
			@RestMethodOptions(value="pythonExecutableFolder/_location", readOnly=true, label="Python executable folder"),
		}),		
		@RestApiTypeDoc(params={
			@RestMethodOptions("usePythonLibraryFolder"),
			@RestMethodOptions(value="pythonLibraryFolder/_location", readOnly=true, label="Python library folder"),
		}),
		@RestApiTypeDoc(params=
				@RestMethodOptions(value="pythonTrustedHosts", cardinality=Cardinality.TWO)),
		@RestApiTypeDoc(params=
				@RestMethodOptions(value="additionalPipArguments", cardinality=Cardinality.TWO)),
	}),
	@ApiInfo(path="Docker", value=
		@RestApiTypeDoc(params=@RestMethodOptions(value="quareliaGeneratedImagesMaxDiskSpaceGB", label="Maximum disk space for generated images (GB)"))),
	@ApiInfo(path="Blocks Library", 
	title="Library Blocks are special Custom Blocks which are not editable through the block dialog. "
			+ "Instead, their option definition and source code are kept "
			+ "and centrally maintained in a dedicated folder on disk "
			+ "(by default a folder called 'blocks-library' next to the Omniscope folder). "
			+ "A change in a file there is immediately reflected in all corresponding blocks used in workflows.", value= {
	@RestApiTypeDoc(params={
		@RestMethodOptions("useCustomLibraryBlockPath"), 
		@RestMethodOptions(value="customLibraryBlockPath/_location", readOnly=true, label="Blocks Library Path"),
	}),
	@RestApiTypeDoc(params={
		@RestMethodOptions("isBlocksLibraryProtected"), 
	}),
})
	
})
@TypeInfo(value="RPythonOptions", group="WelcomeApp")
public class ExecutionOptions extends AdminCategoryItem<ExecutionOptions>
{
	
	// -- Defaults
	
	public static final ExecutionEnvironment DEFAULT_EXECUTION_ENVIRONMENT = ExecutionEnvironment.HOST_UNRESTRICTED; 
	// Disk limit in gigabytes that the no-argument constructor assigns to
	// quareliaGeneratedImagesMaxDiskSpaceGB.
	public static final double DEFAULT_MAX_DISK_SPACE_GB = 5;
	
	
	
	// Paired with customLibraryBlockPath. Changing only this flag between two instances is enough
	// for requiresRestart to return true.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a custom path for the Library Block repository", description="The default path that contains Library Blocks is next to the Omniscope folder "
			+ "(i.e. omniscope-server/blocks-library). "
			+ "Check this button to customise it. "
			+ "If a user has \"administer server-wide settings\" permissions, they are able to add and remove blocks from this folder.")
	public boolean useCustomLibraryBlockPath;
	
	// Display depends on useCustomLibraryBlockPath being true, and all three metaLabels target
	// _location. requiresRestart reads customLibraryBlockPath._location on both instances without
	// a null check, so this field must be non-null there. The no-argument constructor gives it an
	// empty FileLocationOptions for that reason.
	@ColumnSpec(label="Custom path for the Blocks Library",
			condition = @RestParameter(name="useCustomLibraryBlockPath", matchMode=IS_TRUE),
			description = "The folder that contains the Blocks Library", 
			browseFileSystem = true,
			allowNewFolder = true,
			metaLabels = {
					@MetaLabel(name="foldersOnly", value="_location"),
					@MetaLabel(name="showHiddenFiles", value="_location"),
					@MetaLabel(name="documentation", value="_location")})
	public FileLocationOptions customLibraryBlockPath;
	
	// The third setting compared by requiresRestart. Toggling it, with nothing else changed, still
	// signals a restart.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Protect the blocks library", description="When checked, the blocks library is protected from unwanted changes. While protected, scripts can only be added, modified, or removed manually through the file system. Their source code is protected from unwanted viewing and as a consequence they cannot be converted anymore to Custom Blocks as this would allow users to reveal the source code.")
	public boolean isBlocksLibraryProtected;
	
	// Compared by identity in both isEqualTo overloads and hashed by ordinal. The Python and
	// Docker fields test it in conditions by constant name ("HOST_UNRESTRICTED", "DOCKER"), so
	// renaming those ExecutionEnvironment constants means updating the suffix strings too.
	@ColumnSpec(type=FieldType2.CHOICE, output = WidgetType.DROPDOWN, label="Custom block execution environment", description = "The environment used to execute all custom blocks.\n"
			+ "To install and configure Docker see "
			+ "[this article](https://help.example/support/solutions/articles/42000089057-evo-custom-block-execution-in-docker-containers).")
	public ExecutionEnvironment customBlockExecutionEnvironment;
	
	// Toggle for rExecutableFolder. It is copied straight to and from serverConfig, next to its
	// folder in both context methods.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a custom R executable", description = "If Omniscope did not automatically detect your R installation, or if R is installed in a non-standard custom location, you can add the executable here.")
	public boolean useRExecutableFolder;
	
	// Shown only while useRExecutableFolder is true. Like the other folder fields, it is exchanged
	// with serverConfig through FileLocationTransfer rather than by direct assignment.
	@ColumnSpec(label="R executable folder", 
			condition = @RestParameter(name="useRExecutableFolder", matchMode=IS_TRUE),
			description = "The folder that contains the R and Rscript executables", 
			browseFileSystem = true,
			allowNewFolder = true,
			metaLabels = {
					@MetaLabel(name="foldersOnly", value="_location"),
					@MetaLabel(name="showHiddenFiles", value="_location"),
					@MetaLabel(name="documentation", value="_location")})	
	public FileLocationOptions rExecutableFolder;
	
	// Toggle for specificRVersionForBuildInBlocks. Each flag travels separately from its value, so
	// serverConfig can hold a chosen version while this flag is false.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a specific R executable for built-in blocks", description = "Some built-in analytics blocks such as A/B-Testing, Time-Series Forecast, Basket-Analysis, Sentiment-Analysis and Regression require R. By default, the latest R version is used to execute these blocks. If multiple R versions are installed you can specify here which R version should be used.")
	public boolean useSpecificRVersionForBuildInBlocks;
	
	// Choices are filled by the provider named "RExecutableAdminChoiceProvider". The value is
	// optional and null by default. In isEqualTo, two nulls count as equal, and a null against a
	// non-null value counts as different.
	@ColumnSpec(
			label = "Specific R version for built-in blocks",
			type = FieldType2.CHOICE,
			editable = true,
			selectionMode=SelectionMode.SINGLE,
			output = WidgetType.DROPDOWN,
			choiceProvider="RExecutableAdminChoiceProvider",
			requirement=@RestRequirementOptions(requirement= Requirement.OPTIONAL),
			condition = @RestParameter(name="useSpecificRVersionForBuildInBlocks", matchMode=IS_TRUE))
	public String specificRVersionForBuildInBlocks;
	
	// Toggle for rLibraryFolder, handled the same way as the R executable toggle.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a custom R library path", description = "Omniscope installs R packages in a local settings folder. If you wish to have omniscope install packages in a specific folder, you can specify it here.")
	public boolean useRLibraryFolder;
	
	// Shown only while useRLibraryFolder is true.
	@ColumnSpec(label="R library folder", description = "The folder that will be used to store R libraries",
			condition = @RestParameter(name="useRLibraryFolder", matchMode=IS_TRUE),
			browseFileSystem = true,
			allowNewFolder = true,
			metaLabels = {
					@MetaLabel(name="foldersOnly", value="_location"),
					@MetaLabel(name="showHiddenFiles", value="_location"),
					@MetaLabel(name="documentation", value="_location")})
	public FileLocationOptions rLibraryFolder;
	
	// Its own display condition compares customBlockExecutionEnvironment against the constant name
	// HOST_UNRESTRICTED. This applies only to the form, since readFromContext and writeToContext
	// copy the flag whatever the environment is.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a custom Python executable", description = "If Omniscope did not automatically detect your Python installation, or if Python is installed in a non-standard custom location, you can add the executable here.",
	condition = @RestParameter(name = "customBlockExecutionEnvironment", matchMode = EQUALS, suffix = "HOST_UNRESTRICTED"))
	public boolean usePythonExecutableFolder;
	
	// Its condition names only usePythonExecutableFolder; the environment check sits on that
	// toggle instead.
	@ColumnSpec(label="Python executable folder", 
			description = "The folder that contains the Python executable", 
			condition = @RestParameter(name="usePythonExecutableFolder", matchMode=IS_TRUE),
			browseFileSystem = true,
			allowNewFolder = true,
			metaLabels = {
					@MetaLabel(name="foldersOnly", value="_location"),
					@MetaLabel(name="showHiddenFiles", value="_location"),
					@MetaLabel(name="documentation", value="_location")})
	public FileLocationOptions pythonExecutableFolder;
	
	// Same environment condition as usePythonExecutableFolder, but it guards the library folder
	// toggle.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Use a custom Python library path", description = "Omniscope installs Python packages in a local settings folder. If you wish to have omniscope install packages in a specific folder, you can specify it here.",
	condition = @RestParameter(name="customBlockExecutionEnvironment", matchMode = EQUALS, suffix="HOST_UNRESTRICTED"))
	public boolean usePythonLibraryFolder;
	
	// Lists two conditions, the toggle and the HOST_UNRESTRICTED environment, unlike the Python
	// executable folder, which depends on its toggle alone. It also sets visibility to ALL, which
	// the other folder fields leave out.
	@ColumnSpec(label="Python library folder", description = "The folder that will be used to store Python libraries",
			browseFileSystem = true,
			allowNewFolder = true,
			metaLabels = {
					@MetaLabel(name="foldersOnly", value="_location"),
					@MetaLabel(name="showHiddenFiles", value="_location"),
					@MetaLabel(name="documentation", value="_location")},
			visibility = Visibility.ALL,
			condition = {@RestParameter(name="usePythonLibraryFolder", matchMode=IS_TRUE),
					@RestParameter(name="customBlockExecutionEnvironment", matchMode = EQUALS, suffix = "HOST_UNRESTRICTED")})
	public FileLocationOptions pythonLibraryFolder;
	
	// readFromContext and writeToContext assign this list by reference, so the bean and
	// serverConfig hold the same list object after either call. Only the copy constructor and
	// copyFields route it through ListCopier.copy. The equality checks also require both lists to
	// have the same runtime class.
	@ColumnSpec(label="Python trusted hosts", description = "SSL certificates from hosts in this list will always "
			+ "be trusted and not be verified. This is a potential security risk. Only add hosts if you know what "
			+ "you're doing. Add hosts in this format: pypi.org",
			requirement=@RestRequirementOptions(requirement= Requirement.OPTIONAL))
	public ArrayList<String> pythonTrustedHosts;
	
	// Has the same reference handling with serverConfig and the same class-sensitive equality as
	// pythonTrustedHosts.
	@ColumnSpec(label="Additional Pip arguments", description = "Additional arguments to be directly given to pip. E.g. `--proxy user:password@proxy.server:8080` or `--proxy http://proxy.acme.com:80/`.",
			requirement=@RestRequirementOptions(requirement= Requirement.OPTIONAL))
	public ArrayList<String> additionalPipArguments;
	
	// Compared in isEqualTo, and hashed, by its raw bit pattern, so two NaN values match and 0.0
	// differs from -0.0.
	@ColumnSpec(label="Maximum disk space for generated images (GB)", description="Omniscope will sometimes generate docker images to run custom blocks. These images will be deleted if their collective disk space is larger than this value.",
			condition = @RestParameter(name="customBlockExecutionEnvironment", matchMode=EQUALS, suffix="DOCKER"))
	public double quareliaGeneratedImagesMaxDiskSpaceGB;
	
	// Both context methods AND this flag with FeatureGuard.hasBaseLicense(). For example, if
	// serverConfig holds true and there is no base license, the bean reads false, and writing back
	// stores false.
	@ColumnSpec(type = FieldType2.BOOLEAN, label="Hide (Github-based) Community blocks in the block picker", description = "If checked, Community blocks will be hidden in the block picker. These blocks are contributions from other Omniscope users.")
	public boolean hideCommunityBlocks;
	
	
	

	// Builds the default settings. Every flag is false, and each folder field gets its own empty
	// FileLocationOptions, so customLibraryBlockPath._location can be read at once. No R version
	// is chosen, the trusted-host list is empty, and the environment and disk limit come from the
	// DEFAULT constants.
	public ExecutionOptions() {
		this.useCustomLibraryBlockPath = false;
		this.customLibraryBlockPath = new FileLocationOptions();
		this.isBlocksLibraryProtected = false;
		this.customBlockExecutionEnvironment = DEFAULT_EXECUTION_ENVIRONMENT;
		this.useRExecutableFolder = false;
		this.rExecutableFolder = new FileLocationOptions();
		this.useSpecificRVersionForBuildInBlocks = false;
		this.specificRVersionForBuildInBlocks = null;
		this.useRLibraryFolder = false;
		this.rLibraryFolder = new FileLocationOptions();
		this.usePythonExecutableFolder = false;
		this.pythonExecutableFolder = new FileLocationOptions();
		this.usePythonLibraryFolder = false;
		this.pythonLibraryFolder = new FileLocationOptions();
		this.pythonTrustedHosts = new ArrayList<>();
		this.quareliaGeneratedImagesMaxDiskSpaceGB = DEFAULT_MAX_DISK_SPACE_GB;
		this.hideCommunityBlocks = false;
	}

	// Fills this bean from owner.serverConfig. Flags, the version string, the enum and the double
	// are plain assignments. Each of the five folders goes through
	// FileLocationTransfer.fetchFileLocation, which receives the owner, the stored location and a
	// setter lambda, so the bean field changes only through that lambda. Each flag is read just
	// before its folder.
	@Override
	public void readFromContext(RefreshOwner owner) {
		this.useCustomLibraryBlockPath = owner.serverConfig.useCustomLibraryBlockPath;
		// Captured before any fetchFileLocation call, so the closing branch acts on the flag state
		// as it was on entry, not on anything the fetch calls left behind.
		boolean wasEnabled = ConfigAccessor.isEnabled();
		FileLocationTransfer.fetchFileLocation(owner, owner.serverConfig.customLibraryBlockPath, customLibraryBlockPath->this.customLibraryBlockPath = customLibraryBlockPath);
		this.useRExecutableFolder = owner.serverConfig.useRExecutableFolder;
		FileLocationTransfer.fetchFileLocation(owner, owner.serverConfig.rExecutableFolder, rExecutableFolder->this.rExecutableFolder = rExecutableFolder);
		this.useRLibraryFolder = owner.serverConfig.useRLibraryFolder;
		FileLocationTransfer.fetchFileLocation(owner, owner.serverConfig.rLibraryFolder, rLibraryFolder->this.rLibraryFolder = rLibraryFolder);
		this.usePythonExecutableFolder = owner.serverConfig.usePythonExecutableFolder;
		FileLocationTransfer.fetchFileLocation(owner, owner.serverConfig.pythonExecutableFolder, pythonExecutableFolder->this.pythonExecutableFolder = pythonExecutableFolder);
		this.usePythonLibraryFolder = owner.serverConfig.usePythonLibraryFolder;
		FileLocationTransfer.fetchFileLocation(owner, owner.serverConfig.pythonLibraryFolder, pythonLibraryFolder->this.pythonLibraryFolder = pythonLibraryFolder);
		this.useSpecificRVersionForBuildInBlocks = owner.serverConfig.useSpecificRVersionForBuildInBlocks;
		this.specificRVersionForBuildInBlocks = owner.serverConfig.specificRVersionForBuildInBlocks;
		// The list objects are taken from serverConfig as they are, not copied (see the field
		// comments).
		this.pythonTrustedHosts = owner.serverConfig.pythonTrustedHosts;
		this.additionalPipArguments = owner.serverConfig.additionalPipArguments;
		this.customBlockExecutionEnvironment = owner.serverConfig.customBlockExecutionEnvironment;
		this.quareliaGeneratedImagesMaxDiskSpaceGB = owner.serverConfig.quareliaGeneratedImagesMaxDiskSpaceGB;
		// The license check runs on every read, so a stored true reads as false without a base
		// license.
		this.hideCommunityBlocks = FeatureGuard.hasBaseLicense() && owner.serverConfig.hideCommunityBlocks;
		this.isBlocksLibraryProtected = owner.serverConfig.isBlocksLibraryProtected;
		if (Bean.getRegistryInstance()==null) { // without a registry instance the flag is inverted from its value on entry
			ConfigAccessor.setEnabled(!wasEnabled);
		}
	}

	// The reverse of readFromContext. Plain values are assigned onto owner.serverConfig, and each
	// folder goes through FileLocationTransfer.decodeInto with a lambda that stores the decoded
	// location in the matching serverConfig field. Each flag is written just before its folder, in
	// the same order as the read.
	@Override
	public void writeToContext(RefreshOwner owner) {
		owner.serverConfig.useCustomLibraryBlockPath = this.useCustomLibraryBlockPath;	
		FileLocationTransfer.decodeInto(this.customLibraryBlockPath, customLibraryBlockPath->owner.serverConfig.customLibraryBlockPath = customLibraryBlockPath);
		owner.serverConfig.useRExecutableFolder = this.useRExecutableFolder;
		FileLocationTransfer.decodeInto(this.rExecutableFolder, rExecutableFolder->owner.serverConfig.rExecutableFolder = rExecutableFolder);
		owner.serverConfig.useRLibraryFolder = this.useRLibraryFolder;
		FileLocationTransfer.decodeInto(this.rLibraryFolder, rLibraryFolder->owner.serverConfig.rLibraryFolder = rLibraryFolder);
		owner.serverConfig.usePythonExecutableFolder = this.usePythonExecutableFolder;
		FileLocationTransfer.decodeInto(this.pythonExecutableFolder, pythonExecutableFolder->owner.serverConfig.pythonExecutableFolder = pythonExecutableFolder);
		owner.serverConfig.usePythonLibraryFolder = this.usePythonLibraryFolder;
		FileLocationTransfer.decodeInto(this.pythonLibraryFolder, pythonLibraryFolder->owner.serverConfig.pythonLibraryFolder = pythonLibraryFolder);
		owner.serverConfig.useSpecificRVersionForBuildInBlocks = this.useSpecificRVersionForBuildInBlocks;
		owner.serverConfig.specificRVersionForBuildInBlocks = this.specificRVersionForBuildInBlocks;
		// After this line, serverConfig refers to this bean's own list objects, so changing them
		// later through the bean changes serverConfig too.
		owner.serverConfig.pythonTrustedHosts = this.pythonTrustedHosts;
		owner.serverConfig.additionalPipArguments = this.additionalPipArguments;
		owner.serverConfig.customBlockExecutionEnvironment = this.customBlockExecutionEnvironment;
		owner.serverConfig.quareliaGeneratedImagesMaxDiskSpaceGB = this.quareliaGeneratedImagesMaxDiskSpaceGB;
		// Gated like the read, so without a base license false is stored whatever the bean holds.
		owner.serverConfig.hideCommunityBlocks = FeatureGuard.hasBaseLicense() && this.hideCommunityBlocks;
		owner.serverConfig.isBlocksLibraryProtected = this.isBlocksLibraryProtected;
	}
	
	// The base class check wins first. Otherwise only the three blocks-library settings can force
	// a restart. For example, if only pythonTrustedHosts or customBlockExecutionEnvironment
	// differs, the result is false unless super.requiresRestart reports true.
	@Override
	public boolean requiresRestart(ExecutionOptions other) {
		if (super.requiresRestart(other)) {
			return true;
		}
		// Both customLibraryBlockPath objects must be non-null, because _location is read
		// directly. Objects.equals treats two null locations as equal.
		return this.useCustomLibraryBlockPath != other.useCustomLibraryBlockPath
				|| !(java.util.Objects.equals(this.customLibraryBlockPath._location, other.customLibraryBlockPath._location))
				|| this.isBlocksLibraryProtected != other.isBlocksLibraryProtected;
	}
	
	// Field-by-field equality that passes filterForNested into nested comparisons. It stops at the
	// first difference, in the same field order as the overload below.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NestedFilter filterForNested) {
		if (!super.isEqualTo(obj, filterForNested)) {
			return false;
		}
		// The cast is not checked here. An obj that passed the base check but is not an
		// ExecutionOptions would throw ClassCastException.
		ExecutionOptions other = (ExecutionOptions) obj;
		if (this.useCustomLibraryBlockPath != other.useCustomLibraryBlockPath) {
			return false;
		}
		// This three-way pattern repeats for every object field. The same reference, including
		// both null, counts as equal. Exactly one null counts as unequal. Otherwise
		// BeanUtils3.beansEqual decides, using the filter.
		if (this.customLibraryBlockPath != other.customLibraryBlockPath
				&& (this.customLibraryBlockPath == null || other.customLibraryBlockPath == null
				|| !BeanUtils3.beansEqual(this.customLibraryBlockPath, other.customLibraryBlockPath, filterForNested))) {
			return false;
		}
		if (this.isBlocksLibraryProtected != other.isBlocksLibraryProtected) {
			return false;
		}
		if (this.customBlockExecutionEnvironment != other.customBlockExecutionEnvironment) {
			return false;
		}
		if (this.useRExecutableFolder != other.useRExecutableFolder) {
			return false;
		}
		if (this.rExecutableFolder != other.rExecutableFolder
				&& (this.rExecutableFolder == null || other.rExecutableFolder == null
				|| !BeanUtils3.beansEqual(this.rExecutableFolder, other.rExecutableFolder, filterForNested))) {
			return false;
		}
		if (this.useSpecificRVersionForBuildInBlocks != other.useSpecificRVersionForBuildInBlocks) {
			return false;
		}
		// Uses the same null pattern, but String.equals decides, since the version is not a bean.
		if (this.specificRVersionForBuildInBlocks != other.specificRVersionForBuildInBlocks
				&& (this.specificRVersionForBuildInBlocks == null || other.specificRVersionForBuildInBlocks == null
				|| !this.specificRVersionForBuildInBlocks.equals(other.specificRVersionForBuildInBlocks))) {
			return false;
		}
		if (this.useRLibraryFolder != other.useRLibraryFolder) {
			return false;
		}
		if (this.rLibraryFolder != other.rLibraryFolder
				&& (this.rLibraryFolder == null || other.rLibraryFolder == null
				|| !BeanUtils3.beansEqual(this.rLibraryFolder, other.rLibraryFolder, filterForNested))) {
			return false;
		}
		if (this.usePythonExecutableFolder != other.usePythonExecutableFolder) {
			return false;
		}
		if (this.pythonExecutableFolder != other.pythonExecutableFolder
				&& (this.pythonExecutableFolder == null || other.pythonExecutableFolder == null
				|| !BeanUtils3.beansEqual(this.pythonExecutableFolder, other.pythonExecutableFolder, filterForNested))) {
			return false;
		}
		if (this.usePythonLibraryFolder != other.usePythonLibraryFolder) {
			return false;
		}
		if (this.pythonLibraryFolder != other.pythonLibraryFolder
				&& (this.pythonLibraryFolder == null || other.pythonLibraryFolder == null
				|| !BeanUtils3.beansEqual(this.pythonLibraryFolder, other.pythonLibraryFolder, filterForNested))) {
			return false;
		}
		// Lists must match in runtime class before BeanUtils3.listsEqual compares their contents.
		// So two lists of different classes count as unequal even if their elements match.
		if (this.pythonTrustedHosts != other.pythonTrustedHosts
				&& (this.pythonTrustedHosts == null || other.pythonTrustedHosts == null
				|| this.pythonTrustedHosts.getClass() != other.pythonTrustedHosts.getClass()
				|| !BeanUtils3.listsEqual(this.pythonTrustedHosts, other.pythonTrustedHosts, filterForNested))) {
			return false;
		}
		if (this.additionalPipArguments != other.additionalPipArguments
				&& (this.additionalPipArguments == null || other.additionalPipArguments == null
				|| this.additionalPipArguments.getClass() != other.additionalPipArguments.getClass()
				|| !BeanUtils3.listsEqual(this.additionalPipArguments, other.additionalPipArguments, filterForNested))) {
			return false;
		}
		// Comparing Double.doubleToLongBits rather than using == keeps this check in line with the
		// bits hashCode uses. It also makes NaN equal to itself.
		if (Double.doubleToLongBits(this.quareliaGeneratedImagesMaxDiskSpaceGB)
				!= Double.doubleToLongBits(other.quareliaGeneratedImagesMaxDiskSpaceGB)) {
			return false;
		}
		if (this.hideCommunityBlocks != other.hideCommunityBlocks) {
			return false;
		}
		return true;
	}
	
	// Unfiltered twin of the overload above. Nested FileLocationOptions are compared with their
	// own isEqualTo, and lists with the two-argument listsEqual. The field order and null handling
	// are the same.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		ExecutionOptions other = (ExecutionOptions) obj;
		if (this.useCustomLibraryBlockPath != other.useCustomLibraryBlockPath) {
			return false;
		}
		if (this.customLibraryBlockPath != other.customLibraryBlockPath
				&& (this.customLibraryBlockPath == null || other.customLibraryBlockPath == null
				|| !this.customLibraryBlockPath.isEqualTo(other.customLibraryBlockPath))) {
			return false;
		}
		if (this.isBlocksLibraryProtected != other.isBlocksLibraryProtected) {
			return false;
		}
		if (this.customBlockExecutionEnvironment != other.customBlockExecutionEnvironment) {
			return false;
		}
		if (this.useRExecutableFolder != other.useRExecutableFolder) {
			return false;
		}
		if (this.rExecutableFolder != other.rExecutableFolder
				&& (this.rExecutableFolder == null || other.rExecutableFolder == null
				|| !this.rExecutableFolder.isEqualTo(other.rExecutableFolder))) {
			return false;
		}
		if (this.useSpecificRVersionForBuildInBlocks != other.useSpecificRVersionForBuildInBlocks) {
			return false;
		}
		if (this.specificRVersionForBuildInBlocks != other.specificRVersionForBuildInBlocks
				&& (this.specificRVersionForBuildInBlocks == null || other.specificRVersionForBuildInBlocks == null
				|| !this.specificRVersionForBuildInBlocks.equals(other.specificRVersionForBuildInBlocks))) {
			return false;
		}
		if (this.useRLibraryFolder != other.useRLibraryFolder) {
			return false;
		}
		if (this.rLibraryFolder != other.rLibraryFolder
				&& (this.rLibraryFolder == null || other.rLibraryFolder == null
				|| !this.rLibraryFolder.isEqualTo(other.rLibraryFolder))) {
			return false;
		}
		if (this.usePythonExecutableFolder != other.usePythonExecutableFolder) {
			return false;
		}
		if (this.pythonExecutableFolder != other.pythonExecutableFolder
				&& (this.pythonExecutableFolder == null || other.pythonExecutableFolder == null
				|| !this.pythonExecutableFolder.isEqualTo(other.pythonExecutableFolder))) {
			return false;
		}
		if (this.usePythonLibraryFolder != other.usePythonLibraryFolder) {
			return false;
		}
		if (this.pythonLibraryFolder != other.pythonLibraryFolder
				&& (this.pythonLibraryFolder == null || other.pythonLibraryFolder == null
				|| !this.pythonLibraryFolder.isEqualTo(other.pythonLibraryFolder))) {
			return false;
		}
		if (this.pythonTrustedHosts != other.pythonTrustedHosts
				&& (this.pythonTrustedHosts == null || other.pythonTrustedHosts == null
				|| this.pythonTrustedHosts.getClass() != other.pythonTrustedHosts.getClass()
				|| !BeanUtils3.listsEqual(this.pythonTrustedHosts, other.pythonTrustedHosts))) {
			return false;
		}
		if (this.additionalPipArguments != other.additionalPipArguments
				&& (this.additionalPipArguments == null || other.additionalPipArguments == null
				|| this.additionalPipArguments.getClass() != other.additionalPipArguments.getClass()
				|| !BeanUtils3.listsEqual(this.additionalPipArguments, other.additionalPipArguments))) {
			return false;
		}
		if (Double.doubleToLongBits(this.quareliaGeneratedImagesMaxDiskSpaceGB)
				!= Double.doubleToLongBits(other.quareliaGeneratedImagesMaxDiskSpaceGB)) {
			return false;
		}
		if (this.hideCommunityBlocks != other.hideCommunityBlocks) {
			return false;
		}
		return true;
	}
	
	// Starts from super.hashCode() and folds in each field with the multiply-by-31 step, in the
	// same order as equality. Booleans add 1231 or 1237, as Boolean.hashCode does, so a false
	// first flag gives hash*31+1237. Nulls add 0, and the enum adds its ordinal, so reordering
	// ExecutionEnvironment constants changes the hash.
	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean wasEnabled = ConfigAccessor.isEnabled();
		int hash = super.hashCode();
		hash = hash * 31 + (this.useCustomLibraryBlockPath ? 1231 : 1237);
		hash = hash * 31 + (this.customLibraryBlockPath == null ? 0 : this.customLibraryBlockPath.hashCode());
		hash = hash * 31 + (this.isBlocksLibraryProtected ? 1231 : 1237);
		hash = hash * 31 + (this.customBlockExecutionEnvironment == null ? 0 : this.customBlockExecutionEnvironment.ordinal());
		hash = hash * 31 + (this.useRExecutableFolder ? 1231 : 1237);
		hash = hash * 31 + (this.rExecutableFolder == null ? 0 : this.rExecutableFolder.hashCode());
		hash = hash * 31 + (this.useSpecificRVersionForBuildInBlocks ? 1231 : 1237);
		hash = hash * 31 + (this.specificRVersionForBuildInBlocks == null ? 0 : this.specificRVersionForBuildInBlocks.hashCode());
		hash = hash * 31 + (this.useRLibraryFolder ? 1231 : 1237);
		hash = hash * 31 + (this.rLibraryFolder == null ? 0 : this.rLibraryFolder.hashCode());
		hash = hash * 31 + (this.usePythonExecutableFolder ? 1231 : 1237);
		hash = hash * 31 + (this.pythonExecutableFolder == null ? 0 : this.pythonExecutableFolder.hashCode());
		hash = hash * 31 + (this.usePythonLibraryFolder ? 1231 : 1237);
		hash = hash * 31 + (this.pythonLibraryFolder == null ? 0 : this.pythonLibraryFolder.hashCode());
		hash = hash * 31 + (this.pythonTrustedHosts == null ? 0 : this.pythonTrustedHosts.hashCode());
		hash = hash * 31 + (this.additionalPipArguments == null ? 0 : this.additionalPipArguments.hashCode());
		// Folds the 64-bit pattern into an int by XORing its high and low halves, as
		// Double.hashCode does. This uses the same bits that isEqualTo compares.
		long maxDiskSpaceBits = Double.doubleToLongBits(this.quareliaGeneratedImagesMaxDiskSpaceGB);
		hash = hash * 31 + (int) (maxDiskSpaceBits ^ maxDiskSpaceBits >>> 32);
		hash = hash * 31 + (this.hideCommunityBlocks ? 1231 : 1237);
		if (!wasEnabled) {
			Bean.checkFieldNames(new String[5]);
		}
		return hash;
	}
	
	// Copy constructor. It passes a null marker to the base copy and duplicates each
	// FileLocationOptions through its copy constructor, so the copy and the source never share a
	// folder object. Lists go through ListCopier.copy. A null field stays null rather than being
	// replaced by a default. The String and enum are shared, which is harmless because both are
	// immutable.
	public ExecutionOptions(ExecutionOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.useCustomLibraryBlockPath = copyFrom.useCustomLibraryBlockPath;
		this.customLibraryBlockPath = copyFrom.customLibraryBlockPath == null ? null : new FileLocationOptions(copyFrom.customLibraryBlockPath, null);
		this.isBlocksLibraryProtected = copyFrom.isBlocksLibraryProtected;
		this.customBlockExecutionEnvironment = copyFrom.customBlockExecutionEnvironment;
		this.useRExecutableFolder = copyFrom.useRExecutableFolder;
		this.rExecutableFolder = copyFrom.rExecutableFolder == null ? null : new FileLocationOptions(copyFrom.rExecutableFolder, null);
		this.useSpecificRVersionForBuildInBlocks = copyFrom.useSpecificRVersionForBuildInBlocks;
		this.specificRVersionForBuildInBlocks = copyFrom.specificRVersionForBuildInBlocks;
		this.useRLibraryFolder = copyFrom.useRLibraryFolder;
		this.rLibraryFolder = copyFrom.rLibraryFolder == null ? null : new FileLocationOptions(copyFrom.rLibraryFolder, null);
		this.usePythonExecutableFolder = copyFrom.usePythonExecutableFolder;
		this.pythonExecutableFolder = copyFrom.pythonExecutableFolder == null ? null : new FileLocationOptions(copyFrom.pythonExecutableFolder, null);
		this.usePythonLibraryFolder = copyFrom.usePythonLibraryFolder;
		this.pythonLibraryFolder = copyFrom.pythonLibraryFolder == null ? null : new FileLocationOptions(copyFrom.pythonLibraryFolder, null);
		this.pythonTrustedHosts = copyFrom.pythonTrustedHosts == null ? null : ListCopier.copy(copyFrom.pythonTrustedHosts);
		this.additionalPipArguments = copyFrom.additionalPipArguments == null ? null : ListCopier.copy(copyFrom.additionalPipArguments);
		this.quareliaGeneratedImagesMaxDiskSpaceGB = copyFrom.quareliaGeneratedImagesMaxDiskSpaceGB;
		this.hideCommunityBlocks = copyFrom.hideCommunityBlocks;
	}
	
	// Copies every field onto an existing instance, base fields first through super.copyFields.
	// The nested folders and lists are replaced with fresh objects rather than changed in place,
	// so anyone still holding this bean's previous nested objects keeps seeing their old values.
	@MethodAnnotation
	protected void copyFields(ExecutionOptions copyFrom) {
		super.copyFields(copyFrom);
		this.useCustomLibraryBlockPath = copyFrom.useCustomLibraryBlockPath;
		this.customLibraryBlockPath = copyFrom.customLibraryBlockPath == null ? null : new FileLocationOptions(copyFrom.customLibraryBlockPath, null);
		this.isBlocksLibraryProtected = copyFrom.isBlocksLibraryProtected;
		this.customBlockExecutionEnvironment = copyFrom.customBlockExecutionEnvironment;
		this.useRExecutableFolder = copyFrom.useRExecutableFolder;
		this.rExecutableFolder = copyFrom.rExecutableFolder == null ? null : new FileLocationOptions(copyFrom.rExecutableFolder, null);
		this.useSpecificRVersionForBuildInBlocks = copyFrom.useSpecificRVersionForBuildInBlocks;
		this.specificRVersionForBuildInBlocks = copyFrom.specificRVersionForBuildInBlocks;
		this.useRLibraryFolder = copyFrom.useRLibraryFolder;
		this.rLibraryFolder = copyFrom.rLibraryFolder == null ? null : new FileLocationOptions(copyFrom.rLibraryFolder, null);
		this.usePythonExecutableFolder = copyFrom.usePythonExecutableFolder;
		this.pythonExecutableFolder = copyFrom.pythonExecutableFolder == null ? null : new FileLocationOptions(copyFrom.pythonExecutableFolder, null);
		this.usePythonLibraryFolder = copyFrom.usePythonLibraryFolder;
		this.pythonLibraryFolder = copyFrom.pythonLibraryFolder == null ? null : new FileLocationOptions(copyFrom.pythonLibraryFolder, null);
		this.pythonTrustedHosts = copyFrom.pythonTrustedHosts == null ? null : ListCopier.copy(copyFrom.pythonTrustedHosts);
		this.additionalPipArguments = copyFrom.additionalPipArguments == null ? null : ListCopier.copy(copyFrom.additionalPipArguments);
		this.quareliaGeneratedImagesMaxDiskSpaceGB = copyFrom.quareliaGeneratedImagesMaxDiskSpaceGB;
		this.hideCommunityBlocks = copyFrom.hideCommunityBlocks;
	}
	
	// Returns an independent copy built by the copy constructor with a null marker, so nested
	// folders and lists are duplicated as described there.
	@Override
	@MethodAnnotation
	public Bean createCopy() {
		return new ExecutionOptions(this, null);
	}
}
