/*
 * Handles an action in two phases. First, under the navigation lock, it sets the primary
 * navigation state to NAVIGATING when the owner reports isSent, then logs the resulting state.
 * After releasing the lock it stops if a load is pending, and otherwise runs the script for the
 * owner's current address.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigateActionListener implements ActionListener {
	final AbstractBrowser owner;

	NavigateActionListener(AbstractBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Logger3.debug( strings[0] );

		// The navigation state is read and written only while this lock is held. The unlock sits
		// in finally so that an exception from isSent or logging still releases it.
		this.owner.navigationState.lock.lock();

		try {
			if ( this.owner.isSent() ) {
				Logger3.debug( strings[1] );
				this.owner.navigationState.primaryNavigationState = NavigationState.NAVIGATING;
			}

			NavigationState primaryNavigationState = this.owner.navigationState.primaryNavigationState;
			Logger3.debug(strings[2] + primaryNavigationState );
		} finally {
			this.owner.navigationState.lock.unlock();
		}

		// This check runs after the unlock, so hasPendingLoad and runScript execute without the
		// navigation lock held.
		if (this.owner.hasPendingLoad())
			return;

		this.owner.runScript( this.owner.currentAddress );
	}
	
	/**
	 * Message texts used by the debug logging, assigned once in the static initializer.
	 */
	private static final String[] strings;
	
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001c';
		int start = -1;
		if (encodedLength == 0) strings = decoded;
		else while (true) {
			start++;
			char[] chunk = encoded.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 109; break;
				case 1: key = 53; break;
				case 2: key = 119; break;
				case 3: key = 78; break;
				case 4: key = 31; break;
				case 5: key = 23; break;
				default: key = 105; break;
				}
				chunk[index] = (char) (chunk[index] ^ (101 ^ key));
				index++;
			} while (index < chunk.length);
			decoded[count++] = new String(chunk).intern();
			if ((start += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(start);
			} else {
				strings = decoded;
				break;
			}
		}
	}}
