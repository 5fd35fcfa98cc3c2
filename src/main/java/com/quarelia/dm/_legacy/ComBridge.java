/*
 * Wraps JACOB COM calls behind one shared instance. A thread is set up with initThread, components
 * are created by moniker, one fixed method is invoked on them, and the thread is released with
 * releaseThread. Every instance method first calls ThreadChecker.checkThread. The static
 * releaseComponent goes through the shared instance and ignores any failure.
 */
package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

public class ComBridge {

	/**
	 * Assigned at the end of the static block, after invokeMethodName is set, so callMethod on
	 * this instance always sees the method name.
	 */
	public static ComBridge instance;

	private static String comPath;
	private static final String invokeMethodName;

	static {
		if (getComPath() != null) {
			setComPath("");
		}
		// decodes the name of the method invoked on components
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 15;
				break;
			case 4:
				mask = 50;
				break;
			case 5:
				mask = 48;
				break;
			default:
				mask = 79;
				break;
			}
			// Same scheme as elsewhere: each char is XORed with 6 ^ mask, with mask cycling over
			// seven values by position.
			chars[index] = (char) (chars[index] ^ (6 ^ mask));
			index++;
		} while (index < chars.length);
		invokeMethodName = new String(chars).intern();
		instance = new ComBridge();
	}

	protected ComBridge() {
	}

	public void initThread() {
		ThreadChecker.checkThread();
		// InitSTA puts the calling thread in a COM single-threaded apartment, so components used
		// on it must be called from that same thread.
		ComThread.InitSTA();
	}

	public ActiveXComponent createComponent(String moniker) {
		ThreadChecker.checkThread();
		return new ActiveXComponent(moniker);
	}

	public void callMethod(ActiveXComponent component) {
		ThreadChecker.checkThread();
		// The method is invoked with an empty argument array.
		component.invoke(invokeMethodName, new Variant[0]);
	}

	public void releaseThread() {
		ThreadChecker.checkThread();
		ComThread.Release();
	}

	public static void releaseComponent(ActiveXComponent component) {

		// Null components are skipped, and exceptions from the call are swallowed so cleanup never
		// propagates an error.
		if (component == null) return;

		try {
			instance.callMethod(component);
		} catch (Exception e) {
			// ignored
		}

	}

	public static void setComPath(String path) {
		comPath = path;
	}

	public static String getComPath() {
		return comPath;
	}

}
