/*
 * Holds the server-wide settings bean: folder locations, branding and product-name overrides,
 * upload limits, workflow engine and query cache sizes, API switches, usage tracking, project
 * history and automation options, plus twelve legacy fields annotated FieldMarkerB that are
 * reachable through Alias names. The no-argument constructor fills defaults, while loadFromXml
 * first blanks a few fields, lets the inherited loader fill what the element holds, and then gives
 * load-time defaults to any field still null. equalsNested, equalsSettings, hashCode,
 * copyFieldsFrom and the copy constructor all walk the same field list in the same order, so a new
 * field must be added to each of them. A static string table is filled by the class initializer
 * before any instance exists, and it supplies the default folder names, the product-name fallbacks
 * and the bases of four derived label constants. Several accessors return the raw flags only after
 * runtime and feature checks allow them.
 */
package com.quarelia.entity;

import com.quarelia.AiSettings2;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldMarkerB;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.util.Messages;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.StringTools;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Map;

import org.jdom2.Element;

/**
 * This is a self-typed Bean subclass. It takes part in ClassMapVisitor only through scan, which
 * passes defaultFolderConfig on to BeanUtils3.scan under a derived name.
 */
@com.quarelia.bean.BeanMarker
@com.quarelia.bean.TypeInfo("mobilewebserver")
public class ServerSettings4 extends com.quarelia.bean.Bean<ServerSettings4> implements com.quarelia.bean.ClassMapVisitor {

    public static final int DEFAULT_PORT = 9000;
    /**
     * LABEL_TAG and the three constants after it are blank finals that are assigned only in the
     * static initializer, after the string table is in place. Each one is a Messages.getString
     * lookup keyed by a table entry. Three of them have a second table entry appended, and two of
     * those share the same suffix entry.
     */
    public static final String LABEL_TAG;
    public static final String BEAN_OBJECT_CLASS_NAME;
    public static final String RIGHT_TAG;
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    public static final String DEFAULT_IO_IDLE_TIMEOUT = "";
    public static final String BOTH_SOURCES = "";
    
    /**
     * Defaults to table entry 11, and macrosFolder to entry 0, so both defaults rely on class
     * initialization having filled strings. Both are compared, hashed and copied as plain strings.
     */
    public String folder;
    public String macrosFolder;

    /** Location of the bookmark file(s) */
    public String bookmarkLocation;
    
    /** @deprecated */
    @Deprecated
    public String perUserBookmarkLocation;

    /**
     * Created by the constructor. loadFromXml dereferences it before the inherited loader runs, so
     * it must be non-null whenever loadFromXml is called. Its outside-folder flag is filled from
     * the deprecated top-level flag when the loaded element leaves it null.
     */
    public ProjectWhitelistAccessCriteria projectWhitelistResourcesAccessCriteria;
    
    /** Provides important contact details to help users contact the owner of this server, and domain administrators for this server */
    public String adminContactDetails;
    
    /** Whether the app's name is shown */
    public boolean showAppName;
    
    /** Custom app name to replace the default app name */
    public String customAppName;

    
    /** If set, replaces the default vendor name */
    public String vendorName;
    
    /** If set, replaces the default product name */
    public String productName;
    
    /** If set, replaces the default product app qualifier */
    public String productAppQualifier;
    
    /** Custom text replacement rules for direct string replacement of arbitrary UI elements at runtime */
    public ArrayList<CustomTextReplacement> customTextReplacements;

    /** By default is true */
    public boolean showQuareliaBrandingAndResources;
    /** Determines if the attribution logo is hidden in the web app */
    public boolean hideAttributionLogo;

    /**
     * The constructor does not set this field, so a fresh instance holds null here. Both equality
     * methods treat null and an empty list as different, and both copy paths keep null as null.
     */
    public ArrayList<FolderPermissionsPreset2> permissionPresets;

    /**
     * Nested bean. The copy paths rebuild it through its own copy constructor. equalsNested
     * compares it with BeanUtils3.equalsNested, and equalsSettings compares it with its own
     * equalsSettings.
     */
    public VirtualRoots virtualRoots;
    
    /** Determines whether or not to allow server write permission */
    public boolean allowServerWritePermission;
    
    /** Allows setting maximum size for uploads (in MB) */
    public int maxUploadSizeInMB;
    
    /** Exact extensions (suffixes) that are allowed for uploaded files */
    public ArrayList<String> allowedFileExtensionsForUpload;
    
    /** Exact extensions (suffixes) that are not allowed for uploaded files */
    public ArrayList<String> disallowedFileExtensionsForUpload;
    
    /** @deprecated Use {@link ProjectWhitelistAccessCriteria#allowUsingFilesOutsideOmniscopeFolder} instead */
    @Deprecated
    @Alias("allowUsingFilesOutsideSharingFolder")
    public Boolean _allowUsingFilesOutsideOmniscopeFolder;

    /** Allow the feedback option in the app usermenu */
    public boolean allowFeedbackOption;
    
    /** Allow AppTour in the app */
    public boolean allowAppTour;
    
    /** Defines if we allow running app inside iframe from any site */
    public boolean allowRenderInAnyIframe;

    /** If true, then the version is not shown in the website */
    public boolean maskVersion;
    
    /** If true, then the branch name is not shown in the version in the website */
    public boolean hideBranchNameFromVersion;
    
    /** Default folder configuration */
    public FolderConfig2 defaultFolderConfig;

    /** If true, then the built-in project templates are hidden */
    public boolean hideQuareliaProjectTemplates;
    
    /** Folder containing additional project templates */
    public String localProjectTemplatesFolder;
        
    /** Determines what compression will be used when storing/retrieving workflow data */
    public com.quarelia.CompressionMode workflowDataCompression;

    /** Maximum number of workflow jobs run concurrently */
    public int maxConcurrentWorkflowJobs;
    
    /** Enables use of in-memory engine for workflow execution */
    public boolean enableWorkflowExecutionInMemoryEngine;

    /** Size of in-memory file system for workflow execution */
    public int workflowExecutionInMemoryFileSystemSizeMb;
    
    /** Size of in-memory cache for workflow execution on a per project basis */
    public int workflowExecutionInMemoryPerProjectCacheSizeMb;
    
    /** Enables caching for data flowing between blocks for workflow execution */
    public boolean enableWorkflowExecutionDataCaching;
    
    /** Enables parallel execution of independent workflow blocks */
    public boolean enableWorkflowExecutionParallelExec;

    /** If enabled, the server records workflow stats */
    @Alias("enableWorkflowStatsRecording2")
    public boolean enableWorkflowStatsRecording;
    
    /** If enabled, workflow blocks are checked for repeatable output */
    public boolean enableWorkflowRepeatabilityChecker;
    
    /** If true, then stats will be recorded for formula functions */
    public boolean enableFormulaStatsRecording;
    
    /** If enabled, scheduler API will be allowed */
    public boolean enableSchedulerApi;
    
    /** If enabled, workflow API will be allowed */
    public boolean enableWorkflowApi;
    
    /** If enabled, project API will be allowed */
    public boolean enableProjectApi;
    
    /** If enabled, automation API will be allowed */
    public boolean enableNinjaAutomationApi;
    
    /** Deprecated: whether folder MCP API is enabled */
    @Deprecated
    public boolean enableFolderMcpApi;
    
    /** If enabled, the server is restricted from public listing */
    public boolean restrictedForPublicListing;
    
    /** If enabled, legacy blocks will be available in MCP endpoints */
    public boolean includeLegacyBlocksInMcp;

    /** Limit concurrent API requests per credential */
    public int publicApiMaxConcurrentRequestsPerCredential;
    
    /** Enables grid mode for workflows */
    public boolean enableWorkflowGrid;
    
    /** Enables new query caching implementation */
    public boolean useQueryCache2;
    
    /** Query cache memory limit for monitored tier */
    public int queryCacheMemoryLimitMonitoredMb;
    
    /** Query cache memory limit for unmonitored tier */
    public int queryCacheMemoryLimitUnmonitoredMb;
    
    /** Never clean files in these top-level folders */
    public ArrayList<String> neverCleans;
    
    /** The minimum allowable time of inactivity before a project is considered dormant */
    public StateLatch projectDormancy;
    
    /** Folder where global automation scripts are stored */
    public String globalAutomationScriptsFolder;
    
    /** Google Analytics tracking ID */
    public String gaTrackingID;
    
    /** Google Analytics whether or not to enable extended tracking */
    public boolean gaEnableExtendedTracking;
    
    /** Google Analytics debug mode */
    public boolean gaDebugMode;
    
    /** Identity claim used for identifying users where logged in */
    public String gaUserIdCustomClaim;
    
    /** Keeps track of whether to share anonymous usage data or not */
    public boolean shareAnonymousUsageData;
    
    /** Keeps track of whether we should pick up the machine ID for usage tracking, or not */
    public boolean shareMachineIdForUsageTracking;

    /** Triggers an attempt to find AWS credentials using Amazon's EC2 metadata service */
    public boolean allowLoadCredentialsFromAmazonEC2MetadataService;
    
    /** Triggers an attempt to find Google Cloud credentials within the default application credentials or Google's GCE metadata service */
    public boolean allowLoadCredentialsFromGoogleComputeEngine;
    
    /** Keeps hidden apps connected to the back end in the Desktop app */
    public boolean keepHiddenAppsConnectedOnDesktop;
    
    /** Enables unauthenticated access to global web resources like javascript, styles, fonts */
    public boolean enableUnauthenticatedGlobalResources;
    
    /** Enables unauthenticated access to project API metadata endpoints and pages */
    public boolean enableApiMetadataPagesAndEndpoints;

    /** Collect project history */
    public boolean enableProjectHistory;
    
    /** Delete project history older than certain time */
    public com.quarelia.HistoryRetention deleteHistoryAfter;
    
    /** Controls granularity to trigger snapshots */
    public com.quarelia.HistoryGranularity historyGranularity;

    /** Allow history inside exported packages */
    public Boolean allowProjectHistoryInTransfer;
    
    /** Allow report data inside exported packages */
    public Boolean allowProjectReportDataInTransfer;
    
    /** Allow passwords inside exported packages */
    public Boolean allowProjectPasswordsInTransfer;

    /** Master switch to permit project automation */
    public boolean projectAutomationEnabled;
    
    /** The minimum frequency of any project automation runs */
    public AutomationFrequency minimumAutomationFrequency;
    
    /**
     * The twelve FieldMarkerB fields use boxed or bean types so that null can stand for an absent
     * value. The constructor and clearLegacyFields set every one of them to null. All twelve still
     * take part in both equality methods, in hashCode and in both copy paths, so a leftover value
     * here makes two otherwise matching instances differ.
     */
    @FieldMarkerB @Alias("enable") public Boolean _LEGACY_enable;
    
    @FieldMarkerB @Alias("bindAddress") public String _LEGACY_bindAddress;
    
    @FieldMarkerB @Alias("enableHttp") public Boolean _LEGACY_enableHttp;
    
