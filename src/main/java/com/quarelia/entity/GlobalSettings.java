/*
 * Holds the server-wide web settings edited through the REST API and moves them to and from
 * config.webConfig of a RefreshOwner. loadFromConfig copies values in, clamping the upload limit
 * to 1–9000 MB. saveToConfig writes them back: it clamps the limit again, normalizes both
 * extension lists into new ArrayLists with empty entries dropped, and stores the iframe flag only
 * when the web server is supported. The two valueEquals variants and hashCode cover all nine
 * fields, and the copy constructor and copyValuesFrom copy the same nine, passing both extension
 * lists through ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.stream.Collectors;

import static java.util.stream.Collectors.toCollection;

/**
 * Marks allowServerWritePermission and allowRenderInAnyIframe readOnly = true in the REST API type
 * documentation; in this class both are still ordinary public fields that are copied and compared
 * like the rest.
 */
@RestApiSpec(@ApiInfo(
		{   
			 @RestApiTypeDoc(params = @RestMethodOptions(value="allowServerWritePermission", readOnly = true)),
			 @RestApiTypeDoc(params = @RestMethodOptions(value="allowRenderInAnyIframe", readOnly = true)),
			}))
@TypeInfo(value="GlobalSettings", group="WelcomeApp")
public class GlobalSettings extends ReflectiveBean {

	// Defaults to true, so a bean made with the no-argument constructor starts with writes allowed
	// until loadFromConfig or a copy replaces the value.
	@ColumnSpec(type=FieldType2.BOOLEAN, label="Allow write permission", description="If ticked, allow file manager actions (upload, rename, delete) that modify files and folders in the \"Omniscope folder\", depending on user permissions and per-folder configurations."
	+ "If unticked, overrides any per-folder configuration and permits only read-only access to all files and folders.")
	public boolean allowServerWritePermission = true;
	
	// The editor bounds of 1 and 9000 match the clamping in loadFromConfig and saveToConfig, so a
	// value set in code outside the editor, such as 0 or 20000, is still pulled into that range on
	// its way to or from the config.
	@ColumnSpec(label="Max file upload limit (MB)", min=1.0, max=9000.0, type=FieldType2.NUMBER, description="The maximum file size that can be uploaded, max 9000.")
	public int maxUploadSizeInMB = 500;
	
	// allowDuplicates = false applies to the list editor; the ArrayList itself accepts duplicates,
	// and saveToConfig does not remove them.
	@ColumnSpec(
			label = "Additional supported file types", description = "To support additional file types for uploading, downloading and browsing in Omniscope, list here as a single file extension per item, e.g. \"bin\" to allow files such as \"My file.bin\". File types listed here will only be listed if you also have one of these permissions enabled: File management, Get static, Project editor.",
			addLabel = "Add extension", style = ListEditorStyle.SIMPLE, reorderable = true, allowDuplicates = false, sortable = true,
			collapsible = false, requirementOptions = @RestRequirementOptions( requirement = Requirement.OPTIONAL ) )
	public ArrayList<String> allowedFileExtensionsForUpload = new ArrayList<>();
	
	// Normalized and filtered on save the same way as the allowed list; the two lists are not
	// checked against each other here.
	@ColumnSpec(
			label = "Blocked file types", description = "To prevent any of the standard file types supported by Omniscope from being uploaded, downloaded or browsed, list here as a single file extension per item.",
			addLabel = "Add extension", style = ListEditorStyle.SIMPLE, reorderable = true, sortable = true, allowDuplicates = false,
			collapsible = false, requirementOptions = @RestRequirementOptions( requirement = Requirement.OPTIONAL ) )
	public ArrayList<String> disallowedFileExtensionsForUpload = new ArrayList<>();
	
	// Defaults to false; even when ticked, saveToConfig stores it only if
	// ServerSettings4.isWebServerSupported() returns true.
	@ColumnSpec(type=FieldType2.BOOLEAN, label="Allow render in any <iframe>", description="If ticked, allows any site to frame the content. If unticked, allows only the current site/domain to frame the content. "
			+ "N.B. This option affects the embedding of the Omniscope web app in any web document."
			+ " Note: embedding as an IFRAME is not currently supported in combination with (a) 'unlimited viewers' license add-on; (b) OpenID Connect authentication.")
	public boolean allowRenderInAnyIframe = false;
	
	@ColumnSpec(type=FieldType2.BOOLEAN, label="Allow Amazon AWS credentials to be loaded from the Amazon EC2 metadata service", description="If you have deployed Omniscope on an EC2 instance, allow Omniscope to load credentials from the Amazon EC2 Instance Metadata Service. Credentials are used to make requests to Amazon Web Services, eg. reading/writing to an S3 bucket in a File block.")
	public boolean allowLoadCredentialsFromAmazonEC2MetadataService = false;
	
