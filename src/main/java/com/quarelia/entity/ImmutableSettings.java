/*
 * Read-only value object with fourteen final fields, each set once from a RequestBuilder and
 * exposed through a plain getter, with no setters. The constructor is package-private, so
 * instances come only from code in this package, and each getter returns the same reference the
 * builder held when the object was built.
 */
package com.quarelia.entity;

@SuppressWarnings("JavaDoc")
public final class ImmutableSettings {

	private final long timestamp;

	private final String title;

	private final RequestSource owner;

	private final String ownerName;

	private final String summary;

	private final FieldKeyProvider status;

	private final String region;

	private final String label;

	private final String code;

	private final String detail;

	private final RequestFilter category;

	private final String alias;

	private final String token;

	private final RequestHandler mode;

	/**
	 * Field names differ from the builder's: title comes from name, owner from source, ownerName
	 * from description, summary from url, status from config, region from mimeType, and so on down
	 * to mode from handler. Follow this mapping when adding a field.
	 */
	ImmutableSettings(RequestBuilder builder) {
		this.timestamp = builder.timestamp;
		this.title = builder.name;
		this.owner = builder.source;
		this.ownerName = builder.description;
		this.summary = builder.url;
		this.status = builder.config;
		this.region = builder.mimeType;
		this.label = builder.author;
		this.code = builder.subject;
		this.detail = builder.keywords;
		this.category = builder.filter;
		this.alias = builder.owner;
		this.token = builder.label;
		this.mode = builder.handler;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public RequestSource getOwner() {
		return owner;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getSummary() {
		return summary;
	}

	public FieldKeyProvider getStatus() {
		return status;
	}

	public String getRegion() {
		return region;
	}

	public String getLabel() {
		return label;
	}

	public String getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public RequestFilter getCategory() {
		return category;
	}

	public String getAlias() {
		return alias;
	}

	public String getToken() {
		return token;
	}

	public RequestHandler getMode() {
		return mode;
	}

}
