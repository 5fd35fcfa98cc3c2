/*
 * Holds the server-wide advanced settings, described to the REST and editor layers by annotations,
 * and moves them between this bean and the server's configuration objects. readFromContext fills
 * the fields from the context's serverConfig and webConfig, from the loaded configuration file and
 * from process-wide heap-dump state. writeToContext pushes them back, and applies the effects that
 * reach beyond the context only when the engine configuration is not a dry run. The five
 * BooleanCoreAppSettingOptions fields never pass through the context: they are pulled with refresh
 * on read and pushed with commit on write. Equality, hashing and both copy paths each cover the
 * same full set of fields, and requiresRestart builds on the filtered equality. A thirteen-slot
 * string table, filled when the class loads, supplies the agentAccessNote default and the names
 * handed to the restart filter.
 */
package com.quarelia.entity;

import com.quarelia.CompressionMode;
import com.quarelia.HistoryRetention;
import com.quarelia.FileLocationOptions;
import com.quarelia.HistoryGranularity;
import com.quarelia.Settings3;
import com.quarelia.HistorySettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFieldFilters;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.xml.LogLevel;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.util.FileUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

/**
 * Groups the settings into nine titled sections keyed by path, and every section here is marked
 * hidden. Each entry names one field through its value, summary or since attribute, so a renamed
 * field must be renamed here as well. Most parameters are flagged readOnly; useQueryCache2,
 * historyGranularity and deleteHistoryAfter are not. The History section lists historyGranularity
 * and deleteHistoryAfter together in one entry with Cardinality.ONE_AND_HALF. The API and export
 * sections also carry a title string shown above their fields.
 */
@RestApiSpec({
    @ApiInfo(path = "General", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "appPort", readOnly = true)),
        @RestApiTypeDoc(summary = "enableExperimentalFeatures"),
        @RestApiTypeDoc(summary = "relativiseDataSourcesPaths"),
        @RestApiTypeDoc(summary = "useInstalledDefaultBrowserOnOpen"),
        @RestApiTypeDoc(summary = "preserveFieldCaseByDefault")
    }, hidden = true),
    @ApiInfo(path = "Log", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "logLevel", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "logMaxBackups", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "logMaxFileSizeMb", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "auditLogMaxBackups", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "auditLogMaxFileSizeMb", readOnly = true)),
        @RestApiTypeDoc(summary = "logFolder"),        
        @RestApiTypeDoc(params = @RestMethodOptions(value = "logAiBlockInDiagnosticMode", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "logSupportNinjaChats", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "persistAiDebugInLogs", readOnly = true)),
    }, hidden = true),
    @ApiInfo(path = "Workflow", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "workflowDataCompression", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "maxConcurrentWorkflowJobs", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableWorkflowStatsRecording", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableFormulaStatsRecording", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableWorkflowRepeatabilityChecker", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableWorkflowGrid", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "inMemoryEngineSizeMb", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "inMemoryEnginePerProjectCacheSizeMb", readOnly = true)),
    }, hidden = true),
    @ApiInfo(path = "API", title = "Master switches for Omniscope's APIs. Turning one off disables that API for everyone, whatever their licence or permissions.", value = {
        @RestApiTypeDoc(since = "agentAccessNote"),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableWorkflowApi", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableSchedulerApi", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableProjectApi", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "publicApiMaxConcurrentRequestsPerCredential", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableApiMetadataPagesAndEndpoints", readOnly = true))
    }, hidden = true),
    @ApiInfo(path = "Project data clean-up", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "projectDormancy", readOnly = true)),
    }, hidden = true),
    @ApiInfo(path = "Memory diagnostics", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "heapDumpOnOutOfMemory", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "heapDumpPath", readOnly = true)),
    }, hidden = true),
    @ApiInfo(path = "Data engine", value = {
        @RestApiTypeDoc(summary = "warnUnsupportedMonetdbVersion"),
        @RestApiTypeDoc(params = @RestMethodOptions("useQueryCache2")),
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "queryCacheMemoryLimitMonitoredMb", readOnly = true), @RestMethodOptions(value = "queryCacheMemoryLimitUnmonitoredMb", readOnly = true) }),
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "neverCleans", readOnly = true) }),
    }, hidden = true),
    @ApiInfo(path = "History", value = {
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "enableProjectHistory", readOnly = true) }),
        @RestApiTypeDoc(params = {  
            @RestMethodOptions(value = "historyGranularity", cardinality = Cardinality.ONE_AND_HALF), 
            @RestMethodOptions(value = "deleteHistoryAfter", cardinality = Cardinality.ONE_AND_HALF) 
        })
    }, hidden = true),
    @ApiInfo(path = "Project export & working copies restrictions", title = "These settings control what data is included when projects are exported, or when working copies are used to exchange data (the limit applies in both directions). Tick to allow; untick to restrict.", value = {
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "allowProjectReportDataInTransfer", readOnly = true) }),
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "allowProjectHistoryInTransfer", readOnly = true) }),
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "allowProjectPasswordsInTransfer", readOnly = true) }),
    }, hidden = true)
})

@TypeInfo(value = "AdvancedCategoryItemOptions", group = "WelcomeApp")
public class ServerSettings3 extends AdminCategoryItem<ServerSettings3> {

    // Mapped to serverConfig.port, not to a field of the same name. The constructor default is
    // 24679, and readFromContext always replaces it with the configured port. Equality compares it
    // with != and hashing adds it as a raw int.
    @ColumnSpec(type = FieldType2.NUMBER, label = "Omniscope App port", description = "Only change if advised. Requires the server to be restarted. Configures the app port and prevents inadvertently running two Omniscope at once.")
    public int appPort;

    // Enum value mirrored one-to-one with serverConfig.logLevel and defaulting to LogLevel.INFO.
    // Equality compares references, which is exact for enum constants. Hashing uses the ordinal,
    // so reordering the enum's constants changes hash values but not equality.
    @ColumnSpec(label = "Log level",
            widget = WidgetType.DROPDOWN,
            style = ListEditorStyle.LIST)
    public LogLevel logLevel;