    @FieldMarkerB @Alias("port") public Integer _LEGACY_port;
    
    @FieldMarkerB @Alias("enableHttps") public Boolean _LEGACY_enableHttps;
    
    @FieldMarkerB @Alias("httpsport") public Integer _LEGACY_httpsport;
    
    @FieldMarkerB @Alias("redirectHttpToHttps") public Boolean _LEGACY_redirectHttpToHttps;
    
    /**
     * This SslConfig field and the RedirectConfig field below are the only legacy fields that hold
     * nested beans. The copy paths construct new instances of them instead of sharing the source's
     * objects.
     */
    @FieldMarkerB @Alias("sslContext") public SslConfig _LEGACY_sslContext;
    
    @FieldMarkerB @Alias("redirectConfig") public RedirectConfig _LEGACY_redirectConfig;
    
    @FieldMarkerB @Alias("maxRequestProcessingPool") public Integer _LEGACY_maxRequestProcessingPool;
    
    @FieldMarkerB @Alias("minRequestProcessingPool") public Integer _LEGACY_minRequestProcessingPool;
    
    @FieldMarkerB @Alias("ioIdleTimeout") public Integer _LEGACY_ioIdleTimeout;

    /**
     * Sets the defaults of a fresh instance. The fields it leaves out (vendorName, productName,
     * productAppQualifier and permissionPresets) keep the Java default of null. The body reads the
     * static table, which class initialization fills before any constructor can run.
     */
    public ServerSettings4() {
        folder = strings[11];
        macrosFolder = strings[0];
        bookmarkLocation = null;
        perUserBookmarkLocation = null;
        // The criteria object must exist from construction onward, because loadFromXml writes into
        // it before loading.
        projectWhitelistResourcesAccessCriteria = new ProjectWhitelistAccessCriteria();
        adminContactDetails = null;
        showAppName = true;
        customAppName = null;
        // Starts as an empty list rather than null. permissionPresets, by contrast, starts null,
        // and the equality methods tell the two states apart.
        customTextReplacements = new ArrayList<CustomTextReplacement>();
        showQuareliaBrandingAndResources = true;
        hideAttributionLogo = false;
        virtualRoots = new VirtualRoots();
        allowServerWritePermission = true;
        // Upload limit defaults to 500 MB. Both file-extension lists start empty.
        maxUploadSizeInMB = 500;
        allowedFileExtensionsForUpload = new ArrayList<String>();
        disallowedFileExtensionsForUpload = new ArrayList<String>();
        // The deprecated outside-folder flag defaults to false here. loadFromXml, however, nulls
        // it first and sets it to true when the element omits it, so a loaded instance and a fresh
        // one can disagree on this value.
        _allowUsingFilesOutsideOmniscopeFolder = false;
        allowFeedbackOption = true;
        allowAppTour = true;
        allowRenderInAnyIframe = false;
        maskVersion = false;
        hideBranchNameFromVersion = false;
        // Each instance gets its own FolderConfig2 object from createDefaultFolderConfig, with no
        // reference shared between instances.
        defaultFolderConfig = createDefaultFolderConfig();
        hideQuareliaProjectTemplates = false;
        localProjectTemplatesFolder = null; // Default: no local project templates folder
        workflowDataCompression = com.quarelia.CompressionMode.NONE;
        // Workflow jobs default to one at a time. The in-memory sizes below are in megabytes: 4096
        // for the file system and 1024 per project.
        maxConcurrentWorkflowJobs = 1;
        enableWorkflowExecutionInMemoryEngine = false;
        workflowExecutionInMemoryFileSystemSizeMb = 4096;
        workflowExecutionInMemoryPerProjectCacheSizeMb = 1024;
        enableWorkflowExecutionDataCaching = false;
        enableWorkflowExecutionParallelExec = false;
        enableWorkflowStatsRecording = true;
        enableWorkflowRepeatabilityChecker = false;
        enableFormulaStatsRecording = false;
        enableSchedulerApi = true;
        enableWorkflowApi = true;
        enableProjectApi = true;
        enableNinjaAutomationApi = false;
        enableFolderMcpApi = false;
        restrictedForPublicListing = false;
        includeLegacyBlocksInMcp = true;
        // Each credential may have up to 32 concurrent public API requests by default.
        publicApiMaxConcurrentRequestsPerCredential = 32;
        enableWorkflowGrid = true;
        useQueryCache2 = false;
        // Query cache limits default to 75 MB for the monitored tier and 25 MB for the unmonitored
        // tier, 100 MB across the two.
        queryCacheMemoryLimitMonitoredMb = 75;
        queryCacheMemoryLimitUnmonitoredMb = 25;
        neverCleans = new ArrayList<String>();
        // projectDormancy is an enum: the equality methods compare it with == and hashCode uses
        // its ordinal.
        projectDormancy = StateLatch.ONE_WEEK;
        globalAutomationScriptsFolder = null;
        gaTrackingID = null;
        gaEnableExtendedTracking = false;
        gaDebugMode = false;
        gaUserIdCustomClaim = null;
        shareAnonymousUsageData = false;
        shareMachineIdForUsageTracking = false;
        allowLoadCredentialsFromAmazonEC2MetadataService = false;
        allowLoadCredentialsFromGoogleComputeEngine = false;
        keepHiddenAppsConnectedOnDesktop = false;
        enableUnauthenticatedGlobalResources = false;
        enableApiMetadataPagesAndEndpoints = true;
        enableProjectHistory = true;
        deleteHistoryAfter = com.quarelia.HistoryRetention.NEVER;
        // The granularity default comes from HistorySettings.DEFAULT_GRANULARITY rather than a
        // literal, so it follows that constant if the constant changes.
        historyGranularity = com.quarelia.HistorySettings.DEFAULT_GRANULARITY;
        // All three transfer flags start false here. loadFromXml instead gives a missing history
        // flag and a missing report-data flag the value true, and a missing passwords flag the
        // value false.
        allowProjectHistoryInTransfer = false;
        allowProjectReportDataInTransfer = false;
        allowProjectPasswordsInTransfer = false;
        projectAutomationEnabled = true;
        // SECOND is also the value that getMinimumAutomationFrequency falls back to.
        minimumAutomationFrequency = AutomationFrequency.SECOND;
        
        // Leaves the legacy fields in the same all-null state that clearLegacyFields produces.
        _LEGACY_enable = null;
        _LEGACY_bindAddress = null;
        _LEGACY_enableHttp = null;
        _LEGACY_port = null;
        _LEGACY_enableHttps = null;
        _LEGACY_httpsport = null;
        _LEGACY_redirectHttpToHttps = null;
        _LEGACY_sslContext = null;
        _LEGACY_redirectConfig = null;
        _LEGACY_maxRequestProcessingPool = null;
        _LEGACY_minRequestProcessingPool = null;
        _LEGACY_ioIdleTimeout = null;
    }
    
    /** Creates the default folder configuration */
    public static FolderConfig2 createDefaultFolderConfig() {
        // Builds a new FolderConfig2 on each call, so the constructor's default is never shared
        // with another instance.
        FolderConfig2 fc2 = new FolderConfig2();
        fc2.anonymous = FolderPermissions2.createWithValue(false);
        // aiSettings must not be null, because loadFromXml calls markAllSpecified on it after
        // every load.
        fc2.aiSettings = AiSettings2.createDefault();
        return fc2;
    }

    /**
     * Loads in three steps. First it blanks the fields whose load-time default differs from the
     * constructor's. Then the inherited loader fills what the element holds. Finally any value
     * still null gets a load-time default. Example: an element with no transfer flags gives
     * history true, report data true and passwords false, whereas new ServerSettings4() has all
     * three false.
     */
    @Override public void loadFromXml(com.quarelia.bean.SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // Blank legacy fields so they don't inherit defaults
        _allowUsingFilesOutsideOmniscopeFolder = null;
        // Nulling customAppName means a name already set on this instance does not survive a load
        // whose element lacks one.
        this.customAppName = null;
        // Dereferences the criteria object, so that object must exist before the load. Nulling its
        // flag lets a later step tell whether the element supplied a value.
        this.projectWhitelistResourcesAccessCriteria.allowUsingFilesOutsideOmniscopeFolder = null;
        allowProjectHistoryInTransfer = null;
        allowProjectReportDataInTransfer = null;
        allowProjectPasswordsInTransfer = null;
        
        // After this call, any blanked field that is still null is treated by the steps below as
        // absent from the element.
        super.loadFromXml(options, element);
        
        // Blank trivial custom app name
        if (customAppName != null && ValueUtils.equalObjects(customAppName, strings[1])) {
            customAppName = null;
        }
                
        // Apply defaults for fields missing from the XML
        if (allowProjectHistoryInTransfer == null) {
            // An element without these keys therefore allows history and report data in transfers,
            // while the passwords default below keeps passwords out.
            allowProjectHistoryInTransfer = true;
        }
        if (allowProjectReportDataInTransfer == null) {
            allowProjectReportDataInTransfer = true;
        }
        if (allowProjectPasswordsInTransfer == null) {
            allowProjectPasswordsInTransfer = false;
        }
        // Convert _allowUsingFilesOutsideOmniscopeFolder to access criteria
        if (this._allowUsingFilesOutsideOmniscopeFolder == null) {
            this._allowUsingFilesOutsideOmniscopeFolder = true;
        }
        if (this.projectWhitelistResourcesAccessCriteria.allowUsingFilesOutsideOmniscopeFolder == null) {
            this.projectWhitelistResourcesAccessCriteria.allowUsingFilesOutsideOmniscopeFolder = this._allowUsingFilesOutsideOmniscopeFolder;
        }

        // Runs after loading, so it covers whatever AI settings the element supplied. It needs
        // defaultFolderConfig and its aiSettings to be non-null once the inherited loader has
        // finished.
        this.defaultFolderConfig.aiSettings.markAllSpecified();
    }

    /**
     * Adds nothing to the inherited serializer. Unlike loadFromXml, it adjusts no field before or
     * after the call.
     */
    @Override public NamedElement serialize(com.quarelia.bean.SerializerOptions options) {
        return super.serialize(options);
    }

    /**
     * Builds the visit name from the caller's name, then table entry 8, then the Messages text for
     * table entry 7. It then scans only defaultFolderConfig under that name; no other field of
     * this bean is handed to BeanUtils3.scan.
     */
    @Override public void scan(Class[] interf, Map<String, Bean> thisMap, String name) {
        String beanName = Messages.getText(strings[7]);
        String fieldName = name + strings[8] + beanName;
        BeanUtils3.scan(interf, thisMap, fieldName, defaultFolderConfig);
    }
    
    /**
     * Returns FieldBinding.createAlwaysValid() on each call, without looking at any current field
     * value.
     */
    public FieldBinding createEditorAccessory_enableWebServer() { return FieldBinding.createAlwaysValid(); }
    
