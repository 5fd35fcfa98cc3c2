package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import com.quarelia.dm._legacy.LegacyExportPlugin;
import com.quarelia.dm._legacy.OutputKind;

/**
 * The plug-ins' services as the manager registers them when it loads each plug-in. The tests drive the manager's own
 * load step ({@code loadPlugin}) for one plug-in: {@code loadPlugins} itself stops here on empty string-table entries
 * (the listed plug-ins' names and class set-up, and the services that it starts after the load).
 */
class PluginManagerTest {

	private static void load(final String className) throws Throwable {
		final Method loadPlugin = PluginManager.class.getDeclaredMethod("loadPlugin", String.class);
		loadPlugin.setAccessible(true);
		try {
			loadPlugin.invoke(null, className);
		} catch (final InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Test
	void aLoadedPluginRegistersTheExportKindsThatTheFileMenuFindsByName() throws Throwable {
		load(LegacyExportPlugin.class.getName());

		assertSame(OutputKind.EMAIL, ViewRegistry.find(OutputKind.EMAIL.getName()));
	}

	/** A plug-in that counts the registrations of its services. */
	public static class CountingPlugin extends Plugin {
		static int registrations;

		@Override
		public void registerServices() {
			registrations++;
		}
	}

	@Test
	void aPluginLoadedAgainIsRefusedAndRegistersItsServicesOnlyOnce() throws Throwable {
		load(CountingPlugin.class.getName());
		assertThrows(Exception.class, () -> load(CountingPlugin.class.getName()));

		assertEquals(1, CountingPlugin.registrations);
	}
}