    // Boxed Integer so that null can stand for no value set; the constructor starts it at null.
    // Equality treats two nulls as equal and null against a number as different, and hashing adds
    // 0 for null.
    @ColumnSpec(label = "Log maximum backup files",
            type = FieldType2.NUMBER,
            step = 1,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Sets the maximum number of backup files when rolling a log file after it reaches 10 MB. If empty the default is 1.")
    public Integer logMaxBackups;

    // Same nullable Integer pattern as logMaxBackups, copied straight to and from
    // serverConfig.logMaxFileSizeMb with no range check in this class. The step = 1 in the
    // annotation asks the editor for whole numbers.
    @ColumnSpec(label = "Log maximum file size (MB)",
            type = FieldType2.NUMBER,
            step = 1,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Sets the maximum size of the log file (in MB) before backup rolling/rotation. If empty the default is 10.")
    public Integer logMaxFileSizeMb;

    // Nullable Integer kept separate from the general log backups, with its own serverConfig field
    // auditLogMaxBackups. A null here and a null in another bean compare equal, so leaving both
    // empty is no change.
    @ColumnSpec(label = "Audit log maximum backup files",
            type = FieldType2.NUMBER,
            step = 1,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Sets the maximum number of backup files kept when the audit log (audit_log.csv) rolls. Separate from the general log settings. If empty the default is 10.")
    public Integer auditLogMaxBackups;

    // Nullable Integer mirrored to serverConfig.auditLogMaxFileSizeMb. It is independent of
    // logMaxFileSizeMb: writing one never touches the other.
    @ColumnSpec(label = "Audit log maximum file size (MB)",
            type = FieldType2.NUMBER,
            step = 1,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Sets the maximum size of the audit log (in MB) before it rolls. Separate from the general log settings. If empty the default is 20.")
    public Integer auditLogMaxFileSizeMb;

    // Held as a FileLocationOptions bean for the editor but stored in serverConfig as a file
    // reference. readFromContext resolves the stored reference against the base of the loaded
    // configuration file. writeToContext converts back through ChainableActionBean.pathOf and
    // fileRefOf, and stores null whenever pathOf yields null.
    @ColumnSpec(label = "Log folder",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "The folder that contains the log files. Relative to this config.xml parent folder, or an absolute path. It is recommended this always be on a local hard disk. Leave blank for default.",
            folder = true,
            metaLabels = {
                @MetaLabel(name = "foldersOnly", value = "_location"),
                @MetaLabel(name = "validationRule", value = "_location"),
                @MetaLabel(name = "documentation", value = "_location"),
                @MetaLabel(name = "title", value = "_location")
            })
    public FileLocationOptions logFolder;

    // Plain flag, false by default, copied both ways with serverConfig.logAiBlockInDiagnosticMode
    // and compared and hashed like every other boolean here.
    @ColumnSpec(label = "AI Python script diagnostic logging mode",
            description = "Turn on to increase the amount of logging performed in case of problems with the interpreter or chat")

    public boolean logAiBlockInDiagnosticMode;

    // Flag placed in the "supportNinja" editor group. It mirrors serverConfig.logSupportNinjaChats
    // and defaults to false.
    @ColumnSpec(
            label = "Log Omniscope Ninja Assistant chats",
            description = "Whether to show (anonymously) the Omniscope Ninja AI assistant active chats in the logs section, "
            + "so you can analyse how the Ninja AI assistant responds to questions.",
            group = "supportNinja"
    )
    public boolean logSupportNinjaChats;

    // Advanced flag, false by default, mirrored to serverConfig.persistAiDebugInLogs. It has no
    // dependency on the other log flags, so it can be on while diagnostic mode is off.
    @ColumnSpec(label = "AI session debug persistence (experimental)",
            description = "Turn on to capture 'aidebug' files in logs, containing encrypted diagnostics of user-specific and/or project-specific AI sessions, for internal Examplesoft use. "
            + "**Not recommended in production** due to memory overhead, unless directed.",
            advanced = true)
    public boolean persistAiDebugInLogs;

    // Not stored in serverConfig or webConfig. The constructor builds it with AnimatedState.create
    // for its Settings3 key, readFromContext calls refresh and writeToContext calls commit outside
    // dry runs. Copies receive a new BooleanCoreAppSettingOptions, so committing a copy goes
    // through that copy's own object.
    @FieldTagThree
    @ColumnSpec(label = "Enable experimental features", metaLabels = @MetaLabel(name = "title", value = "currentValue"))
    public BooleanCoreAppSettingOptions enableExperimentalFeatures;

    // Same refresh-and-commit lifecycle as enableExperimentalFeatures, keyed on
    // Settings3.WARN_UNSUPPORTED_MONETDB_VERSION. Equality goes through the nested bean's own
    // comparison rather than reference identity.
    @FieldTagThree
    @ColumnSpec(label = "Warn if using unsupported MonetDb version", metaLabels = @MetaLabel(name = "title", value = "currentValue"))
    public BooleanCoreAppSettingOptions warnUnsupportedMonetdbVersion;

    // Core-app setting keyed on Settings3.USE_INSTALLED_DEFAULT_BROWSER_ON_OPEN. Both its refresh
    // and its commit are issued last among the five, after a blank line in each method.
    @FieldTagThree
    @ColumnSpec(label = "Use default browser on start",
            description = "Determines what happens when the Omniscope server is started on a desktop operating system. "
            + "If unticked, Omniscope will open in a new Chrome 'native app mode' window (if available). "
            + "If ticked, Omniscope will open in a new tab of your default browser.",
            metaLabels = {
                @MetaLabel(name = "title", value = "currentValue"),
                @MetaLabel(name = "documentation", value = "currentValue"),})
    public BooleanCoreAppSettingOptions useInstalledDefaultBrowserOnOpen;

    // Core-app setting keyed on Settings3.RELATIVISE_DATA_SOURCES_PATHS. It is refreshed before
    // preserveFieldCaseByDefault but committed after it; no dependency between the two is shown.
    @FieldTagThree
    @ColumnSpec(label = "Relativise data source paths",
            description = "If unticked, all paths will be stored as absolute.",
            metaLabels = {
                @MetaLabel(name = "title", value = "currentValue"),
                @MetaLabel(name = "documentation", value = "currentValue"),})
    public BooleanCoreAppSettingOptions relativiseDataSourcesPaths;

    // Core-app setting keyed on Settings3.PRESERVE_FIELD_CASE_BY_DEFAULT. Like the other four, its
    // metaLabels point the title and documentation at the currentValue property of the nested
    // bean.
    @FieldTagThree
    @ColumnSpec(label = "Preserve field name case by default",
            description = "Omniscope auto-corrects the upper/lower case of field names imported from files and databases. For example, "
            + "databases often have all-capitals field names such as PRODUCT and SALES_AMOUNT, and these look better in reports "
            + "as Product and Sales_amount. Tick this option to disable this and preserve the exact case of field names in the source.",
            metaLabels = {
                @MetaLabel(name = "title", value = "currentValue"),
                @MetaLabel(name = "documentation", value = "currentValue"),})
    public BooleanCoreAppSettingOptions preserveFieldCaseByDefault;

    // Enum mirrored to webConfig.workflowDataCompression, defaulting to CompressionMode.NONE. It
    // is compared by reference and hashed by ordinal.
    @ColumnSpec(label = "Workflow data compression",
            widget = WidgetType.DROPDOWN,
            style = ListEditorStyle.LIST,
            description = "Applies to all projects data files (in .data folder).  It's the compression used by Omniscope during workflow execution when storing the data required to power the reports.")
    public CompressionMode workflowDataCompression;

    // Mapped to webConfig.workflowExecutionInMemoryFileSystemSizeMb, a differently named field, in
    // both directions. The default is 4 * 1024 = 4096 MB. The annotation allows values up to
    // Integer.MAX_VALUE, and nothing in this class checks it against the per-project cache size.
    @ColumnSpec(label = "In Memory Engine engine total size (MB)",
            type = FieldType2.NUMBER,
            step = 1,
            max = Integer.MAX_VALUE,
            description = "The maximum total size (in MB) of the in memory workflow execution engine accounting all project blocks execution data.\n"
            + "Once that limit is hit write operations will start failing.",
            advanced = true,
            group = "workflowExecutionInMemoryEngine"
    )
    public int inMemoryEngineSizeMb;

    // Mapped to webConfig.workflowExecutionInMemoryPerProjectCacheSizeMb, with a default of 1 *
    // 1024 = 1024 MB. It shares the "workflowExecutionInMemoryEngine" group with the total size so
    // the editor shows them together.
    @ColumnSpec(label = "In Memory Engine per project execution cache size (MB)",
            type = FieldType2.NUMBER,
            step = 1,
            max = Integer.MAX_VALUE,
            description = "The maximum size (in MB) of the per project cache used by the in memory workflow execution engine "
            + "to store the blocks execution data.\n"
            + "Once that limit is hit, Omniscope automatically evicts the least-recently-used entries to free space for new data.",
            advanced = true,
            group = "workflowExecutionInMemoryEngine"
    )
    public int inMemoryEnginePerProjectCacheSizeMb;

    // Primitive int even though the requirement is OPTIONAL, so the bean cannot hold an empty
    // value; an unset field is 0, and the constructor sets 1. The annotation caps the editor at
    // 1000, and the value is copied to webConfig.maxConcurrentWorkflowJobs unchanged.
    @ColumnSpec(label = "Concurrent Workflow Jobs",
            type = FieldType2.NUMBER,
            step = 1,
            max = 1000,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "The maximum number of Workflow jobs allowed to be running concurrently across the app, capped by your machine / server CPU core count.\n\n "
            + "When the limit is reached the submitted jobs are queued and executed as soon as there is a slot available.\n\n "
            + "N.B. The number of concurrent jobs actively running can never be greater than the machine CPU core count. A greater number is unlikely to improve overall app performance especially when parallel jobs are made of CPU / memory intensive tasks.\n\n "
            + "You must ensure your machine has enough resources to process all workflow jobs likely to run concurrently.\n\n "
            + "N.B.(2) Only 1 job is allowed to be running per project."
    )
    public int maxConcurrentWorkflowJobs;

    // Flag mirrored to webConfig.enableWorkflowStatsRecording. It is the controlling field for
    // enableFormulaStatsRecording's dependency.
    @ColumnSpec(label = "Workflow execution statistics logging",
            description = "For administrative/diagnostic purposes.\n"
            + "Enables recording statistics about workflow/block execution to 'workflow_exec_perf.csv' in logs folder. "
            + "Incurs some trivial additional overhead.")
    public boolean enableWorkflowStatsRecording;

    // The dependency shows this only while enableWorkflowStatsRecording is true. The bean itself
    // still stores and writes this flag independently, so it can be true while the controlling
    // flag is false.
    @ColumnSpec(
            label = "Formula evaluation statistics logging",
            description = "For administrative/diagnostic purposes. WARNING: Incurs significant additional overhead.\n"
            + "Enables recording profiling data about the structure of formulas in Field Organiser blocks to "
            + "the 'Extra data' column in 'workflow_exec_perf.csv' in logs folder.",
            dependencies = @RestParameter(name = "enableWorkflowStatsRecording", matchMode = ConditionOperator.IS_TRUE)
    )
    public boolean enableFormulaStatsRecording;

    // Flag mirrored to webConfig.enableWorkflowRepeatabilityChecker, false by default.
    @ColumnSpec(label = "Block repeatability checks",
            description = "Enables extra checks performed on block data to detect rare cases of non-determinism, which may cause incorrect results downstream. "
            + "Incurs a small overhead. When enabled, if a block's data is retrieved multiple times (as is the case in some workflows), and is seen to change between "
            + "retrievals within the same workflow execution, the block will fail.")
    public boolean enableWorkflowRepeatabilityChecker;

    // The only workflow flag here that defaults to true. It is mirrored to
    // webConfig.enableWorkflowGrid.
    @ColumnSpec(label = "Show grid",
            description = "Enables a dotted grid in the workflow editor, helping with visual alignment of blocks.")
    public boolean enableWorkflowGrid;

    // Has no ColumnSpec and is never read from or written to the context. It holds the table entry
    // at index 0 given by the constructor, or whatever a copy carries, and the API section names
    // it through its since attribute. It still counts in both equality methods and in hashCode.
    public String agentAccessNote;

    // Master flag, true by default, mirrored to webConfig.enableWorkflowApi. On read it is
    // assigned after enableSchedulerApi; the order has no effect because the two are independent.
    @ColumnSpec(label = "Enable Workflow API",
            description = "Enables the Workflow API to allow third-party apps and custom views to execute workflows. "
            + "This is a master hook which allows you to disable the Workflow API regardless of licence or user's permission. "
            + "Changing this setting does not require server restart.")
    public boolean enableWorkflowApi;

    // Master flag, true by default, copied both ways with webConfig.enableSchedulerApi.
    @ColumnSpec(label = "Enable Scheduler API",
            description = "Enables the Scheduler API to allow third-party apps to execute existing or new tasks on the scheduler. "
            + "This is a master to disable the Scheduler API regardless of licence or user's permission. "
            + "Changing this setting does not require server restart.")
    public boolean enableSchedulerApi;

    // Master flag, true by default, copied both ways with webConfig.enableProjectApi.
    @ColumnSpec(label = "Enable Project API",
            description = "Enables the Project API to allow third-party apps to create and manage projects. "
            + "This is a master hook which allows you to disable the Project API regardless of licence or user's permission. "
            + "Changing this setting does not require server restart.")
    public boolean enableProjectApi;

    // Advanced setting in the "internalSettings" group with a default of 32. Its annotation uses
    // step = 0 where most numeric fields here use 1, and caps the editor at 100000. The value is
    // copied to webConfig without a range check.
    @ColumnSpec(label = "Maximum concurrent API requests per credential",
            type = FieldType2.NUMBER,
            step = 0,
            max = 100000,
            description = "The most requests one API key, access token or set of Basic credentials can have in progress "
            + "at once across the public APIs (Project API, MCP, Workflow API and REST tools). One more is refused with "
            + "429 Too Many Requests and a Retry-After header, so a runaway AI agent or script cannot hold every web "
            + "server thread. The default of 32 lets a user run several AI agents at once on one sign-in. "
            + "0 switches the limit off. Requests from a signed-in browser session are not limited. "
            + "Changing this setting does not require server restart.",
            advanced = true,
            group = "internalSettings")
    public int publicApiMaxConcurrentRequestsPerCredential;

    // Flag, true by default, mirrored to webConfig.enableApiMetadataPagesAndEndpoints.
    @ColumnSpec(label = "Enable API metadata pages and endpoints",
            description = "Enables metadata pages and endpoints, including Swagger and JSON Schema.")
    public boolean enableApiMetadataPagesAndEndpoints;

    // Controlling flag for both query-cache size fields through their dependencies. It defaults to
    // false, so a fresh bean shows neither size.
    @ColumnSpec(label = "Use memory-bound report query cache",
            description = "Enables an alternative query cache which is bound by a reserved amount of memory only, and will not expire entries over time (unless they become stale due to data updates). Intended for use on reporting servers with complex querying needs and concurrent users, to ensure the same actions can be significantly accelerated if repeated by any user. See [Health](/_admin_/health) for stats.")
    public boolean useQueryCache2;

    // Defaults to 75 MB and is shown only while useQueryCache2 is true. Its annotation uses step =
    // 0 while its sibling uses step = 1.
    @ColumnSpec(label = "Query cache size (mb) for monitored sources",
            note = "The amount of memory (in megabytes) to reserve for the query cache, used to accelerate queries powering reports. "
            + "The figure is for monitored sources (normal report inputs). As a guide, the total of query caches should never be more "
            + "than 50% of all memory allocated to Omniscope.",
            dependencies = @RestParameter(name = "useQueryCache2", matchMode = ConditionOperator.IS_TRUE),
            step = 0)
    public int queryCacheMemoryLimitMonitoredMb;

    // Defaults to 25 MB, so the two default caches reserve 75 + 25 = 100 MB together. It is copied
    // to webConfig.queryCacheMemoryLimitUnmonitoredMb.
    @ColumnSpec(label = "Query cache size (mb) for unmonitored sources",
            note = "As above, but for unmonitored sources (database blocks in live query mode).",
            dependencies = @RestParameter(name = "useQueryCache2", matchMode = ConditionOperator.IS_TRUE),
            step = 1)
    public int queryCacheMemoryLimitUnmonitoredMb;

    // Plain list of path strings. Reads and writes assign the list reference itself, so after
    // readFromContext this field and webConfig.neverCleans are the same list object, and changes
    // to one appear in the other. Copies are given their list through ListCopier.copy rather than
    // by assignment.
    @ColumnSpec(label = "Queryable data never-clean paths",
            note = "**For advanced use only. Use with caution.**\n"
            + "A list of paths to projects, or folders of projects, relative to the server root. The queryable data (powering reports) for any matching projects "
            + "will never be cleaned up, even if disk space is running out.\n"
            + "Normally, queryable data is cleaned up for older projects when disk space is low, and is automatically rebuilt on demand if subsequently needed. "
            + "Use this option if you wish to prevent cleanup ever happening for specific project(s); it is your responsibility to ensure the system does not run out of disk space, a catastrophic event. "
            + "For example, \"sales/\" will exclude any project within the omniscope-server/files/sales/ folder from cleanup; \"folder/MyProj.iox\" will exclude only omniscope-server/files/folder/MyProj.iox.\n"
            + "See Admin > Logs > main_log.txt when logging is in TRACE level for full details of what is being cleaned up."
    )
    public ArrayList<String> neverCleans;

    // Enum held as a StateLatch, defaulting to ONE_WEEK and mirrored to webConfig.projectDormancy.
    // It is compared by reference and hashed by ordinal.
    @FieldTagThree
    @ColumnSpec(
            label = "Dormant projects",
            widget = WidgetType.DROPDOWN,
            style = ListEditorStyle.LIST,
            description = "Projects that have not been edited for this period of time will be considered 'dormant', "
            + "with non-essential data (such as execution results for interim blocks in the workflow) periodically cleaned to free up space in the disk containing the Omniscope folder."
            )
    public StateLatch projectDormancy;

    // Read from FileUtil.isHeapDumpEnabled rather than from the context, so it reflects
    // process-wide state. On write, FileUtil is updated only outside a dry run and only when the
    // value differs.
    @ColumnSpec(label = "Dump on out-of-memory",
            description = "Enable this to save a heap dump (.hprof file) in the event that Omniscope runs out of memory. "
            + "Although typically very large, this can be compressed and shared with Examplesoft for analysis.")
    public boolean heapDumpOnOutOfMemory;

    // Shown only while heapDumpOnOutOfMemory is true, but kept and written regardless. It is
    // sourced from FileUtil.getHeapDumpPath and pushed back through FileUtil.setHeapDumpPath when
    // it differs.
    @ColumnSpec(label = "Memory dump path",
            description = "The folder to save memory dumps in (.hprof files).",
            dependencies = @RestParameter(name = "heapDumpOnOutOfMemory", matchMode = ConditionOperator.IS_TRUE),
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String heapDumpPath;

    // Controlling flag for deleteHistoryAfter and historyGranularity. It defaults to true and is
    // mirrored to webConfig.enableProjectHistory.
    @ColumnSpec(type = FieldType2.BOOLEAN,
            label = "Enable project history",
            description = "Whether to keep a history of configuration changes to projects, and let you view and restore old versions. "
            + "When ticked, history is automatically captured and stored, accessible from the workflow's 3 dots menu. "
            + "When unticked, history is not retained, and existing files will lose their history if subsequently edited.",
            note = "Note, enabling history changes how Omniscope handles externally-updated project files. With history enabled, externally-changed files "
            + "will require any connected browsers to reload. When disabled, the update will be automatic.")
    public boolean enableProjectHistory;

    // Enum defaulting to HistoryRetention.NEVER and shown only while enableProjectHistory is true.
    // It is still copied to webConfig when history is off.
    @ColumnSpec(
            label = "Delete history after",
            widget = WidgetType.DROPDOWN,
            style = ListEditorStyle.LIST,
            description = "Historical changes older than this will be deleted automatically, unless 'Never' is chosen.",
            note = "Deleting history occurs when the project is next edited. Retained history will be compacted over time, regardless of this setting.",
            dependencies = @RestParameter(name = "enableProjectHistory", matchMode = ConditionOperator.IS_TRUE)
    )
    public HistoryRetention deleteHistoryAfter;

    // Enum defaulting to HistorySettings.DEFAULT_GRANULARITY, mirrored to
    // webConfig.historyGranularity and compared by reference.
    @ColumnSpec(
            label = "History detail level",
            widget = WidgetType.DROPDOWN,
            style = ListEditorStyle.LIST,
            description = "Choose the detail level that history will be retained at.",
            note = "Changes that occur more frequently than the configured detail level will be collapsed into larger history items. "
            + "Higher detail levels may adversely impact performance and project size.",
            dependencies = @RestParameter(name = "enableProjectHistory", matchMode = ConditionOperator.IS_TRUE)
    )
    public HistoryGranularity historyGranularity;

    // Transfer flag, false by default, so history is excluded unless an administrator ticks it. It
    // is mirrored to webConfig.allowProjectHistoryInTransfer.
    @ColumnSpec(type = FieldType2.BOOLEAN,
            label = "Allow project history to be exchanged externally",
            note = "Whether a project's edit history may be included when the project is transferred.",
            description = "When unticked, a transferred project carries only its current state, without the record of past changes.")
    public boolean allowProjectHistoryInTransfer;

    // Transfer flag, false by default, mirrored to webConfig.allowProjectReportDataInTransfer.
    @ColumnSpec(type = FieldType2.BOOLEAN,
            label = "Allow report data to be exchanged externally",
            note = "Whether the data that powers reports may be included when the project is transferred.",
            description = "When unticked, transferred projects carry no report data or block execution results; blocks keep their configuration and repopulate when the workflow is re-executed.")
    public boolean allowProjectReportDataInTransfer;

    // Transfer flag, false by default, mirrored to webConfig.allowProjectPasswordsInTransfer.
    @ColumnSpec(type = FieldType2.BOOLEAN,
            label = "Allow stored passwords to be exchanged externally",
            note = "Whether stored passwords and secrets (e.g. data-source credentials) may be included when the project is transferred.",
            description = "Unticked by default for security: stored secrets are stripped from transferred projects unless you tick this.")
    public boolean allowProjectPasswordsInTransfer;

    // Filled once by the static initializer and never reassigned. Index 0 feeds the
    // agentAccessNote default, and indexes 1 to 12 name the fields passed to
    // BeanFieldFilters.excluding in requiresRestart.
    private static final String[] stringTable;

    // Decodes the packed string table when the class is loaded
    static {
        // Thirteen slots, filled in order as each chunk is turned into a string, with decodedCount
        // pointing at the next free slot.
        String[] decoded = new String[13];
        int decodedCount = 0;
        // The first packed source. Its length bounds the chunk loop, and chunkLength holds the
        // size of the chunk about to be read.
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0092';
        // Starts at -1 because every chunk read first steps offset forward by one. For later
        // chunks, that step skips the length character just consumed.
        int offset = -1;
        if (packedLength == 0) { stringTable = decoded; } else nextChunk: while (true) {
            // Every pass of the labelled loop starts with the first source's key, and mode -1
            // marks that a further source follows.
            int key = 83;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            // Turns one chunk into a string by transforming its characters in place one at a time,
            // then stores the result and either moves to the next chunk or switches source.
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int chunkKey = key;
                int pending;
                // When pending is set, the loop checks whether the chunk is finished before
                // transforming the next character. A chunk of one character or fewer goes straight
                // to the transform.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (charCount <= pos) {
                            // Interned so that table entries share the canonical String instance
                            // for their text.
                            String value = new String(chars).intern();
                            // Mode 0 marks the last source: when its text runs out, the table is
                            // published and the labelled loop ends. Any other mode switches to the
                            // second source when its text runs out.
                            switch (mode) {
                                case 0:
                                    decoded[decodedCount++] = value;
                                    // The character right after a chunk gives the length of the
                                    // next chunk, and the next pass skips over it.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    stringTable = decoded;
                                    break nextChunk;
                                default:
                                    decoded[decodedCount++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    // Switches to the second source with its own first chunk
                                    // length, and resets offset to -1 so the same skip-first step
                                    // applies.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            // The second source uses key 2 and mode 0, so reaching its end
                            // finishes the whole table.
                            key = 2;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    char[] target = chars;
                    int targetPos = pos;
                    int salt = chunkKey;
                    while (true) {
                        char original = target[targetPos];
                        int mask;
                        // The mask cycles through seven values by character position, so position
                        // 7 reuses the mask of position 0, position 8 that of position 1, and so
                        // on.
                        switch (pos % 7) {
                            case 0:
                                mask = 95;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 35;
                                break;
                            case 3:
                                mask = 10;
                                break;
                            case 4:
                                mask = 126;
                                break;
                            case 5:
                                mask = 122;
                                break;
                            default:
                                mask = 67;
                                break;
                        }
                        // Each character is XORed with the key combined with its position's mask,
                        // overwriting the chunk's own array.
                        target[targetPos] = (char) (original ^ (salt ^ mask));
                        pos++;
                        // With a non-zero key, which both keys used here are, the transform stops
                        // after one character and hands control back to the completion check.
                        if (chunkKey != 0) {
                            pending = 1;
                            break;
                        }
                        salt = chunkKey;
                        target = chars;
                        targetPos = chunkKey;
                    }
                }
            }
        }
    }

    // Sets the defaults used before any read from the context. readFromContext later overwrites
    // almost every field, but agentAccessNote keeps its table value, and logFolder keeps its value
    // when no stored folder or configuration file is found.
    public ServerSettings3() {
        super();
        appPort = 24679;
        logLevel = LogLevel.INFO;
        logMaxBackups = null;
        logMaxFileSizeMb = null;
        auditLogMaxBackups = null;
        auditLogMaxFileSizeMb = null;
        // Starts as an empty FileLocationOptions rather than null, so a fresh bean has a folder
        // bean to show and to pass to ChainableActionBean.pathOf.
        logFolder = new FileLocationOptions();
        logAiBlockInDiagnosticMode = false;
        logSupportNinjaChats = false;
        persistAiDebugInLogs = false;

        // Each core-app setting is built by AnimatedState.create from its Settings3 key and cast
        // to BooleanCoreAppSettingOptions. The refresh and commit calls in the read and write
        // methods act through these objects.
        enableExperimentalFeatures = (BooleanCoreAppSettingOptions) AnimatedState.create(Settings3.ENABLE_EXPERIMENTAL_FEATURES);
        warnUnsupportedMonetdbVersion = (BooleanCoreAppSettingOptions) AnimatedState.create(Settings3.WARN_UNSUPPORTED_MONETDB_VERSION);
        useInstalledDefaultBrowserOnOpen = (BooleanCoreAppSettingOptions) AnimatedState.create(Settings3.USE_INSTALLED_DEFAULT_BROWSER_ON_OPEN);
        relativiseDataSourcesPaths = (BooleanCoreAppSettingOptions) AnimatedState.create(Settings3.RELATIVISE_DATA_SOURCES_PATHS);
        preserveFieldCaseByDefault = (BooleanCoreAppSettingOptions) AnimatedState.create(Settings3.PRESERVE_FIELD_CASE_BY_DEFAULT);
        workflowDataCompression = CompressionMode.NONE;
        // 4 * 1024 = 4096 MB for the whole in-memory engine, against 1 * 1024 = 1024 MB for each
        // project's cache on the next line.
        inMemoryEngineSizeMb = 4 * 1024;
        inMemoryEnginePerProjectCacheSizeMb = 1 * 1024;
        maxConcurrentWorkflowJobs = 1;
        enableWorkflowStatsRecording = false;
        enableFormulaStatsRecording = false;
        enableWorkflowRepeatabilityChecker = false;
        enableWorkflowGrid = true;
        // Class initialization runs the static block before any constructor, so the table is
        // already filled when this entry is read.
        agentAccessNote = stringTable[0];

        enableWorkflowApi = true;
        enableSchedulerApi = true;
        enableProjectApi = true;
        // A default of 32 concurrent requests per credential, matching the figure the field's
        // description gives.
        publicApiMaxConcurrentRequestsPerCredential = 32;
        enableApiMetadataPagesAndEndpoints = true;

        useQueryCache2 = false;
        // The two cache defaults, 75 MB for monitored and 25 MB for unmonitored sources, together
        // reserve 100 MB.
        queryCacheMemoryLimitMonitoredMb = 75;
        queryCacheMemoryLimitUnmonitoredMb = 25;
        // A fresh empty list, so a new bean shares no list with any configuration until
        // readFromContext assigns webConfig's list.
        neverCleans = new ArrayList<String>();
        projectDormancy = StateLatch.ONE_WEEK;
        enableProjectHistory = true;
        deleteHistoryAfter = HistoryRetention.NEVER;
        // The granularity default comes from HistorySettings rather than a literal, so it follows
        // that class's constant.
        historyGranularity = HistorySettings.DEFAULT_GRANULARITY;
        // All three transfer flags start false, so a fresh bean excludes history, report data and
        // passwords from transfers.
        allowProjectHistoryInTransfer = false;
        allowProjectReportDataInTransfer = false;
        allowProjectPasswordsInTransfer = false;
    }

    // Fills the bean from the context in a fixed order: serverConfig values, webConfig values, the
    // resolved log folder, the transfer flags, a refresh of the five core-app settings,
    // process-wide heap-dump state, and the history settings. Fields not assigned here, such as
    // agentAccessNote, keep their current values.
    @Override
    public void readFromContext(RefreshOwner context) {
        final String noop = MeasureFunction.getVersion();

        // Cleared on every read, before any field is filled, so each read starts from the same
        // flag state.
        this.canBeAppliedWithoutRestarting = false;

        // serverConfig.port is the one serverConfig field with a different name here; the rest map
        // by the same name.
        this.appPort = context.serverConfig.port;
        this.logLevel = context.serverConfig.logLevel;
        this.logMaxBackups = context.serverConfig.logMaxBackups;
        this.logMaxFileSizeMb = context.serverConfig.logMaxFileSizeMb;
        this.auditLogMaxBackups = context.serverConfig.auditLogMaxBackups;
        this.auditLogMaxFileSizeMb = context.serverConfig.auditLogMaxFileSizeMb;
        this.logSupportNinjaChats = context.serverConfig.logSupportNinjaChats;
        this.logAiBlockInDiagnosticMode = context.serverConfig.logAiBlockInDiagnosticMode;
        this.persistAiDebugInLogs = context.serverConfig.persistAiDebugInLogs;

        // Copied from webConfig; the two in-memory sizes are the only fields whose webConfig names
        // differ from the bean's.
        this.workflowDataCompression = context.webConfig.workflowDataCompression;
        this.inMemoryEngineSizeMb = context.webConfig.workflowExecutionInMemoryFileSystemSizeMb;
        this.inMemoryEnginePerProjectCacheSizeMb = context.webConfig.workflowExecutionInMemoryPerProjectCacheSizeMb;
        this.maxConcurrentWorkflowJobs = context.webConfig.maxConcurrentWorkflowJobs;
        this.enableWorkflowStatsRecording = context.webConfig.enableWorkflowStatsRecording;
        this.enableFormulaStatsRecording = context.webConfig.enableFormulaStatsRecording;
        this.enableWorkflowRepeatabilityChecker = context.webConfig.enableWorkflowRepeatabilityChecker;
        this.enableWorkflowGrid = context.webConfig.enableWorkflowGrid;
        this.enableSchedulerApi = context.webConfig.enableSchedulerApi;
        this.enableWorkflowApi = context.webConfig.enableWorkflowApi;
        this.enableProjectApi = context.webConfig.enableProjectApi;
        this.publicApiMaxConcurrentRequestsPerCredential = context.webConfig.publicApiMaxConcurrentRequestsPerCredential;
        this.enableApiMetadataPagesAndEndpoints = context.webConfig.enableApiMetadataPagesAndEndpoints;

        this.useQueryCache2 = context.webConfig.useQueryCache2;
        this.queryCacheMemoryLimitMonitoredMb = context.webConfig.queryCacheMemoryLimitMonitoredMb;
        this.queryCacheMemoryLimitUnmonitoredMb = context.webConfig.queryCacheMemoryLimitUnmonitoredMb;
        // Assigns webConfig's list itself rather than a copy, so edits made through this field
        // also change webConfig.neverCleans.
        this.neverCleans = context.webConfig.neverCleans;
        this.projectDormancy = context.webConfig.projectDormancy;

        // Special handling - convert root-relative path to absolute for presentation
        Resource root = context.loadConfigurationFile();
        // Both the configuration file and the stored folder must be present. If either is null,
        // logFolder keeps its previous value, which for a fresh bean is the empty
        // FileLocationOptions.
        if (root != null) {
            if (context.serverConfig.logFolder != null) {
                // The stored reference is resolved against the base of the loaded configuration
                // resource, and the resolved string is wrapped by ChainableActionBean.locationOf
                // for the editor.
                this.logFolder = ChainableActionBean.locationOf(ResourceLoader2.resolve(root.getBase(), context.serverConfig.logFolder).asString());
            }
        }

        this.allowProjectHistoryInTransfer = context.webConfig.allowProjectHistoryInTransfer;
        this.allowProjectReportDataInTransfer = context.webConfig.allowProjectReportDataInTransfer;
        this.allowProjectPasswordsInTransfer = context.webConfig.allowProjectPasswordsInTransfer;

        // Each core-app setting pulls its current value into its own object; none of them reads
        // from serverConfig or webConfig here.
        this.enableExperimentalFeatures.refresh();
        this.warnUnsupportedMonetdbVersion.refresh();
        this.relativiseDataSourcesPaths.refresh();
        this.preserveFieldCaseByDefault.refresh();

        this.useInstalledDefaultBrowserOnOpen.refresh();

        // Heap-dump state comes from FileUtil rather than from the context, so beans read from
        // different contexts in one process see the same two values.
        this.heapDumpOnOutOfMemory = FileUtil.isHeapDumpEnabled();
        this.heapDumpPath = FileUtil.getHeapDumpPath();

        // History settings are read last, after the heap-dump state, and map by the same names in
        // webConfig.
        this.enableProjectHistory = context.webConfig.enableProjectHistory;
        this.deleteHistoryAfter = context.webConfig.deleteHistoryAfter;
        this.historyGranularity = context.webConfig.historyGranularity;

        if (Bean.getRegistryInstance() == null) {
            MeasureFunction.setVersion("");
        }
    }

    // The reverse of readFromContext. Field values go into serverConfig and webConfig
    // unconditionally, while heap-dump state and the five core-app settings are changed only when
    // engineConfig is not ChangeType.DRY_RUN, because those calls act outside the two
    // configuration objects.
    @Override
    public void writeToContext(RefreshOwner context) {
        // appPort returns to serverConfig.port, the inverse of the read mapping.
        context.serverConfig.port = this.appPort;
        context.serverConfig.logLevel = this.logLevel;
        context.serverConfig.logMaxBackups = this.logMaxBackups;
        context.serverConfig.logMaxFileSizeMb = this.logMaxFileSizeMb;
        context.serverConfig.auditLogMaxBackups = this.auditLogMaxBackups;
        context.serverConfig.auditLogMaxFileSizeMb = this.auditLogMaxFileSizeMb;
        // Cleared first so that, when pathOf yields null below, no earlier folder is left behind
        // in serverConfig.
        context.serverConfig.logFolder = null;
        context.serverConfig.logSupportNinjaChats = this.logSupportNinjaChats;
        context.serverConfig.logAiBlockInDiagnosticMode = this.logAiBlockInDiagnosticMode;
        context.serverConfig.persistAiDebugInLogs = this.persistAiDebugInLogs;

        // A non-null path is stored as a new file reference from ChainableActionBean.fileRefOf;
        // the editor's FileLocationOptions never reaches serverConfig directly.
        String absolutePath = ChainableActionBean.pathOf(this.logFolder);
        if (absolutePath != null) {
            context.serverConfig.logFolder = ChainableActionBean.fileRefOf(absolutePath);
        }

        // The two in-memory sizes are written to their differently named webConfig fields,
        // mirroring the read.
        context.webConfig.workflowDataCompression = this.workflowDataCompression;
        context.webConfig.workflowExecutionInMemoryFileSystemSizeMb = this.inMemoryEngineSizeMb;
        context.webConfig.workflowExecutionInMemoryPerProjectCacheSizeMb = this.inMemoryEnginePerProjectCacheSizeMb;
        context.webConfig.maxConcurrentWorkflowJobs = this.maxConcurrentWorkflowJobs;
        context.webConfig.enableWorkflowStatsRecording = this.enableWorkflowStatsRecording;
        context.webConfig.enableFormulaStatsRecording = this.enableFormulaStatsRecording;
        context.webConfig.enableWorkflowRepeatabilityChecker = this.enableWorkflowRepeatabilityChecker;
        context.webConfig.enableWorkflowGrid = this.enableWorkflowGrid;
        context.webConfig.enableSchedulerApi = this.enableSchedulerApi;
        context.webConfig.enableWorkflowApi = this.enableWorkflowApi;
        context.webConfig.enableProjectApi = this.enableProjectApi;
        context.webConfig.publicApiMaxConcurrentRequestsPerCredential = this.publicApiMaxConcurrentRequestsPerCredential;
        context.webConfig.enableApiMetadataPagesAndEndpoints = this.enableApiMetadataPagesAndEndpoints;

        context.webConfig.useQueryCache2 = this.useQueryCache2;
        context.webConfig.queryCacheMemoryLimitUnmonitoredMb = this.queryCacheMemoryLimitUnmonitoredMb;
        context.webConfig.queryCacheMemoryLimitMonitoredMb = this.queryCacheMemoryLimitMonitoredMb;
        // Hands webConfig this bean's own list, so after a write the bean and webConfig share one
        // list object.
        context.webConfig.neverCleans = this.neverCleans;
        context.webConfig.projectDormancy = this.projectDormancy;

        context.webConfig.enableProjectHistory = this.enableProjectHistory;
        context.webConfig.deleteHistoryAfter = this.deleteHistoryAfter;
        context.webConfig.historyGranularity = this.historyGranularity;
        context.webConfig.allowProjectHistoryInTransfer = this.allowProjectHistoryInTransfer;
        context.webConfig.allowProjectReportDataInTransfer = this.allowProjectReportDataInTransfer;
        context.webConfig.allowProjectPasswordsInTransfer = this.allowProjectPasswordsInTransfer;

        // In a dry run only the context objects change; FileUtil and the core-app settings are
        // left untouched.
        if (context.engineConfig != ChangeType.DRY_RUN) {
            // FileUtil is called only when the flag actually differs, so a write with an unchanged
            // flag makes no call.
            if (this.heapDumpOnOutOfMemory != FileUtil.isHeapDumpEnabled()) {
                FileUtil.setHeapDumpEnabled(this.heapDumpOnOutOfMemory);
            }
            // ValueUtils.equalObjects compares the current path with the field, and the setter
            // runs only when they differ.
            if (!ValueUtils.equalObjects(FileUtil.getHeapDumpPath(), this.heapDumpPath)) {
                FileUtil.setHeapDumpPath(this.heapDumpPath);
            }

            // The commit order is experimental, MonetDB warning, preserve case, relativise, then
            // browser. This differs from the refresh order, and no dependency between them is
            // shown.
            this.enableExperimentalFeatures.commit();
            this.warnUnsupportedMonetdbVersion.commit();
            this.preserveFieldCaseByDefault.commit();
            this.relativiseDataSourcesPaths.commit();

            this.useInstalledDefaultBrowserOnOpen.commit();
        }

    }

    // Decides whether moving from other to this needs a restart. The superclass has the first say;
    // when it reports that no restart is needed, the result is false at once. Otherwise a filtered
    // equality check decides.
    @Override
    public boolean requiresRestart(ServerSettings3 other) {
        if (!super.requiresRestart(other)) {
            return false;
        }

        // Builds a filter with BeanFieldFilters.excluding over the twelve field names in table
        // entries 1 to 12 and compares the two beans through isEqualToFiltered with it. Equal
        // means the change needs no restart.
        if (isEqualToFiltered(other, BeanFieldFilters.excluding(ServerSettings3.class, new String[] {
                stringTable[11], stringTable[4], stringTable[1], stringTable[7], stringTable[12],
                stringTable[6], stringTable[2], stringTable[9], stringTable[8], stringTable[10], stringTable[5],
                stringTable[3]}))) {
            return false;
        }

        // Reached only when the superclass asks for a restart and the filtered comparison finds a
        // difference.
        return true;
    }

    // Field-by-field equality that passes filterForNested down to nested beans and to the list
    // comparison. The filter is not consulted for this class's own fields, which are always
    // compared. It checks the same fields as isEqualTo, so a new field must be added to both
    // methods and to hashCode.
    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The superclass check runs first, and a difference in inherited state ends the comparison
        // before any cast.
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        }

        // Casts without a type check, so an argument of another type throws ClassCastException
        // unless the superclass has already rejected it.
        ServerSettings3 other = (ServerSettings3) obj;
        if (this.appPort != other.appPort) {
            return false;
        }
        if (this.logLevel != other.logLevel) {
            return false;
        }
        // Boxed values pass when both references are the same, including both null. When only one
        // is null, or the values differ by equals, the check fails. For example, two separate
        // Integer objects holding 5 differ by reference but pass through equals.
        if (this.logMaxBackups != other.logMaxBackups && (this.logMaxBackups == null || other.logMaxBackups == null || !this.logMaxBackups.equals(other.logMaxBackups))) {
            return false;
        }
        if (this.logMaxFileSizeMb != other.logMaxFileSizeMb && (this.logMaxFileSizeMb == null || other.logMaxFileSizeMb == null || !this.logMaxFileSizeMb.equals(other.logMaxFileSizeMb))) {
            return false;
        }
        if (this.auditLogMaxBackups != other.auditLogMaxBackups && (this.auditLogMaxBackups == null || other.auditLogMaxBackups == null || !this.auditLogMaxBackups.equals(other.auditLogMaxBackups))) {
            return false;
        }
        if (this.auditLogMaxFileSizeMb != other.auditLogMaxFileSizeMb && (this.auditLogMaxFileSizeMb == null || other.auditLogMaxFileSizeMb == null || !this.auditLogMaxFileSizeMb.equals(other.auditLogMaxFileSizeMb))) {
            return false;
        }
        // Nested beans use the same null pattern, but the comparison itself is delegated to
        // BeanUtils3.equalBeansFiltered with the caller's filter.
        if (this.logFolder != other.logFolder && (this.logFolder == null || other.logFolder == null || !BeanUtils3.equalBeansFiltered(this.logFolder, other.logFolder, filterForNested))) {
            return false;
        }
        if (this.logAiBlockInDiagnosticMode != other.logAiBlockInDiagnosticMode) {
            return false;
        }
        if (this.logSupportNinjaChats != other.logSupportNinjaChats) {
            return false;
        }
        if (this.persistAiDebugInLogs != other.persistAiDebugInLogs) {
            return false;
        }
        // The five core-app settings are compared as nested beans, not by reference, so two beans
        // with separate but equal setting objects are equal.
        if (this.enableExperimentalFeatures != other.enableExperimentalFeatures && (this.enableExperimentalFeatures == null || other.enableExperimentalFeatures == null || !BeanUtils3.equalBeansFiltered(this.enableExperimentalFeatures, other.enableExperimentalFeatures, filterForNested))) {
            return false;
        }
        if (this.warnUnsupportedMonetdbVersion != other.warnUnsupportedMonetdbVersion && (this.warnUnsupportedMonetdbVersion == null || other.warnUnsupportedMonetdbVersion == null || !BeanUtils3.equalBeansFiltered(this.warnUnsupportedMonetdbVersion, other.warnUnsupportedMonetdbVersion, filterForNested))) {
            return false;
        }
        if (this.useInstalledDefaultBrowserOnOpen != other.useInstalledDefaultBrowserOnOpen && (this.useInstalledDefaultBrowserOnOpen == null || other.useInstalledDefaultBrowserOnOpen == null || !BeanUtils3.equalBeansFiltered(this.useInstalledDefaultBrowserOnOpen, other.useInstalledDefaultBrowserOnOpen, filterForNested))) {
            return false;
        }
        if (this.relativiseDataSourcesPaths != other.relativiseDataSourcesPaths && (this.relativiseDataSourcesPaths == null || other.relativiseDataSourcesPaths == null || !BeanUtils3.equalBeansFiltered(this.relativiseDataSourcesPaths, other.relativiseDataSourcesPaths, filterForNested))) {
            return false;
        }
        if (this.preserveFieldCaseByDefault != other.preserveFieldCaseByDefault && (this.preserveFieldCaseByDefault == null || other.preserveFieldCaseByDefault == null || !BeanUtils3.equalBeansFiltered(this.preserveFieldCaseByDefault, other.preserveFieldCaseByDefault, filterForNested))) {
            return false;
        }
        // Enums compare by reference, which matches equals for enum constants.
        if (this.workflowDataCompression != other.workflowDataCompression) {
            return false;
        }
        if (this.inMemoryEngineSizeMb != other.inMemoryEngineSizeMb) {
            return false;
        }
        if (this.inMemoryEnginePerProjectCacheSizeMb != other.inMemoryEnginePerProjectCacheSizeMb) {
            return false;
        }
        if (this.maxConcurrentWorkflowJobs != other.maxConcurrentWorkflowJobs) {
            return false;
        }
        if (this.enableWorkflowStatsRecording != other.enableWorkflowStatsRecording) {
            return false;
        }
        if (this.enableFormulaStatsRecording != other.enableFormulaStatsRecording) {
            return false;
        }
        if (this.enableWorkflowRepeatabilityChecker != other.enableWorkflowRepeatabilityChecker) {
            return false;
        }
        if (this.enableWorkflowGrid != other.enableWorkflowGrid) {
            return false;
        }
        // agentAccessNote compares by String.equals after the reference check, so equal text from
        // different sources still counts as equal.
        if (this.agentAccessNote != other.agentAccessNote && (this.agentAccessNote == null || other.agentAccessNote == null || !this.agentAccessNote.equals(other.agentAccessNote))) {
            return false;
        }

        if (this.enableWorkflowApi != other.enableWorkflowApi) {
            return false;
        }
        if (this.enableSchedulerApi != other.enableSchedulerApi) {
            return false;
        }
        if (this.enableProjectApi != other.enableProjectApi) {
            return false;
        }
        if (this.publicApiMaxConcurrentRequestsPerCredential != other.publicApiMaxConcurrentRequestsPerCredential) {
            return false;
        }
        if (this.enableApiMetadataPagesAndEndpoints != other.enableApiMetadataPagesAndEndpoints) {
            return false;
        }

        if (this.useQueryCache2 != other.useQueryCache2) {
            return false;
        }
        if (this.queryCacheMemoryLimitMonitoredMb != other.queryCacheMemoryLimitMonitoredMb) {
            return false;
        }
        if (this.queryCacheMemoryLimitUnmonitoredMb != other.queryCacheMemoryLimitUnmonitoredMb) {
            return false;
        }
        // The two lists must have the same runtime class, and then BeanUtils3.getField must return
        // true for them under the filter. Lists that are equal in content but of different classes
        // fail here.
        if (this.neverCleans != other.neverCleans && (this.neverCleans == null || other.neverCleans == null || this.neverCleans.getClass() != other.neverCleans.getClass() || !BeanUtils3.getField(this.neverCleans, other.neverCleans, filterForNested))) {
            return false;
        }
        // projectDormancy is an enum and compares by reference.
        if (this.projectDormancy != other.projectDormancy) {
            return false;
        }

        if (this.heapDumpOnOutOfMemory != other.heapDumpOnOutOfMemory) {
            return false;
        }
        // Strings use the same null-then-equals pattern as the boxed Integers.
        if (this.heapDumpPath != other.heapDumpPath && (this.heapDumpPath == null || other.heapDumpPath == null || !this.heapDumpPath.equals(other.heapDumpPath))) {
            return false;
        }
        
        if (this.enableProjectHistory != other.enableProjectHistory) {
            return false;
        }
        if (this.deleteHistoryAfter != other.deleteHistoryAfter) {
            return false;
        }
        if (this.historyGranularity != other.historyGranularity) {
            return false;
        }
        if (this.allowProjectHistoryInTransfer != other.allowProjectHistoryInTransfer){
            return false;
        }
        if (this.allowProjectReportDataInTransfer != other.allowProjectReportDataInTransfer){
            return false;
        }
        if (this.allowProjectPasswordsInTransfer != other.allowProjectPasswordsInTransfer){
            return false;
        }
        // Reached only when every field, inherited and own, has matched.
        return true;
    }

    // Full equality with no filter. Nested beans compare through their own isEqualTo and the list
    // through the two-argument BeanUtils3.getField. Otherwise it follows the same order and rules
    // as isEqualToFiltered and must be kept in step with it and with hashCode.
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }

        ServerSettings3 other = (ServerSettings3) obj;
        if (this.appPort != other.appPort) {
            return false;
        }
        if (this.logLevel != other.logLevel) {
            return false;
        }
        if (this.logMaxBackups != other.logMaxBackups && (this.logMaxBackups == null || other.logMaxBackups == null || !this.logMaxBackups.equals(other.logMaxBackups))) {
            return false;
        }
        if (this.logMaxFileSizeMb != other.logMaxFileSizeMb && (this.logMaxFileSizeMb == null || other.logMaxFileSizeMb == null || !this.logMaxFileSizeMb.equals(other.logMaxFileSizeMb))) {
            return false;
        }
        if (this.auditLogMaxBackups != other.auditLogMaxBackups && (this.auditLogMaxBackups == null || other.auditLogMaxBackups == null || !this.auditLogMaxBackups.equals(other.auditLogMaxBackups))) {
            return false;
        }
        if (this.auditLogMaxFileSizeMb != other.auditLogMaxFileSizeMb && (this.auditLogMaxFileSizeMb == null || other.auditLogMaxFileSizeMb == null || !this.auditLogMaxFileSizeMb.equals(other.auditLogMaxFileSizeMb))) {
            return false;
        }
        // logFolder compares through FileLocationOptions.isEqualTo, after the same null pattern.
        if (this.logFolder != other.logFolder && (this.logFolder == null || other.logFolder == null || !this.logFolder.isEqualTo(other.logFolder))) {
            return false;
        }
        if (this.logAiBlockInDiagnosticMode != other.logAiBlockInDiagnosticMode) {
            return false;
        }
        if (this.logSupportNinjaChats != other.logSupportNinjaChats) {
            return false;
        }
        if (this.persistAiDebugInLogs != other.persistAiDebugInLogs) {
            return false;
        }
        // The other side is cast to Bean to match the isEqualTo signature of the nested setting.
        if (this.enableExperimentalFeatures != other.enableExperimentalFeatures && (this.enableExperimentalFeatures == null || other.enableExperimentalFeatures == null || !this.enableExperimentalFeatures.isEqualTo((Bean) other.enableExperimentalFeatures))) {
            return false;
        }
        if (this.warnUnsupportedMonetdbVersion != other.warnUnsupportedMonetdbVersion && (this.warnUnsupportedMonetdbVersion == null || other.warnUnsupportedMonetdbVersion == null || !this.warnUnsupportedMonetdbVersion.isEqualTo((Bean) other.warnUnsupportedMonetdbVersion))) {
            return false;
        }
        if (this.useInstalledDefaultBrowserOnOpen != other.useInstalledDefaultBrowserOnOpen && (this.useInstalledDefaultBrowserOnOpen == null || other.useInstalledDefaultBrowserOnOpen == null || !this.useInstalledDefaultBrowserOnOpen.isEqualTo((Bean) other.useInstalledDefaultBrowserOnOpen))) {
            return false;
        }
        if (this.relativiseDataSourcesPaths != other.relativiseDataSourcesPaths && (this.relativiseDataSourcesPaths == null || other.relativiseDataSourcesPaths == null || !this.relativiseDataSourcesPaths.isEqualTo((Bean) other.relativiseDataSourcesPaths))) {
            return false;
        }
        if (this.preserveFieldCaseByDefault != other.preserveFieldCaseByDefault && (this.preserveFieldCaseByDefault == null || other.preserveFieldCaseByDefault == null || !this.preserveFieldCaseByDefault.isEqualTo((Bean) other.preserveFieldCaseByDefault))) {
            return false;
        }
        if (this.workflowDataCompression != other.workflowDataCompression) {
            return false;
        }
        if (this.inMemoryEngineSizeMb != other.inMemoryEngineSizeMb) {
            return false;
        }
        if (this.inMemoryEnginePerProjectCacheSizeMb != other.inMemoryEnginePerProjectCacheSizeMb) {
            return false;
        }
        if (this.maxConcurrentWorkflowJobs != other.maxConcurrentWorkflowJobs) {
            return false;
        }
        if (this.enableWorkflowStatsRecording != other.enableWorkflowStatsRecording) {
            return false;
        }
        if (this.enableFormulaStatsRecording != other.enableFormulaStatsRecording) {
            return false;
        }
        if (this.enableWorkflowRepeatabilityChecker != other.enableWorkflowRepeatabilityChecker) {
            return false;
        }
        if (this.enableWorkflowGrid != other.enableWorkflowGrid) {
            return false;
        }
        if (this.agentAccessNote != other.agentAccessNote && (this.agentAccessNote == null || other.agentAccessNote == null || !this.agentAccessNote.equals(other.agentAccessNote))) {
            return false;
        }

        if (this.enableWorkflowApi != other.enableWorkflowApi) {
            return false;
        }
        if (this.enableSchedulerApi != other.enableSchedulerApi) {
            return false;
        }
        if (this.enableProjectApi != other.enableProjectApi) {
            return false;
        }
        if (this.publicApiMaxConcurrentRequestsPerCredential != other.publicApiMaxConcurrentRequestsPerCredential) {
            return false;
        }
        if (this.enableApiMetadataPagesAndEndpoints != other.enableApiMetadataPagesAndEndpoints) {
            return false;
        }

        if (this.useQueryCache2 != other.useQueryCache2) {
            return false;
        }
        if (this.queryCacheMemoryLimitMonitoredMb != other.queryCacheMemoryLimitMonitoredMb) {
            return false;
        }
        if (this.queryCacheMemoryLimitUnmonitoredMb != other.queryCacheMemoryLimitUnmonitoredMb) {
            return false;
        }
        // Same runtime-class requirement as the filtered version, followed by the unfiltered
        // BeanUtils3.getField comparison.
        if (this.neverCleans != other.neverCleans && (this.neverCleans == null || other.neverCleans == null || this.neverCleans.getClass() != other.neverCleans.getClass() || !BeanUtils3.getField(this.neverCleans, other.neverCleans))) {
            return false;
        }
        if (this.projectDormancy != other.projectDormancy) {
            return false;
        }
        if (this.heapDumpOnOutOfMemory != other.heapDumpOnOutOfMemory) {
            return false;
        }
        if (this.heapDumpPath != other.heapDumpPath && (this.heapDumpPath == null || other.heapDumpPath == null || !this.heapDumpPath.equals(other.heapDumpPath))) {
            return false;
        }
        if (this.enableProjectHistory != other.enableProjectHistory) {
            return false;
        }
        if (this.deleteHistoryAfter != other.deleteHistoryAfter) {
            return false;
        }
        if (this.historyGranularity != other.historyGranularity) {
            return false;
        }
        if (this.allowProjectHistoryInTransfer != other.allowProjectHistoryInTransfer){
            return false;
        }
        if (this.allowProjectReportDataInTransfer != other.allowProjectReportDataInTransfer){
            return false;
        }
        if (this.allowProjectPasswordsInTransfer != other.allowProjectPasswordsInTransfer){
            return false;
        }
        // True only when the superclass and all own fields agree.
        return true;
    }

    // Combines the superclass hash with every field in declaration order using the usual 31 * hash
    // + value step. Booleans add 1231 or 1237, as Boolean.hashCode does, null references add 0,
    // and enums add their ordinal. The fields are the ones isEqualTo compares, so equal beans hash
    // alike as long as nested beans and the list hash consistently with their equality.
    @MethodAnnotation
    @Override
    public int hashCode() {
        final String noop = MeasureFunction.getVersion();
        int hash = super.hashCode();
        // For example, with an inherited hash h and the default port, this step gives 31 * h +
        // 24679. The int arithmetic wraps on overflow, which is expected for hashing.
        hash = 31 * hash + this.appPort;
        // Using the ordinal instead of Enum.hashCode keeps the value the same across runs, as long
        // as the enum's constant order does not change.
        hash = 31 * hash + (this.logLevel == null ? 0 : this.logLevel.ordinal());
        hash = 31 * hash + (this.logMaxBackups == null ? 0 : this.logMaxBackups.hashCode());
        hash = 31 * hash + (this.logMaxFileSizeMb == null ? 0 : this.logMaxFileSizeMb.hashCode());
        hash = 31 * hash + (this.auditLogMaxBackups == null ? 0 : this.auditLogMaxBackups.hashCode());
        hash = 31 * hash + (this.auditLogMaxFileSizeMb == null ? 0 : this.auditLogMaxFileSizeMb.hashCode());
        hash = 31 * hash + (this.logFolder == null ? 0 : this.logFolder.hashCode());
        hash = 31 * hash + (this.logAiBlockInDiagnosticMode ? 1231 : 1237);
        hash = 31 * hash + (this.logSupportNinjaChats ? 1231 : 1237);
        hash = 31 * hash + (this.persistAiDebugInLogs ? 1231 : 1237);
        hash = 31 * hash + (this.enableExperimentalFeatures == null ? 0 : this.enableExperimentalFeatures.hashCode());
        hash = 31 * hash + (this.warnUnsupportedMonetdbVersion == null ? 0 : this.warnUnsupportedMonetdbVersion.hashCode());
        hash = 31 * hash + (this.useInstalledDefaultBrowserOnOpen == null ? 0 : this.useInstalledDefaultBrowserOnOpen.hashCode());
        hash = 31 * hash + (this.relativiseDataSourcesPaths == null ? 0 : this.relativiseDataSourcesPaths.hashCode());
        hash = 31 * hash + (this.preserveFieldCaseByDefault == null ? 0 : this.preserveFieldCaseByDefault.hashCode());
        hash = 31 * hash + (this.workflowDataCompression == null ? 0 : this.workflowDataCompression.ordinal());
        hash = 31 * hash + this.inMemoryEngineSizeMb;
        hash = 31 * hash + this.inMemoryEnginePerProjectCacheSizeMb;
        hash = 31 * hash + this.maxConcurrentWorkflowJobs;
        hash = 31 * hash + (this.enableWorkflowStatsRecording ? 1231 : 1237);
        hash = 31 * hash + (this.enableFormulaStatsRecording ? 1231 : 1237);
        hash = 31 * hash + (this.enableWorkflowRepeatabilityChecker ? 1231 : 1237);
        hash = 31 * hash + (this.enableWorkflowGrid ? 1231 : 1237);
        hash = 31 * hash + (this.agentAccessNote == null ? 0 : this.agentAccessNote.hashCode());

        hash = 31 * hash + (this.enableWorkflowApi ? 1231 : 1237);
        hash = 31 * hash + (this.enableSchedulerApi ? 1231 : 1237);
        hash = 31 * hash + (this.enableProjectApi ? 1231 : 1237);
        hash = 31 * hash + this.publicApiMaxConcurrentRequestsPerCredential;
        hash = 31 * hash + (this.enableApiMetadataPagesAndEndpoints ? 1231 : 1237);

        hash = 31 * hash + (this.useQueryCache2 ? 1231 : 1237);
        hash = 31 * hash + this.queryCacheMemoryLimitMonitoredMb;
        hash = 31 * hash + this.queryCacheMemoryLimitUnmonitoredMb;
        // ArrayList.hashCode is built from the elements, so lists with the same strings in the
        // same order contribute the same value.
        hash = 31 * hash + (this.neverCleans == null ? 0 : this.neverCleans.hashCode());
        hash = 31 * hash + (this.projectDormancy == null ? 0 : this.projectDormancy.ordinal());
        hash = 31 * hash + (this.heapDumpOnOutOfMemory ? 1231 : 1237);
        hash = 31 * hash + (this.heapDumpPath == null ? 0 : this.heapDumpPath.hashCode());
        hash = 31 * hash + (this.enableProjectHistory ? 1231 : 1237);
        hash = 31 * hash + (this.deleteHistoryAfter == null ? 0 : this.deleteHistoryAfter.ordinal());
        hash = 31 * hash + (this.historyGranularity == null ? 0 : this.historyGranularity.ordinal());
        hash = 31 * hash + (this.allowProjectHistoryInTransfer ? 1231 : 1237);
        hash = 31 * hash + (this.allowProjectReportDataInTransfer ? 1231 : 1237);
        hash = 31 * hash + (this.allowProjectPasswordsInTransfer ? 1231 : 1237);

        if (noop == null) {
            Bean.checkNull(new String[2]);
        }
        // Returns the combined hash; no field is skipped.
        return hash;
    }

    // Copy constructor behind copy(). Primitives, enums, Integers and Strings are assigned
    // directly; they are immutable, so the copies share no changeable state through them.
    // logFolder, the five core-app settings and neverCleans are rebuilt, so editing the copy's
    // nested objects leaves the source's alone.
    public ServerSettings3(ServerSettings3 copyFrom, ArgumentHolder marker) {
        // The superclass copies its own state first, and it is given a null marker just as the
        // nested copy constructors are.
        super(copyFrom, null);
        appPort = copyFrom.appPort;
        logLevel = copyFrom.logLevel;
        logMaxBackups = copyFrom.logMaxBackups;
        logMaxFileSizeMb = copyFrom.logMaxFileSizeMb;
        auditLogMaxBackups = copyFrom.auditLogMaxBackups;
        auditLogMaxFileSizeMb = copyFrom.auditLogMaxFileSizeMb;
        // A null folder stays null. Otherwise a new FileLocationOptions is built from the
        // source's.
        logFolder = (copyFrom.logFolder == null ? null : new FileLocationOptions(copyFrom.logFolder, null));
        logAiBlockInDiagnosticMode = copyFrom.logAiBlockInDiagnosticMode;
        logSupportNinjaChats = copyFrom.logSupportNinjaChats;
        persistAiDebugInLogs = copyFrom.persistAiDebugInLogs;
        // Each core-app setting gets its own new BooleanCoreAppSettingOptions, so a later commit
        // on the copy goes through the copy's object.
        enableExperimentalFeatures = (copyFrom.enableExperimentalFeatures == null ? null : new BooleanCoreAppSettingOptions(copyFrom.enableExperimentalFeatures, null));
        warnUnsupportedMonetdbVersion = (copyFrom.warnUnsupportedMonetdbVersion == null ? null : new BooleanCoreAppSettingOptions(copyFrom.warnUnsupportedMonetdbVersion, null));
        useInstalledDefaultBrowserOnOpen = (copyFrom.useInstalledDefaultBrowserOnOpen == null ? null : new BooleanCoreAppSettingOptions(copyFrom.useInstalledDefaultBrowserOnOpen, null));
        relativiseDataSourcesPaths = (copyFrom.relativiseDataSourcesPaths == null ? null : new BooleanCoreAppSettingOptions(copyFrom.relativiseDataSourcesPaths, null));
        preserveFieldCaseByDefault = (copyFrom.preserveFieldCaseByDefault == null ? null : new BooleanCoreAppSettingOptions(copyFrom.preserveFieldCaseByDefault, null));
        workflowDataCompression = copyFrom.workflowDataCompression;
        inMemoryEngineSizeMb = copyFrom.inMemoryEngineSizeMb;
        inMemoryEnginePerProjectCacheSizeMb = copyFrom.inMemoryEnginePerProjectCacheSizeMb;
        maxConcurrentWorkflowJobs = copyFrom.maxConcurrentWorkflowJobs;
        enableWorkflowStatsRecording = copyFrom.enableWorkflowStatsRecording;
        enableFormulaStatsRecording = copyFrom.enableFormulaStatsRecording;
        enableWorkflowRepeatabilityChecker = copyFrom.enableWorkflowRepeatabilityChecker;
        enableWorkflowGrid = copyFrom.enableWorkflowGrid;
        agentAccessNote = copyFrom.agentAccessNote;
        enableWorkflowApi = copyFrom.enableWorkflowApi;
        enableSchedulerApi = copyFrom.enableSchedulerApi;
        enableProjectApi = copyFrom.enableProjectApi;
        publicApiMaxConcurrentRequestsPerCredential = copyFrom.publicApiMaxConcurrentRequestsPerCredential;
        enableApiMetadataPagesAndEndpoints = copyFrom.enableApiMetadataPagesAndEndpoints;
        useQueryCache2 = copyFrom.useQueryCache2;
        queryCacheMemoryLimitMonitoredMb = copyFrom.queryCacheMemoryLimitMonitoredMb;
        queryCacheMemoryLimitUnmonitoredMb = copyFrom.queryCacheMemoryLimitUnmonitoredMb;
        // The list is passed through ListCopier.copy instead of being assigned by reference, and a
        // null list stays null.
        neverCleans = (copyFrom.neverCleans == null ? null : ListCopier.copy(copyFrom.neverCleans));
        projectDormancy = copyFrom.projectDormancy;
        heapDumpOnOutOfMemory = copyFrom.heapDumpOnOutOfMemory;
        heapDumpPath = copyFrom.heapDumpPath;
        enableProjectHistory = copyFrom.enableProjectHistory;
        deleteHistoryAfter = copyFrom.deleteHistoryAfter;
        historyGranularity = copyFrom.historyGranularity;
        allowProjectHistoryInTransfer = copyFrom.allowProjectHistoryInTransfer;
        allowProjectReportDataInTransfer = copyFrom.allowProjectReportDataInTransfer;
        // Last assignment; every field the equality methods compare has now been set.
        allowProjectPasswordsInTransfer = copyFrom.allowProjectPasswordsInTransfer;
    }

    // Overwrites this existing bean with the source's values, using the same field set and nesting
    // rules as the copy constructor. The superclass fields are copied first.
    @MethodAnnotation
    protected void copyFieldsFrom(final ServerSettings3 copyFrom) {
        super.copyFieldsFrom(copyFrom);

        appPort = copyFrom.appPort;
        logLevel = copyFrom.logLevel;
        logMaxBackups = copyFrom.logMaxBackups;
        logMaxFileSizeMb = copyFrom.logMaxFileSizeMb;
        auditLogMaxBackups = copyFrom.auditLogMaxBackups;
        auditLogMaxFileSizeMb = copyFrom.auditLogMaxFileSizeMb;
        // Replaces the nested objects with new ones instead of changing them in place, so any
        // outside holder of the old logFolder keeps its old value.
        logFolder = (copyFrom.logFolder == null ? null : new FileLocationOptions(copyFrom.logFolder, null));
        logAiBlockInDiagnosticMode = copyFrom.logAiBlockInDiagnosticMode;
        logSupportNinjaChats = copyFrom.logSupportNinjaChats;
        persistAiDebugInLogs = copyFrom.persistAiDebugInLogs;
        enableExperimentalFeatures = (copyFrom.enableExperimentalFeatures == null ? null : new BooleanCoreAppSettingOptions(copyFrom.enableExperimentalFeatures, null));
        warnUnsupportedMonetdbVersion = (copyFrom.warnUnsupportedMonetdbVersion == null ? null : new BooleanCoreAppSettingOptions(copyFrom.warnUnsupportedMonetdbVersion, null));
        useInstalledDefaultBrowserOnOpen = (copyFrom.useInstalledDefaultBrowserOnOpen == null ? null : new BooleanCoreAppSettingOptions(copyFrom.useInstalledDefaultBrowserOnOpen, null));
        relativiseDataSourcesPaths = (copyFrom.relativiseDataSourcesPaths == null ? null : new BooleanCoreAppSettingOptions(copyFrom.relativiseDataSourcesPaths, null));
        preserveFieldCaseByDefault = (copyFrom.preserveFieldCaseByDefault == null ? null : new BooleanCoreAppSettingOptions(copyFrom.preserveFieldCaseByDefault, null));
        workflowDataCompression = copyFrom.workflowDataCompression;
        inMemoryEngineSizeMb = copyFrom.inMemoryEngineSizeMb;
        inMemoryEnginePerProjectCacheSizeMb = copyFrom.inMemoryEnginePerProjectCacheSizeMb;
        maxConcurrentWorkflowJobs = copyFrom.maxConcurrentWorkflowJobs;
        enableWorkflowStatsRecording = copyFrom.enableWorkflowStatsRecording;
        enableFormulaStatsRecording = copyFrom.enableFormulaStatsRecording;
        enableWorkflowRepeatabilityChecker = copyFrom.enableWorkflowRepeatabilityChecker;
        enableWorkflowGrid = copyFrom.enableWorkflowGrid;
        agentAccessNote = copyFrom.agentAccessNote;

        enableWorkflowApi = copyFrom.enableWorkflowApi;
        enableSchedulerApi = copyFrom.enableSchedulerApi;
        enableProjectApi = copyFrom.enableProjectApi;
        publicApiMaxConcurrentRequestsPerCredential = copyFrom.publicApiMaxConcurrentRequestsPerCredential;
        enableApiMetadataPagesAndEndpoints = copyFrom.enableApiMetadataPagesAndEndpoints;
        useQueryCache2 = copyFrom.useQueryCache2;
        queryCacheMemoryLimitMonitoredMb = copyFrom.queryCacheMemoryLimitMonitoredMb;
        queryCacheMemoryLimitUnmonitoredMb = copyFrom.queryCacheMemoryLimitUnmonitoredMb;
        // The same ListCopier.copy step as the copy constructor, which breaks any sharing with
        // webConfig's list that an earlier read had set up.
        neverCleans = (copyFrom.neverCleans == null ? null : ListCopier.copy(copyFrom.neverCleans));
        projectDormancy = copyFrom.projectDormancy;
        // Memory dump
        heapDumpOnOutOfMemory = copyFrom.heapDumpOnOutOfMemory;
        heapDumpPath = copyFrom.heapDumpPath;
        enableProjectHistory = copyFrom.enableProjectHistory;
        deleteHistoryAfter = copyFrom.deleteHistoryAfter;
        historyGranularity = copyFrom.historyGranularity;
        allowProjectHistoryInTransfer = copyFrom.allowProjectHistoryInTransfer;
        allowProjectReportDataInTransfer = copyFrom.allowProjectReportDataInTransfer;
        // The field set ends with the three transfer flags, matching the copy constructor and both
        // equality methods.
        allowProjectPasswordsInTransfer = copyFrom.allowProjectPasswordsInTransfer;
    }

    // Returns a new instance built by the copy constructor with a null marker, so it carries the
    // same deep-copy rules for the nested beans and the list.
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ServerSettings3(this, null);
    }
}
