package com.quarelia;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

/** Detects the same user identity being used from more than one browser, and forgets it for the other browsers. */
@RelatedClasses({SecureLocalIdentity.class, Identity.class})
public class SessionWatcher {
	private static final String[] STRINGS = decodeStrings();

	private static final Logger LOG = LoggingSetup.getLogger(STRINGS[7]);

	private static volatile SessionWatcher instance;

	private final Supplier<Boolean> enabledSupplier;
	
	private final Supplier<Boolean> activeSupplier;

	private final Function<Identity, Set<ClientEntry>> deviceUuidsFunction;
	private final Consumer<ClientEntry> deviceUuidConsumer;
	
	private SessionWatcher(
			Supplier<Boolean> enabledSupplier, Supplier<Boolean> activeSupplier,
			Function<Identity, Set<ClientEntry>> deviceUuidsFunction, Consumer<ClientEntry> deviceUuidConsumer) {
		this.enabledSupplier = enabledSupplier;
		this.activeSupplier = activeSupplier;
		this.deviceUuidsFunction = deviceUuidsFunction;
		this.deviceUuidConsumer = deviceUuidConsumer;
	}
	
	boolean handleChange(ClientToServerMsg message, Identity id) {
		boolean active = activeSupplier.get();
		if (!active && !enabledSupplier.get()) {
    		// Single user identity checking not configured
			return true;
		}

		if (id == null || id instanceof AnonymousIdentity || id instanceof SecureLocalIdentity) {
			// Only refused when active mode is enabled
			if (active) {
				LOG.info(STRINGS[0] + id + STRINGS[3]);
				return false;
			}
			else {
				return true;
			}
		}
		
		// Check each browser on which the identity has been remembered
		String currentBrowserUUID = message.browserUUID;
		for (Map.Entry<String,Set<ClientEntry>> entry : deviceUuidsFunction.apply(id).stream().collect(Collectors.groupingBy(ce -> ce.owner, Collectors.toSet())).entrySet()) {
			if (entry.getKey().equals(currentBrowserUUID)) {
				continue;
			}
			// Another browser is using the same identity, so log it and forget the identity for all of its clients
			LOG.info(STRINGS[6] + entry.getValue() + STRINGS[2] + entry.getKey() + STRINGS[4] + currentBrowserUUID);
			entry.getValue().forEach(deviceUuidConsumer);
		}
		
		return true;
	}

	public static SessionWatcher getInstance() {
		if (instance != null) {
			return instance;
		}
		throw new IllegalStateException(STRINGS[1]);
	}
	
	/** Initializes the singleton instance
	 * 
	 * @throws IllegalStateException if already initialized */
	public static synchronized void init(Supplier<Boolean> sessionWatcherActiveSupplier, Supplier<Boolean>sessionWatcherActiveModeEnabler) {
		if (instance != null) {
			throw new IllegalStateException(STRINGS[5]);
		}
		
		// Create singleton instance
		instance = new SessionWatcher(sessionWatcherActiveSupplier, sessionWatcherActiveModeEnabler, identity -> {
			Set<ClientEntry> vis = new HashSet<>();
			for (RestCallbacks cb : CallbackRegistry.getInstance().getAll()) {
				if (!(cb instanceof ApiClientFactory)) {
					continue;
				}
				vis.addAll(((ApiClientFactory) cb).getClientEntries(identity));
			}
			return vis;
		}, ce -> {
			RemoteSessions.callWithSession(
					ErrorCode3.IDENTITY_USED_ON_ANOTHER_DEVICE_OR_BROWSER.withMessage(null),
					ce.id,
					ce.group);
			AppContext2.getInstance().notifyChange(ce.owner, Optional.of(ce.key));
		});
	}
	
	/** Replaces the singleton instance and returns the old one; null is accepted as the new instance. */
	public static synchronized SessionWatcher swapInstance(SessionWatcher newInstance) {
		SessionWatcher oldInstance = instance;
		instance = newInstance;
		return oldInstance;
	}
	
	/** Creates an instance whose checking is never enabled. */
	public static SessionWatcher createNoop() {
		return new SessionWatcher(() -> false, () -> false, null, null);
	}

	/** Decodes the scrambled message strings. */
	private static String[] decodeStrings() {
		String[] strings = new String[8];
		int count = unpack("", '\u0013', 117, strings, 0);
		unpack("", '\u000e', 118, strings, count);
		return strings;
	}

	/** Unpacks length-prefixed strings scrambled with the given key into target; returns the next free index. */
	private static int unpack(String packed, int length, int key, String[] target, int index) {
		int offset = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask(i);
			} while (++i < chars.length);
			target[index++] = new String(chars).intern();
			offset += length;
			if (offset >= packed.length()) {
				return index;
			}
			length = packed.charAt(offset++);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 82;
			case 1:
				return 50;
			case 2:
				return 40;
			case 3:
				return 115;
			case 4:
				return 97;
			case 5:
				return 67;
			default:
				return 105;
		}
	}
}
