package com.quarelia.pub;

import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.DvrType;
import com.quarelia.LayoutInfo;
import com.quarelia.util.Messages;

import java.awt.Color;

/**
 * The native view types of the workspace. Each type has an id, under which views, cells and
 * saved layouts refer to it, and a {@link DvrType} entry that the view registries and menus use.
 */
public enum Catalog2 implements VisualType {

	TABLE,
	AGGREGATED_TABLE(true),
	EDITABLE_TABLE,
	DETAILS,
	TILE,
	MAP,
	MAP2(true),
	CHOROPLETH,
	PIE,
	BAR,
	LINE,
	SCATTER,
	REGRESSION,
	TIMESERIES,
	TIMESERIES_MULTILINE,
	DIAL,
	DIAL_ARCH,
	DIAL_SPEEDOMETER,
	TAG,
	NETWORK_LINKED,
	DEVICES,
	CONTENT,
	WEB,
	DATA_MANAGER,
	BLANK,
	CUSTOM;

	private final String id;
	private final boolean hidden;
	private final NativeViewType nativeViewType;
	public final DvrType typeDvr;

	Catalog2() {
		this(false);
	}

	Catalog2(final boolean hidden) {
		this.id = name();
		this.hidden = hidden;
		this.nativeViewType = NativeViewType.create().setId(this.id).setNameUntranslated(this.id);
		this.typeDvr = new DvrType(this, this.id);
	}

	/**
	 * A new descriptor of this type: a copy of its id, name and the versions registered so far, its name localized.
	 */
	public NativeViewType createDescriptor() {
		final NativeViewType descriptor = (NativeViewType) nativeViewType.copy();
		descriptor.localizeName();
		return descriptor;
	}

