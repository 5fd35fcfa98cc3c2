package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The registry of the project settings: the properties that are stored with a
 * project, and one registry of styles per table, context or document.
 */
public class ProjectRegistry {

	/** Change tags of the project settings. */
	public static final OrderedName PRIMARY_KEY = new OrderedName("project.primary");
	public static final OrderedName SECONDARY_KEY = new OrderedName("project.secondary");
	public static final OrderedName FLAG = new OrderedName("project.flag");
	public static final OrderedName PROJECT_CHANGED = new OrderedName("project.changed");

	private static final Set<Property<?>> properties = new LinkedHashSet<>();
	private static final Set<Property<?>> universal = new LinkedHashSet<>();
	private static final Set<Object> shared = new LinkedHashSet<>();

	private static final Map<Object, ProjectRegistry> registries = new WeakHashMap<>();

	/** The registry of the projects that are open. */
	public static final ProjectRegistry INSTANCE = new ProjectRegistry(ProjectRegistry.class);

	private final Map<Object, Project> openProjects = new LinkedHashMap<>();

	private final Object owner;
	private final Set<Filter3> styles = new LinkedHashSet<>();
	private Filter3 activeStyle;

	ProjectRegistry(Object owner) {
		this.owner = owner;
	}

	/** The registry of the given table, context or document; created on first use. */
	public static synchronized ProjectRegistry forTable(Object table) {
		ProjectRegistry registry = registries.get(table);
		if (registry == null) {
			registry = new ProjectRegistry(table);
			registries.put(table, registry);
		}
		return registry;
	}

	public static ProjectRegistry forContext(Object context) {
		return forTable(context);
	}

	public static ProjectRegistry forDocument(Object document) {
		return forTable(document);
	}

	public static ProjectRegistry of(Object owner) {
		return forTable(owner);
	}

	public static ProjectRegistry get(Object owner) {
		return forTable(owner);
	}

	/** The registry of the owner, or null where none was made yet and {@code create} is false. */
	public static synchronized ProjectRegistry find(Object owner, boolean create) {
		return create ? forTable(owner) : registries.get(owner);
	}

	public Object getOwner() {
		return this.owner;
	}

	/** Registers a property as one that is stored with the project. */
	public static synchronized void register(Property<?> property) {
		properties.add(property);
	}

	public static void registerProperty(Property<?> property) {
		register(property);
		universal.add(property);
	}

	public static synchronized boolean contains(Property<?> property) {
		return properties.contains(property);
	}

	/** A property that applies to all the views of a project. */
	public static synchronized boolean isUniversal(Property<?> property) {
		return universal.contains(property);
	}

	/** A property that is stored with the project and can't be changed per view. */
	public static synchronized boolean isFlagged(Property<?> property) {
		return properties.contains(property) && property.isLocked();
	}

	public static synchronized Collection<Property<?>> getProperties() {
		return Collections.unmodifiableList(new ArrayList<>(properties));
	}

	/** Adds a cache or store that is shared by all the projects. */
	public static synchronized void add(Object sharedObject) {
		shared.add(sharedObject);
	}

	public static boolean isProjectChange(ChangeEvent2 event) {
		return event != null && (event.has(PROJECT_CHANGED) || event.has(PRIMARY_KEY) || event.has(SECONDARY_KEY));
	}

	public static boolean isProjectEvent(ChangeEvent2 event) {
		return isProjectChange(event);
	}

	/** Adds a style to the styles of this registry. */
	public void register(Filter3 style) {
		this.styles.add(style);
	}

	/** Makes a registered style the active one. */
	public void activate(Filter3 style) {
		register(style);
		this.activeStyle = style;
	}

	public void updateStyle(Filter3 style) {
		if (this.styles.remove(style)) {
			this.styles.add(style);
		}
	}

	public void applyStyle(Filter3 style) {
		activate(style);
	}

	public Filter3 getActiveStyle() {
		return this.activeStyle;
	}

	/** Records that the project of the given key was opened; the count of open projects is limited by the licence. */
	public synchronized void addOpenProject(Object key, Project project) {
		this.openProjects.put(key, project);
	}

	public synchronized void removeOpenProject(Object key) {
		this.openProjects.remove(key);
	}

	public synchronized boolean isOpen(Object key) {
		return this.openProjects.containsKey(key);
	}

	public synchronized List<Project> getOpenProjects() {
		return new ArrayList<>(this.openProjects.values());
	}

	/** The open project of the given key, or null. */
	public synchronized Project findProject(Object key) {
		return this.openProjects.get(key);
	}

	public Project findItem(Object key) {
		return findProject(key);
	}
}
