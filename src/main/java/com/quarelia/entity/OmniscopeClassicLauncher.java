/*
 * Entry point for the classic server app. launch stores the processed arguments and starts
 * Launcher; createFrame later asks OmniscopeClassicServer for its window, passing a
 * DelayedStringSupplier built around this launcher and adding a FrameResizeListener. Names come
 * from strings unpacked when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.Action2;
import com.quarelia.AppEntryPoint;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Launcher;
import com.quarelia.util.TaskNode;

import javax.swing.JFrame;

public class OmniscopeClassicLauncher implements AppEntryPoint {

	private static final String[] strings;
	
	private static final String secondaryText;
	
	/**
	 * Volatile so a value set on one thread is seen by threads reading it later.
	 */
	public static volatile String pendingToken = null;
	
	/**
	 * Set by launch; Launcher itself receives an empty argument array, so the processed args reach
	 * the app only through this field.
	 */
	static String lastArgs;
	
	static {
		strings = new String[2];
		unpack("", 21, 87, strings, 0);
		// Second slot of the same unpack run that fills the name in slot 0.
		secondaryText = strings[1];
	}
	
	@Override
	public void launch(String[] args, Action2 onLaunched) {
		lastArgs = OmniscopeClassicServer.processArgs(args);
		Launcher.launch(new String[0], true, onLaunched);
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public JFrame createFrame(TaskNode progressTask) {
		
		try {
			
			// The UI receives a supplier object built around this launcher, not a token string.
			DelayedStringSupplier sessionTokenSupplier = new DelayedStringSupplier(this);
			
			JFrame frame = OmniscopeClassicServer.getInstance().createServerUi(sessionTokenSupplier);
			
			// A null frame is passed straight back, with no listener added.
			if (frame==null) return null;
			
			frame.addComponentListener(new FrameResizeListener(this, frame));
			
			return frame;
			
		} catch (final Exception e) {
			// Any failure while building the UI is reported, printed, and ends the JVM with status
			// 0; the following return is not reached after a normal exit.
			ErrorReporter2.report(e);
			e.printStackTrace();
			System.exit(0);
			return null;
		}
		
	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	/**
	 * Splits a packed string into masked pieces and unmasks each into {@code out}.
	 * The first piece has the given length; every further piece is preceded by a
	 * character holding its length. Returns the next free index.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		// Same piece scheme as JobManager.unpack, with its own mask table below.
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			out[index++] = unmask(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) return index;
			length = packed.charAt(pos);
			pos++;
		}
	}
	
	private static String unmask(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		// XORs with key ^ mask(i) and interns the result.
		return new String(chars).intern();
	}
	
	private static int mask(int index) {
		// Period-7 table: index 7 uses the value of index 0.
		switch (index % 7) {
			case 0: return 61;
			case 1: return 96;
			case 2: return 55;
			case 3: return 70;
			case 4: return 43;
			case 5: return 98;
			default: return 47;
		}
	}
	
}
