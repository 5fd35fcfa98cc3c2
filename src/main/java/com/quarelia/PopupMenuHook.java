package com.quarelia;

import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment;
import com.quarelia.util.ErrorLogger;

import sun.awt.AppContext;

public class PopupMenuHook implements ChangeListener {
	private static final String[] strings;
	public static final PopupMenuHook INSTANCE = new PopupMenuHook();
	
	private boolean active = false;
	
	private PopupMenuHook() {
		// singleton
	}
	
	void setActive(boolean x) {
		boolean suspended = DocumentPanel.isSuspended();
		if(this.active == x) {
			return;
		}
		this.active = x;
		if (Environment.isDesktop() == false) {
			return;
		}
		if (JOptionPane.getRootFrame() == null || JOptionPane.getRootFrame().isShowing() == false) {
			System.err.println(strings[4]);
			return;
		}
		
		if (this.active == true) {
			invokeContextMethod();
			
			if(suspended) {
				return;
			}
		}
		
		// Register the listener
		installListener();

		// Clear any open menu selection
		MenuSelectionManager.defaultManager().clearSelectedPath();
		
		// Show a popup menu far outside the visible area
		new SafePopupMenu().show(JOptionPane.getRootFrame(), 1000000, 1000000);
		
		// Clear the selection left by that popup menu
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	private void installListener() {
		try {
			// The popup menu state is only reachable by reflection
			Class clazz = BasicPopupMenuUI.class;
			Field field = clazz.getDeclaredField(strings[8]);
			field.setAccessible(true);
			Object LOCK = field.get(null);
			AppContext appContext = AppContext.getAppContext();
			synchronized (LOCK) {
				Object x = appContext.get(LOCK);
				if (x == null) {
					Class c = Class.forName(strings[7]);
					Constructor con = c.getDeclaredConstructor(new Class[ 0 ]);
					con.setAccessible(true);
					x = con.newInstance(new Object[ 0 ]);
					appContext.put(LOCK, x);
					// mouse, motion, wheel and window events, with the sign bit set
					AwtEventSupport.addAWTEventListener((AWTEventListener) x, -2147352464L);
				}
			}
		} catch (final Exception e) {
			ErrorLogger.log(e, strings[5]);
		}
	}
	
	private void invokeContextMethod() {
		try {
			// The popup menu state is only reachable by reflection
			Class clazz = BasicPopupMenuUI.class;
			Field field = clazz.getDeclaredField(strings[10]);
			field.setAccessible(true);
			Object LOCK = field.get(null);
			
			AppContext appContext = AppContext.getAppContext();
			synchronized (LOCK) {
				Object x = appContext.get(LOCK);
				if (x != null) {
					Method m = x.getClass().getDeclaredMethod(strings[6], new Class[ 0 ]);
					m.setAccessible(true);
					m.invoke(x, new Object[ 0 ]);
				}
			}
		} catch (final Exception e) {
			ErrorLogger.log(e, strings[3]); // best efforts
		}
	}
	
    @Override
    public void stateChanged(ChangeEvent e) {
    	String propertyName = strings[2];
    	String property = System.getProperty(propertyName, strings[9]);
    	if(strings[0].equals(property) == false) {
    		return;
    	}

    	final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
    	if (path == null || path.length == 0) {
    		return;
    	}
    	
    	// Defer the processing
    	EdtUtil.invokeLater2(new ClearSelectionTask(this));
    	return;
    }
    
	/**
	 * Re-registers the menu selection listeners whose class name matches,
	 * both as AWT event listeners and as change listeners.
	 */
	final void reregisterListeners(final boolean mouseShouldBeIntercepted) {
		boolean panelActive = DocumentPanel.isActive();
		
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        for (ChangeListener l : msm.getChangeListeners()) {
        	String s = l.getClass().getName();
        	if (s.contains(strings[1])) {
	            if (l instanceof AWTEventListener) {
	                toolkit.removeAWTEventListener((AWTEventListener) l);
	                if (mouseShouldBeIntercepted) {
	                	// mouse, motion, wheel and window events, with the sign bit set
	                    toolkit.addAWTEventListener((AWTEventListener) l, -2147352464L);
	                    if (panelActive) {
	                    	// mouse, motion, wheel and window events
	                    	toolkit.addAWTEventListener((AWTEventListener) l, 131184L);
	                    }
	                }
	                else {
	                	// mouse, motion, wheel and window events
	                    toolkit.addAWTEventListener((AWTEventListener) l, 131184L);
	                }
	            }
	
	            msm.removeChangeListener(l);
	            msm.addChangeListener(l);
	        }
        	if (panelActive) {
        		break;
        	}
        }
	}
	
	static {
		String[] decoded = new String[11];
		int count = 0;
		String[] sources = { "", "" };
		char[] firstLengths = { '\u0003', '\u0003' };
		int[] keys = { 107, 43 };
		for (int part = 0; part < sources.length; part++) {
			String source = sources[part];
			int length = source.length();
			char segmentLength = firstLengths[part];
			int pos = -1;
			if (source.length() != 0) while (true) {
				pos++;
				char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 56;
							break;
						case 1:
							mask = 5;
							break;
						case 2:
							mask = 39;
							break;
						case 3:
							mask = 12;
							break;
						case 4:
							mask = 97;
							break;
						case 5:
							mask = 40;
							break;
						default:
							mask = 57;
							break;
					}
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				// each following segment starts with its length
				pos += segmentLength;
				if (pos >= length) {
					break;
				}
				segmentLength = source.charAt(pos);
			}
		}
		strings = decoded;
	}
}
