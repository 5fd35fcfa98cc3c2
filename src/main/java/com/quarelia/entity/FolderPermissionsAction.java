package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.Project;
import com.quarelia.FeatureGuard;
import com.quarelia.ItemRegistry3;
import com.quarelia.ent.Application;
import com.quarelia.util.HttpException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ContextException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

@ResourceDescription("Folder permissions")
@RequiresPermission(Permission2.ADMIN_PERMISSIONS)
public class FolderPermissionsAction extends RemoteResource<FolderPermissionsAppRequest> {

	private static final String[] strings;

	private static final com.quarelia.bean.ExclusionBase beanHelper;

	static {
		String[] decoded = new String[21];
		int count = 0;
		count = unpackStrings("", 'w', 109, decoded, count);
		unpackStrings("", '>', 104, decoded, count);
		strings = decoded;
		beanHelper = com.quarelia.bean.FieldFilter.excluding(FolderConfig.class, strings[9]).toFilter();
	}

	// Splits a packed table into chunks, each preceded by its length, and decodes every chunk.
	private static int unpackStrings(String packed, int firstLength, int key, String[] target, int count) {
		if (packed.isEmpty()) return count;
		int length = packed.length();
		int chunkLength = firstLength;
		int index = -1;
		while (true) {
			index++;
			target[count++] = decodeString(packed.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index >= length) {
				return count;
			}
			chunkLength = packed.charAt(index);
		}
	}

