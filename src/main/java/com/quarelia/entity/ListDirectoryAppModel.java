/*
 * Holds the data for one directory listing as public fields: file items, recent files, virtual
 * folders, project templates, authentication options, display flags and sort and filter settings.
 * Two comparisons check every field in the same order. equalsFiltered passes a NullResultPolicy
 * down into nested beans and collections, and deepEquals recurses without one. hashCode combines
 * the same fields and, when Bean has no registry instance, also advances a counter kept by
 * ModelHelper. The copy constructor, copyFrom and copy duplicate nested beans and collections
 * instead of sharing them, while strings, flags and enums are assigned directly. Adding a field
 * means updating equalsFiltered, deepEquals, hashCode, the copy constructor and copyFrom together.
 */
package com.quarelia.entity;

import com.quarelia.AuthMeta;
import com.quarelia.ProjectTemplateMetaInformation;
import com.quarelia.UserIdentity;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends ReflectiveBean and overrides its equality, hashing and copy members. Every field is
 * public and mutable, so callers read and write them directly, and changing a field after the
 * model is stored in a hash-based collection changes the hash it was stored under.
 */
@ComponentTypeAnnotation
@TypeInfo(value = "ListDirectoryAppModel", group = "WelcomeApp")
public class ListDirectoryAppModel extends ReflectiveBean {
	/**
	 * The default constructor leaves this null. Both comparisons treat two nulls as equal and null
	 * against any text as unequal, and hashCode counts null as 0.
	 */
	public String readMeMessage;
	/**
	 * Starts null. It is compared through BeanUtils3.equalsFiltered or its own deepEquals and
	 * duplicated with the ListDirAppBanner copy constructor, so a copied model never shares the
	 * banner object.
	 */
	public ListDirAppBanner appBanner = null;
	/**
	 * Starts as an empty list. A copy of a model whose list was set to null still gets null,
	 * because the copy constructor's assignment replaces this initializer.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<AppWarning> warnings = new ArrayList<>();
	/**
	 * This flag and the next three are compared with != and hashed as 1231 for true and 1237 for
	 * false, the same constants Boolean.hashCode uses.
	 */
	@FieldTagThree
	public boolean isMyDriveRequest;
	@FieldTagThree
	public boolean allowExperimentalFeatures;
	@FieldTagThree
	public boolean showQuareliaBrandingAndResources;
	@FieldTagThree
	public boolean hasWhiteLabelPerms;
	/**
	 * A comparison first requires the same runtime list class on both sides before
	 * BeanUtils3.getField decides. An ArrayList subclass in one model and a plain ArrayList in the
	 * other therefore makes the models unequal even when the elements match.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FileListItem> items = new ArrayList<>();
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<VirtualRootDescription> virtualFolders = new ArrayList<>();
	/**
	 * Unlike virtualFolders, which starts as an empty list, this starts null, and only a value
	 * that has been set is duplicated, through the VirtualRootDescription copy constructor.
	 */
	public VirtualRootDescription virtualUserHome = null;
	public String bundledDemosRootFolderPathEncoded = null;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FileListItem> recentFiles = new ArrayList<>();
	/**
	 * This is the only nested bean with a non-null default, so a new model already carries an
	 * empty CurrentServingFolder, which copies duplicate rather than share.
	 */
	@FieldTagThree
	public CurrentServingFolder currentServingFolder = new CurrentServingFolder();
	/**
	 * equalsFiltered passes this map to BeanUtils3.getField, as it does the lists, while
	 * deepEquals passes it to BeanUtils3.mapsEqual. Both methods first require the same map class
	 * on each side.
	 */
	@FieldTagThree
	@BeanProperty
	public HashMap<AppType, Boolean> isAppTypeAvailable = new HashMap<>();
	public boolean hideQuareliaProjectTemplates = false;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ProjectTemplateMetaInformation> bundledTemplates = new ArrayList<>();
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ProjectTemplateMetaInformation> localTemplates = new ArrayList<>();
	/**
	 * Compared with String.equals and copied by reference, which is enough because strings cannot
	 * change.
	 */
	@BindableFieldAnnotation
	public String formToken;
	public String searchCriteria;
	/**
	 * Defaults to NAME_ASCENDING. Enums are compared by identity and hashed by ordinal, so a null
	 * value and the constant with ordinal 0 add the same 0 to hashCode.
	 */
	public SortOrder2 sortOrder = SortOrder2.NAME_ASCENDING;
	/**
	 * Null by default, and hashed as 0, so it cannot be told apart by hash from the first
	 * FilterType constant.
	 */
	public FilterType filterType = null;
	public String toast = null;
	public ArrayList<String> supportedFileBlockExtensions = new ArrayList<>();
	/**
	 * The only bean field whose comparison in both methods also requires the same runtime class.
	 * It is also the only one copied through copy() with a cast back to AuthMeta instead of a copy
	 * constructor.
	 */
	public AuthMeta authMeta;
	/**
	 * Compared as a nested bean with no class check and duplicated through the UserIdentity copy
	 * constructor.
	 */
	public UserIdentity identity;
	public ArrayList<FolderPermissionsPreset> folderPermsPresets = new ArrayList<>();
	/**
	 * Starts null, unlike the preset list above it, and is duplicated through the
	 * AllFoldersPermissionsContainer copy constructor when set.
	 */
	public AllFoldersPermissionsContainer defaultFolderConfig;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<AvailableMechanism> availableAuthenticatedMechanism = new ArrayList<>();
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<OpenIDConnectProviderDescription> openIdConnectDescriptions = new ArrayList<>();
	
	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final ListDirectoryAppModel other = (ListDirectoryAppModel) obj;
		// This pattern is used for every reference field. Identical references, including both
		// null, pass at once, and a single null side fails. Two separate objects go on to a value
		// comparison, so null against "" fails while "a" against a separately built "a" passes
		// through equals.
		if (this.readMeMessage != other.readMeMessage && (this.readMeMessage == null || other.readMeMessage == null || !this.readMeMessage.equals(other.readMeMessage))) {
			return false;
		}
		// Nested beans are compared through BeanUtils3.equalsFiltered with the same policy, so the
		// policy's handling of nulls reaches inside the banner too.
		if (this.appBanner != other.appBanner && (this.appBanner == null || other.appBanner == null || !BeanUtils3.equalsFiltered(this.appBanner, other.appBanner, filterForNested))) {
			return false;
		}
		// Lists add a runtime class check before BeanUtils3.getField decides, and they receive the
		// policy so that their elements are compared under it.
		if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass() != other.warnings.getClass() || !BeanUtils3.getField(this.warnings, other.warnings, filterForNested))) {
			return false;
		}
		// Primitive flags need no null handling and are compared by value.
		if (this.isMyDriveRequest != other.isMyDriveRequest) {
			return false;
		}
		if (this.allowExperimentalFeatures != other.allowExperimentalFeatures) {
			return false;
		}
		if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) {
			return false;
		}
		if (this.hasWhiteLabelPerms != other.hasWhiteLabelPerms) {
			return false;
		}
		if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass() || !BeanUtils3.getField(this.items, other.items, filterForNested))) {
			return false;
		}
		if (this.virtualFolders != other.virtualFolders && (this.virtualFolders == null || other.virtualFolders == null || this.virtualFolders.getClass() != other.virtualFolders.getClass() || !BeanUtils3.getField(this.virtualFolders, other.virtualFolders, filterForNested))) {
			return false;
		}
		if (this.virtualUserHome != other.virtualUserHome && (this.virtualUserHome == null || other.virtualUserHome == null || !BeanUtils3.equalsFiltered(this.virtualUserHome, other.virtualUserHome, filterForNested))) {
			return false;
		}
		if (this.bundledDemosRootFolderPathEncoded != other.bundledDemosRootFolderPathEncoded && (this.bundledDemosRootFolderPathEncoded == null || other.bundledDemosRootFolderPathEncoded == null || !this.bundledDemosRootFolderPathEncoded.equals(other.bundledDemosRootFolderPathEncoded))) {
			return false;
		}
		if (this.recentFiles != other.recentFiles && (this.recentFiles == null || other.recentFiles == null || this.recentFiles.getClass() != other.recentFiles.getClass() || !BeanUtils3.getField(this.recentFiles, other.recentFiles, filterForNested))) {
			return false;
		}
		if (this.currentServingFolder != other.currentServingFolder && (this.currentServingFolder == null || other.currentServingFolder == null || !BeanUtils3.equalsFiltered(this.currentServingFolder, other.currentServingFolder, filterForNested))) {
			return false;
		}
		if (this.isAppTypeAvailable != other.isAppTypeAvailable && (this.isAppTypeAvailable == null || other.isAppTypeAvailable == null || this.isAppTypeAvailable.getClass() != other.isAppTypeAvailable.getClass() || !BeanUtils3.getField(this.isAppTypeAvailable, other.isAppTypeAvailable, filterForNested))) {
			return false;
		}
		if (this.hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates) {
			return false;
		}
		if (this.bundledTemplates != other.bundledTemplates && (this.bundledTemplates == null || other.bundledTemplates == null || this.bundledTemplates.getClass() != other.bundledTemplates.getClass() || !BeanUtils3.getField(this.bundledTemplates, other.bundledTemplates, filterForNested))) {
			return false;
		}
		if (this.localTemplates != other.localTemplates && (this.localTemplates == null || other.localTemplates == null || this.localTemplates.getClass() != other.localTemplates.getClass() || !BeanUtils3.getField(this.localTemplates, other.localTemplates, filterForNested))) {
			return false;
		}
		if (this.formToken != other.formToken && (this.formToken == null || other.formToken == null || !this.formToken.equals(other.formToken))) {
			return false;
		}
		if (this.searchCriteria != other.searchCriteria && (this.searchCriteria == null || other.searchCriteria == null || !this.searchCriteria.equals(other.searchCriteria))) {
			return false;
		}
		// Enum constants are single instances, so comparing by reference is a full value
		// comparison, and null against a constant fails.
		if (this.sortOrder != other.sortOrder) {
			return false;
		}
		if (this.filterType != other.filterType) {
			return false;
		}
		if (this.toast != other.toast && (this.toast == null || other.toast == null || !this.toast.equals(other.toast))) {
			return false;
		}
		if (this.supportedFileBlockExtensions != other.supportedFileBlockExtensions && (this.supportedFileBlockExtensions == null || other.supportedFileBlockExtensions == null || this.supportedFileBlockExtensions.getClass() != other.supportedFileBlockExtensions.getClass() || !BeanUtils3.getField(this.supportedFileBlockExtensions, other.supportedFileBlockExtensions, filterForNested))) {
			return false;
		}
		// Only here does a nested bean also need the same runtime class, so an AuthMeta subclass
		// never equals a plain AuthMeta.
		if (this.authMeta != other.authMeta && (this.authMeta == null || other.authMeta == null || this.authMeta.getClass() != other.authMeta.getClass() || !BeanUtils3.equalsFiltered(this.authMeta, other.authMeta, filterForNested))) {
			return false;
		}
		if (this.identity != other.identity && (this.identity == null || other.identity == null || !BeanUtils3.equalsFiltered(this.identity, other.identity, filterForNested))) {
			return false;
		}
		if (this.folderPermsPresets != other.folderPermsPresets && (this.folderPermsPresets == null || other.folderPermsPresets == null || this.folderPermsPresets.getClass() != other.folderPermsPresets.getClass() || !BeanUtils3.getField(this.folderPermsPresets, other.folderPermsPresets, filterForNested))) {
			return false;
		}
		if (this.defaultFolderConfig != other.defaultFolderConfig && (this.defaultFolderConfig == null || other.defaultFolderConfig == null || !BeanUtils3.equalsFiltered(this.defaultFolderConfig, other.defaultFolderConfig, filterForNested))) {
			return false;
		}
		if (this.availableAuthenticatedMechanism != other.availableAuthenticatedMechanism && (this.availableAuthenticatedMechanism == null || other.availableAuthenticatedMechanism == null || this.availableAuthenticatedMechanism.getClass() != other.availableAuthenticatedMechanism.getClass() || !BeanUtils3.getField(this.availableAuthenticatedMechanism, other.availableAuthenticatedMechanism, filterForNested))) {
			return false;
		}
		if (this.openIdConnectDescriptions != other.openIdConnectDescriptions && (this.openIdConnectDescriptions == null || other.openIdConnectDescriptions == null || this.openIdConnectDescriptions.getClass() != other.openIdConnectDescriptions.getClass() || !BeanUtils3.getField(this.openIdConnectDescriptions, other.openIdConnectDescriptions, filterForNested))) {
			return false;
		}
		// Reached only when every field has passed its check.
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean deepEquals(final Bean obj) {
		final ListDirectoryAppModel other = (ListDirectoryAppModel) obj;
		if (this.readMeMessage != other.readMeMessage && (this.readMeMessage == null || other.readMeMessage == null || !this.readMeMessage.equals(other.readMeMessage))) {
			return false;
		}
		// The explicit (Bean) cast matches the deepEquals parameter type. A false result from the
		// nested bean makes this model unequal.
		if (this.appBanner != other.appBanner && (this.appBanner == null || other.appBanner == null || !this.appBanner.deepEquals((Bean) other.appBanner))) {
			return false;
		}
		if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass() != other.warnings.getClass() || !BeanUtils3.getField(this.warnings, other.warnings))) {
			return false;
		}
		if (this.isMyDriveRequest != other.isMyDriveRequest) {
			return false;
		}
		if (this.allowExperimentalFeatures != other.allowExperimentalFeatures) {
			return false;
		}
		if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) {
			return false;
		}
		if (this.hasWhiteLabelPerms != other.hasWhiteLabelPerms) {
			return false;
		}
		if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass() || !BeanUtils3.getField(this.items, other.items))) {
			return false;
		}
		if (this.virtualFolders != other.virtualFolders && (this.virtualFolders == null || other.virtualFolders == null || this.virtualFolders.getClass() != other.virtualFolders.getClass() || !BeanUtils3.getField(this.virtualFolders, other.virtualFolders))) {
			return false;
		}
		if (this.virtualUserHome != other.virtualUserHome && (this.virtualUserHome == null || other.virtualUserHome == null || !this.virtualUserHome.deepEquals((Bean) other.virtualUserHome))) {
			return false;
		}
		if (this.bundledDemosRootFolderPathEncoded != other.bundledDemosRootFolderPathEncoded && (this.bundledDemosRootFolderPathEncoded == null || other.bundledDemosRootFolderPathEncoded == null || !this.bundledDemosRootFolderPathEncoded.equals(other.bundledDemosRootFolderPathEncoded))) {
			return false;
		}
		if (this.recentFiles != other.recentFiles && (this.recentFiles == null || other.recentFiles == null || this.recentFiles.getClass() != other.recentFiles.getClass() || !BeanUtils3.getField(this.recentFiles, other.recentFiles))) {
			return false;
		}
		if (this.currentServingFolder != other.currentServingFolder && (this.currentServingFolder == null || other.currentServingFolder == null || !this.currentServingFolder.deepEquals((Bean) other.currentServingFolder))) {
			return false;
		}
		// This map is the only field compared through BeanUtils3.mapsEqual, which is where
		// deepEquals departs from equalsFiltered, which uses getField here.
		if (this.isAppTypeAvailable != other.isAppTypeAvailable && (this.isAppTypeAvailable == null || other.isAppTypeAvailable == null || this.isAppTypeAvailable.getClass() != other.isAppTypeAvailable.getClass() || !BeanUtils3.mapsEqual(this.isAppTypeAvailable, other.isAppTypeAvailable))) {
			return false;
		}
		if (this.hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates) {
			return false;
		}
		if (this.bundledTemplates != other.bundledTemplates && (this.bundledTemplates == null || other.bundledTemplates == null || this.bundledTemplates.getClass() != other.bundledTemplates.getClass() || !BeanUtils3.getField(this.bundledTemplates, other.bundledTemplates))) {
			return false;
		}
		if (this.localTemplates != other.localTemplates && (this.localTemplates == null || other.localTemplates == null || this.localTemplates.getClass() != other.localTemplates.getClass() || !BeanUtils3.getField(this.localTemplates, other.localTemplates))) {
			return false;
		}
		if (this.formToken != other.formToken && (this.formToken == null || other.formToken == null || !this.formToken.equals(other.formToken))) {
			return false;
		}
		if (this.searchCriteria != other.searchCriteria && (this.searchCriteria == null || other.searchCriteria == null || !this.searchCriteria.equals(other.searchCriteria))) {
			return false;
		}
		if (this.sortOrder != other.sortOrder) {
			return false;
		}
		if (this.filterType != other.filterType) {
			return false;
		}
		if (this.toast != other.toast && (this.toast == null || other.toast == null || !this.toast.equals(other.toast))) {
			return false;
		}
		if (this.supportedFileBlockExtensions != other.supportedFileBlockExtensions && (this.supportedFileBlockExtensions == null || other.supportedFileBlockExtensions == null || this.supportedFileBlockExtensions.getClass() != other.supportedFileBlockExtensions.getClass() || !BeanUtils3.getField(this.supportedFileBlockExtensions, other.supportedFileBlockExtensions))) {
			return false;
		}
		// The runtime class is checked before the call, so the nested deepEquals only receives an
		// AuthMeta of the same class.
		if (this.authMeta != other.authMeta && (this.authMeta == null || other.authMeta == null || this.authMeta.getClass() != other.authMeta.getClass() || !this.authMeta.deepEquals(other.authMeta))) {
			return false;
		}
		if (this.identity != other.identity && (this.identity == null || other.identity == null || !this.identity.deepEquals(other.identity))) {
			return false;
		}
		if (this.folderPermsPresets != other.folderPermsPresets && (this.folderPermsPresets == null || other.folderPermsPresets == null || this.folderPermsPresets.getClass() != other.folderPermsPresets.getClass() || !BeanUtils3.getField(this.folderPermsPresets, other.folderPermsPresets))) {
			return false;
		}
		if (this.defaultFolderConfig != other.defaultFolderConfig && (this.defaultFolderConfig == null || other.defaultFolderConfig == null || !this.defaultFolderConfig.deepEquals((Bean) other.defaultFolderConfig))) {
			return false;
		}
		if (this.availableAuthenticatedMechanism != other.availableAuthenticatedMechanism && (this.availableAuthenticatedMechanism == null || other.availableAuthenticatedMechanism == null || this.availableAuthenticatedMechanism.getClass() != other.availableAuthenticatedMechanism.getClass() || !BeanUtils3.getField(this.availableAuthenticatedMechanism, other.availableAuthenticatedMechanism))) {
			return false;
		}
		if (this.openIdConnectDescriptions != other.openIdConnectDescriptions && (this.openIdConnectDescriptions == null || other.openIdConnectDescriptions == null || this.openIdConnectDescriptions.getClass() != other.openIdConnectDescriptions.getClass() || !BeanUtils3.getField(this.openIdConnectDescriptions, other.openIdConnectDescriptions))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Leaves every field at its initializer: empty lists and map, a new CurrentServingFolder,
	 * NAME_ASCENDING, false flags and null elsewhere.
	 */
	public ListDirectoryAppModel() {
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// The counter is read before the fields are hashed and written back one higher after them,
		// but only when there is no registry instance. Otherwise the value read here is discarded
		// and the hash itself is unaffected either way.
		int counter = ModelHelper.getCounter();
		int result = 1;
		result = 31 * result + ((this.readMeMessage == null) ? 0 : this.readMeMessage.hashCode());
		// Nested beans add their own hashCode, so a nested bean that counts the same way also
		// advances the counter during this call.
		result = 31 * result + ((this.appBanner == null) ? 0 : this.appBanner.hashCode());
		result = 31 * result + ((this.warnings == null) ? 0 : this.warnings.hashCode());
		result = 31 * result + (this.isMyDriveRequest ? 1231 : 1237);
		result = 31 * result + (this.allowExperimentalFeatures ? 1231 : 1237);
		result = 31 * result + (this.showQuareliaBrandingAndResources ? 1231 : 1237);
		result = 31 * result + (this.hasWhiteLabelPerms ? 1231 : 1237);
		result = 31 * result + ((this.items == null) ? 0 : this.items.hashCode());
		result = 31 * result + ((this.virtualFolders == null) ? 0 : this.virtualFolders.hashCode());
		result = 31 * result + ((this.virtualUserHome == null) ? 0 : this.virtualUserHome.hashCode());
		result = 31 * result + ((this.bundledDemosRootFolderPathEncoded == null) ? 0 : this.bundledDemosRootFolderPathEncoded.hashCode());
		result = 31 * result + ((this.recentFiles == null) ? 0 : this.recentFiles.hashCode());
		result = 31 * result + ((this.currentServingFolder == null) ? 0 : this.currentServingFolder.hashCode());
		result = 31 * result + ((this.isAppTypeAvailable == null) ? 0 : this.isAppTypeAvailable.hashCode());
		result = 31 * result + (this.hideQuareliaProjectTemplates ? 1231 : 1237);
		result = 31 * result + ((this.bundledTemplates == null) ? 0 : this.bundledTemplates.hashCode());
		result = 31 * result + ((this.localTemplates == null) ? 0 : this.localTemplates.hashCode());
		result = 31 * result + ((this.formToken == null) ? 0 : this.formToken.hashCode());
		result = 31 * result + ((this.searchCriteria == null) ? 0 : this.searchCriteria.hashCode());
		// Enums add their ordinal rather than their identity-based hashCode, so the result stays
		// the same across runs, but reordering the enum's constants changes it.
		result = 31 * result + ((this.sortOrder == null) ? 0 : this.sortOrder.ordinal());
		result = 31 * result + ((this.filterType == null) ? 0 : this.filterType.ordinal());
		result = 31 * result + ((this.toast == null) ? 0 : this.toast.hashCode());
		result = 31 * result + ((this.supportedFileBlockExtensions == null) ? 0 : this.supportedFileBlockExtensions.hashCode());
		result = 31 * result + ((this.authMeta == null) ? 0 : this.authMeta.hashCode());
		result = 31 * result + ((this.identity == null) ? 0 : this.identity.hashCode());
		result = 31 * result + ((this.folderPermsPresets == null) ? 0 : this.folderPermsPresets.hashCode());
		result = 31 * result + ((this.defaultFolderConfig == null) ? 0 : this.defaultFolderConfig.hashCode());
		result = 31 * result + ((this.availableAuthenticatedMechanism == null) ? 0 : this.availableAuthenticatedMechanism.hashCode());
		// Last field, so its part is added without any further multiplication by 31.
		result = 31 * result + ((this.openIdConnectDescriptions == null) ? 0 : this.openIdConnectDescriptions.hashCode());
		// Without a registry instance, the shared counter is advanced
		if (Bean.getRegistryInstance() == null) {
			counter++;
			ModelHelper.setCounter(counter);
		}
		return result;
	}
	
	/**
	 * Builds an independent copy. Strings, enums and flags are assigned directly, nested beans go
	 * through their own copy constructors with null as the second argument, and collections,
	 * including the map, go through ListCopier.deepCopy. A null field in the source stays null
	 * here, replacing the empty defaults from the field initializers. A null copyFrom throws
	 * NullPointerException at the first read.
	 */
	public ListDirectoryAppModel(final ListDirectoryAppModel copyFrom, final ArgumentHolder marker) {
		this.readMeMessage = copyFrom.readMeMessage;
		// A fresh banner is built so that later changes to either model's banner do not show in
		// the other.
		this.appBanner = ((copyFrom.appBanner == null) ? null : new ListDirAppBanner(copyFrom.appBanner, null));
		// Each list is rebuilt by ListCopier.deepCopy, so adding or removing items in the copy
		// leaves the source list unchanged.
		this.warnings = ((copyFrom.warnings == null) ? null : ListCopier.deepCopy(copyFrom.warnings));
		this.isMyDriveRequest = copyFrom.isMyDriveRequest;
		this.allowExperimentalFeatures = copyFrom.allowExperimentalFeatures;
		this.showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		this.hasWhiteLabelPerms = copyFrom.hasWhiteLabelPerms;
		this.items = ((copyFrom.items == null) ? null : ListCopier.deepCopy(copyFrom.items));
		this.virtualFolders = ((copyFrom.virtualFolders == null) ? null : ListCopier.deepCopy(copyFrom.virtualFolders));
		this.virtualUserHome = ((copyFrom.virtualUserHome == null) ? null : new VirtualRootDescription(copyFrom.virtualUserHome, null));
		this.bundledDemosRootFolderPathEncoded = copyFrom.bundledDemosRootFolderPathEncoded;
		this.recentFiles = ((copyFrom.recentFiles == null) ? null : ListCopier.deepCopy(copyFrom.recentFiles));
		this.currentServingFolder = ((copyFrom.currentServingFolder == null) ? null : new CurrentServingFolder(copyFrom.currentServingFolder, null));
		this.isAppTypeAvailable = ((copyFrom.isAppTypeAvailable == null) ? null : ListCopier.deepCopy(copyFrom.isAppTypeAvailable));
		this.hideQuareliaProjectTemplates = copyFrom.hideQuareliaProjectTemplates;
		this.bundledTemplates = ((copyFrom.bundledTemplates == null) ? null : ListCopier.deepCopy(copyFrom.bundledTemplates));
		this.localTemplates = ((copyFrom.localTemplates == null) ? null : ListCopier.deepCopy(copyFrom.localTemplates));
		this.formToken = copyFrom.formToken;
		this.searchCriteria = copyFrom.searchCriteria;
		this.sortOrder = copyFrom.sortOrder;
		this.filterType = copyFrom.filterType;
		this.toast = copyFrom.toast;
		this.supportedFileBlockExtensions = ((copyFrom.supportedFileBlockExtensions == null) ? null : ListCopier.deepCopy(copyFrom.supportedFileBlockExtensions));
		// copy() is declared to return Bean, so the result is cast back. A copy() that returned
		// another Bean type would fail here with ClassCastException.
		this.authMeta = (AuthMeta) ((copyFrom.authMeta == null) ? null : copyFrom.authMeta.copy());
		this.identity = ((copyFrom.identity == null) ? null : new UserIdentity(copyFrom.identity, null));
		this.folderPermsPresets = ((copyFrom.folderPermsPresets == null) ? null : ListCopier.deepCopy(copyFrom.folderPermsPresets));
		this.defaultFolderConfig = ((copyFrom.defaultFolderConfig == null) ? null : new AllFoldersPermissionsContainer(copyFrom.defaultFolderConfig, null));
		this.availableAuthenticatedMechanism = ((copyFrom.availableAuthenticatedMechanism == null) ? null : ListCopier.deepCopy(copyFrom.availableAuthenticatedMechanism));
		this.openIdConnectDescriptions = ((copyFrom.openIdConnectDescriptions == null) ? null : ListCopier.deepCopy(copyFrom.openIdConnectDescriptions));
	}
	
	@MethodAnnotation
	protected void copyFrom(final ListDirectoryAppModel copyFrom) {
		this.readMeMessage = copyFrom.readMeMessage;
		this.appBanner = ((copyFrom.appBanner == null) ? null : new ListDirAppBanner(copyFrom.appBanner, null));
		this.warnings = ((copyFrom.warnings == null) ? null : ListCopier.deepCopy(copyFrom.warnings));
		this.isMyDriveRequest = copyFrom.isMyDriveRequest;
		this.allowExperimentalFeatures = copyFrom.allowExperimentalFeatures;
		this.showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		this.hasWhiteLabelPerms = copyFrom.hasWhiteLabelPerms;
		this.items = ((copyFrom.items == null) ? null : ListCopier.deepCopy(copyFrom.items));
		this.virtualFolders = ((copyFrom.virtualFolders == null) ? null : ListCopier.deepCopy(copyFrom.virtualFolders));
		this.virtualUserHome = ((copyFrom.virtualUserHome == null) ? null : new VirtualRootDescription(copyFrom.virtualUserHome, null));
		this.bundledDemosRootFolderPathEncoded = copyFrom.bundledDemosRootFolderPathEncoded;
		this.recentFiles = ((copyFrom.recentFiles == null) ? null : ListCopier.deepCopy(copyFrom.recentFiles));
		this.currentServingFolder = ((copyFrom.currentServingFolder == null) ? null : new CurrentServingFolder(copyFrom.currentServingFolder, null));
		this.isAppTypeAvailable = ((copyFrom.isAppTypeAvailable == null) ? null : ListCopier.deepCopy(copyFrom.isAppTypeAvailable));
		this.hideQuareliaProjectTemplates = copyFrom.hideQuareliaProjectTemplates;
		this.bundledTemplates = ((copyFrom.bundledTemplates == null) ? null : ListCopier.deepCopy(copyFrom.bundledTemplates));
		this.localTemplates = ((copyFrom.localTemplates == null) ? null : ListCopier.deepCopy(copyFrom.localTemplates));
		this.formToken = copyFrom.formToken;
		this.searchCriteria = copyFrom.searchCriteria;
		this.sortOrder = copyFrom.sortOrder;
		this.filterType = copyFrom.filterType;
		this.toast = copyFrom.toast;
		this.supportedFileBlockExtensions = ((copyFrom.supportedFileBlockExtensions == null) ? null : ListCopier.deepCopy(copyFrom.supportedFileBlockExtensions));
		this.authMeta = (AuthMeta) ((copyFrom.authMeta == null) ? null : copyFrom.authMeta.copy());
		this.identity = ((copyFrom.identity == null) ? null : new UserIdentity(copyFrom.identity, null));
		this.folderPermsPresets = ((copyFrom.folderPermsPresets == null) ? null : ListCopier.deepCopy(copyFrom.folderPermsPresets));
		this.defaultFolderConfig = ((copyFrom.defaultFolderConfig == null) ? null : new AllFoldersPermissionsContainer(copyFrom.defaultFolderConfig, null));
		this.availableAuthenticatedMechanism = ((copyFrom.availableAuthenticatedMechanism == null) ? null : ListCopier.deepCopy(copyFrom.availableAuthenticatedMechanism));
		this.openIdConnectDescriptions = ((copyFrom.openIdConnectDescriptions == null) ? null : ListCopier.deepCopy(copyFrom.openIdConnectDescriptions));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ListDirectoryAppModel(this, null);
	}
}
