/*
 * Keeps a static registry that pairs each security mechanism type with the permission handler
 * class that edits it, filled once in the static initializer. getDescriptors turns each listed
 * handler into a display descriptor. createHandler builds a handler from a stored mechanism, and
 * createMechanism goes the other way, from a handler class to a new mechanism. The registration
 * methods expose every mapped handler class to a ReflectionSource. Both collections are static and
 * shared by all callers.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.ent.FontAwareComponent;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuBase {

	/**
	 * getDescriptors reports handlers in this list's order, and each listed class must also appear
	 * as a value in mechanismHandlers.
	 */
	private static final List<Class<? extends PermissionMechanism>> handlerClasses = new CopyOnWriteArrayList<>();
	// Maps each mechanism type to the handler class that edits it
	private static final Map<Class<? extends Mechanism>, Class<? extends PermissionMechanism>> mechanismHandlers = new StrictConcurrentHashMap<Class<? extends Mechanism>, Class<? extends PermissionMechanism>>();
	private static final String errorPrefix = "";
	
	static {
		handlerClasses.add(ListOfUsersPermission.class);
		handlerClasses.add(FontAwareComponent.class);
		handlerClasses.add(OpenIDConnectPermissionMechanism.class);
		handlerClasses.add(LdapQueryPermission.class);
		handlerClasses.add(SpnegoUserPermission.class);
		
		// The five handler values are distinct classes, so each maps back to exactly one mechanism
		// type in the reverse lookup of createMechanism.
		mechanismHandlers.put(ListOfUsersMechanism.class, ListOfUsersPermission.class);
		mechanismHandlers.put(ApiKeyMechanism.class, FontAwareComponent.class);
		mechanismHandlers.put(OpenIDConnectMechanism.class, OpenIDConnectPermissionMechanism.class);
		mechanismHandlers.put(LDAPQueryMechanism.class, LdapQueryPermission.class);
		mechanismHandlers.put(SpnegoMechanism.class, SpnegoUserPermission.class);
	}
	
	public static ArrayList<AvailableMechanism> getDescriptors() {
		ArrayList<AvailableMechanism> result = new ArrayList<>();
		for (Class<? extends PermissionMechanism> handlerClass : handlerClasses) {
			// Fails fast if a listed handler has no mechanism mapping, so the list and the map
			// cannot drift apart unnoticed.
			if (!mechanismHandlers.containsValue(handlerClass))
				throw new IllegalStateException(errorPrefix+handlerClass);
			try {
				// Each handler needs an accessible no-argument constructor. A fresh instance is
				// made on each call and kept as the descriptor's default value.
				PermissionMechanism handler = handlerClass.newInstance();
				AvailableMechanism descriptor = new AvailableMechanism();
				descriptor.description = handler.getTitle();
				descriptor.displayName = handler.getDefaultName();
				// The handler's mechanism id is stored in the icon field.
				descriptor.icon = handler.getMechanismId();
				descriptor.defaultValue = handler;
				result.add(descriptor);
			} catch (InstantiationException | IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}
	
	public static void registerRestApi(ReflectionSource source) {
		// Registration follows the map's iteration order, not the order of handlerClasses.
		mechanismHandlers.values().forEach(c -> source.register(c));
	}
	
	public static void registerTypes(ReflectionSource source) {
		source.registerType(AvailableMechanism.class);
		source.registerType(LDAPDedicatedUserRuntime.class);
		source.registerType(LdapFilterPropertyValue.class);
		source.registerType(OpenIDConnectMechanismClaimMatchesAnyConditionRuntime.class);
		source.registerType(ClaimPathMatchCondition.class);

		// Handler classes are registered after the fixed descriptor and runtime types.
		mechanismHandlers.values().forEach(c -> source.registerType(c));
	}
	
	@SuppressWarnings("unchecked")
	static <M extends Mechanism> M createMechanism(Class<? extends PermissionMechanism> handlerClass) {
		// Picks the first entry whose handler is handlerClass or a supertype of it, so a subclass
		// of a registered handler resolves to its base's mechanism. For example, passing
		// LdapQueryPermission.class yields LDAPQueryMechanism.
		Map.Entry<Class<? extends Mechanism>,Class<? extends PermissionMechanism>> entry = mechanismHandlers.entrySet().stream().filter(e -> e.getValue().isAssignableFrom(handlerClass)).findFirst().orElse(null);
		if (entry == null) throw new IllegalStateException();
		Class<? extends Mechanism> mechanismClass = entry.getKey(); 
		try {
			// The cast is unchecked, so if the caller's M differs from the mapped type, the
			// ClassCastException appears at the call site rather than here.
			return (M) mechanismClass.newInstance();
		}
		catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static PermissionMechanism createHandler(Class<? extends Mechanism> clazz, RefreshOwner owner, Mechanism instance) {
		// The lookup uses the exact class, so a subclass of a registered mechanism type is not
		// found and the method throws.
		Class<? extends PermissionMechanism> handlerClass = mechanismHandlers.get(clazz); if (handlerClass == null) throw new IllegalStateException();
		try {
			PermissionMechanism handler = handlerClass.newInstance();
			// The new handler is filled from the stored mechanism and its owner before it is
			// returned.
			handler.fromStorage(instance, owner);
			return handler;
		} catch (Exception ex) {
			// Any failure, including one from fromStorage, is reported quietly and then rethrown
			// wrapped, so the caller still sees it.
			ErrorReporter3.reportQuietly(ex);
			throw new RuntimeException(ex);
		}
	}

}
