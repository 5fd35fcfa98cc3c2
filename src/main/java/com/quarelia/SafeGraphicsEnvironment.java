package com.quarelia;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.quarelia.util.ErrorLogger;

public class SafeGraphicsEnvironment extends GraphicsEnvironment {

	private GraphicsEnvironment delegate;
	
	private SafeGraphicsEnvironment() {
		this.delegate = GraphicsEnvironment.getLocalGraphicsEnvironment();
	}
	
	@Override
	public Graphics2D createGraphics(BufferedImage img) {
		return delegate.createGraphics(img);
	}

	@Override
	public Font[] getAllFonts() {
		return delegate.getAllFonts();
	}

	@Override
	public String[] getAvailableFontFamilyNames() {
		return FontLoader.getFamilyNames();
	}

	@Override
	public String[] getAvailableFontFamilyNames(Locale l) {
		return delegate.getAvailableFontFamilyNames(l);
	}

	@Override
	public GraphicsDevice getDefaultScreenDevice() throws HeadlessException {
		try {
			return delegate.getDefaultScreenDevice();
		} catch(ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			System.err.println(strings[7]);
			
			// reset the cached environment via reflection and recreate it
			try {
				Field screensField = GraphicsEnvironment.class.getDeclaredField(strings[4]);
				screensField.setAccessible(true);
				screensField.set(null, null);

				delegate = GraphicsEnvironment.getLocalGraphicsEnvironment();
			} catch (Exception e1) {
				ErrorLogger.log(e1, strings[5]);
			}
			
			try {
				return delegate.getDefaultScreenDevice();
			} catch(ArrayIndexOutOfBoundsException e1) {
				e1.printStackTrace();
				System.err.println(strings[3]);
				
				GraphicsDevice devices[] = this.getScreenDevices();
				if(devices.length==0) {
					throw new RuntimeException(strings[2]);
				}
				return devices[0];
			}
		}
	}

	@Override
	public GraphicsDevice[] getScreenDevices() throws HeadlessException {
		return delegate.getScreenDevices();
	}

	@Override
	public Point getCenterPoint() throws HeadlessException {
		return delegate.getCenterPoint();
	}

	@Override
	public Rectangle getMaximumWindowBounds() throws HeadlessException {
		return delegate.getMaximumWindowBounds();
	}

	@Override
	public boolean isHeadlessInstance() {
		return delegate.isHeadlessInstance();
	}
	
	private static SafeGraphicsEnvironment instance;
	
	public static SafeGraphicsEnvironment getInstance() {
		if(instance==null) {
			instance = new SafeGraphicsEnvironment();
		}
		return instance;
	}
	
	public static boolean restoreRootFrame() {
		try {
			boolean wasWindowMaximized = false;
			
			GraphicsEnvironment ge = SafeGraphicsEnvironment.getInstance();
			@SuppressWarnings("unused")
			GraphicsDevice gd = ge.getDefaultScreenDevice();
			
			try {
				Class<?> clazz = Class.forName(strings[0]);
				Method m = clazz.getMethod(strings[6].intern());
				m.invoke(null);
			} catch (Exception e) {
				throw unwrap(e);
			}
			
			Frame rootFrame = JOptionPane.getRootFrame();
			if(rootFrame.isShowing()) {
				if(!(rootFrame instanceof javax.swing.JFrame))
					return true;
				
				try {
					wasWindowMaximized = (((JFrame)rootFrame).getExtendedState()==Frame.MAXIMIZED_BOTH);
				}
				catch(Exception e) {
					throw unwrap(e);
				}
				if(!wasWindowMaximized) {
					try {
						((JFrame)rootFrame).setExtendedState(Frame.MAXIMIZED_BOTH);
					}
					catch(Exception e) {
						throw unwrap(e);
					}
				}
				
				try {       
					((JFrame)rootFrame).setExtendedState(Frame.NORMAL);
					if(wasWindowMaximized) {
						((JFrame)rootFrame).setExtendedState(Frame.MAXIMIZED_BOTH);
					}
				}
				catch(Exception e) {
					throw unwrap(e);
				}
			}
			
			return true;

		} catch (Exception e) {
			ErrorLogger.log(e, strings[1]);
		}
		return false;
	}

	private static Exception unwrap( final Exception e ) {
		return e;
	}

	private static final String[] strings;

	static {
		// XOR-decode two packed string tables, chunk by chunk
		String[] decoded = new String[8];
		int count = 0;
		String codeString = "";
		int strLen = "".length();
		char chunkLength = '\u0018';
		int offset = -1;
		int mode = 102;
		boolean secondTable = false;
		if (codeString.length() != 0) while(true) {
			offset++;
			final char[] buf = codeString.substring(offset, offset + chunkLength).toCharArray();
			int s = 0;
			do {
				buf[s] = (char)(buf[s] ^ (mode ^ 
					(s%0x7==0?'F':(s%0x7==1?'<':(s%0x7==2?'4':(s%0x7==3?'\u0001':(s%0x7==4?'<':s%0x7==5?'\u0002':'P')))))
				));
				s++;
			} while(s < buf.length);
			decoded[count++] = new String(buf).intern();
			if((offset += chunkLength) < strLen) {
				chunkLength = codeString.charAt(offset);
				continue;
			}
			if(secondTable)
				break;

			codeString = "";
			strLen = "".length();
			chunkLength = '\u000e';
			offset = -1;
			mode = 96;
			secondTable = true;
		}
		strings = decoded;
	}
}
