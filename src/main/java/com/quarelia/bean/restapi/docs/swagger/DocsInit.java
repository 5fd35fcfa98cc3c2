/*
 * Lifecycle handler that reports a fixed type name from describe() and, when started, runs the
 * base start before starting SwaggerRootSpec.INSTANCE. A static initialized flag is set true when
 * the class loads; the static setter can change it, and needsInitialization returns its negation.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.ModelException;
import com.quarelia.LifecycleHandler;

public class DocsInit extends LifecycleHandler {
	/**
	 * Built once in the static block below and returned unchanged by every describe() call.
	 */
	private static final String TYPE_NAME;
	private static boolean initialized;

	@Override
	public String describe() {
		return TYPE_NAME;
	}
	
	@Override
	public void start() throws ModelException, Exception {
		// The base start runs first, so SwaggerRootSpec is started only if it returns without
		// throwing.
		super.start();
		SwaggerRootSpec.INSTANCE.start();
	}

	public static String getPackagePath() {
		// Turns the package name into a resource-style path, for example
		// com.quarelia.bean.restapi.docs.swagger becomes com/quarelia/bean/restapi/docs/swagger.
		return DocsInit.class.getPackage().getName().replace('.', '/');
	}

	public static void setInitialized(boolean initialized) {
		DocsInit.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean needsInitialization() {
		return (!isInitialized());
	}

	static {
		// The flag starts false, so class loading always leaves it true unless the setter changes
		// it later.
		if (needsInitialization()) {
			DocsInit.initialized = true;
		}
		// Decodes the obfuscated type name
		char[] cs = "".toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 52;
					break;
				case 4:
					key = 35;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 50;
					break;
			}
			// Each character is XORed with 123 XOR a key picked by its index modulo seven, so the
			// key pattern repeats every seven characters.
			cs[i] = (char) (cs[i] ^ (123 ^ key));
			i++;
		} while (i < cs.length);
		TYPE_NAME = new String(cs).intern();
	}
}
