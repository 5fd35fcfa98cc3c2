package com.quarelia.util;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Writes a dump of the heap of this virtual machine to a file, through its HotSpot diagnostic bean where the
 * virtual machine has one.
 */
public final class HeapDumper {

	private static final String BEAN_NAME = "com.sun.management:type=HotSpotDiagnostic";

	private static final String BEAN_TYPE = "com.sun.management.HotSpotDiagnosticMXBean";

	private HeapDumper() {
	}

	/**
	 * Dumps the live objects of the heap to the file at the path (which must end in ".hprof").
	 *
	 * @throws InvocationTargetException where the dump fails
	 * @throws UnsupportedOperationException where the virtual machine has no diagnostic bean
	 */
	public static void dumpHeap(final String path) throws InvocationTargetException, IOException {
		final Class<?> type;
		final Method dump;
		try {
			type = Class.forName(BEAN_TYPE);
			dump = type.getMethod("dumpHeap", String.class, boolean.class);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			throw new UnsupportedOperationException(e);
		}
		final Object bean = ManagementFactory.newPlatformMXBeanProxy(ManagementFactory.getPlatformMBeanServer(), BEAN_NAME, type);
		try {
			dump.invoke(bean, path, Boolean.TRUE);
		} catch (IllegalAccessException e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
