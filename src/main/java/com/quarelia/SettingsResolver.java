/*
 * Finds the AI settings for a project: resolve maps the project through its document's resource to
 * a settings resource and hands it to the subclass's resolveKey, or falls back to getDefault. One
 * process-wide resolver is kept in a static field; it starts as a DefaultSettingsProvider built in
 * the static initializer. setInstance replaces it once, guarded by assertions, while swapInstance
 * replaces it with no checks. create makes normalized settings only once the application state is
 * ready.
 */
package com.quarelia;

import com.quarelia.util.AppState;
import com.quarelia.util.res.Resource;

public abstract class SettingsResolver {

	/**
	 * Kept so that setInstance can assert that the active resolver has not been replaced yet.
	 */
	private static final SettingsResolver defaultInstance;
	private static SettingsResolver instance;

	public final AiSettings2 resolve(Project project) {
		Resource key = toKey(project);
		// A null key, from a null project or a document without a resource, selects the default
		// settings.
		return key != null ? resolveKey(key) : getDefault();
	}

	public abstract AiSettings2 resolveKey(Resource settingsResource);

	public abstract AiSettings2 resolveKeyOr(Resource settingsResource,
			AiSettings2 override);

	public abstract AiSettings2 getDefault();

	private static Resource toKey(Project project) {
		if (project == null) {
			return null;
		}
		Resource r = project.getDocument().getResource();
		if (r == null) {
			return null;
		}
		// With assertions enabled, an inactive resource stops here instead of being resolved.
		assert r.isActive();
		return r.getSettingsResource();
	}

	public static void setInstance(SettingsResolver resolver) {
		// With assertions on, this allows a single replacement of the default; a second call
		// fails, so later changes must go through swapInstance.
		assert instance == defaultInstance;
		assert resolver != null;
		instance = resolver;
	}

	@Deprecated
	public static SettingsResolver swapInstance(SettingsResolver resolver) {
		// The previous resolver is returned so that the caller can put it back.
		SettingsResolver old = instance;
		instance = resolver;
		return old;
	}

	public static SettingsResolver getInstance() {
		return instance;
	}

	private static final String message;

	protected static AiSettings2 create() {
		if (AppState.isReady()) {
			AiSettings2 settings = new AiSettings2();
			SettingsNormalizer.normalize(settings);
			return settings;
		}
		// Before the application is ready no settings are built; the exception carries the message
		// decoded in the static block.
		throw new IllegalStateException(message);
	}

	static {
		// decode the embedded message
		String dataStr = "";
		char[] data256 = dataStr.toCharArray();
		int data256Length = data256.length;
		int iMAX = data256Length;
		int i = 0;
		int keyInt = 85;
		boolean checkBound = data256Length > 1;
		// An empty array skips the loop, since index 0 would not exist.
		if (data256Length != 0) while (true) {
			if (checkBound && iMAX <= i) {
				break;
			}
			char data256Char = data256[i];
			char keyChar = (char) (keyInt);
			char xorMask = (char) (69);
			switch (i % 7) {
			case 0:
				xorMask = (char) (75);
				break;
			case 1:
				xorMask = (char) (25);
				break;
			case 2:
				xorMask = (char) (59);
				break;
			case 3:
				xorMask = (char) (79);
				break;
			case 4:
				xorMask = (char) (69);
				break;
			case 5:
				xorMask = (char) (110);
				break;
			default:
				xorMask = (char) (107);
				break;
			}
			data256Char ^= (keyChar ^ xorMask);
			data256[i++] = data256Char;
			checkBound = true;
		}
		message = new String(data256).intern();
		defaultInstance = new DefaultSettingsProvider();
		// Starting out equal to defaultInstance is what the first assertion in setInstance relies
		// on.
		instance = defaultInstance;
	}
}
