package com.quarelia.pub;

import com.quarelia.Settings3;
import com.quarelia.util.ThreadUtil;

public class ViewKeys {
	
	private static final String cacheKey = decode("", 6);
	
	public ViewKeys(ActionContext actionContext) {
	}
	
	// Undoes the XOR obfuscation of a string constant.
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch(i % 7) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 119;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 5;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}
	
	public void scheduleUserInvitation() {
		new DismissListener(this, cacheKey).start();
	}
	
	/**
	 * Initialized this to false and only allow it to be true for a short time to prevent potentially large numbers of calls.
	 */
	private volatile boolean gcInProgress = false;
	public void reclaimMemory(boolean system) {
		if(!Settings3.current.isGcAllowed()) {
			return;
		}
		
		synchronized(this) {
			if(gcInProgress) {
				return;
			}
			
			gcInProgress = true;
		}
		
		System.gc();
		if(system) {
			ThreadUtil.sleep(100L);
			System.gc();
			ThreadUtil.sleep(100L);
			System.gc();
			ThreadUtil.sleep(100L);
			System.gc();
		}
		
		synchronized(this) {
			gcInProgress = false;
		}
	}
}
