/*
 * Sets up the data-manager application at startup and stops its background services at shutdown.
 * The constructor hands two legacy providers and a DataManagerApp to the base class. init runs the
 * base init, rebuilds the RestApiSchema registrations through registerClasses, and lets each block
 * definition register and initialize itself. Each REST endpoint then writes its schemas, and
 * shared static singletons that other code reads are installed. On non-desktop platforms, init
 * also registers an OAuth servlet and the typed event listeners. shutdown stops the background
 * services only when a PlatformBridge instance exists.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.AppInitializerBase;
import com.quarelia.FeatureGuard;
import com.quarelia.ItemRegistry3;
import com.quarelia.ModelException;
import com.quarelia.PlatformBridge;
import com.quarelia.StartupHook;
import com.quarelia.UnresolvedActionException;
import com.quarelia.ViewFactory2;
import com.quarelia.WorkflowAction;
import com.quarelia.ProjectRemoval;
import com.quarelia.ReportModel;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.restapi.OptionModel;
import com.quarelia.datamodel.restapi.SettingsModel;
import com.quarelia.dm.SyncManager;
import com.quarelia.queryapi.EventLogger;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.util.ConfigHolder;
import com.quarelia.util.ErrorInfo;

import java.util.Iterator;

public class AppInitializer extends AppInitializerBase {
	/**
	 * Set once in the static block and returned unchanged by getAppName.
	 */
	private static final String NAME;

	static {
		// decodes the application name
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard is needed because a do-while body always runs once, and on an empty array
		// chars[0] would throw.
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 55;
					break;
				case 4:
					key = 25;
					break;
				case 5:
					key = 62;
					break;
				default:
					key = 93;
					break;
			}
			// Each char is XORed with 74 XOR a key picked by index mod 7, so the key cycle repeats
			// every seven characters.
			chars[index] = (char) (chars[index] ^ (74 ^ key));
			index++;
		} while (index < chars.length);
		// Interning stores the pooled copy of the string.
		NAME = new String(chars).intern();
	}

	public AppInitializer() {
		// The base class receives the compute provider, the app and the project provider in that
		// argument order.
		super(new com.quarelia.dm._legacy.LegacyComputeProvider(), new DataManagerApp(), new com.quarelia.dm._legacy.LegacyProjectProvider());
	}

	@Override
	public void init() throws Exception {
		// Base initialization completes before any schema or listener registration here.
		super.init();
		final Bean[] defaults = ModelConverter.getNames();
		// registerClasses clears both schemas before registering, so the definitions below add to
		// a freshly rebuilt RestApiSchema rather than to leftovers.
		registerClasses();
		final Iterator iterator = DefinitionRegistry.getDefinitions().iterator();
		final Bean[] array = defaults;
		while (iterator.hasNext()) {
			final BlockDefinition blockDefinition = (BlockDefinition) iterator.next();
			// Each definition is registered, initialized and then finished, in that order, before
			// the next one.
			blockDefinition.registerIn(RestApiSchema.INSTANCE);
			blockDefinition.initialize();
			blockDefinition.finishInitialization();
			// without defaults only the first entry is handled
			if (array == null) {
				break;
			}
		}
		final RestEndpoint[] endpoints = RestEndpoint.endpoints;
		final int length = endpoints.length;
		int i = 0;
		while (i < length) {
			// Endpoints write their schemas only after the block definitions have registered
			// theirs.
			endpoints[i].writeSchemas(RestApiSchema.INSTANCE);
			i++;
			if (array == null) {
				break;
			}
		}
		StartupHook.INSTANCE.run();
		if (FeatureGuard.isNonDesktopPlatform()) {
			ConfigHolder.register(new OAuthCallbackServlet());
			registerHandlers();
			BlockCatalog.INSTANCE.register();
			DataManagerExtensions.initialise();
			// Points the global ResourceManager2 settings at the data-manager resource, for
			// non-desktop platforms only.
			ResourceManager2.settings = DataManagerResource.INSTANCE;
		}
		// Runs on every platform after the optional platform-specific setup.
		ModelRegistry.INSTANCE.reset();
		RestApiSchema.INSTANCE.register(SourceDetailsExtra.class);
		RestApiSchema.INSTANCE.register(SourceFingerprintExtra.class);
		// These static assignments replace process-wide singletons, so any code reading them after
		// init gets the data-manager implementations.
		AbstractCacheAccess.instance = new DataManagerCacheAccess();
		ViewFactory2.instance = new ModelConverter();
		EventLogger.instance = WorkflowSync.INSTANCE;
		ErrorInfo.addMapper(new UnsatisfiedLinkErrorMapper());
		if (Bean.getRegistryInstance() == null) {
			ModelConverter.setNames(new Bean[3]);
		}
	}

	@Override
	public void shutdown() throws ModelException, Exception {
		super.shutdown();
		// All four services are stopped only when a platform bridge exists, and they stop in the
		// order listed.
		if (PlatformBridge.instance != null) {
			DefaultInstallationLoader.INSTANCE.stop();
			BackgroundScheduler.INSTANCE.stop();
			BlockOperation.instance.stop();
			SyncManager.INSTANCE.shutdown();
		}
	}

	/**
	 * Static and public so the schemas can be rebuilt without an instance; both schemas are
	 * cleared, but the model classes are registered only into RestApiSchema.
	 */
	public static void registerClasses() {
		RestApiSchema.INSTANCE.clear();
		SecondaryRestApiSchema.INSTANCE.clear();
		RestApiSchema.INSTANCE.register(WorkflowModel.class);
		RestApiSchema.INSTANCE.register(BlockModel.class);
		final Bean[] defaults = ModelConverter.getNames();
		RestApiSchema.INSTANCE.register(BlockStateModel.class);
		RestApiSchema.INSTANCE.register(ExecutionModel.class);
		RestApiSchema.INSTANCE.register(ExecutionResultModel.class);
		RestApiSchema.INSTANCE.register(ProjectModel.class);
		RestApiSchema.INSTANCE.register(ProjectInfoModel.class);
		RestApiSchema.INSTANCE.register(ParameterModel.class);
		RestApiSchema.INSTANCE.register(ParameterValueModel.class);
		RestApiSchema.INSTANCE.register(OptionModel.class);
		RestApiSchema.INSTANCE.register(ConnectionModel.class);
		RestApiSchema.INSTANCE.register(DataSourceModel.class);
		RestApiSchema.INSTANCE.register(FieldModel.class);
		RestApiSchema.INSTANCE.register(FieldTypeModel.class);
		RestApiSchema.INSTANCE.register(RecordModel.class);
		RestApiSchema.INSTANCE.register(ErrorModel.class);
		RestApiSchema.INSTANCE.register(JobModel.class);
		RestApiSchema.INSTANCE.register(JobStatusModel.class);
		RestApiSchema.INSTANCE.register(ReportModel.class);
		final Bean[] array = defaults;
		RestApiSchema.INSTANCE.register(TagModel.class);
		RestApiSchema.INSTANCE.register(TokenModel.class);
		RestApiSchema.INSTANCE.register(UserModel.class);
		RestApiSchema.INSTANCE.register(VersionModel.class);
		RestApiSchema.INSTANCE.register(SettingsModel.class);
		if (array == null) {
			Bean.initialize(new String[1]);
		}
	}

	private void registerHandlers() {
		// Listeners are keyed by event type: three for UnresolvedActionException, seven for
		// WorkflowAction and three for ProjectRemoval.
		ItemRegistry3.INSTANCE.addTypedListener(UnresolvedActionException.class, DataTableWorkflowProcessor.INSTANCE::process);
		ItemRegistry3.INSTANCE.addTypedListener(UnresolvedActionException.class, ServerOptionsSync.INSTANCE::sync);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, WorkflowActionAuditor.INSTANCE::handle);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, com.quarelia.dm.WorkflowSync.INSTANCE::processUpdate);
		ItemRegistry3.INSTANCE.addTypedListener(ProjectRemoval.class, com.quarelia.dm.WorkflowSync.INSTANCE::handleEvent);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, ApplyCacheSync.INSTANCE);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, ActionLogListener.INSTANCE);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, ConnectionStatusUpdater.INSTANCE);
		ItemRegistry3.INSTANCE.addTypedListener(ProjectRemoval.class, WorkflowSync.INSTANCE::removeKeys);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, WorkflowSync.INSTANCE::compareWorkflows);
		// On project removal, cancels every queued update for that project's block entry.
		ItemRegistry3.INSTANCE.addTypedListener(ProjectRemoval.class, settings -> UpdateQueue.instance.cancelAll(settings.getProject().getBlockEntry()));
		ItemRegistry3.INSTANCE.addTypedListener(UnresolvedActionException.class, WorkflowEventRelay.INSTANCE::onUnresolvedAction);
		ItemRegistry3.INSTANCE.addTypedListener(WorkflowAction.class, WorkflowEventRelay.INSTANCE::onWorkflowAction);
	}

	@Override
	public String getAppName() {
		// Returns the name decoded once in the static initializer.
		return NAME;
	}
}