	/**
	 * Registers the version of this type that the factory makes (a Swing view), under the version's id; the first
	 * version registered is the type's default. The factory serves this type from now on ({@link ViewFactory3#getFor}).
	 */
	public synchronized void register(final String versionId, final ViewFactory2 factory) {
		if (!nativeViewType.getVersions().containsKey(versionId)) {
			nativeViewType.addVersion(AbstractItem.createSwingMobile(true, false, new OptionBase() {
				@Override
				protected String getTitle() {
					return versionId;
				}

				@Override
				protected String getSubtitle() {
					return versionId;
				}
			}));
			if (nativeViewType._defaultVersionPersistentId == null) {
				nativeViewType.setDefaultVersionPersistentId(versionId);
			}
		}
		ViewFactory3.register(this, ViewFactory3.forContext(factory));
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getName() {
		return id;
	}

	public String typeName() {
		return id;
	}

	public String getTypeName() {
		return id;
	}

	/** The value that a column's format option holds for this type (CustomStringResolver): its id, as {@link #find(String)} reads it. */
	public String getValue() {
		return id;
	}

	public String getTitle() {
		return Messages.translate(id);
	}

	public String getLabel() {
		return getTitle();
	}

	public String defaultValue() {
		return getTitle();
	}

	public String getDisplayName() {
		return getTitle();
	}

	public boolean isHidden() {
		return hidden;
	}

	/** Whether the custom type's factory makes this type's views (ViewFactory3.getFor): its default version is browser based. */
	public boolean isCustom() {
		return this != CUSTOM && getDefaultVersion() instanceof BrowserBasedNativeView;
	}

	/**
	 * Whether the type's entry in the view menus is set off (bold, with a tooltip): the hidden types,
	 * which the menus show only where hidden ones are allowed.
	 */
	public boolean isEmphasized() {
		return hidden;
	}

	/**
	 * The colour of the type's entry in the view menus, or null for the menu's own: the emphasis
	 * colour for the entries that are set off.
	 */
	public Color getColor() {
		return isEmphasized() ? DialogConstants.EMPHASIS_COLOR : null;
	}

	/**
	 * The file name of the type's icon at the size (the view menus show the big one, a window's
	 * header the small one); the code names no image for a view type, so there is none: the
	 * menus' icon loader shows a blank placeholder for null.
	 */
	public String getIcon(final Item size) {
		return null;
	}

	/**
	 * Whether just one version of this type is registered, so that the menus offer no choice of version.
	 */
	public boolean isSingle() {
		return nativeViewType.getVersions().size() == 1;
	}

	/**
	 * Returns the descriptor that holds the registered versions of this type.
	 */
	public NativeViewType getNativeViewType() {
		return nativeViewType;
	}

	/** The descriptor of this type (as {@link #getNativeViewType()}): its id names the type. */
	public NativeViewType getDefinition() {
		return getNativeViewType();
	}

	/** The descriptor of this type, whose items are its registered versions (as {@link #getNativeViewType()}). */
	public NativeViewType getDescriptor() {
		return getNativeViewType();
	}

	/** The native view type that views take when they are made views of this type (as {@link #getNativeViewType()}). */
	public NativeViewType getDefaultViewType() {
		return getNativeViewType();
	}

	/** The descriptor whose versions of this type a window offers (as {@link #getNativeViewType()}; ViewSelectorPanel). */
	public NativeViewType getAvailableViews() {
		return getNativeViewType();
	}

	/**
	 * Tells whether the version of this type may be offered: it must be registered, and a type or
	 * version that is hidden, experimental or in development is offered only where hidden ones are
	 * allowed.
	 */
	public boolean isAvailable(final String versionId, final boolean allowHidden) {
		final AbstractItem version = nativeViewType.getVersions().get(versionId);
		if (version == null) {
			return false;
		}
		if (allowHidden) {
			return true;
		}
		return !hidden && !version.isExperimental && !version.inDevelopment;
	}

	/**
	 * The registered version of this type with the id, where it may be offered (see {@link #isAvailable(String, boolean)}),
	 * else null.
	 */
	public AbstractItem lookup(final String versionId, final boolean allowHidden) {
		return isAvailable(versionId, allowHidden) ? nativeViewType.getVersions().get(versionId) : null;
	}

	/**
	 * Returns the id of the default version of this type, or null while it has none.
	 */
	public String getViewVersionId() {
		return nativeViewType.getDefaultVersionId(true, false);
	}

	/** The registered default version of this type, or null while it has none. */
	private AbstractItem getDefaultVersion() {
		final String versionId = getViewVersionId();
		return versionId == null ? null : nativeViewType.getVersions().get(versionId);
	}

	/** Whether the view menus list this type in their first sub menu: its default version is experimental. */
	public boolean inFirstSubMenu() {
		final AbstractItem version = getDefaultVersion();
		return version != null && version.isExperimental;
	}

	/** Whether the view menus list this type in their second sub menu: its default version is in development. */
	public boolean inSecondSubMenu() {
		final AbstractItem version = getDefaultVersion();
		return version != null && version.inDevelopment;
	}

	/**
	 * The type under which the view menus offer the items of this type: a hidden type is a variant of the type
	 * declared just before it (MAP2 of MAP), which stands for it; any other type stands for itself.
	 */
	public Catalog2 getItemCatalog() {
		Catalog2 type = this;
		while (type.hidden && type.ordinal() > 0) {
			type = values()[type.ordinal() - 1];
		}
		return type;
	}

	/**
	 * Returns the version of this type that is opened when no other is chosen: its default version.
	 */
	public String getVersion() {
		return getViewVersionId();
	}

	/**
	 * Tells whether this type can't be opened: it has no default version registered.
	 */
	public boolean isLocked() {
		return getViewVersionId() == null;
	}

	/**
	 * The untranslated description that the registered versions of the native types carry (their
	 * hint, see {@link OptionBase#getHint()}). Its text is one of the hidden labels, so it stays unset
	 * here and the versions show no description.
	 */
	private static String defaultHint;

	public static String getDefaultHint() {
		return defaultHint;
	}

	public static String defaultHint() {
		return getDefaultHint();
	}

	/**
	 * Returns the type with the given id, or null if there is none.
	 */
	public static Catalog2 forId(final String id) {
		if (id == null) {
			return null;
		}
		for (final Catalog2 type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the type of a view from its layout key: the type whose id names the key's root, or null.
	 */
	public static Catalog2 forLayout(final LayoutInfo layout) {
		if (layout == null) {
			return null;
		}
		final Container2 root = layout.getRoot();
		return root == null ? null : forId(root.name);
	}

	/**
	 * Returns the type of a view from the key of its page: the type whose id names the key's root (as
	 * {@link #forLayout(LayoutInfo)} and {@link #matches(com.quarelia.Key2)} read a key), or null.
	 */
	public static Catalog2 forContext(final com.quarelia.Key2 key) {
		if (key == null) {
			return null;
		}
		final Container2 root = key.getRoot();
		return root == null ? null : forId(root.name);
	}

	/**
	 * Tells whether the key belongs to this type: its root names this type, as in {@link #forLayout(LayoutInfo)}.
	 */
	public boolean matches(final com.quarelia.Key2 key) {
		if (key == null) {
			return false;
		}
		final Container2 root = key.getRoot();
		return root != null && id.equals(root.name);
	}

	public static Catalog2 fromId(final String id) {
		return forId(id);
	}

	public static Catalog2 find(final String id) {
		return forId(id);
	}

	public static Catalog2 lookup(final String id) {
		return forId(id);
	}

	public static Catalog2 forType(final String id) {
		return forId(id);
	}

	public static Catalog2 forName(final String name) {
		return forId(name);
	}

	public static Catalog2 findByName(final String name) {
		return forId(name);
	}

	public static Catalog2 fromTypeName(final String name) {
		return forId(name);
	}

	/**
	 * Tells whether the id names a known type.
	 */
	public static boolean _check(final String id) {
		return forId(id) != null;
	}

	/**
	 * The id of a view type as a stored value is read back (StringPostProcessor): a hidden type's id gives way to the id
	 * of the type that stands for it ({@link #getItemCatalog()}); any other text stays as it is.
	 */
	public static String process(final String id) {
		final Catalog2 type = forId(id);
		return type == null ? id : type.getItemCatalog().id;
	}

	/**
	 * Tells whether a type entry whose active flag is the given value is offered in the menus: its flag is unset or
	 * true.
	 */
	public static boolean isActive(final Object active) {
		return active == null || Boolean.TRUE.equals(active);
	}

	/**
	 * The title that the open menu of a view shows for a page type of the given name (FileMenuContributor): the title
	 * of the type that the name is the id of, else the name translated.
	 */
	public static String format(final String name, final com.quarelia.ViewOwner view) {
		final Catalog2 type = forId(name);
		return type != null ? type.getTitle() : Messages.translate(name);
	}

	/**
	 * Tells whether the id names a known type that is not hidden.
	 */
	public static boolean isAvailable(final String id) {
		final Catalog2 type = forId(id);
		return type != null && !type.hidden;
	}

	/**
	 * Returns the name under which the available view types offer the native type with the given id: the key of the
	 * first entry that references that type (a {@link NativeViewTypeReference}), or null when none does.
	 */
	public static String findAvailableName(final String id, final java.util.Map<String, AbstractAvailableViewType> viewTypes) {
		if (id == null || viewTypes == null) {
			return null;
		}
		for (final java.util.Map.Entry<String, AbstractAvailableViewType> entry : viewTypes.entrySet()) {
			final AbstractAvailableViewType viewType = entry.getValue();
			if (viewType instanceof NativeViewTypeReference && id.equals(((NativeViewTypeReference) viewType).nativeViewTypeId)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns the name under which the view types registered for the table offer the native type with the given id
	 * ({@link ServiceProvider#getEntries(DataTable2)}), as {@link #findAvailableName}; null when none does.
	 */
	public static String getName(final String id, final DataTable2 project) {
		return findAvailableName(id, ServiceProvider.instance == null ? null : ServiceProvider.instance.getEntries(project));
	}

	/**
	 * Returns the name under which the view types registered for the values of the owner offer the native type with
	 * the given id ({@link ServiceProvider#getEntries(com.quarelia.ValueOwner)}), as {@link #getName(String, DataTable2)}.
	 */
	public static String resolve(final String id, final com.quarelia.ValueOwner owner) {
		return findAvailableName(id, ServiceProvider.instance == null ? null : ServiceProvider.instance.getEntries(owner));
	}

	/**
	 * Returns the name under which the available view types offer the given type, as {@link #findAvailableName}; null
	 * for no type.
	 */
	public static String resolveViewType(final Catalog2 type, final java.util.Map<String, AbstractAvailableViewType> viewTypes) {
		return type == null ? null : findAvailableName(type.id, viewTypes);
	}

}
