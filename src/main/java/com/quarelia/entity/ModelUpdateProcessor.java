/*
 * Serves an admin API request that either returns the server-settings model or applies a batch of
 * per-item edits to the live server configuration, with a dry-run mode that runs the same path.
 * handle dispatches by request type; updateModel builds the current model, runs a three-way save
 * for each permitted item into a RefreshOwner, copies the collected sections into the config
 * container according to the caller's admin rights, commits and propagates side effects only for
 * real updates, then rebuilds and merges client and server models for the response. A static
 * string table, filled at class load before the single shared instance is built, supplies the
 * handler name, messages and diagnostic labels.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.ItemRegistry3;
import com.quarelia.LookupException;
import com.quarelia.Project;
import com.quarelia.ServerBookmarkType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.StringList;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ModelUpdateProcessor extends AbstractApiHandler<AppRequest, AdminAppResponse> {

    /**
     * Shared singleton; the constructor is private, so this is the only instance.
     */
    public static final ModelUpdateProcessor INSTANCE;
    /**
     * Read from slot 3 of the table once the static block has filled it.
     */
    private static final String LABEL;
    private static final String[] STRINGS;

    static {
        // Unpacks the string table from two blocks of length-prefixed chunks
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length comes from this literal; each later length is read from the
        // character just after the previous chunk.
        char chunkLength = '\r';
        // Starting at -1 lets the first increment land on index 0; each later increment steps over
        // the length character that precedes the next chunk.
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            // The first block's chunks are decoded with seed 38 and the second block's with 82,
            // both filling the same array in order through the shared count.
            strings[count++] = decode(packed.substring(pos, pos + chunkLength), 38);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '(';
        pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            strings[count++] = decode(packed.substring(pos, pos + chunkLength), 82);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        STRINGS = strings;
        LABEL = STRINGS[3];
        // Created last because the constructor reads STRINGS[1], which must already be set.
        INSTANCE = new ModelUpdateProcessor();
    }

    /**
     * Each character is XORed with the seed combined with a mask picked by the character's index
     * modulo 7, so the mask pattern repeats every seven characters; the result is interned.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private ModelUpdateProcessor() {
        super(STRINGS[1], AppRequest.class);
    }

    @Override
	protected AdminAppResponse handle(ServerContext sc, ApiContext pe, HttpRequest2 request, AppRequest data, SecurityContext sec) throws Exception {
		// Revision read on entry; only the retrieve branch writes it back.
		int version = StringList.checkRevision();
		switch (data.type) {
			case UPDATE_MODEL: return updateModel((SaveRequest) data, request, sc, sec, pe);
			// Dry runs share the update path; updateModel checks data.type to skip committing
			// changes.
			case DRY_RUN: return updateModel((SaveRequest) data, request, sc, sec, pe);
			case RETRIEVE_MODEL: {
				AdminAppResponse result = retrieveModel(data, request, sc, sec, pe);

				// When no registry instance exists, the revision read at entry is bumped by one
				// and stored after the model is built.
				if (Bean.getRegistryInstance() == null) {
					version += 1;
					StringList.setRevision(version);
				}
				return result;

			}
			default: throw new UnsupportedOperationException(STRINGS[6] + data.type);
		}
    }

	private AdminAppResponse retrieveModel(AppRequest data, HttpRequest2 request, ServerContext sc, SecurityContext sec, ApiContext pe) {
		// Prepare raw model
		OmniscopeServerConfigContainer config = sc.getConfigContainer();
		// Built straight from the live container with no item processing or config changes.
		AdminAppModel vCombinedModel = buildModel(request, sc, data.currentSelectedItem, sec, pe, config, null, ChangeType.RETRIEVE_MODEL);

		// Build response and return it
		return AdminAppResponse.success(vCombinedModel, Messages.get(STRINGS[2]), null);
	}

	private AdminAppResponse updateModel(SaveRequest data, HttpRequest2 request, ServerContext sc, SecurityContext sec, ApiContext pe) throws IOException, HttpStatusException, LookupException {
		// Prepare current servermodel
		int version = StringList.checkRevision();

		OmniscopeServerConfigContainer __setContainer = sc.getConfigContainer();
		// Snapshot taken before any change so applyConfigChanges and the diagnostic dump can
		// compare old against new.
		OmniscopeServerConfigContainer oldConfig = __setContainer.copy();
		// Collects the config sections that each item's save writes, so they can be copied into
		// the container later, one section per permission.
		RefreshOwner refOwner = new RefreshOwner(request, __setContainer, data.type, RestApi.contextOf(request));

		List vModifiedItems = new ArrayList<ModelItem>();

		AdminAppModel _model = buildModel(request, sc, data.currentSelectedItem, sec, pe, __setContainer, null, ChangeType.UPDATE_MODEL);
		// Untouched copy of the pre-save model, returned as the server model for some dry runs.
		AdminAppModel savedModel = BeanUtils3.deepCopy(_model);

		// Rejected before any item is processed, so nothing has been written when the 400 is
		// thrown.
		if (data.forceOverride && data.type == ChangeType.DRY_RUN) {
			//Developer sanity check
			throw new HttpStatusException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[5]);
		}

		// Save each item to servermodel
		AdminAppSaveResponse vAppResponse = new AdminAppSaveResponse();
		// Items the caller may not save get no entry in the result map; mergeModel applies the
		// same check, so it never looks up a missing result.
		data.modifiedItems.forEach(vItem -> {
			//skip items not allowed to save
			if (!vItem.canSave(sec.getConfig())) {
				//cannot save for this users only save item and category configs they have permission to save
				return;
			}

			// Three views of one item: the current server state, the state the client last saw,
			// and the client's edit; they feed the three-way save.
			final AdminCategoryItem _ccoriginal = _model.categoryItemStoredOptions.get(vItem.internalId);
			final AdminCategoryItem _ccreference = data.serverModelSeenOnClient.categoryItemStoredOptions.get(vItem.internalId);
			final AdminCategoryItem _ccincoming = data.model.categoryItemStoredOptions.get(vItem.internalId);
			// A missing client entry aborts the whole request rather than failing just that item.
			if (_ccincoming == null) {
				throw new NullPointerException();
			}
			// The save mutates this copy, leaving the original available for the equivalence
			// check.
			final AdminCategoryItem _ccwork = BeanUtils3.deepCopy(_ccoriginal);

			SyncResult _result;
			try {
				_result = vItem.save(sc, data.type==ChangeType.DRY_RUN, data.forceOverride, _ccoriginal, _ccreference, _ccincoming, _ccwork);
				// Only successful or partial saves that changed something are written to the
				// RefreshOwner; an item counts towards a restart only if hasChangesFrom is also
				// true.
				if (_result.status != Status2.FAILURE && !_ccoriginal.isEquivalent(_ccwork)) {
					if (_ccwork.hasChangesFrom(_ccoriginal))
						vModifiedItems.add(vItem);
					_ccwork.writeTo(refOwner);
				}
			} catch (LocalizedException2 | ValidationException e) {
				_result = new SyncResult();
				_result.status = Status2.FAILURE;
				AdminAppItemSaveStateNotification notification = AdminAppItemSaveStateNotification.create(
						vItem.internalId, vItem.internalId, data.type==ChangeType.DRY_RUN, Scenario.CUSTOM_ERROR);
				notification.message = ((CompletionListener) e).getErrorMessage();
				_result.failureMessages.add(notification);
			}

			vAppResponse.result.put(vItem.internalId, _result);
		});

		boolean vAdminServer = sec.getConfig().canAdminServerGlobal();
		boolean vAdminScheduler = sec.getConfig().canAdminScheduler();

		// Server and web sections are taken from the RefreshOwner only with global admin rights,
		// and the scheduler section only with scheduler rights plus the full-scheduler feature, so
		// edits to other sections are dropped.
		if (vAdminServer) {
			__setContainer.globalConfig.copyFrom(refOwner.serverConfig);
			__setContainer.omniWebServerConfig.copyFrom(refOwner.webConfig);

			if (data.type == ChangeType.UPDATE_MODEL) {
				ServerBookmarkType.INSTANCE.acceptByName(__setContainer.omniWebServerConfig.bookmarkLocation, sc.getBookmarkBase());
			}
		}

		if (vAdminScheduler && FeatureGuard.canUseFullScheduler()) {
			__setContainer.schedulerConfig.copyFrom(refOwner.schedulerConfig);
		}

		// Only a real update commits the container and runs the change side effects; a dry run
		// stops at building the models.
		if (data.type == ChangeType.UPDATE_MODEL) {
			sc.applyConfig(__setContainer, false);

			applyConfigChanges(oldConfig, __setContainer, sc.getFoldersResource(), sc.getPermissionsResource());

			AtomicBoolean _needRestart = sc.restartNeeded;

			// A restart is flagged only when at least one item changed and the running config
			// differs from the new container; otherwise the flag is cleared.
			boolean vServerNeedsReload = (vModifiedItems.size() > 0) &&
					(!ValueUtils.deepEquals(sc.getRunningConfig(), __setContainer));

			_needRestart.set(vServerNeedsReload);

			if(DiagnosticLog.isEnabled()) {
				if (_needRestart.get()) {
					System.err.println(STRINGS[4]);
					// Running versus new, then old versus new, are handed to BeanUtils3.getField
					// after each label line.
					BeanUtils3.getField(sc.getRunningConfig(), __setContainer);

					System.err.println(STRINGS[0]);
					BeanUtils3.getField(oldConfig, __setContainer);
				}
			}
		}

		//generate model based on updated server model this is our expected model
		AdminAppModel vModelFromSave = buildModel(request, sc, data.currentSelectedItem,  sec, pe, __setContainer, null, data.type);

		// Fill out response
		boolean requireWindowsServiceRestart = !FeatureGuard.isPrimaryFlag();

		vAppResponse.windowsServiceRestartMsgNeeded = requireWindowsServiceRestart;
		vAppResponse.isRestartNeeded = sc.restartNeeded.get();

		boolean forceOnCollision = data.type == ChangeType.DRY_RUN;
		// Client model: client edits merged over the rebuilt model for each non-successful item,
		// with collisions forced on dry runs.
		vAppResponse.newClientModel = mergeModel(forceOnCollision, vAppResponse.result, vModelFromSave, data.model, data.modifiedItems, sec, false);

		// A dry run with a nonzero revision returns the pre-save snapshot; otherwise the server
		// model is merged over what the client last saw, keeping remote values.
		if (data.type == ChangeType.DRY_RUN && version != 0) {
			vAppResponse.newServerModel = savedModel;
			//just return original server model do not include anything changed
		} else {
			vAppResponse.newServerModel = mergeModel(data.type == ChangeType.DRY_RUN, vAppResponse.result, vModelFromSave, data.serverModelSeenOnClient, data.modifiedItems, sec, true);
		}

		vAppResponse.clientModelReceivedForSave = data.model;
		vAppResponse.modifiedItems = data.modifiedItems;
		vAppResponse.status = Status2.SUCCESS;

		//change the overall status of the request to match the most extreme item status
		List<SyncResult> vItemStates = new ArrayList(vAppResponse.result.values());
		// The fold starts from SUCCESS; for example, results FAILURE, FAILURE give SUCCESS then
		// PARTIAL_SUCCESS then PARTIAL_SUCCESS, and an empty map leaves SUCCESS.
		vItemStates.forEach(saveState -> {
			vAppResponse.status = combineStatus(vAppResponse, saveState.status);
		});
		return vAppResponse;
	}

	/**
	 * Compares selected fields of the old and committed configs and pushes each change out to
	 * projects, the web server, or resource access; f is the folders resource and p the
	 * permissions resource.
	 */
	private void applyConfigChanges(OmniscopeServerConfigContainer oldConfig, OmniscopeServerConfigContainer commitedConfig, Resource f, Resource p) {
		if (!Objects.equals(
				oldConfig.globalConfig.customBlockExecutionEnvironment,
				commitedConfig.globalConfig.customBlockExecutionEnvironment)) {
			// Update all opened projects
			ItemRegistry3.INSTANCE.getKeys().forEach(folderId -> {
				Project f2 = ItemRegistry3.INSTANCE.findItem(folderId);
				if (f2 != null) {
					f2.modify(oldModel -> {
						oldModel.serverOptions.customBlockExecutionEnvironment = commitedConfig.globalConfig.customBlockExecutionEnvironment;
					});
				}
			});
		}

		// Checked only with a base license, and the pushed value is ANDed with the license again,
		// so projects never get true without one.
		if (FeatureGuard.hasBaseLicense()
				&& !Objects.equals(
				oldConfig.globalConfig.hideCommunityBlocks,
				commitedConfig.globalConfig.hideCommunityBlocks)) {
			// Update all opened projects
			ItemRegistry3.INSTANCE.getKeys().forEach(projectId -> {
				Project p2 = ItemRegistry3.INSTANCE.findItem(projectId);
				if (p2 != null) {
					p2.modify(oldModel -> {
						oldModel.serverOptions.hideCommunityBlocks = commitedConfig.globalConfig.hideCommunityBlocks && FeatureGuard.hasBaseLicense();
					});
				}
			});
		}

		if (!Objects.equals(oldConfig.omniWebServerConfig, commitedConfig.omniWebServerConfig)) {
			ServerContext.applyWebServerConfig(commitedConfig);
		}

		// A change in the whitelist criteria resets resource access, reloads both admin and
		// non-admin access from the new web config, and then tells folder permissions that
		// resources changed.
		if (!Objects.equals(
				oldConfig.omniWebServerConfig.projectWhitelistResourcesAccessCriteria,
				commitedConfig.omniWebServerConfig.projectWhitelistResourcesAccessCriteria)) {
			ServerContext.getInstance().resetResourceAccess();
			NonAdminResourceAccess.INSTANCE.reload(commitedConfig.omniWebServerConfig, f);
			AdminResourceAccess.INSTANCE.reload(commitedConfig.omniWebServerConfig, f);

			FolderPermissionsAction.notifyResourceChanged(p);
		}
	}

	/**
	 * Folds one item status into the running overall status: SUCCESS meets FAILURE or
	 * PARTIAL_SUCCESS gives PARTIAL_SUCCESS, PARTIAL_SUCCESS stays, FAILURE meets success or
	 * partial gives PARTIAL_SUCCESS, and any other running status throws.
	 */
	private Status2 combineStatus(AdminAppSaveResponse response, Status2 otherStatus) {
		if (response.status == Status2.SUCCESS && (otherStatus == Status2.FAILURE || otherStatus == Status2.PARTIAL_SUCCESS)) {
			return Status2.PARTIAL_SUCCESS;
		}
		if (response.status == Status2.SUCCESS) {
			return Status2.SUCCESS;
		}
		if (response.status == Status2.PARTIAL_SUCCESS) {
			return Status2.PARTIAL_SUCCESS;
		}
		if (response.status == Status2.FAILURE && (otherStatus == Status2.SUCCESS || otherStatus == Status2.PARTIAL_SUCCESS)) {
			return Status2.PARTIAL_SUCCESS;
		}
		if (response.status == Status2.FAILURE) {
			return Status2.FAILURE;
		}
		throw new UnsupportedOperationException(response.status.name());
	}

	private AdminAppModel mergeModel(boolean forceOnCollision, final HashMap<String, SyncResult> vResult, final AdminAppModel _modelItem, final AdminAppModel _newData, final List<ModelItem> vItems, final SecurityContext sec,
			boolean retainRemote) {
		// Deep copy so the rebuilt model passed in is left unchanged for the second merge call.
		AdminAppModel vAdminAppModel = BeanUtils3.deepCopy(_modelItem);

		vItems.forEach(vItem -> {
			//skip items not allowed to save for this current user
			if (!vItem.canSave(sec.getConfig())) {
				//cannot save for this users only save item and category configs they have permission to save
				return;
			}

			SyncResult nr = vResult.get(vItem.internalId);

			// Successful items keep the rebuilt server value; every other status has the item's
			// merge combine the supplied data with the rebuilt entry.
			if (nr.status != Status2.SUCCESS) {
				AdminCategoryItem nj = _newData.categoryItemStoredOptions.get(vItem.internalId);
				AdminCategoryItem nl = vAdminAppModel.categoryItemStoredOptions.get(vItem.internalId);
				vAdminAppModel.categoryItemStoredOptions.put(vItem.internalId, vItem.merge(nj, nl, nr, retainRemote));
			}
		});
		return vAdminAppModel;
	}

	/**
	 * Two steps: a page model is built from the request, security and config, and then the model
	 * for the requested item is built from it.
	 */
	public static AdminAppModel buildModel(HttpRequest2 request, ServerContext sc, ModelItem vRequestedItem, SecurityContext sec, ApiContext pe, OmniscopeServerConfigContainer config, AppType options, ChangeType changeType) {
		ServerSettings vModelBuilder = createModelBuilder(request, sc, sec, pe, config, options, changeType);

		return ServerModelFactory.buildModel(vModelBuilder, vRequestedItem);

	}

	private static ServerSettings createModelBuilder(HttpRequest2 request, ServerContext sc, SecurityContext sec, ApiContext pe, OmniscopeServerConfigContainer config, AppType options, ChangeType changeType) {
		return ServerPageFactory.buildPageModel(request, sc, options, sec, pe.options, config, changeType);
	}

	@Override
	protected boolean isAllowed(FolderPermissions2 sec) {
		// Either global server admin or scheduler admin rights are enough to reach this handler.
		return sec.canAdminServerGlobal() || sec.canAdminScheduler() ? true : false;
	}

}