	@ColumnSpec(type=FieldType2.BOOLEAN, label="Allow Google Cloud credentials to be loaded from Google Compute Engine", description="If Omniscope is running in Google Compute Engine, allow credentials to be loaded automatically. Credentials are used to make requests to Google Cloud services, eg. reading/writing to a Cloud Storage.bucket in a File block.")
	public boolean allowLoadCredentialsFromGoogleComputeEngine = false;

	@ColumnSpec(type=FieldType2.BOOLEAN, label="Keep hidden apps connected on desktop", description="Whether to maintain the connection to the server, keeping web apps in hidden tabs proactively up to date. Applies only to the Workflow and Report apps when open in a browser on the server's desktop environment using loopback (127.0.0.1). When unticked (default), hidden tabs in your browser immediately 'go to sleep', and update to show changes in projects only when you reopen them. Which ticked, tabs in your browser 'stay awake' even if hidden.")
	public boolean keepHiddenAppsConnectedOnDesktop = false;
	
	@ColumnSpec(type=FieldType2.BOOLEAN, label="Enable unauthenticated global resources", description="Tick to enable anonymous access to certain global resources such as API documentation and samples. If unticked, only **List directory** at the root folder will be able to access these.")
	public boolean enableUnauthenticatedGlobalResources = false;

	// Field initializers supply the defaults: writes allowed, 500 MB, empty extension lists, and
	// every other flag false.
	public GlobalSettings() {
	}

	// Reads every field from config.webConfig, so config and its webConfig must be non-null or the
	// first assignment throws NullPointerException.
	public void loadFromConfig(RefreshOwner config) {
		this.allowServerWritePermission = config.webConfig.allowServerWritePermission;
		// Clamps into 1–9000: 0 becomes max(1, 0) = 1, 12000 becomes max(1, 9000) = 9000, and 500
		// stays 500.
		this.maxUploadSizeInMB = Math.max(1, Math.min(config.webConfig.maxUploadSizeInMB,9000));
		// Plain assignment, so this bean and config.webConfig hold the same list object
		// afterwards, and a change through either is seen by both until saveToConfig gives the
		// config a new list.
		this.allowedFileExtensionsForUpload = config.webConfig.allowedFileExtensionsForUpload;
		allowedFileExtensionsForUpload.stream().map(UploadActionResolver::normalizeExtension).collect(Collectors.toList());
		// Shares the list object with the config in the same way as the allowed extensions.
		this.disallowedFileExtensionsForUpload = config.webConfig.disallowedFileExtensionsForUpload;
		disallowedFileExtensionsForUpload.stream().map(UploadActionResolver::normalizeExtension).collect(Collectors.toList());
		// Reads the flag through isRenderInAnyIframeAllowed() rather than from the
		// allowRenderInAnyIframe field that saveToConfig writes.
		this.allowRenderInAnyIframe = config.webConfig.isRenderInAnyIframeAllowed();
		this.allowLoadCredentialsFromAmazonEC2MetadataService = config.webConfig.allowLoadCredentialsFromAmazonEC2MetadataService;
		this.allowLoadCredentialsFromGoogleComputeEngine = config.webConfig.allowLoadCredentialsFromGoogleComputeEngine;
		this.keepHiddenAppsConnectedOnDesktop = config.webConfig.keepHiddenAppsConnectedOnDesktop;
		this.enableUnauthenticatedGlobalResources = config.webConfig.enableUnauthenticatedGlobalResources;
	}
	
    // Writes every field back into config.webConfig; since the limit, lists and iframe flag may be
    // changed on the way, loading again afterwards need not return exactly the values this bean
    // held.
    public void saveToConfig(RefreshOwner config) {
 
        config.webConfig.allowServerWritePermission = this.allowServerWritePermission; 
        // Clamped again because maxUploadSizeInMB is a public field that can hold any int; 9500 is
        // saved as 9000 and -3 as 1.
        config.webConfig.maxUploadSizeInMB = Math.max(1, Math.min(this.maxUploadSizeInMB,9000));
        // normalized extensions, dropping empty entries
        config.webConfig.allowedFileExtensionsForUpload = this.allowedFileExtensionsForUpload.stream()
        		.map(UploadActionResolver::normalizeExtension).filter(s -> !StringUtil.isEmpty(s)).collect(toCollection(ArrayList::new));
        // Built as a new ArrayList, so after saving the config no longer shares a list with this
        // bean, and later edits here do not reach it until the next save.
        config.webConfig.disallowedFileExtensionsForUpload = this.disallowedFileExtensionsForUpload.stream()
        		.map(UploadActionResolver::normalizeExtension).filter(s -> !StringUtil.isEmpty(s)).collect(toCollection(ArrayList::new));
        // A ticked flag is saved as false when the support check returns false (true && false). An
        // unticked flag stays false, and the check is then not called at all because &&
        // short-circuits.
        config.webConfig.allowRenderInAnyIframe = this.allowRenderInAnyIframe && ServerSettings4.isWebServerSupported();
        config.webConfig.allowLoadCredentialsFromAmazonEC2MetadataService = this.allowLoadCredentialsFromAmazonEC2MetadataService;
        config.webConfig.allowLoadCredentialsFromGoogleComputeEngine = this.allowLoadCredentialsFromGoogleComputeEngine;
        config.webConfig.keepHiddenAppsConnectedOnDesktop = this.keepHiddenAppsConnectedOnDesktop;
        config.webConfig.enableUnauthenticatedGlobalResources = this.enableUnauthenticatedGlobalResources;
    }