	private static String decodeString(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 46;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 108;
				break;
			default:
				mask = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public FolderPermissionsAction(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException, HttpException {
		// Create the context.
		// The shared state for all actions that apply to a folder.
		ServerContext context = RemoteResource.createContext(this.project, this.peerName, this.project.getRootResource(), getRemoteDir(), securityContext);

		try {
			// Apply the changes to the folder permissions or to the default folder permissions.
			String info = applyFolderPermissions(this.restObject, context);
			// Return success.
			DirectoryListingResponse response = DirectoryListingResponse.success(TemplateFolderPermissionChecker.listDirectory(context, true), info, null);
			response.showResponseInDialog = true;
			return response.toResponse(this.peerName);

		} catch (ApiException2 e) {
			return e.failure;

		} catch (HttpException e) {
			return e.code;

		} catch (ContextException e) {
			return DirectoryListingResponse.failure(e.getMessage(), (String) null).toResponse(this.peerName);
		}
	}

	private String applyFolderPermissions(final FolderPermissionsAppRequest request, // deserialized request
			final ServerContext context // the shared state for all actions that apply to a folder.
	) throws IOException, ContextException, HttpException {

		if (context.readOnly) {
			throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, strings[7]);

		} else if (request.forDefaultFolderPermissions) {
			return applyDefaultFolderPermissions(request, context);

		} else {

			final FolderConfigHelper configHelper = new FolderConfigHelper(context.server.getConfigContainer().omniWebServerConfig.defaultFolderConfig, context.baseFolder, context.server.getLogger());
			final ResourceNode resourceNode = configHelper.resolveNode(getRemoteDir());
			final ConfiguredFolderPermissions previousFolderPermissions = ModelHelper.resolveComponent(context, getRemoteDir(), resourceNode, request.defaultFolderConfig);

			// If the config component in the request doesn't match the component in folder config files,
			// the stored permissions differ from those the client started from.
			// Abort the update in this case.
			if (!checkBeanUnchanged(previousFolderPermissions, request.previousFolderPermissions)) {
				throw new ContextException(strings[20]);
			}

			// Take object model for new config. This is null for the DELETE case.
			FolderConfig2 newFolderConfig = null;
			if (request.newFolderPermissions != null) {
				// Convert back to persistence for writing to disk.
				newFolderConfig = request.newFolderPermissions.folderPermissions.load(context.securityPolicy);
			}

			// Apply changes to relevant config file.
			switch (request.requestType) {
			case UPDATE:
				validateGroupsAndProviders(context, newFolderConfig);

				if (!context.restricted) {
					checkGroupAccess(securityContext.getGroupName(), request.previousFolderPermissions, request.newFolderPermissions);
					checkAdministrativeChange(request, context);
				}

				// Describe the changes for the response message.
				String description = com.quarelia.util.res.ResourceUtil.describe(getRemoteDir(), strings[8], FolderConfigHelper.createDefault(), newFolderConfig, context.logger, true);

				// Notify views of the folder unless resource access outside the scope folder stays allowed and unchanged.
				if ((newFolderConfig != null) && //
						((!newFolderConfig.allowResourceAccessOutsideScopeFolder) || //
								(newFolderConfig.isAdministrativeFolder != previousFolderPermissions.folderPermissions.isAdministrativeFolder) || //
								(newFolderConfig.allowResourceAccessOutsideScopeFolder != previousFolderPermissions.folderPermissions.allowResourceAccessOutsideProjectFolder))) { //
					notifyResourceChanged(getRemoteDir());
				}

				if ((description != null) && (description.trim().length() > 0)) {
					return strings[0] + description + "";
				} else {
					return strings[6];
				}

			case DELETE:
				break;

			default:
				throw new UnsupportedOperationException(strings[17] + request.requestType);
			}

			// Delete the folder's config file if one exists.
			Resource stageRes = getRemoteDir().getChild(FolderConfigHelper.FOLDER_CONFIG_FILE_NAME);
			if ((stageRes != null) && stageRes.isAvailable()) {
				stageRes.release();
			}
			notifyResourceChanged(getRemoteDir());

			return strings[16];
		}
	}

	private void checkAdministrativeChange(final FolderPermissionsAppRequest request, final ServerContext context) throws ContextException {
		// If there's any change to the isAdministrativeFolder setting then we need restricted view privilege.
		if (!ModelHelper.checkPermission(context.server, context.principal, new TypeAnnotationInfo(RestrictedView.class), context.baseFolder)) {
			ConfiguredFolderPermissions previousFolderPermissions = request.previousFolderPermissions;
			if (previousFolderPermissions.folderPermissions.isAdministrativeFolder != request.newFolderPermissions.folderPermissions.isAdministrativeFolder) {
				throw new ContextException(strings[2]);
			}
		}

	}

	private void checkGroupAccess(final String groupName, final ConfiguredFolderPermissions previousGroupPermissions, final ConfiguredFolderPermissions newGroupPermissions) throws ContextException {
		// Check that new config has not taken away permissions from group being added or updated.
		if ((newGroupPermissions != null) && (previousGroupPermissions != null)) {
			boolean hadAccess = hasAdminOrListAccess(previousGroupPermissions, groupName);
			boolean hasAccess = hasAdminOrListAccess(newGroupPermissions, groupName);
			if (hadAccess && !hasAccess) {
				throw new ContextException(com.quarelia.util.Messages.format(strings[14], groupName));
			}
		}
	}

	private boolean hasAdminOrListAccess(ConfiguredFolderPermissions config, final String groupName) {
		// This just checks that the group has administrative and list access - enough to see the folder at all.
		boolean anonymousAdmin;
		boolean anonymousList;
		anonymousAdmin = Application.TRUE.equals(config.folderPermissions.anonymousPermissions.permissions.adminPermissions);
		anonymousList = Application.TRUE.equals(config.folderPermissions.anonymousPermissions.permissions.listDirectory);

		if (groupName == null) {
			// For the anonymous case, check that anonymous can see the folder at all.
			return anonymousAdmin && anonymousList;
		}

		// Find the group in the folder permissions.
		Application adminPermission = config.folderPermissions.groups.stream() //
				// which name matches the group name,
				.filter(group -> group.name.equalsIgnoreCase(groupName)) //
				.findFirst() //
				// and the permissions specified in the folders.
				.map(groupDef -> groupDef.groupPermissions.permissions.adminPermissions) //
				// or admin denied if there aren't any.
				.orElse(Application.FALSE);

		// Find the group in the super groups.
		Application superPermission = config.folderPermissions.superGroups.stream() //
				// which name matches the group name,
				.filter(group -> group.name.equalsIgnoreCase(groupName)) //
				.findFirst() //
				// and the permissions specified in the folders.
				.map(groupDef -> groupDef.groupPermissions.permissions.adminPermissions) //
				// or the given permissions,
				.orElse(adminPermission);

		// whether allowing admin or not.
		boolean hasAdminAccess = Application.INHERIT_FROM_ANONYMOUS.equals(superPermission) ? anonymousAdmin : Application.TRUE.equals(superPermission);

		// Find the group in the folder permissions.
		Application listPermission = config.folderPermissions.groups.stream() //
				// which name matches the group name,
				.filter(group -> group.name.equalsIgnoreCase(groupName)) //
				.findFirst() //
				// and the permissions specified in the folders.
				.map(groupDef -> groupDef.groupPermissions.permissions.listDirectory) //
				// or list denied if there aren't any.
				.orElse(Application.FALSE);

		// Find the group in the super groups.
		superPermission = config.folderPermissions.superGroups.stream() //
				// which name matches the group name,
				.filter(group -> group.name.equalsIgnoreCase(groupName)) //
				.findFirst() //
				// and the permissions specified in the folders.
				.map(groupDef -> groupDef.groupPermissions.permissions.listDirectory) //
				// or the given permissions,
				.orElse(listPermission);

		// whether allowing listing or not.
		boolean hasListAccess = Application.INHERIT_FROM_ANONYMOUS.equals(superPermission) ? anonymousList : Application.TRUE.equals(superPermission);

		return hasAdminAccess && hasListAccess;
	}

	private void validateGroupsAndProviders(final ServerContext context, final FolderConfig2 updated) throws ContextException, IOException, HttpException {

		final Set<String> inheritedGroupIds = collectInheritedGroupNames(context);

		// Check for duplicate group names.
		Set<String> groups = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		for (Group e : updated.superGroups) {
			if (!groups.add(e.name)) {
				throw new ContextException(com.quarelia.util.Messages.format(strings[3], e.name));
			}
		}

		assert updated != null;
		for (Group e : updated.groups) {
			if (!groups.add(e.name)) {
				throw new ContextException(com.quarelia.util.Messages.format(strings[5], e.name));
			}

			if (inheritedGroupIds.contains(e.name)) {
				throw new ContextException(com.quarelia.util.Messages.format(strings[19], e.name));
			}
		}

		// Validate the OIDC provider settings unless the feature guard is enabled.
		if (!FeatureGuard.isEnabled() && (updated.openIDConnectSettings != null)) {
			for (OpenIDConnectProvider providerItem : updated.openIDConnectSettings.providers) {
				if (providerItem.requiresPassword() || !com.quarelia.util.StringUtils.hasText(providerItem.getAuthUrl()) //
						|| !com.quarelia.util.StringUtils.hasText(providerItem.getTokenUrl()) //
						|| !com.quarelia.util.StringUtils.hasText(providerItem.getUserInfoUrl())) { //
					throw new ContextException(com.quarelia.util.Messages.lookup(strings[11]));
				}
			}
		}
	}

	private Set<String> collectInheritedGroupNames(final ServerContext context) throws HttpException, IOException {

		FolderConfigHelper defaultConfigHelper = new FolderConfigHelper(//
				this.project.config.defaultFolderConfig, //
				getBaseDir(), //
				this.project.getLogger());

		// Collect super group names of the folders above the remote folder.
		Set<String> inheritedGroupIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (ResourceNode res : defaultConfigHelper.listNodes(getRemoteDir())) {
			if (res.resource.equals(getRemoteDir())) {
				break;
			}
			if (res.parent.superGroups != null) {
				res.parent.superGroups.forEach(p -> inheritedGroupIds.add(p.name));
			}
		}
		return inheritedGroupIds;
	}

	private String applyDefaultFolderPermissions(FolderPermissionsAppRequest request, ServerContext context) throws ContextException, HttpException {

		if (request.previousFolderPermissions == null) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[15]);
		}

