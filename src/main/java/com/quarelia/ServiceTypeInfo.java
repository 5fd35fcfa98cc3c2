package com.quarelia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The definition of the service actions of one {@link MediaType}: the dataset of a {@link ServiceTypeAction}, whose
 * services are the service types registered for the media type ({@link EntryRegistry#findByType(MediaType)}).
 */
public class ServiceTypeInfo extends ActionContext2<ServiceTypeInfo, ServiceTypeAction, ServiceActionDescriptor, ServiceTransform> {

	/** The definitions made so far, by media type (null for an action whose type is not set yet). */
	private static final Map<MediaType, ServiceTypeInfo> INFOS = new HashMap<MediaType, ServiceTypeInfo>();

	/** The media type whose services this definition offers. */
	public final MediaType type;

	private ServiceTypeInfo(final MediaType type) {
		this.type = type;
	}

	/** The one definition of the given media type's service actions. */
	public static synchronized ServiceTypeInfo forType(final MediaType type) {
		ServiceTypeInfo info = INFOS.get(type);
		if (info == null) {
			info = new ServiceTypeInfo(type);
			INFOS.put(type, info);
		}
		return info;
	}

	/** The service types registered for the media type. */
	public List<DataType2> getServiceTypes() {
		return EntryRegistry.findByType(this.type);
	}
}