	// Compares field by field without calling the superclass and returns false at the first
	// difference; filterForNested is used only in the two list comparisons.
	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a non-null GlobalSettings: another class fails the cast, and null makes the
		// first field read below throw NullPointerException.
		GlobalSettings other = (GlobalSettings) obj;
		if (allowServerWritePermission != other.allowServerWritePermission) {
			return false;
		}
		if (maxUploadSizeInMB != other.maxUploadSizeInMB) {
			return false;
		}
		// Lists match when they are the same object, or when both are non-null, of the same
		// runtime class and equal by BeanUtils3.collectionEquals; a null list against an empty one
		// counts as different.
		if (allowedFileExtensionsForUpload != other.allowedFileExtensionsForUpload && (allowedFileExtensionsForUpload
				== null || other.allowedFileExtensionsForUpload == null
				|| allowedFileExtensionsForUpload.getClass() != other.allowedFileExtensionsForUpload.getClass()
				|| !BeanUtils3.collectionEquals(allowedFileExtensionsForUpload, other.allowedFileExtensionsForUpload,
				filterForNested))) {
			return false;
		}
		// Same rule as for the allowed list, so a LinkedList and an ArrayList holding equal
		// entries still compare unequal.
		if (disallowedFileExtensionsForUpload != other.disallowedFileExtensionsForUpload
				&& (disallowedFileExtensionsForUpload == null || other.disallowedFileExtensionsForUpload == null
				|| disallowedFileExtensionsForUpload.getClass() != other.disallowedFileExtensionsForUpload.getClass()
				|| !BeanUtils3.collectionEquals(disallowedFileExtensionsForUpload, other.disallowedFileExtensionsForUpload,
				filterForNested))) {
			return false;
		}
		if (allowRenderInAnyIframe != other.allowRenderInAnyIframe) {
			return false;
		}
		if (allowLoadCredentialsFromAmazonEC2MetadataService != other.allowLoadCredentialsFromAmazonEC2MetadataService) {
			return false;
		}
		if (allowLoadCredentialsFromGoogleComputeEngine != other.allowLoadCredentialsFromGoogleComputeEngine) {
			return false;
		}
		if (keepHiddenAppsConnectedOnDesktop != other.keepHiddenAppsConnectedOnDesktop) {
			return false;
		}
		if (enableUnauthenticatedGlobalResources != other.enableUnauthenticatedGlobalResources) {
			return false;
		}
		return true;
	}

	// Makes the same checks as the two-argument variant, except that the list comparisons call
	// collectionEquals without a filter.
	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		GlobalSettings other = (GlobalSettings) obj;
		if (allowServerWritePermission != other.allowServerWritePermission) {
			return false;
		}
		if (maxUploadSizeInMB != other.maxUploadSizeInMB) {
			return false;
		}
		if (allowedFileExtensionsForUpload != other.allowedFileExtensionsForUpload && (allowedFileExtensionsForUpload
				== null || other.allowedFileExtensionsForUpload == null
				|| allowedFileExtensionsForUpload.getClass() != other.allowedFileExtensionsForUpload.getClass()
				|| !BeanUtils3.collectionEquals(allowedFileExtensionsForUpload, other.allowedFileExtensionsForUpload))) {
			return false;
		}
		if (disallowedFileExtensionsForUpload != other.disallowedFileExtensionsForUpload
				&& (disallowedFileExtensionsForUpload == null || other.disallowedFileExtensionsForUpload == null
				|| disallowedFileExtensionsForUpload.getClass() != other.disallowedFileExtensionsForUpload.getClass()
				|| !BeanUtils3.collectionEquals(disallowedFileExtensionsForUpload, other.disallowedFileExtensionsForUpload))) {
			return false;
		}
		if (allowRenderInAnyIframe != other.allowRenderInAnyIframe) {
			return false;
		}
		if (allowLoadCredentialsFromAmazonEC2MetadataService != other.allowLoadCredentialsFromAmazonEC2MetadataService) {
			return false;
		}
		if (allowLoadCredentialsFromGoogleComputeEngine != other.allowLoadCredentialsFromGoogleComputeEngine) {
			return false;
		}
		if (keepHiddenAppsConnectedOnDesktop != other.keepHiddenAppsConnectedOnDesktop) {
			return false;
		}
		if (enableUnauthenticatedGlobalResources != other.enableUnauthenticatedGlobalResources) {
			return false;
		}
		return true;
	}

	// Combines all nine fields in declaration order, multiplying the running value by 31 before
	// each one; booleans map to 1231 or 1237, as Boolean.hashCode does.
	@Override
	@MethodAnnotation
	public int hashCode() {
		// With the defaults, the first two steps give (1 * 31 + 1231) * 31 + 500 = 1262 * 31 + 500
		// = 39622. Each later step multiplies by 31 again, and int overflow wraps without error.
		return ((((((((1 * 31 + (allowServerWritePermission ? 1231 : 1237)) * 31 + maxUploadSizeInMB) * 31
				+ (allowedFileExtensionsForUpload == null ? 0 : allowedFileExtensionsForUpload.hashCode())) * 31
				+ (disallowedFileExtensionsForUpload == null ? 0 : disallowedFileExtensionsForUpload.hashCode())) * 31
				+ (allowRenderInAnyIframe ? 1231 : 1237)) * 31
				+ (allowLoadCredentialsFromAmazonEC2MetadataService ? 1231 : 1237)) * 31
				+ (allowLoadCredentialsFromGoogleComputeEngine ? 1231 : 1237)) * 31
				+ (keepHiddenAppsConnectedOnDesktop ? 1231 : 1237)) * 31
				+ (enableUnauthenticatedGlobalResources ? 1231 : 1237);
	}

	// The marker argument is never read. Field initializers run before this body, so default lists
	// are allocated and then replaced by the assignments below.
	public GlobalSettings(GlobalSettings copyFrom, ArgumentHolder marker) {
		allowServerWritePermission = copyFrom.allowServerWritePermission;
		maxUploadSizeInMB = copyFrom.maxUploadSizeInMB;
		// A null source list stays null instead of being passed to ListCopier.copy.
		allowedFileExtensionsForUpload = copyFrom.allowedFileExtensionsForUpload == null ? null
				: ListCopier.copy(copyFrom.allowedFileExtensionsForUpload);
		disallowedFileExtensionsForUpload = copyFrom.disallowedFileExtensionsForUpload == null ? null
				: ListCopier.copy(copyFrom.disallowedFileExtensionsForUpload);
		allowRenderInAnyIframe = copyFrom.allowRenderInAnyIframe;
		allowLoadCredentialsFromAmazonEC2MetadataService = copyFrom.allowLoadCredentialsFromAmazonEC2MetadataService;
		allowLoadCredentialsFromGoogleComputeEngine = copyFrom.allowLoadCredentialsFromGoogleComputeEngine;
		keepHiddenAppsConnectedOnDesktop = copyFrom.keepHiddenAppsConnectedOnDesktop;
		enableUnauthenticatedGlobalResources = copyFrom.enableUnauthenticatedGlobalResources;
	}

	// Overwrites an existing instance using the same rules as the copy constructor, including the
	// null handling of both lists; no superclass copy is called.
	@MethodAnnotation
	protected void copyValuesFrom(GlobalSettings copyFrom) {
		allowServerWritePermission = copyFrom.allowServerWritePermission;
		maxUploadSizeInMB = copyFrom.maxUploadSizeInMB;
		allowedFileExtensionsForUpload = copyFrom.allowedFileExtensionsForUpload == null ? null
				: ListCopier.copy(copyFrom.allowedFileExtensionsForUpload);
		disallowedFileExtensionsForUpload = copyFrom.disallowedFileExtensionsForUpload == null ? null
				: ListCopier.copy(copyFrom.disallowedFileExtensionsForUpload);
		allowRenderInAnyIframe = copyFrom.allowRenderInAnyIframe;
		allowLoadCredentialsFromAmazonEC2MetadataService = copyFrom.allowLoadCredentialsFromAmazonEC2MetadataService;
		allowLoadCredentialsFromGoogleComputeEngine = copyFrom.allowLoadCredentialsFromGoogleComputeEngine;
		keepHiddenAppsConnectedOnDesktop = copyFrom.keepHiddenAppsConnectedOnDesktop;
		enableUnauthenticatedGlobalResources = copyFrom.enableUnauthenticatedGlobalResources;
	}

	// The null marker is acceptable because the copy constructor never reads it.
	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new GlobalSettings(this, null);
	}

}