    /**
     * Both conditions must hold: isWebServerSupported must return true and allowRenderInAnyIframe
     * must be set. Example: if the flag is true but RuntimeFlags reports the web server as
     * restricted, the result is false.
     */
    public boolean isRenderInAnyIframeAllowed() {
        if (!isWebServerSupported()) {
            return false;
        }
        return allowRenderInAnyIframe;
        
    }
    
    /**
     * Static and independent of any instance. It returns false when RuntimeFlags reports the web
     * server as unavailable or as restricted, and true otherwise.
     */
    public static boolean isWebServerSupported() {
        if (RuntimeFlags.isWebServerUnavailable()) {
            return false;
        }
        if (RuntimeFlags.isWebServerRestricted()) {
            return false;
        }
        return true;
    }
    
    /**
     * Like the other editor accessories, this returns the always-valid binding, whatever
     * projectAutomationEnabled holds.
     */
    public FieldBinding createEditorAccessory_enableProjectAutomation() { return FieldBinding.createAlwaysValid(); }
    /**
     * There are three cases. Without basic scheduler permission the result is false, whatever the
     * flag holds. With full scheduler permission the stored flag decides. With basic but not full
     * permission the result is true even when the flag is false. So projectAutomationEnabled only
     * matters once FeatureGuard allows the full scheduler.
     */
    public boolean isProjectAutomationEnabled() {
        if (!FeatureGuard.canUseBasicScheduler()) {
            return false;
        }
        if (FeatureGuard.canUseFullScheduler()) {
            return projectAutomationEnabled;
        }
        return true;
        
    }
    
    /**
     * Always-valid binding for the minimum frequency field; validation here never blocks a value.
     */
    public FieldBinding createEditorAccessory_minimumAutomationFrequency() { return FieldBinding.createAlwaysValid(); }
    /**
     * Returns SECOND unless the full scheduler is allowed and a non-null frequency is stored, so
     * the result is never null. Example: a stored value other than SECOND is ignored while only
     * the basic scheduler is allowed.
     */
    public AutomationFrequency getMinimumAutomationFrequency() {
        if (FeatureGuard.canUseFullScheduler()) {
            if (minimumAutomationFrequency == null) {
                return AutomationFrequency.SECOND;
            }
            else return minimumAutomationFrequency;
        }
        return AutomationFrequency.SECOND;
    }
    
    /**
     * Sets all twelve FieldMarkerB legacy fields back to null, the same state the constructor
     * leaves them in. Because equality, hashing and copying include these fields, values cleared
     * here stop affecting equalsNested, equalsSettings and hashCode.
     */
    public void clearLegacyFields() {
        _LEGACY_enable = null;
        _LEGACY_bindAddress = null;
        _LEGACY_enableHttp = null;
        _LEGACY_enableHttps = null;
        _LEGACY_httpsport = null;
        _LEGACY_ioIdleTimeout = null;
        _LEGACY_maxRequestProcessingPool = null;
        _LEGACY_minRequestProcessingPool = null;
        _LEGACY_port = null;
        _LEGACY_redirectConfig = null;
        _LEGACY_redirectHttpToHttps = null;
        _LEGACY_sslContext = null;
    }
    
