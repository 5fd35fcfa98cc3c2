package com.quarelia;

import java.nio.charset.StandardCharsets;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A message carrying a bean (a login, a chat line, a rejection): its bytes are the bean's class name and its own
 * public fields as JSON, one line each.
 */
public class ObjectMessage extends Message {

	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithModifiers(java.lang.reflect.Modifier.STATIC, java.lang.reflect.Modifier.TRANSIENT,
					java.lang.reflect.Modifier.PRIVATE, java.lang.reflect.Modifier.PROTECTED)
			.setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes field) {
					return field.getDeclaringClass() == com.quarelia.bean.Bean.class;
				}

				@Override
				public boolean shouldSkipClass(Class<?> type) {
					return false;
				}
			}).create();

	public final Object payload;

	public ObjectMessage(MessageType3 type, Object payload) {
		super(null, type.code, encode(payload));
		this.payload = payload;
	}

	/** A message read from a frame: the bean is made again from its bytes. */
	ObjectMessage(SocketConnection source, int typeId, byte[] bytes) throws ClassNotFoundException {
		super(source, typeId, bytes);
		final String text = new String(bytes, StandardCharsets.UTF_8);
		final int end = text.indexOf('\n');
		final Class<?> type = end < 0 ? null
				: Class.forName(text.substring(0, end), false, ObjectMessage.class.getClassLoader());
		if (type != null && !com.quarelia.bean.Bean.class.isAssignableFrom(type))
			throw new ClassNotFoundException(type.getName());
		this.payload = type == null ? null : GSON.fromJson(text.substring(end + 1), type);
	}

	private static byte[] encode(Object payload) {
		return payload == null ? new byte[0]
				: (payload.getClass().getName() + '\n' + GSON.toJson(payload)).getBytes(StandardCharsets.UTF_8);
	}
}