		if (request.newFolderPermissions == null) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[12]);
		}
		// Read the server config.
		OmniscopeServerConfigContainer configContainer = context.server.getConfigContainer();

		// Deserialize folder config - the default folder permissions.
		FolderConfig previousFolderConfigHelper = new FolderConfig();
		previousFolderConfigHelper.readFromPersistence(configContainer.omniWebServerConfig.defaultFolderConfig, context.securityPolicy);

		// If the existing default folder config doesn't match that in the client - something is up - refuse the update.
		if (!checkBeanUnchanged(previousFolderConfigHelper, request.previousFolderPermissions.folderPermissions)) {
			throw new ContextException(strings[18]);
		}

		final boolean previousValue_allowResourceAccessOutsideScopeFolder = configContainer.omniWebServerConfig.defaultFolderConfig.allowResourceAccessOutsideScopeFolder;

		// Parse the new folder permissions.
		final FolderConfig2 newFolderConfig = request.newFolderPermissions.folderPermissions.load(context.securityPolicy);

		// Replace configured properties in default folder config with new values.
		configContainer.omniWebServerConfig.defaultFolderConfig.copyFieldsFrom(newFolderConfig);
		// Administrative folder doesn't make sense as a default.
		if (configContainer.omniWebServerConfig.defaultFolderConfig.isAdministrativeFolder) {
			throw new ContextException(strings[10]);
		}

		// If the setting changes, raise a resource changed event for the current source.
		if (previousValue_allowResourceAccessOutsideScopeFolder != //
				configContainer.omniWebServerConfig.defaultFolderConfig.allowResourceAccessOutsideScopeFolder) {
			notifyResourceChanged(this.project.getRootResource());
		}

		// Copy the new value back.
		context.securityPolicy.webConfig.defaultFolderConfig.copyFieldsFrom(newFolderConfig);

		// Save the modified server config.
		this.project.saveContainer(configContainer);

		return strings[13];
	}

	private boolean checkBeanUnchanged(com.quarelia.bean.Bean x, com.quarelia.bean.Bean y) {
		if (!com.quarelia.bean.BeanUtils3.beanEquals(x, y, beanHelper)) {
			com.quarelia.bean.BeanUtils3.getField(x, y, strings[1], strings[4], beanHelper);
			return false;
		}
		return true;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	public static void notifyResourceChanged(final Resource resource) {

		// Release the registered item of every view whose location matches the resource.
		ItemRegistry3.registry.getKeys().stream() //
				.filter(p -> p instanceof DiskQuotaDependency) //
				.forEach(p -> {
					DiskQuotaDependency resourceView = (DiskQuotaDependency) p;
					try {
						if (resourceView.getLocation().matches(resource)) {
							Project item = ItemRegistry3.registry.findItem(resourceView);
							if (item != null) {
								item.release();
							}
						}
					} catch (IOException e) {
						throw com.quarelia.util.ErrorLogger.wrap(e);
					}
				});
	}
}