    /**
     * Compares field by field in declaration order and returns false at the first difference.
     * Strings and boxed values match when both are null or equals holds. Primitives and enums use
     * ==. Nested beans go through BeanUtils3.equalsNested, and lists must first have the same
     * runtime class before BeanUtils3.listsEqualNested runs.
     */
    @Override
    @MethodAnnotation public boolean equalsNested(final Bean other0, final com.quarelia.bean.NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a bean of another class. A null argument fails on
        // the first field read.
        ServerSettings4 other = (ServerSettings4) other0;
        // Same reference or both null skips the test. Otherwise, either side being null or equals
        // returning false counts as a difference.
        if (this.folder != other.folder && (this.folder == null || other.folder == null || !this.folder.equals(other.folder)))
            return false;
        if (this.macrosFolder != other.macrosFolder && (this.macrosFolder == null || other.macrosFolder == null || !this.macrosFolder.equals(other.macrosFolder)))
            return false;
        if (this.bookmarkLocation != other.bookmarkLocation && (this.bookmarkLocation == null || other.bookmarkLocation == null || !this.bookmarkLocation.equals(other.bookmarkLocation)))
            return false;
        if (this.perUserBookmarkLocation != other.perUserBookmarkLocation && (this.perUserBookmarkLocation == null || other.perUserBookmarkLocation == null || !this.perUserBookmarkLocation.equals(other.perUserBookmarkLocation)))
            return false;
        // filterForNested is passed down unchanged to each nested comparison and list comparison
        // in this method.
        if (this.projectWhitelistResourcesAccessCriteria != other.projectWhitelistResourcesAccessCriteria && 
                (this.projectWhitelistResourcesAccessCriteria == null || other.projectWhitelistResourcesAccessCriteria == null
                    || !BeanUtils3.equalsNested(this.projectWhitelistResourcesAccessCriteria, other.projectWhitelistResourcesAccessCriteria, filterForNested)))
            return false;
        if (this.adminContactDetails != other.adminContactDetails && (this.adminContactDetails == null || other.adminContactDetails == null || !this.adminContactDetails.equals(other.adminContactDetails)))
            return false;
        // Primitive booleans are compared directly; there is no null case for them.
        if (this.showAppName != other.showAppName)
            return false;
        if (this.customAppName != other.customAppName && (this.customAppName == null || other.customAppName == null || !this.customAppName.equals(other.customAppName)))
            return false;
        if (this.vendorName != other.vendorName && (this.vendorName == null || other.vendorName == null || !this.vendorName.equals(other.vendorName)))
            return false;
        if (this.productName != other.productName && (this.productName == null || other.productName == null || !this.productName.equals(other.productName)))
            return false;
        if (this.productAppQualifier != other.productAppQualifier && (this.productAppQualifier == null || other.productAppQualifier == null || !this.productAppQualifier.equals(other.productAppQualifier)))
            return false;
        // Lists of different implementation classes count as different even when their elements
        // are equal, because getClass is compared before any element is.
        if (this.customTextReplacements != other.customTextReplacements && (this.customTextReplacements == null || other.customTextReplacements == null || this.customTextReplacements.getClass() != other.customTextReplacements.getClass() || !BeanUtils3.listsEqualNested(this.customTextReplacements, other.customTextReplacements, filterForNested)))
            return false;
        if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources)
            return false;
        if (this.hideAttributionLogo != other.hideAttributionLogo)
            return false;
        if (this.permissionPresets != other.permissionPresets && (this.permissionPresets == null || other.permissionPresets == null || this.permissionPresets.getClass() != other.permissionPresets.getClass() || !BeanUtils3.listsEqualNested(this.permissionPresets, other.permissionPresets, filterForNested)))
            return false;
        if (this.virtualRoots != other.virtualRoots && (this.virtualRoots == null || other.virtualRoots == null || !BeanUtils3.equalsNested(this.virtualRoots, other.virtualRoots, filterForNested)))
            return false;
        if (this.allowServerWritePermission != other.allowServerWritePermission)
            return false;
        if (this.maxUploadSizeInMB != other.maxUploadSizeInMB)
            return false;
        if (this.allowedFileExtensionsForUpload != other.allowedFileExtensionsForUpload && (this.allowedFileExtensionsForUpload == null || other.allowedFileExtensionsForUpload == null || this.allowedFileExtensionsForUpload.getClass() != other.allowedFileExtensionsForUpload.getClass() || !BeanUtils3.listsEqualNested(this.allowedFileExtensionsForUpload, other.allowedFileExtensionsForUpload, filterForNested)))
            return false;
        if (this.disallowedFileExtensionsForUpload != other.disallowedFileExtensionsForUpload && (this.disallowedFileExtensionsForUpload == null || other.disallowedFileExtensionsForUpload == null || this.disallowedFileExtensionsForUpload.getClass() != other.disallowedFileExtensionsForUpload.getClass() || !BeanUtils3.listsEqualNested(this.disallowedFileExtensionsForUpload, other.disallowedFileExtensionsForUpload, filterForNested)))
            return false;
        // The deprecated flag is a boxed Boolean, so null and false are different values here.
        // This matters because loadFromXml replaces null with true.
        if (this._allowUsingFilesOutsideOmniscopeFolder != other._allowUsingFilesOutsideOmniscopeFolder && (this._allowUsingFilesOutsideOmniscopeFolder == null || other._allowUsingFilesOutsideOmniscopeFolder == null || !this._allowUsingFilesOutsideOmniscopeFolder.equals(other._allowUsingFilesOutsideOmniscopeFolder)))
            return false;
        if (this.allowFeedbackOption != other.allowFeedbackOption)
            return false;
        if (this.allowAppTour != other.allowAppTour)
            return false;
        if (this.allowRenderInAnyIframe != other.allowRenderInAnyIframe)
            return false;
        if (this.maskVersion != other.maskVersion)
            return false;
        if (this.hideBranchNameFromVersion != other.hideBranchNameFromVersion)
            return false;
        // The default folder config is compared in full, including the AI settings that
        // loadFromXml marks after loading.
        if (this.defaultFolderConfig != other.defaultFolderConfig && (this.defaultFolderConfig == null || other.defaultFolderConfig == null || !BeanUtils3.equalsNested(this.defaultFolderConfig, other.defaultFolderConfig, filterForNested)))
            return false;
        if (this.hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates)
            return false;
        if (this.localProjectTemplatesFolder != other.localProjectTemplatesFolder && (this.localProjectTemplatesFolder == null || other.localProjectTemplatesFolder == null || !this.localProjectTemplatesFolder.equals(other.localProjectTemplatesFolder)))
            return false;
        // Enum fields use ==, which for enum constants is value equality.
        if (this.workflowDataCompression != other.workflowDataCompression)
            return false;
        if (this.maxConcurrentWorkflowJobs != other.maxConcurrentWorkflowJobs)
            return false;
        if (this.enableWorkflowExecutionInMemoryEngine != other.enableWorkflowExecutionInMemoryEngine)
            return false;
        if (this.workflowExecutionInMemoryFileSystemSizeMb != other.workflowExecutionInMemoryFileSystemSizeMb)
            return false;
        if (this.workflowExecutionInMemoryPerProjectCacheSizeMb != other.workflowExecutionInMemoryPerProjectCacheSizeMb)
            return false;
        if (this.enableWorkflowExecutionDataCaching != other.enableWorkflowExecutionDataCaching)
            return false;
        if (this.enableWorkflowExecutionParallelExec != other.enableWorkflowExecutionParallelExec)
            return false;
        if (this.enableWorkflowStatsRecording != other.enableWorkflowStatsRecording)
            return false;
        if (this.enableWorkflowRepeatabilityChecker != other.enableWorkflowRepeatabilityChecker)
            return false;
        if (this.enableFormulaStatsRecording != other.enableFormulaStatsRecording)
            return false;
        if (this.enableSchedulerApi != other.enableSchedulerApi)
            return false;
        if (this.enableWorkflowApi != other.enableWorkflowApi)
            return false;
        if (this.enableProjectApi != other.enableProjectApi)
            return false;
        if (this.enableNinjaAutomationApi != other.enableNinjaAutomationApi)
            return false;
        if (this.enableFolderMcpApi != other.enableFolderMcpApi)
            return false;
        if (this.restrictedForPublicListing != other.restrictedForPublicListing)
            return false;
        if (this.includeLegacyBlocksInMcp != other.includeLegacyBlocksInMcp)
            return false;
        if (this.publicApiMaxConcurrentRequestsPerCredential != other.publicApiMaxConcurrentRequestsPerCredential)
            return false;
        if (this.enableWorkflowGrid != other.enableWorkflowGrid)
            return false;
        if (this.useQueryCache2 != other.useQueryCache2)
            return false;
        if (this.queryCacheMemoryLimitMonitoredMb != other.queryCacheMemoryLimitMonitoredMb)
            return false;
        if (this.queryCacheMemoryLimitUnmonitoredMb != other.queryCacheMemoryLimitUnmonitoredMb)
            return false;
        if (this.neverCleans != other.neverCleans && (this.neverCleans == null || other.neverCleans == null || this.neverCleans.getClass() != other.neverCleans.getClass() || !BeanUtils3.listsEqualNested(this.neverCleans, other.neverCleans, filterForNested)))
            return false;
        if (this.projectDormancy != other.projectDormancy)
            return false;
        if (this.globalAutomationScriptsFolder != other.globalAutomationScriptsFolder && (this.globalAutomationScriptsFolder == null || other.globalAutomationScriptsFolder == null || !this.globalAutomationScriptsFolder.equals(other.globalAutomationScriptsFolder)))
            return false;
        if (this.gaTrackingID != other.gaTrackingID && (this.gaTrackingID == null || other.gaTrackingID == null || !this.gaTrackingID.equals(other.gaTrackingID)))
            return false;
        if (this.gaEnableExtendedTracking != other.gaEnableExtendedTracking)
            return false;
        if (this.gaDebugMode != other.gaDebugMode)
            return false;
        if (this.gaUserIdCustomClaim != other.gaUserIdCustomClaim && (this.gaUserIdCustomClaim == null || other.gaUserIdCustomClaim == null || !this.gaUserIdCustomClaim.equals(other.gaUserIdCustomClaim)))
            return false;
        if (this.shareAnonymousUsageData != other.shareAnonymousUsageData)
            return false;
        if (this.shareMachineIdForUsageTracking != other.shareMachineIdForUsageTracking)
            return false;
        if (this.allowLoadCredentialsFromAmazonEC2MetadataService != other.allowLoadCredentialsFromAmazonEC2MetadataService)
            return false;
        if (this.allowLoadCredentialsFromGoogleComputeEngine != other.allowLoadCredentialsFromGoogleComputeEngine)
            return false;
        if (this.keepHiddenAppsConnectedOnDesktop != other.keepHiddenAppsConnectedOnDesktop)
            return false;
        if (this.enableUnauthenticatedGlobalResources != other.enableUnauthenticatedGlobalResources)
            return false;
        if (this.enableApiMetadataPagesAndEndpoints != other.enableApiMetadataPagesAndEndpoints)
            return false;
        if (this.enableProjectHistory != other.enableProjectHistory)
            return false;
        if (this.deleteHistoryAfter != other.deleteHistoryAfter)
            return false;
        if (this.historyGranularity != other.historyGranularity)
            return false;
        // The three transfer flags are boxed, so an instance that has not been loaded yet (false)
        // and one holding null would not match.
        if (this.allowProjectHistoryInTransfer != other.allowProjectHistoryInTransfer && (this.allowProjectHistoryInTransfer == null || other.allowProjectHistoryInTransfer == null || !this.allowProjectHistoryInTransfer.equals(other.allowProjectHistoryInTransfer)))
            return false;
        if (this.allowProjectReportDataInTransfer != other.allowProjectReportDataInTransfer && (this.allowProjectReportDataInTransfer == null || other.allowProjectReportDataInTransfer == null || !this.allowProjectReportDataInTransfer.equals(other.allowProjectReportDataInTransfer)))
            return false;
        if (this.allowProjectPasswordsInTransfer != other.allowProjectPasswordsInTransfer && (this.allowProjectPasswordsInTransfer == null || other.allowProjectPasswordsInTransfer == null || !this.allowProjectPasswordsInTransfer.equals(other.allowProjectPasswordsInTransfer)))
            return false;
        if (this.projectAutomationEnabled != other.projectAutomationEnabled)
            return false;
        if (this.minimumAutomationFrequency != other.minimumAutomationFrequency)
            return false;
        // Legacy fields are compared like any other field, so a non-null legacy value on only one
        // side makes the instances unequal.
        if (this._LEGACY_enable != other._LEGACY_enable && (this._LEGACY_enable == null || other._LEGACY_enable == null || !this._LEGACY_enable.equals(other._LEGACY_enable)))
            return false;
        if (this._LEGACY_bindAddress != other._LEGACY_bindAddress && (this._LEGACY_bindAddress == null || other._LEGACY_bindAddress == null || !this._LEGACY_bindAddress.equals(other._LEGACY_bindAddress)))
            return false;
        if (this._LEGACY_enableHttp != other._LEGACY_enableHttp && (this._LEGACY_enableHttp == null || other._LEGACY_enableHttp == null || !this._LEGACY_enableHttp.equals(other._LEGACY_enableHttp)))
            return false;
        if (this._LEGACY_port != other._LEGACY_port && (this._LEGACY_port == null || other._LEGACY_port == null || !this._LEGACY_port.equals(other._LEGACY_port)))
            return false;
        if (this._LEGACY_enableHttps != other._LEGACY_enableHttps && (this._LEGACY_enableHttps == null || other._LEGACY_enableHttps == null || !this._LEGACY_enableHttps.equals(other._LEGACY_enableHttps)))
            return false;
        if (this._LEGACY_httpsport != other._LEGACY_httpsport && (this._LEGACY_httpsport == null || other._LEGACY_httpsport == null || !this._LEGACY_httpsport.equals(other._LEGACY_httpsport)))
            return false;
        if (this._LEGACY_redirectHttpToHttps != other._LEGACY_redirectHttpToHttps && (this._LEGACY_redirectHttpToHttps == null || other._LEGACY_redirectHttpToHttps == null || !this._LEGACY_redirectHttpToHttps.equals(other._LEGACY_redirectHttpToHttps)))
            return false;
        if (this._LEGACY_sslContext != other._LEGACY_sslContext && (this._LEGACY_sslContext == null || other._LEGACY_sslContext == null || !BeanUtils3.equalsNested(this._LEGACY_sslContext, other._LEGACY_sslContext, filterForNested)))
            return false;
        if (this._LEGACY_redirectConfig != other._LEGACY_redirectConfig && (this._LEGACY_redirectConfig == null || other._LEGACY_redirectConfig == null || !BeanUtils3.equalsNested(this._LEGACY_redirectConfig, other._LEGACY_redirectConfig, filterForNested)))
            return false;
        if (this._LEGACY_maxRequestProcessingPool != other._LEGACY_maxRequestProcessingPool && (this._LEGACY_maxRequestProcessingPool == null || other._LEGACY_maxRequestProcessingPool == null || !this._LEGACY_maxRequestProcessingPool.equals(other._LEGACY_maxRequestProcessingPool)))
            return false;
        if (this._LEGACY_minRequestProcessingPool != other._LEGACY_minRequestProcessingPool && (this._LEGACY_minRequestProcessingPool == null || other._LEGACY_minRequestProcessingPool == null || !this._LEGACY_minRequestProcessingPool.equals(other._LEGACY_minRequestProcessingPool)))
            return false;
        if (this._LEGACY_ioIdleTimeout != other._LEGACY_ioIdleTimeout && (this._LEGACY_ioIdleTimeout == null || other._LEGACY_ioIdleTimeout == null || !this._LEGACY_ioIdleTimeout.equals(other._LEGACY_ioIdleTimeout)))
            return false;
        // Reached only when every field matched.
        return true;
    }
    
    /**
     * Uses the same fields and order as equalsNested. The differences are that nested beans are
     * compared with their own equalsSettings, lists with BeanUtils3.listsEqual, and no filter is
     * passed anywhere.
     */
    @Override
    @MethodAnnotation public boolean equalsSettings(final com.quarelia.bean.Bean other0) {
        ServerSettings4 other = (ServerSettings4) other0;
        if (this.folder != other.folder && (this.folder == null || other.folder == null || !this.folder.equals(other.folder)))
            return false;
        if (this.macrosFolder != other.macrosFolder && (this.macrosFolder == null || other.macrosFolder == null || !this.macrosFolder.equals(other.macrosFolder)))
            return false;
        if (this.bookmarkLocation != other.bookmarkLocation && (this.bookmarkLocation == null || other.bookmarkLocation == null || !this.bookmarkLocation.equals(other.bookmarkLocation)))
            return false;
        if (this.perUserBookmarkLocation != other.perUserBookmarkLocation && (this.perUserBookmarkLocation == null || other.perUserBookmarkLocation == null || !this.perUserBookmarkLocation.equals(other.perUserBookmarkLocation)))
            return false;
        // Delegates to the nested bean's own equalsSettings rather than BeanUtils3.equalsNested.
        if (this.projectWhitelistResourcesAccessCriteria != other.projectWhitelistResourcesAccessCriteria && (this.projectWhitelistResourcesAccessCriteria == null || other.projectWhitelistResourcesAccessCriteria == null || !this.projectWhitelistResourcesAccessCriteria.equalsSettings(other.projectWhitelistResourcesAccessCriteria)))
            return false;
        if (this.adminContactDetails != other.adminContactDetails && (this.adminContactDetails == null || other.adminContactDetails == null || !this.adminContactDetails.equals(other.adminContactDetails)))
            return false;
        if (this.showAppName != other.showAppName)
            return false;
        if (this.customAppName != other.customAppName && (this.customAppName == null || other.customAppName == null || !this.customAppName.equals(other.customAppName)))
            return false;
        if (this.vendorName != other.vendorName && (this.vendorName == null || other.vendorName == null || !this.vendorName.equals(other.vendorName)))
            return false;
        if (this.productName != other.productName && (this.productName == null || other.productName == null || !this.productName.equals(other.productName)))
            return false;
        if (this.productAppQualifier != other.productAppQualifier && (this.productAppQualifier == null || other.productAppQualifier == null || !this.productAppQualifier.equals(other.productAppQualifier)))
            return false;
        // Uses listsEqual with no filter; the runtime-class check still runs before any elements
        // are compared.
        if (this.customTextReplacements != other.customTextReplacements && (this.customTextReplacements == null || other.customTextReplacements == null || this.customTextReplacements.getClass() != other.customTextReplacements.getClass() || !BeanUtils3.listsEqual(this.customTextReplacements, other.customTextReplacements)))
            return false;
        if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources)
            return false;
        if (this.hideAttributionLogo != other.hideAttributionLogo)
            return false;
        if (this.permissionPresets != other.permissionPresets && (this.permissionPresets == null || other.permissionPresets == null || this.permissionPresets.getClass() != other.permissionPresets.getClass() || !BeanUtils3.listsEqual(this.permissionPresets, other.permissionPresets)))
            return false;
        if (this.virtualRoots != other.virtualRoots && (this.virtualRoots == null || other.virtualRoots == null || !this.virtualRoots.equalsSettings(other.virtualRoots)))
            return false;
        if (this.allowServerWritePermission != other.allowServerWritePermission)
            return false;
        if (this.maxUploadSizeInMB != other.maxUploadSizeInMB)
            return false;
        if (this.allowedFileExtensionsForUpload != other.allowedFileExtensionsForUpload && (this.allowedFileExtensionsForUpload == null || other.allowedFileExtensionsForUpload == null || this.allowedFileExtensionsForUpload.getClass() != other.allowedFileExtensionsForUpload.getClass() || !BeanUtils3.listsEqual(this.allowedFileExtensionsForUpload, other.allowedFileExtensionsForUpload)))
            return false;
        if (this.disallowedFileExtensionsForUpload != other.disallowedFileExtensionsForUpload && (this.disallowedFileExtensionsForUpload == null || other.disallowedFileExtensionsForUpload == null || this.disallowedFileExtensionsForUpload.getClass() != other.disallowedFileExtensionsForUpload.getClass() || !BeanUtils3.listsEqual(this.disallowedFileExtensionsForUpload, other.disallowedFileExtensionsForUpload)))
            return false;
        if (this._allowUsingFilesOutsideOmniscopeFolder != other._allowUsingFilesOutsideOmniscopeFolder && (this._allowUsingFilesOutsideOmniscopeFolder == null || other._allowUsingFilesOutsideOmniscopeFolder == null || !this._allowUsingFilesOutsideOmniscopeFolder.equals(other._allowUsingFilesOutsideOmniscopeFolder)))
            return false;
        if (this.allowFeedbackOption != other.allowFeedbackOption)
            return false;
        if (this.allowAppTour != other.allowAppTour)
            return false;
        if (this.allowRenderInAnyIframe != other.allowRenderInAnyIframe)
            return false;
        if (this.maskVersion != other.maskVersion)
            return false;
        if (this.hideBranchNameFromVersion != other.hideBranchNameFromVersion)
            return false;
        // The folder config is compared through its equalsSettings, so the settings-level rules of
        // FolderConfig2 apply here.
        if (this.defaultFolderConfig != other.defaultFolderConfig && (this.defaultFolderConfig == null || other.defaultFolderConfig == null || !this.defaultFolderConfig.equalsSettings(other.defaultFolderConfig)))
            return false;
        if (this.hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates)
            return false;
        if (this.localProjectTemplatesFolder != other.localProjectTemplatesFolder && (this.localProjectTemplatesFolder == null || other.localProjectTemplatesFolder == null || !this.localProjectTemplatesFolder.equals(other.localProjectTemplatesFolder)))
            return false;
        if (this.workflowDataCompression != other.workflowDataCompression)
            return false;
        if (this.maxConcurrentWorkflowJobs != other.maxConcurrentWorkflowJobs)
            return false;
        if (this.enableWorkflowExecutionInMemoryEngine != other.enableWorkflowExecutionInMemoryEngine)
            return false;
        if (this.workflowExecutionInMemoryFileSystemSizeMb != other.workflowExecutionInMemoryFileSystemSizeMb)
            return false;
        if (this.workflowExecutionInMemoryPerProjectCacheSizeMb != other.workflowExecutionInMemoryPerProjectCacheSizeMb)
            return false;
        if (this.enableWorkflowExecutionDataCaching != other.enableWorkflowExecutionDataCaching)
            return false;
        if (this.enableWorkflowExecutionParallelExec != other.enableWorkflowExecutionParallelExec)
            return false;
        if (this.enableWorkflowStatsRecording != other.enableWorkflowStatsRecording)
            return false;
        if (this.enableWorkflowRepeatabilityChecker != other.enableWorkflowRepeatabilityChecker)
            return false;
        if (this.enableFormulaStatsRecording != other.enableFormulaStatsRecording)
            return false;
        if (this.enableSchedulerApi != other.enableSchedulerApi)
            return false;
        if (this.enableWorkflowApi != other.enableWorkflowApi)
            return false;
        if (this.enableProjectApi != other.enableProjectApi)
            return false;
        if (this.enableNinjaAutomationApi != other.enableNinjaAutomationApi)
            return false;
        if (this.enableFolderMcpApi != other.enableFolderMcpApi)
            return false;
        if (this.restrictedForPublicListing != other.restrictedForPublicListing)
            return false;
        if (this.includeLegacyBlocksInMcp != other.includeLegacyBlocksInMcp)
            return false;
        if (this.publicApiMaxConcurrentRequestsPerCredential != other.publicApiMaxConcurrentRequestsPerCredential)
            return false;
        if (this.enableWorkflowGrid != other.enableWorkflowGrid)
            return false;
        if (this.useQueryCache2 != other.useQueryCache2)
            return false;
        if (this.queryCacheMemoryLimitMonitoredMb != other.queryCacheMemoryLimitMonitoredMb)
            return false;
        if (this.queryCacheMemoryLimitUnmonitoredMb != other.queryCacheMemoryLimitUnmonitoredMb)
            return false;
        if (this.neverCleans != other.neverCleans && (this.neverCleans == null || other.neverCleans == null || this.neverCleans.getClass() != other.neverCleans.getClass() || !BeanUtils3.listsEqual(this.neverCleans, other.neverCleans)))
            return false;
        if (this.projectDormancy != other.projectDormancy)
            return false;
        if (this.globalAutomationScriptsFolder != other.globalAutomationScriptsFolder && (this.globalAutomationScriptsFolder == null || other.globalAutomationScriptsFolder == null || !this.globalAutomationScriptsFolder.equals(other.globalAutomationScriptsFolder)))
            return false;
        if (this.gaTrackingID != other.gaTrackingID && (this.gaTrackingID == null || other.gaTrackingID == null || !this.gaTrackingID.equals(other.gaTrackingID)))
            return false;
        if (this.gaEnableExtendedTracking != other.gaEnableExtendedTracking)
            return false;
        if (this.gaDebugMode != other.gaDebugMode)
            return false;
        if (this.gaUserIdCustomClaim != other.gaUserIdCustomClaim && (this.gaUserIdCustomClaim == null || other.gaUserIdCustomClaim == null || !this.gaUserIdCustomClaim.equals(other.gaUserIdCustomClaim)))
            return false;
        if (this.shareAnonymousUsageData != other.shareAnonymousUsageData)
            return false;
        if (this.shareMachineIdForUsageTracking != other.shareMachineIdForUsageTracking)
            return false;
        if (this.allowLoadCredentialsFromAmazonEC2MetadataService != other.allowLoadCredentialsFromAmazonEC2MetadataService)
            return false;
        if (this.allowLoadCredentialsFromGoogleComputeEngine != other.allowLoadCredentialsFromGoogleComputeEngine)
            return false;
        if (this.keepHiddenAppsConnectedOnDesktop != other.keepHiddenAppsConnectedOnDesktop)
            return false;
        if (this.enableUnauthenticatedGlobalResources != other.enableUnauthenticatedGlobalResources)
            return false;
        if (this.enableApiMetadataPagesAndEndpoints != other.enableApiMetadataPagesAndEndpoints)
            return false;
        if (this.enableProjectHistory != other.enableProjectHistory)
            return false;
        if (this.deleteHistoryAfter != other.deleteHistoryAfter)
            return false;
        if (this.historyGranularity != other.historyGranularity)
            return false;
        if (this.allowProjectHistoryInTransfer != other.allowProjectHistoryInTransfer && (this.allowProjectHistoryInTransfer == null || other.allowProjectHistoryInTransfer == null || !this.allowProjectHistoryInTransfer.equals(other.allowProjectHistoryInTransfer)))
            return false;
        if (this.allowProjectReportDataInTransfer != other.allowProjectReportDataInTransfer && (this.allowProjectReportDataInTransfer == null || other.allowProjectReportDataInTransfer == null || !this.allowProjectReportDataInTransfer.equals(other.allowProjectReportDataInTransfer)))
            return false;
        if (this.allowProjectPasswordsInTransfer != other.allowProjectPasswordsInTransfer && (this.allowProjectPasswordsInTransfer == null || other.allowProjectPasswordsInTransfer == null || !this.allowProjectPasswordsInTransfer.equals(other.allowProjectPasswordsInTransfer)))
            return false;
        if (this.projectAutomationEnabled != other.projectAutomationEnabled)
            return false;
        if (this.minimumAutomationFrequency != other.minimumAutomationFrequency)
            return false;
        if (this._LEGACY_enable != other._LEGACY_enable && (this._LEGACY_enable == null || other._LEGACY_enable == null || !this._LEGACY_enable.equals(other._LEGACY_enable)))
            return false;
        if (this._LEGACY_bindAddress != other._LEGACY_bindAddress && (this._LEGACY_bindAddress == null || other._LEGACY_bindAddress == null || !this._LEGACY_bindAddress.equals(other._LEGACY_bindAddress)))
            return false;
        if (this._LEGACY_enableHttp != other._LEGACY_enableHttp && (this._LEGACY_enableHttp == null || other._LEGACY_enableHttp == null || !this._LEGACY_enableHttp.equals(other._LEGACY_enableHttp)))
            return false;
        if (this._LEGACY_port != other._LEGACY_port && (this._LEGACY_port == null || other._LEGACY_port == null || !this._LEGACY_port.equals(other._LEGACY_port)))
            return false;
        if (this._LEGACY_enableHttps != other._LEGACY_enableHttps && (this._LEGACY_enableHttps == null || other._LEGACY_enableHttps == null || !this._LEGACY_enableHttps.equals(other._LEGACY_enableHttps)))
            return false;
        if (this._LEGACY_httpsport != other._LEGACY_httpsport && (this._LEGACY_httpsport == null || other._LEGACY_httpsport == null || !this._LEGACY_httpsport.equals(other._LEGACY_httpsport)))
            return false;
        if (this._LEGACY_redirectHttpToHttps != other._LEGACY_redirectHttpToHttps && (this._LEGACY_redirectHttpToHttps == null || other._LEGACY_redirectHttpToHttps == null || !this._LEGACY_redirectHttpToHttps.equals(other._LEGACY_redirectHttpToHttps)))
            return false;
        // The legacy nested beans also use their own equalsSettings.
        if (this._LEGACY_sslContext != other._LEGACY_sslContext && (this._LEGACY_sslContext == null || other._LEGACY_sslContext == null || !this._LEGACY_sslContext.equalsSettings(other._LEGACY_sslContext)))
            return false;
        if (this._LEGACY_redirectConfig != other._LEGACY_redirectConfig && (this._LEGACY_redirectConfig == null || other._LEGACY_redirectConfig == null || !this._LEGACY_redirectConfig.equalsSettings(other._LEGACY_redirectConfig)))
            return false;
        if (this._LEGACY_maxRequestProcessingPool != other._LEGACY_maxRequestProcessingPool && (this._LEGACY_maxRequestProcessingPool == null || other._LEGACY_maxRequestProcessingPool == null || !this._LEGACY_maxRequestProcessingPool.equals(other._LEGACY_maxRequestProcessingPool)))
            return false;
        if (this._LEGACY_minRequestProcessingPool != other._LEGACY_minRequestProcessingPool && (this._LEGACY_minRequestProcessingPool == null || other._LEGACY_minRequestProcessingPool == null || !this._LEGACY_minRequestProcessingPool.equals(other._LEGACY_minRequestProcessingPool)))
            return false;
        if (this._LEGACY_ioIdleTimeout != other._LEGACY_ioIdleTimeout && (this._LEGACY_ioIdleTimeout == null || other._LEGACY_ioIdleTimeout == null || !this._LEGACY_ioIdleTimeout.equals(other._LEGACY_ioIdleTimeout)))
            return false;
        // Reached only when every field matched under settings equality.
        return true;
    }

    /**
     * Folds every field compared by the equality methods into a polynomial with multiplier 31, in
     * the same order. Nested beans and lists contribute their own hashCode rather than the nested
     * comparison routines.
     */
    @Override
    @MethodAnnotation public int hashCode() {
        // Records whether FolderConfig3 reports itself uninitialized before hashing begins. That
        // flag only decides the table replacement at the end.
        boolean __uninitialized = FolderConfig3.isUninitialized();
        int tmpHash = 1;
        // Starts from seed 1, and each step multiplies the running value by 31 and adds the
        // field's code. For example, with folder and macrosFolder both null, the value goes 1,
        // then 31, then 961.
        tmpHash = 31 * tmpHash + (this.folder == null ? 0 : this.folder.hashCode());
        tmpHash = 31 * tmpHash + (this.macrosFolder == null ? 0 : this.macrosFolder.hashCode());
        tmpHash = 31 * tmpHash + (this.bookmarkLocation == null ? 0 : this.bookmarkLocation.hashCode());
        tmpHash = 31 * tmpHash + (this.perUserBookmarkLocation == null ? 0 : this.perUserBookmarkLocation.hashCode());
        tmpHash = 31 * tmpHash + (this.projectWhitelistResourcesAccessCriteria == null ? 0 : this.projectWhitelistResourcesAccessCriteria.hashCode());
        tmpHash = 31 * tmpHash + (this.adminContactDetails == null ? 0 : this.adminContactDetails.hashCode());
        // Booleans add 1231 for true and 1237 for false, the same constants that Boolean.hashCode
        // uses.
        tmpHash = 31 * tmpHash + (this.showAppName?1231:1237);
        tmpHash = 31 * tmpHash + (this.customAppName == null ? 0 : this.customAppName.hashCode());
        tmpHash = 31 * tmpHash + (this.vendorName == null ? 0 : this.vendorName.hashCode());
        tmpHash = 31 * tmpHash + (this.productName == null ? 0 : this.productName.hashCode());
        tmpHash = 31 * tmpHash + (this.productAppQualifier == null ? 0 : this.productAppQualifier.hashCode());
        // Lists add List.hashCode, which depends on element order and on each element's hashCode.
        tmpHash = 31 * tmpHash + (this.customTextReplacements == null ? 0 : this.customTextReplacements.hashCode());
        tmpHash = 31 * tmpHash + (this.showQuareliaBrandingAndResources?1231:1237);
        tmpHash = 31 * tmpHash + (this.hideAttributionLogo?1231:1237);
        tmpHash = 31 * tmpHash + (this.permissionPresets == null ? 0 : this.permissionPresets.hashCode());
        tmpHash = 31 * tmpHash + (this.virtualRoots == null ? 0 : this.virtualRoots.hashCode());
        tmpHash = 31 * tmpHash + (this.allowServerWritePermission?1231:1237);
        // int fields add their raw value. The running total can overflow and wrap under Java int
        // arithmetic.
        tmpHash = 31 * tmpHash + this.maxUploadSizeInMB;
        tmpHash = 31 * tmpHash + (this.allowedFileExtensionsForUpload == null ? 0 : this.allowedFileExtensionsForUpload.hashCode());
        tmpHash = 31 * tmpHash + (this.disallowedFileExtensionsForUpload == null ? 0 : this.disallowedFileExtensionsForUpload.hashCode());
        tmpHash = 31 * tmpHash + (this._allowUsingFilesOutsideOmniscopeFolder == null ? 0 : this._allowUsingFilesOutsideOmniscopeFolder.hashCode());
        tmpHash = 31 * tmpHash + (this.allowFeedbackOption?1231:1237);
        tmpHash = 31 * tmpHash + (this.allowAppTour?1231:1237);
        tmpHash = 31 * tmpHash + (this.allowRenderInAnyIframe?1231:1237);
        tmpHash = 31 * tmpHash + (this.maskVersion?1231:1237);
        tmpHash = 31 * tmpHash + (this.hideBranchNameFromVersion?1231:1237);
        tmpHash = 31 * tmpHash + (this.defaultFolderConfig == null ? 0 : this.defaultFolderConfig.hashCode());
        tmpHash = 31 * tmpHash + (this.hideQuareliaProjectTemplates?1231:1237);
        tmpHash = 31 * tmpHash + (this.localProjectTemplatesFolder == null ? 0 : this.localProjectTemplatesFolder.hashCode());
        // Enums add ordinal(), or 0 when null, so reordering an enum's constants changes these
        // hashes.
        tmpHash = 31 * tmpHash + (this.workflowDataCompression == null ? 0 : this.workflowDataCompression.ordinal());
        tmpHash = 31 * tmpHash + this.maxConcurrentWorkflowJobs;
        tmpHash = 31 * tmpHash + (this.enableWorkflowExecutionInMemoryEngine?1231:1237);
        tmpHash = 31 * tmpHash + this.workflowExecutionInMemoryFileSystemSizeMb;
        tmpHash = 31 * tmpHash + this.workflowExecutionInMemoryPerProjectCacheSizeMb;
        tmpHash = 31 * tmpHash + (this.enableWorkflowExecutionDataCaching?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableWorkflowExecutionParallelExec?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableWorkflowStatsRecording?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableWorkflowRepeatabilityChecker?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableFormulaStatsRecording?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableSchedulerApi?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableWorkflowApi?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableProjectApi?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableNinjaAutomationApi?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableFolderMcpApi?1231:1237);
        tmpHash = 31 * tmpHash + (this.restrictedForPublicListing?1231:1237);
        tmpHash = 31 * tmpHash + (this.includeLegacyBlocksInMcp?1231:1237);
        tmpHash = 31 * tmpHash + this.publicApiMaxConcurrentRequestsPerCredential;
        tmpHash = 31 * tmpHash + (this.enableWorkflowGrid?1231:1237);
        tmpHash = 31 * tmpHash + (this.useQueryCache2?1231:1237);
        tmpHash = 31 * tmpHash + this.queryCacheMemoryLimitMonitoredMb;
        tmpHash = 31 * tmpHash + this.queryCacheMemoryLimitUnmonitoredMb;
        tmpHash = 31 * tmpHash + (this.neverCleans == null ? 0 : this.neverCleans.hashCode());
        tmpHash = 31 * tmpHash + (this.projectDormancy == null ? 0 : this.projectDormancy.ordinal());
        tmpHash = 31 * tmpHash + (this.globalAutomationScriptsFolder == null ? 0 : this.globalAutomationScriptsFolder.hashCode());
        tmpHash = 31 * tmpHash + (this.gaTrackingID == null ? 0 : this.gaTrackingID.hashCode());
        tmpHash = 31 * tmpHash + (this.gaEnableExtendedTracking?1231:1237);
        tmpHash = 31 * tmpHash + (this.gaDebugMode?1231:1237);
        tmpHash = 31 * tmpHash + (this.gaUserIdCustomClaim == null ? 0 : this.gaUserIdCustomClaim.hashCode());
        tmpHash = 31 * tmpHash + (this.shareAnonymousUsageData?1231:1237);
        tmpHash = 31 * tmpHash + (this.shareMachineIdForUsageTracking?1231:1237);
        tmpHash = 31 * tmpHash + (this.allowLoadCredentialsFromAmazonEC2MetadataService?1231:1237);
        tmpHash = 31 * tmpHash + (this.allowLoadCredentialsFromGoogleComputeEngine?1231:1237);
        tmpHash = 31 * tmpHash + (this.keepHiddenAppsConnectedOnDesktop?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableUnauthenticatedGlobalResources?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableApiMetadataPagesAndEndpoints?1231:1237);
        tmpHash = 31 * tmpHash + (this.enableProjectHistory?1231:1237);
        tmpHash = 31 * tmpHash + (this.deleteHistoryAfter == null? 0: this.deleteHistoryAfter.ordinal());
        tmpHash = 31 * tmpHash + (this.historyGranularity == null? 0: this.historyGranularity.ordinal());
        // Boxed Booleans add their Boolean hash when non-null and 0 when null, so a loaded true
        // and an unset null give different hashes.
        tmpHash = 31 * tmpHash + (this.allowProjectHistoryInTransfer == null? 0: this.allowProjectHistoryInTransfer.hashCode());
        tmpHash = 31 * tmpHash + (this.allowProjectReportDataInTransfer == null? 0: this.allowProjectReportDataInTransfer.hashCode());
        tmpHash = 31 * tmpHash + (this.allowProjectPasswordsInTransfer == null? 0: this.allowProjectPasswordsInTransfer.hashCode());
        tmpHash = 31 * tmpHash + (this.projectAutomationEnabled?1231:1237);
        tmpHash = 31 * tmpHash + (this.minimumAutomationFrequency == null ? 0 : this.minimumAutomationFrequency.ordinal());
        // The legacy fields are hashed as well, so clearing them with clearLegacyFields changes
        // the hash of an instance that held any of them.
        tmpHash = 31 * tmpHash + (this._LEGACY_enable == null ? 0 : this._LEGACY_enable.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_bindAddress == null ? 0 : this._LEGACY_bindAddress.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_enableHttp == null ? 0 : this._LEGACY_enableHttp.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_port == null ? 0 : this._LEGACY_port.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_enableHttps == null ? 0 : this._LEGACY_enableHttps.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_httpsport == null ? 0 : this._LEGACY_httpsport.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_redirectHttpToHttps == null ? 0 : this._LEGACY_redirectHttpToHttps.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_sslContext == null ? 0 : this._LEGACY_sslContext.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_redirectConfig == null ? 0 : this._LEGACY_redirectConfig.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_maxRequestProcessingPool == null ? 0 : this._LEGACY_maxRequestProcessingPool.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_minRequestProcessingPool == null ? 0 : this._LEGACY_minRequestProcessingPool.hashCode());
        tmpHash = 31 * tmpHash + (this._LEGACY_ioIdleTimeout == null ? 0 : this._LEGACY_ioIdleTimeout.hashCode());
        // If FolderConfig3 reported itself uninitialized at the start, the shared static decode
        // table is replaced by a new four-slot array. The hash is already computed at this point
        // and does not depend on the table.
        if (__uninitialized) {
            Bean.setDecodeTable(new String[4]);
        }
        return tmpHash;
    }
    
    /**
     * Overwrites every field of this instance from src, mirroring the copy constructor. Strings,
     * boxed values and enums are assigned by reference. Nested beans are rebuilt through their
     * copy constructors with a null marker, and lists are passed through ListCopier.copy. Null
     * nested values and null lists stay null.
     */
    @MethodAnnotation protected void copyFieldsFrom(final ServerSettings4 src) {
        this.folder = src.folder;
        this.macrosFolder = src.macrosFolder;
        this.bookmarkLocation = src.bookmarkLocation;
        this.perUserBookmarkLocation = src.perUserBookmarkLocation;
        // This instance ends up holding a different ProjectWhitelistAccessCriteria object from
        // src, one built from src's values.
        this.projectWhitelistResourcesAccessCriteria = ((src.projectWhitelistResourcesAccessCriteria == null) ? null : new ProjectWhitelistAccessCriteria(src.projectWhitelistResourcesAccessCriteria, null));
        this.adminContactDetails = src.adminContactDetails;
        this.showAppName = src.showAppName;
        this.customAppName = src.customAppName;
        this.vendorName = src.vendorName;
        this.productName = src.productName;
        this.productAppQualifier = src.productAppQualifier;
        // Each non-null list is passed through ListCopier.copy instead of being assigned directly.
        this.customTextReplacements = ((src.customTextReplacements == null) ? null : ListCopier.copy(src.customTextReplacements));
        this.showQuareliaBrandingAndResources = src.showQuareliaBrandingAndResources;
        this.hideAttributionLogo = src.hideAttributionLogo;
        this.permissionPresets = ((src.permissionPresets == null) ? null : ListCopier.copy(src.permissionPresets));
        this.virtualRoots = ((src.virtualRoots == null) ? null : new VirtualRoots(src.virtualRoots, null));
        this.allowServerWritePermission = src.allowServerWritePermission;
        this.maxUploadSizeInMB = src.maxUploadSizeInMB;
        this.allowedFileExtensionsForUpload = ((src.allowedFileExtensionsForUpload == null) ? null : ListCopier.copy(src.allowedFileExtensionsForUpload));
        this.disallowedFileExtensionsForUpload = ((src.disallowedFileExtensionsForUpload == null) ? null : ListCopier.copy(src.disallowedFileExtensionsForUpload));
        this._allowUsingFilesOutsideOmniscopeFolder = src._allowUsingFilesOutsideOmniscopeFolder;
        this.allowFeedbackOption = src.allowFeedbackOption;
        this.allowAppTour = src.allowAppTour;
        this.allowRenderInAnyIframe = src.allowRenderInAnyIframe;
        this.maskVersion = src.maskVersion;
        this.hideBranchNameFromVersion = src.hideBranchNameFromVersion;
        // The default folder config is rebuilt with the FolderConfig2 copy constructor, which
        // keeps the AI settings attached to a new config object.
        this.defaultFolderConfig = ((src.defaultFolderConfig == null) ? null : new FolderConfig2(src.defaultFolderConfig, null));
        this.hideQuareliaProjectTemplates = src.hideQuareliaProjectTemplates;
        this.localProjectTemplatesFolder = src.localProjectTemplatesFolder;
        this.workflowDataCompression = src.workflowDataCompression;
        this.maxConcurrentWorkflowJobs = src.maxConcurrentWorkflowJobs;
        this.enableWorkflowExecutionInMemoryEngine = src.enableWorkflowExecutionInMemoryEngine;
        this.workflowExecutionInMemoryFileSystemSizeMb = src.workflowExecutionInMemoryFileSystemSizeMb;
        this.workflowExecutionInMemoryPerProjectCacheSizeMb = src.workflowExecutionInMemoryPerProjectCacheSizeMb;
        this.enableWorkflowExecutionDataCaching = src.enableWorkflowExecutionDataCaching;
        this.enableWorkflowExecutionParallelExec = src.enableWorkflowExecutionParallelExec;
        this.enableWorkflowStatsRecording = src.enableWorkflowStatsRecording;
        this.enableWorkflowRepeatabilityChecker = src.enableWorkflowRepeatabilityChecker;
        this.enableFormulaStatsRecording = src.enableFormulaStatsRecording;
        this.enableSchedulerApi = src.enableSchedulerApi;
        this.enableWorkflowApi = src.enableWorkflowApi;
        this.enableProjectApi = src.enableProjectApi;
        this.enableNinjaAutomationApi = src.enableNinjaAutomationApi;
        this.enableFolderMcpApi = src.enableFolderMcpApi;
        this.restrictedForPublicListing = src.restrictedForPublicListing;
        this.includeLegacyBlocksInMcp = src.includeLegacyBlocksInMcp;
        this.publicApiMaxConcurrentRequestsPerCredential = src.publicApiMaxConcurrentRequestsPerCredential;
        this.enableWorkflowGrid = src.enableWorkflowGrid;
        this.useQueryCache2 = src.useQueryCache2;
        this.queryCacheMemoryLimitMonitoredMb = src.queryCacheMemoryLimitMonitoredMb;
        this.queryCacheMemoryLimitUnmonitoredMb = src.queryCacheMemoryLimitUnmonitoredMb;
        this.neverCleans = ((src.neverCleans == null) ? null : ListCopier.copy(src.neverCleans));
        this.projectDormancy = src.projectDormancy;
        this.globalAutomationScriptsFolder = src.globalAutomationScriptsFolder;
        this.gaTrackingID = src.gaTrackingID;
        this.gaEnableExtendedTracking = src.gaEnableExtendedTracking;
        this.gaDebugMode = src.gaDebugMode;
        this.gaUserIdCustomClaim = src.gaUserIdCustomClaim;
        this.shareAnonymousUsageData = src.shareAnonymousUsageData;
        this.shareMachineIdForUsageTracking = src.shareMachineIdForUsageTracking;
        this.allowLoadCredentialsFromAmazonEC2MetadataService = src.allowLoadCredentialsFromAmazonEC2MetadataService;
        this.allowLoadCredentialsFromGoogleComputeEngine = src.allowLoadCredentialsFromGoogleComputeEngine;
        this.keepHiddenAppsConnectedOnDesktop = src.keepHiddenAppsConnectedOnDesktop;
        this.enableUnauthenticatedGlobalResources = src.enableUnauthenticatedGlobalResources;
        this.enableApiMetadataPagesAndEndpoints = src.enableApiMetadataPagesAndEndpoints;
        this.enableProjectHistory = src.enableProjectHistory;
        this.deleteHistoryAfter = src.deleteHistoryAfter;
        this.historyGranularity = src.historyGranularity;
        this.allowProjectHistoryInTransfer = src.allowProjectHistoryInTransfer;
        this.allowProjectReportDataInTransfer = src.allowProjectReportDataInTransfer;
        this.allowProjectPasswordsInTransfer = src.allowProjectPasswordsInTransfer;
        this.projectAutomationEnabled = src.projectAutomationEnabled;
        this.minimumAutomationFrequency = src.minimumAutomationFrequency;
        this._LEGACY_enable = src._LEGACY_enable;
        this._LEGACY_bindAddress = src._LEGACY_bindAddress;
        this._LEGACY_enableHttp = src._LEGACY_enableHttp;
        this._LEGACY_port = src._LEGACY_port;
        this._LEGACY_enableHttps = src._LEGACY_enableHttps;
        this._LEGACY_httpsport = src._LEGACY_httpsport;
        this._LEGACY_redirectHttpToHttps = src._LEGACY_redirectHttpToHttps;
        // Legacy nested beans are rebuilt in the same way as the other nested beans.
        this._LEGACY_sslContext = ((src._LEGACY_sslContext == null) ? null : new SslConfig(src._LEGACY_sslContext, null));
        this._LEGACY_redirectConfig = ((src._LEGACY_redirectConfig == null) ? null : new RedirectConfig(src._LEGACY_redirectConfig, null));
        this._LEGACY_maxRequestProcessingPool = src._LEGACY_maxRequestProcessingPool;
        this._LEGACY_minRequestProcessingPool = src._LEGACY_minRequestProcessingPool;
        this._LEGACY_ioIdleTimeout = src._LEGACY_ioIdleTimeout;
    }
    
    /**
     * Returns a new instance through the copy constructor, with the same field values and its own
     * nested bean objects.
     */
    @Override
    @MethodAnnotation public com.quarelia.bean.Bean copy() {
        return new ServerSettings4(this, null);
    }
    
    /**
     * Makes the same field assignments as copyFieldsFrom, but wrapped in a FolderConfig3 state
     * check. The uninitialized state is read first and, if Bean has no registry instance at the
     * end, setInitialized receives its negation. Example: uninitialized true and no registry gives
     * setInitialized(false).
     */
    public ServerSettings4(final ServerSettings4 src, final com.quarelia.bean.ArgumentHolder marker) {
        boolean __uninitialized = FolderConfig3.isUninitialized();
        this.folder = src.folder;
        this.macrosFolder = src.macrosFolder;
        this.bookmarkLocation = src.bookmarkLocation;
        this.perUserBookmarkLocation = src.perUserBookmarkLocation;
        this.projectWhitelistResourcesAccessCriteria = ((src.projectWhitelistResourcesAccessCriteria == null) ? null : new ProjectWhitelistAccessCriteria(src.projectWhitelistResourcesAccessCriteria, null));
        this.adminContactDetails = src.adminContactDetails;
        this.showAppName = src.showAppName;
        this.customAppName = src.customAppName;
        this.vendorName = src.vendorName;
        this.productName = src.productName;
        this.productAppQualifier = src.productAppQualifier;
        this.customTextReplacements = ((src.customTextReplacements == null) ? null : ListCopier.copy(src.customTextReplacements));
        this.showQuareliaBrandingAndResources = src.showQuareliaBrandingAndResources;
        this.hideAttributionLogo = src.hideAttributionLogo;
        this.permissionPresets = ((src.permissionPresets == null) ? null : ListCopier.copy(src.permissionPresets));
        this.virtualRoots = ((src.virtualRoots == null) ? null : new VirtualRoots(src.virtualRoots, null));
        this.allowServerWritePermission = src.allowServerWritePermission;
        this.maxUploadSizeInMB = src.maxUploadSizeInMB;
        this.allowedFileExtensionsForUpload = ((src.allowedFileExtensionsForUpload == null) ? null : ListCopier.copy(src.allowedFileExtensionsForUpload));
        this.disallowedFileExtensionsForUpload = ((src.disallowedFileExtensionsForUpload == null) ? null : ListCopier.copy(src.disallowedFileExtensionsForUpload));
        // The deprecated flag is copied as it stands, including null, so a copy taken before a
        // load keeps the same state as its source.
        this._allowUsingFilesOutsideOmniscopeFolder = src._allowUsingFilesOutsideOmniscopeFolder;
        this.allowFeedbackOption = src.allowFeedbackOption;
        this.allowAppTour = src.allowAppTour;
        this.allowRenderInAnyIframe = src.allowRenderInAnyIframe;
        this.maskVersion = src.maskVersion;
        this.hideBranchNameFromVersion = src.hideBranchNameFromVersion;
        this.defaultFolderConfig = ((src.defaultFolderConfig == null) ? null : new FolderConfig2(src.defaultFolderConfig, null));
        this.hideQuareliaProjectTemplates = src.hideQuareliaProjectTemplates;
        this.localProjectTemplatesFolder = src.localProjectTemplatesFolder;
        this.workflowDataCompression = src.workflowDataCompression;
        this.maxConcurrentWorkflowJobs = src.maxConcurrentWorkflowJobs;
        this.enableWorkflowExecutionInMemoryEngine = src.enableWorkflowExecutionInMemoryEngine;
        this.workflowExecutionInMemoryFileSystemSizeMb = src.workflowExecutionInMemoryFileSystemSizeMb;
        this.workflowExecutionInMemoryPerProjectCacheSizeMb = src.workflowExecutionInMemoryPerProjectCacheSizeMb;
        this.enableWorkflowExecutionDataCaching = src.enableWorkflowExecutionDataCaching;
        this.enableWorkflowExecutionParallelExec = src.enableWorkflowExecutionParallelExec;
        this.enableWorkflowStatsRecording = src.enableWorkflowStatsRecording;
        this.enableWorkflowRepeatabilityChecker = src.enableWorkflowRepeatabilityChecker;
        this.enableFormulaStatsRecording = src.enableFormulaStatsRecording;
        this.enableSchedulerApi = src.enableSchedulerApi;
        this.enableWorkflowApi = src.enableWorkflowApi;
        this.enableProjectApi = src.enableProjectApi;
        this.enableNinjaAutomationApi = src.enableNinjaAutomationApi;
        this.enableFolderMcpApi = src.enableFolderMcpApi;
        this.restrictedForPublicListing = src.restrictedForPublicListing;
        this.includeLegacyBlocksInMcp = src.includeLegacyBlocksInMcp;
        this.publicApiMaxConcurrentRequestsPerCredential = src.publicApiMaxConcurrentRequestsPerCredential;
        this.enableWorkflowGrid = src.enableWorkflowGrid;
        this.useQueryCache2 = src.useQueryCache2;
        this.queryCacheMemoryLimitMonitoredMb = src.queryCacheMemoryLimitMonitoredMb;
        this.queryCacheMemoryLimitUnmonitoredMb = src.queryCacheMemoryLimitUnmonitoredMb;
        this.neverCleans = ((src.neverCleans == null) ? null : ListCopier.copy(src.neverCleans));
        this.projectDormancy = src.projectDormancy;
        this.globalAutomationScriptsFolder = src.globalAutomationScriptsFolder;
        this.gaTrackingID = src.gaTrackingID;
        this.gaEnableExtendedTracking = src.gaEnableExtendedTracking;
        this.gaDebugMode = src.gaDebugMode;
        this.gaUserIdCustomClaim = src.gaUserIdCustomClaim;
        this.shareAnonymousUsageData = src.shareAnonymousUsageData;
        this.shareMachineIdForUsageTracking = src.shareMachineIdForUsageTracking;
        this.allowLoadCredentialsFromAmazonEC2MetadataService = src.allowLoadCredentialsFromAmazonEC2MetadataService;
        this.allowLoadCredentialsFromGoogleComputeEngine = src.allowLoadCredentialsFromGoogleComputeEngine;
        this.keepHiddenAppsConnectedOnDesktop = src.keepHiddenAppsConnectedOnDesktop;
        this.enableUnauthenticatedGlobalResources = src.enableUnauthenticatedGlobalResources;
        this.enableApiMetadataPagesAndEndpoints = src.enableApiMetadataPagesAndEndpoints;
        this.enableProjectHistory = src.enableProjectHistory;
        this.deleteHistoryAfter = src.deleteHistoryAfter;
        this.historyGranularity = src.historyGranularity;
        this.allowProjectHistoryInTransfer = src.allowProjectHistoryInTransfer;
        this.allowProjectReportDataInTransfer = src.allowProjectReportDataInTransfer;
        this.allowProjectPasswordsInTransfer = src.allowProjectPasswordsInTransfer;
        this.projectAutomationEnabled = src.projectAutomationEnabled;
        this.minimumAutomationFrequency = src.minimumAutomationFrequency;
        this._LEGACY_enable = src._LEGACY_enable;
        this._LEGACY_bindAddress = src._LEGACY_bindAddress;
        this._LEGACY_enableHttp = src._LEGACY_enableHttp;
        this._LEGACY_port = src._LEGACY_port;
        this._LEGACY_enableHttps = src._LEGACY_enableHttps;
        this._LEGACY_httpsport = src._LEGACY_httpsport;
        this._LEGACY_redirectHttpToHttps = src._LEGACY_redirectHttpToHttps;
        this._LEGACY_sslContext = ((src._LEGACY_sslContext == null) ? null : new SslConfig(src._LEGACY_sslContext, null));
        this._LEGACY_redirectConfig = ((src._LEGACY_redirectConfig == null) ? null : new RedirectConfig(src._LEGACY_redirectConfig, null));
        this._LEGACY_maxRequestProcessingPool = src._LEGACY_maxRequestProcessingPool;
        this._LEGACY_minRequestProcessingPool = src._LEGACY_minRequestProcessingPool;
        this._LEGACY_ioIdleTimeout = src._LEGACY_ioIdleTimeout;
        // Runs only when Bean.getRegistryInstance() returns null; when a registry is present,
        // FolderConfig3 is left as it was.
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            FolderConfig3.setInitialized(!__uninitialized);
        }
    }
    
    /**
     * Static and shared by every instance. Class initialization sets it to a three-slot array, and
     * hashCode may replace it with a four-slot array. It is read back through getDecodeTable.
     */
    private static String[] decodeTable;

    // Decoded string table
    private static final String[] strings;

    static {
        // Has fourteen slots, matching the indices 0 to 13 that this class reads from strings.
        // Each index is read somewhere in the class. A fifteenth chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[14];
        int count = 0;
        // Runs before the blobs are read, so decodeTable holds a three-slot array from class
        // initialization onward.
        setDecodeTable(new String[3]);
        // Two encoded blobs, each a sequence of chunks separated by a length character
        String blob = "";
        // The first blob uses key 51 and starts with a six-character chunk; the blob itself
        // supplies the lengths of later chunks.
        int key = 51;
        int pos = 0;
        int chunkLength = 6;
        boolean secondBlob = false;
        // The loop is entered only when the first blob has characters, and it ends only through
        // the break once the second blob has been used up.
        if (blob.length() != 0) while (true) {
            // Each pass takes exactly chunkLength characters starting at pos. substring throws
            // StringIndexOutOfBoundsException if a length character asks for more characters than
            // remain.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles through seven values by position within the chunk, so position 7
                // uses the same mask as position 0, position 8 the same as position 1, and so on.
                // Positions 0 and 4 share a value.
                switch (j % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                // XORs each character with key XOR mask. Because XOR undoes itself, applying the
                // same step to the result gives back the stored character.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            // Each chunk becomes the next table entry in order. It is interned so that equal
            // strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // After a chunk, the numeric value of the next character is the length of the
            // following chunk. For example, a character with code 9 means the next nine characters
            // form one entry, and pos then moves past that length character.
            if (pos < blob.length()) {
                chunkLength = blob.charAt(pos);
                pos++;
            } else if (!secondBlob) {
                secondBlob = true;
                blob = "";
                key = 40;
                pos = 0;
                chunkLength = 7;
            } else {
                // Reached after the second blob runs out, because secondBlob is already true by
                // then.
                break;
            }
        }
        // strings is assigned only after the loop. Every instance-side reader (constructor,
        // getters, scan and loadFromXml) runs after class initialization, so it sees the finished
        // table.
        strings = decoded;
        // These assignments must come after strings is assigned, because the compiler requires a
        // blank final to be definitely assigned before it is read by its simple name. Two of the
        // constants share the suffix entry 6.
        LABEL_TAG = Messages.getString(strings[12]) + strings[4];
        BEAN_OBJECT_CLASS_NAME = Messages.getString(strings[5]) + strings[6];
        RIGHT_TAG = Messages.getString(strings[10]) + strings[6];
        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getString(strings[9]);
    }
    
    /**
     * Returns the stored vendorName unless StringTools.isNullOrEmpty rejects it, in which case it
     * returns table entry 2. The constructor never sets vendorName, so a fresh instance gets the
     * fallback.
     */
    public String getVendorName() {
        if (StringTools.isNullOrEmpty(this.vendorName)) {
            return strings[2];
        } else {
            return this.vendorName;
        }
    }
    
    /**
     * Uses the same rule with fallback entry 13. An explicitly loaded productName wins whenever
     * StringTools.isNullOrEmpty says it has content.
     */
    public String getProductName() {
        if (StringTools.isNullOrEmpty(this.productName)) {
            return strings[13];
        } else {
            return this.productName;
        }
    }
    
    /**
     * Uses the same rule with fallback entry 3. The fallback does not depend on productName or
     * vendorName.
     */
    public String getProductAppQualifier() {
        if (StringTools.isNullOrEmpty(this.productAppQualifier)) {
            return strings[3];
        } else {
            return this.productAppQualifier;
        }
    }
    
    /** The server's access to its files: WRITE where the server may write to them, else READ. */
    public com.quarelia.AccessMode getAccessMode() {
        // Example: a fresh instance reports WRITE, because allowServerWritePermission defaults to
        // true. Clearing that flag gives READ.
        return this.allowServerWritePermission ? com.quarelia.AccessMode.WRITE : com.quarelia.AccessMode.READ;
    }

    /**
     * Replaces the shared static reference with the given array itself. It is called from class
     * initialization and from hashCode.
     */
    public static void setDecodeTable(String[] decodeTable) {
        ServerSettings4.decodeTable = decodeTable;
    }
    
    /**
     * Returns the shared array itself, so a caller that writes into it changes what every later
     * caller sees.
     */
    public static String[] getDecodeTable() {
        return decodeTable;
    }
}
