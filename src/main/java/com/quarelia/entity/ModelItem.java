package com.quarelia.entity;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.DragState;

/**
 * The kind of an admin app item (SubAppDescriptor.type): the navigation and search group it
 * belongs to. An item that edits configuration options names their option class as its type id.
 */
public enum ModelItem {
	SCHEDULER(AppType.ADMIN, null, "Scheduler", "scheduler", "The scheduled tasks of the server", "scheduler"),
	AI_SETTINGS(AppType.ADMIN, null, "AI settings", "ai", "The AI settings of the server", "ai-settings");

	private final AppType appType;
	private final String typeId;

	/** The id that the admin app model keys this item's stored options and save results by. */
	public final String internalId;

	private final String displayName;
	private final String icon;
	private final String tooltip;
	private final String subAppUrl;

	/** What a search of the admin app matches for this item besides its name (SchedulerMenuBuilder). */
	public final Help helper;

	ModelItem(AppType appType, String typeId, String displayName, String icon, String tooltip, String subAppUrl) {
		this.appType = appType;
		this.typeId = typeId;
		this.internalId = name();
		this.displayName = displayName;
		this.icon = icon;
		this.tooltip = tooltip;
		this.subAppUrl = subAppUrl;
		this.helper = new Help(java.util.Collections.singletonList(tooltip));
	}

	/** The help of an item that a search matches: its help text (the tooltip). */
	public static final class Help {

		private final java.util.List<String> aliases;

		Help(java.util.List<String> aliases) {
			this.aliases = aliases;
		}

		public java.util.List<String> getAliases() {
			return aliases;
		}
	}

	/** How the admin app shows this item: served under the admin app where the item edits options. */
	public SubAppDescriptor getDescriptor() {
		return new StaticEndpointCategoryItem(this, displayName, icon, tooltip, subAppUrl, typeId != null);
	}

	/** The option class that the admin app edits for this item, or null for an item that edits none. */
	public Class<?> getHandler() {
		if (typeId == null) return null;
		try {
			return Class.forName(typeId);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The option class whose fields a search of this item visits (as {@link #getHandler()}). */
	public Class<?> getBeanClass() {
		return getHandler();
	}

	/**
	 * Whether a user with these permissions may save this item: the scheduler's items need scheduler admin rights,
	 * the other items server admin rights.
	 */
	public boolean canSave(FolderPermissions2 permissions) {
		if (this == SCHEDULER) return permissions.canAdminScheduler();
		return permissions.canAdminServerGlobal();
	}

	/**
	 * Saves the options that the client sends for this item into the work copy of the stored options. The save fails
	 * when the stored options were changed on the server since the client read them (the reference), unless the
	 * client forces its options over them.
	 */
	public SyncResult save(ServerContext context, boolean dryRun, boolean forceOverride, AdminCategoryItem original,
			AdminCategoryItem reference, AdminCategoryItem incoming, AdminCategoryItem work) {
		SyncResult result = new SyncResult();
		boolean changedOnServer = original != null && reference != null && !original.isEquivalent(reference);
		if (changedOnServer && !forceOverride) {
			result.status = Status2.FAILURE;
			if (this == SCHEDULER) {
				result.failureMessages.add(AdminAppItemSaveStateNotification.create(internalId, internalId, dryRun,
						Scenario.SCHEDULER_GLOBAL_SETTINGS_CANNOT_BE_SAVED));
			} else {
				result.failureMessages.add(AdminAppItemSaveStateNotification.create(internalId, internalId, dryRun,
						Scenario.CUSTOM_ERROR));
			}
			return result;
		}
		BeanUtils3.copyFields(incoming, work);
		result.status = Status2.SUCCESS;
		if (this == SCHEDULER) {
			result.successfulMessages.add(AdminAppItemSaveStateNotification.create(internalId, internalId, dryRun,
					Scenario.SCHEDULER_GLOBAL_SETTINGS_SUCCESSFULLY_SAVED));
		}
		return result;
	}

	/**
	 * The stored options that a model keeps for this item after a save of it did not succeed: the server's own
	 * (remote) options where they are retained, else the options that the client sent.
	 */
	public AdminCategoryItem merge(AdminCategoryItem incoming, AdminCategoryItem remote, SyncResult result, boolean retainRemote) {
		if (retainRemote || incoming == null) return remote;
		return incoming;
	}

	/**
	 * The options of this item as the configuration in the context holds them: an instance of the option class that
	 * the type id names, read from the context; null for an item that edits no options.
	 */
	public AdminCategoryItem getStoredOptions(RefreshOwner context) {
		if (typeId == null) return null;
		try {
			AdminCategoryItem options = (AdminCategoryItem) Class.forName(typeId).getDeclaredConstructor().newInstance();
			options.readFromContext(context);
			return options;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(typeId, e);
		}
	}

	/** The app whose pages show this item. */
	public AppType getAppType() {
		return appType;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * The type name of the option class that a type id names, or null when no such class is loaded.
	 */
	public static String resolveName(String typeId) {
		try {
			return DragState.nameOf(Class.forName(typeId));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
