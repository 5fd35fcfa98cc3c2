package com.quarelia;

/**
 * A kind of item whose settings are looked up under one key: the holders
 * {@link ItemRegistry4#DEFAULT}, {@link ItemRegistry4#SIDEBAR}, {@link ItemRegistry4#SHARED}
 * and {@link ItemRegistry4#INSTANCE}. Their users name that key differently
 * (key, viewKey, DEFAULT_KEY, item, scope, defaultSource, handlerType, kind); all of them are the one key.
 */
public class ItemScope {

	/** The key under which the settings of this kind of item are kept. */
	public final ItemKey key;

	/** The same key, as the key of the source whose settings this kind of item keeps. */
	public final SourceKey defaultSource;

	public final ItemKey viewKey;

	public final ItemKey DEFAULT_KEY;

	public final ItemKey item;

	public final ItemKey scope;

	/** The same key, as the layout key under which this kind's settings are read. */
	public final ItemKey layoutKey;

	/** The same key, as the kind of item that a flag is set for (FlagChecker). */
	public final ItemKey kind;

	/** The same key, as the key that the handler type of a resource list is kept under (ResourceListPanel). */
	public final ItemKey handlerType;

	/** The root position of this kind of item in the tree of views: the same key, as a view position. */
	public final ViewPosition rootPosition;

	public ItemScope(String name) {
		this.defaultSource = new SourceKey(name);
		this.key = this.defaultSource;
		this.viewKey = this.key;
		this.DEFAULT_KEY = this.key;
		this.item = this.key;
		this.scope = this.key;
		this.layoutKey = this.key;
		this.kind = this.key;
		this.handlerType = this.key;
		this.rootPosition = new ViewPosition(name);
	}

	@Override
	public String toString() {
		return this.key.toString();
	}
}
