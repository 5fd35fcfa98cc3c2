/*
 * Restores the repaint manager saved in BugReportPanel, in place of an installed
 * RootPaneRepaintManager, once no frame is showing. Its string table is filled at class load from
 * packed chunks through decode.
 */
package com.quarelia.util;

import java.lang.reflect.Method;

import javax.swing.RepaintManager;

class RepaintManagerFix implements Runnable {
	final BugReportPanel frame;
    private static final String[] strings;

	static {
		String[] result = new String[3];
		int count = 0;
		String packed = "";
		int chunk = 33;
		int pos = -1;
		// Each chunk starts after its length character, and the character that follows gives the
		// next chunk's length.
		if (!packed.isEmpty()) do {
			pos++;
			result[count++] = decode( packed.substring( pos, pos + chunk ) );
			pos += chunk;
			if( pos < packed.length() ) {
				chunk = packed.charAt( pos );
			}
		} while( pos < packed.length() );
		strings = result;
	}

	/**
	 * XORs each character with 19^mask, where mask repeats every seven positions, so the first
	 * character is XORed with 19^56 = 43.
	 */
	private static String decode( String part ) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch( i%7 ) {
			case 0: mask = 56; break;
			case 1: mask = 44; break;
			case 2: mask = 14; break;
			case 3: mask = 4; break;
			case 4: mask = 71; break;
			case 5: mask = 28; break;
			default: mask = 50; break;
			}
			chars[i] = (char)( chars[i] ^ ( 19 ^ mask ) );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}
    
	RepaintManagerFix( BugReportPanel frame ) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Nothing is restored while any BugReportPanel frame is showing.
		if( BugReportPanel.isAnyFrameShowing() ) {
			return;
		}
		try {
			RepaintManager rm = RepaintManager.currentManager( frame.window );
			// Only a RootPaneRepaintManager on the frame's window is replaced, and only if a
			// previous manager was saved.
			if( !(rm instanceof RootPaneRepaintManager) ) {
				return;
			}
			if( BugReportPanel.previousRepaintManager == null ) {
				return;
			}
			RepaintManager.setCurrentManager( BugReportPanel.previousRepaintManager );
			try {
				// After the switch, a declared no-argument RepaintManager method, named by the
				// string table, is invoked reflectively on the restored manager, and its failure
				// is logged without undoing the switch.
				Method declaredMethod = RepaintManager.class.getDeclaredMethod( strings[2] );
				declaredMethod.setAccessible( true );
				declaredMethod.invoke( BugReportPanel.previousRepaintManager );
			}catch( Exception e ) {
				ErrorLogger.logError( e, strings[1] );
			}
		}catch( Throwable t ) {
			System.err.println( strings[0] );
			t.printStackTrace();
		}
	}
}
