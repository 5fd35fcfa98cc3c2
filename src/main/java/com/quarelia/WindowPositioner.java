package com.quarelia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ShapeGeometry;

public class WindowPositioner {
	private static final ThreadLocal<Point> cascadePoint = new ThreadLocal<Point>();

	private static final boolean DEBUG = false;

	private static Method cachedMethod;

	private static String keyPrefix;
	private static final String[] strings;

	public static void showCascaded(Component relativeTo, Window window) {
		window.pack();
		GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfig(relativeTo);
		Rectangle screen = DelayedRepaintPanel.getScreenBounds(gc);
		
		Rectangle bounds = new Rectangle(screen.getLocation(), window.getSize());
		bounds.width = Math.min(bounds.width, screen.width);
		bounds.height = Math.min(bounds.height, screen.height);
		
		Point cascadedPar = nextCascadePoint(gc, bounds.getSize());
		bounds.x = cascadedPar.x;
		bounds.y = cascadedPar.y;
		window.setBounds(bounds);
		window.setVisible(true);
		if (SwingUtilities.isEventDispatchThread() && window instanceof Dialog && ((Dialog)window).isModal()) {
			window.dispose();
		}
	}
	public static Point nextCascadePoint(GraphicsConfiguration gc, Dimension windowSize) {
		if (windowSize == null)
			windowSize = new Dimension(0,0);
		
		Rectangle screen = DelayedRepaintPanel.getScreenBounds(gc);
		Point cascade = cascadePoint.get();
		if (cascade == null) {
			cascade = new Point(screen.x + screen.width/4, screen.y + screen.height/4);
			cascadePoint.set(cascade);
		}
		
		Dimension cascadeStep = new Dimension(25, 25);
		windowSize.width = Math.min(windowSize.width, screen.width);
		windowSize.height = Math.min(windowSize.height, screen.height);
		cascadeStep.width = Math.min(cascadeStep.width, screen.width-windowSize.width);
		cascadeStep.height = Math.min(cascadeStep.height, screen.height-windowSize.height);
		
		cascade.x += cascadeStep.width;
		cascade.y += cascadeStep.height;
		if (cascade.x + windowSize.width > screen.width)
			cascade.x = screen.x;
		if (cascade.y + windowSize.height > screen.height)
			cascade.y = screen.y;
		
		return new Point(cascade);
	}
	
	public static void placeNearComponent(Component relativeTo, Window w) {
		w.setBounds(computeBoundsNear(relativeTo, w));
	}
	public static Rectangle computeBoundsNear(Component relativeTo, Window w) {
		GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfig(relativeTo);
		Rectangle screen = DelayedRepaintPanel.getScreenBounds(gc);
		Rectangle rect = new Rectangle(w.getWidth(), w.getHeight());
		rect.width = Math.min(rect.width, screen.width);
		rect.height = Math.min(rect.height, screen.height);
		
		Point center;
		if (relativeTo == null) {
			Dimension prefSize = w.getPreferredSize();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			if (prefSize.height > screenSize.height)
				prefSize.height = screenSize.height;
			if (prefSize.width > screenSize.width)
				prefSize.width = screenSize.width;
			center = new Point(screenSize.width / 2, screenSize.height / 2);
		} else {
			if (relativeTo instanceof JComponent) {
				Rectangle relBounds = ComponentUtil.getVisibleBounds((JComponent) relativeTo);
				center = new Point(relBounds.width / 2, relBounds.height / 2);
			} else {
				center = new Point(relativeTo.getWidth() / 2, relativeTo.getHeight() / 2);
			}
			
			Frame parent = relativeTo instanceof Frame ? (Frame) relativeTo : ComponentUtil.getAncestorOfClass(Frame.class, relativeTo);
			if (parent == null || parent.getExtendedState() == Frame.ICONIFIED) {
				// No parent frame, or it is iconified: centre on the screen.
				center.x = screen.x + screen.width / 2;
				center.y = screen.y + screen.height / 2;
			} else {
				SwingUtilities.convertPointToScreen(center, relativeTo);
			}
		}
		
		rect.x = center.x - rect.width / 2;
		rect.y = center.y - rect.height / 2;

		// Ensure that it doesn't go off-screen
		rect.x = Math.max(rect.x, screen.x);
		rect.y = Math.max(rect.y, screen.y);
		rect.x = Math.min(rect.x, screen.x + screen.width - rect.width);
		rect.y = Math.min(rect.y, screen.y + screen.height - rect.height);
		
		if (Bean.getRegistryInstance() == null) {
			StateHolder.setToken("");
		}
		
		return rect;
	}
	public static void showBesideComponent(Component source, Window window) {
		window.pack();
		
		Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, window.getWidth(), window.getHeight());
		
		// Get bounds of parent component
		Rectangle buddy = source.getBounds();
		if (source instanceof JComponent) {
			buddy = ComponentUtil.getVisibleBounds((JComponent)source);
		}
		if (!(source instanceof Window)) {
			Point topLeft = buddy.getLocation();
			Point bottomRight = new Point(topLeft.x + buddy.width, topLeft.y + buddy.height);
			SwingUtilities.convertPointToScreen(topLeft, source);
			SwingUtilities.convertPointToScreen(bottomRight, source);
			buddy.setFrameFromDiagonal(topLeft, bottomRight);
		}
		
		// See which side of parent is closest
		Rectangle screen = DelayedRepaintPanel.getScreenBounds(ComponentUtil.getGraphicsConfiguration(source));
		Insets gaps = new Insets(buddy.y - screen.y, buddy.x - screen.x, screen.y + screen.height - buddy.y - buddy.height, screen.x + screen.width - buddy.x - buddy.width);
		
		rect.width = Math.min(rect.width, screen.width);
		rect.height = Math.min(rect.height, screen.height);
		
		// Start centred over the component.
		rect.x = buddy.x + buddy.width/2 - rect.width/2;
		rect.y = buddy.y + buddy.height/2 - rect.height/2;
		
		// Ensure that it doesn't go off-screen
		rect.x = Math.max(rect.x, screen.x);
		rect.y = Math.max(rect.y, screen.y);
		rect.x = Math.min(rect.x, screen.x + screen.width - rect.width);
		rect.y = Math.min(rect.y, screen.y + screen.height - rect.height);
		
		float vertGapRatio = gaps.top / rect.height;
		float horGapRatio = gaps.left / rect.width;
		float belowGapRatio = gaps.bottom / rect.height;
		float horGapRatio2 = gaps.right / rect.width;
		
		float largestGapRatio = Math.max(vertGapRatio, Math.max(horGapRatio, Math.max(belowGapRatio, horGapRatio2)));
		
		if (horGapRatio2 >= 1) {
			rect.x = buddy.x + buddy.width + 0;
		} else if (horGapRatio >= 1) {
			rect.x = buddy.x - rect.width - 0;
		} else if (belowGapRatio >= 1) {
			rect.y = buddy.y + buddy.height + 0;
		} else if (vertGapRatio >= 1) {
			rect.y = buddy.y - rect.height - 0;
		} else if (horGapRatio2 >= largestGapRatio) {
			rect.x = screen.x + screen.width - rect.width - 0;
		} else if (horGapRatio >= largestGapRatio) {
			rect.x = screen.x + 0;
		} else if (belowGapRatio >= largestGapRatio) {
			rect.y = screen.y + screen.height - rect.height - 0;
		} else if (vertGapRatio >= largestGapRatio) {
			rect.y = screen.y + 0;
		}
		
		window.setBounds(rect.getBounds());
		boolean modal = window instanceof Dialog && ((Dialog)window).isModal();
		if (modal) {
			FadeLayerPane faded = FadeLayerPane.forComponent(source);
			if (faded != null)
				faded.addCutout(source);
			try {
				window.setVisible(true);
			} finally {
				if (faded != null)
					faded.removeCutout(source);
			}
		} else {
			window.setVisible(true);
		}
		if (SwingUtilities.isEventDispatchThread() && modal) {
			window.dispose();
		}
	}
	
	public static void placeRightOf(Component source, Window window) {
		window.pack();
		
		Rectangle rect = new Rectangle(0, 0, window.getWidth(), window.getHeight());
		
		// Get bounds of parent component
		Rectangle buddy = source.getBounds();
		if (source instanceof JComponent) {
			buddy = ComponentUtil.getVisibleBounds((JComponent)source);
		}
		if (!(source instanceof Window)) {
			Point topLeft = buddy.getLocation();
			Point bottomRight = new Point(topLeft.x + buddy.width, topLeft.y + buddy.height);
			SwingUtilities.convertPointToScreen(topLeft, source);
			SwingUtilities.convertPointToScreen(bottomRight, source);
			buddy.setFrameFromDiagonal(topLeft, bottomRight);
		}
		
		// Usable bounds of the component's screen
		Rectangle screen = DelayedRepaintPanel.getScreenBounds(ComponentUtil.getGraphicsConfiguration(source));
		
		rect.width = Math.min(rect.width, screen.width);
		rect.height = Math.min(rect.height, screen.height);
		
		rect.x = buddy.x + buddy.width;
		rect.y = buddy.y;
		
		// Ensure that it doesn't go off-screen
		int overHang = (rect.x+rect.width) - (screen.x + screen.width);
		if (overHang > 0)
			rect.x -= overHang;
		rect.x = Math.max(rect.x, screen.x);
		overHang = (rect.y+rect.height) - (screen.y + screen.height);
		if (overHang > 0)
			rect.y -= overHang;
		rect.y = Math.max(rect.y, screen.y);
		
		window.setBounds(rect);
		
		window.setVisible(true);
		if (SwingUtilities.isEventDispatchThread() && window instanceof Dialog && ((Dialog)window).isModal()) {
			window.dispose();
		}
	}
	public static void trackWindow(Component source, Window window) {
		if (window.isVisible()) {
			window.toFront();
		} else {
			showBesideComponent(source, window);
		}
	}
	public static void showNear(Component relativeTo, Window window) {
		window.pack();
		placeNearComponent(relativeTo, window);
		window.setVisible(true);
		if (SwingUtilities.isEventDispatchThread() && window instanceof Dialog && ((Dialog)window).isModal()) {
			window.dispose();
		}
	}
	public static void initWindow(Window window) {
		ApplicationLauncher2.maximizeWindow(window);
	}
	
	public static boolean isPlatformPopupShowing() {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		return path != null && path.length > 0;
	}
	public static boolean isModalActive() {
		return isModalActiveFiltered(null, true);
	}
	public static boolean isModalActiveNoFilter() {
		return isModalActiveFiltered(new WindowFilter(), true);
	}
	public static boolean isModalActiveFiltered(WindowPredicate filter, boolean checkPlatformPopup) {
		return (checkPlatformPopup && isPlatformPopupShowing()) || isModalActiveMatching(filter);
	}
	public static boolean isModalActiveAny() {
		return isModalActiveMatching(null);
	}
	public static boolean isModalActiveDialogOnly() {
		return isModalActiveMatching(new DialogFilter());
	}
	public static boolean isModalActiveMenuOnly() {
		return isModalActiveMatching(new MenuFilter());
	}
	public static boolean isModalActiveMatching(WindowPredicate filter) {
		Frame[] frames = Frame.getFrames();
		for (Frame frame: frames) {
			if (isModalWindowActive(frame, filter))
				return true;
		}
		return false;
	}
	private static boolean isModalWindowActive(Window w, WindowPredicate filter) {
		if (w == null || !w.isShowing())
			return false;
		if (w instanceof Dialog) {
			if (((Dialog)w).isModal() && (filter == null || filter.accepts(w)))
				return true;
		}
		Window[] kids = w.getOwnedWindows();
		for (int i = 0; kids != null && i < kids.length; i++) {
			if (isModalWindowActive(kids[i], filter))
				return true;
		}
		return false;
	}
	public static boolean isWindowFlagSet(Component component) {
		Window window = getWindowOf(component);
		if (window == null)
			return false;
		try {
			synchronized (window.getTreeLock()) {
				// Look the method up once and cache it.
				if (cachedMethod == null) {
					cachedMethod = Window.class.getDeclaredMethod(strings[15]);
					cachedMethod.setAccessible(true);
				}
				return (Boolean) cachedMethod.invoke(window);
			}
		} catch(Exception e) {
			ErrorLogger.log(e, strings[13]);
			return isModalActiveMatching(new ReflectionFallback(window));
		}
	}
	public static Rectangle getUsableBounds(GraphicsConfiguration gc) {
		if (gc == null)
			gc = ImageUtilities.defaultConfiguration();
		Rectangle rect = gc.getBounds();
		if (UiEventHelper.helpScreenshot) {
			rect.width = Math.min(rect.width, 1280);
			rect.height = Math.min(rect.height, 1024);
		}
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		ShapeGeometry.shrinkByInsets(rect, insets);
		return rect;
	}
	public static Window getActiveWindow() {
		Window activeWindow = findActiveWindow(Frame.getFrames());
		return activeWindow;
	}
	private static Window findActiveWindow(Window[] wins) {
		Window activeWindow = null;
		for (Window w: wins) {
			if (w.isActive()) {
				activeWindow = w;
				break;
			} else {
				Window[] kids = w.getOwnedWindows();
				if (kids != null)
					activeWindow = findActiveWindow(kids);
			}
			if (activeWindow != null)
				break;
		}
		return activeWindow;
	}
	public static void excludeFromModality(Window w) {
		w.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
	}
	public static void setDialogModalityType(Dialog d) {
		try {
			Class modalityClass = Class.forName(strings[9]);
			Enum applicationModal = Enum.valueOf(modalityClass, strings[10]);
			Method m = Dialog.class.getMethod(strings[2], modalityClass);
			m.invoke(d, applicationModal);
		} catch(Exception e) {
			ErrorLogger.log(e, strings[12]);
		}
	}
	public static boolean isApplicationExcluded(Window w) {
		try {
			Class modalityTypeClass = Class.forName(strings[14]);
			Enum applicationModal = Enum.valueOf(modalityTypeClass, strings[3]);
			Method getModalityType = Window.class.getMethod(strings[16]);
			return getModalityType.invoke(w) == applicationModal;
		} catch(Exception e) {
			ErrorLogger.log(e, strings[11]);
		}
		return false;
	}
	public static GraphicsDevice getNearestDevice(Rectangle screenRect) {
		Point center = new Point((int) screenRect.getCenterX(), (int) screenRect.getCenterY());
		return getNearestDevice(center);
	}
	public static GraphicsDevice getNearestDevice(Point location) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if (ge.isHeadlessInstance())
			return null;
		GraphicsDevice nearest = null;
		double bestDistSq = 0;
		for (GraphicsDevice device: ge.getScreenDevices()) {
			Rectangle bounds = getUsableBounds(device.getDefaultConfiguration());
			Point center = new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
			double distSq = center.distanceSq(location);
			if (nearest == null || distSq < bestDistSq) {
				nearest = device;
				bestDistSq = distSq;
			}
		}
		return nearest;
	}
	
	public static GraphicsDevice getDeviceContaining(Point location) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if (ge.isHeadlessInstance())
			return null;
		for (GraphicsDevice device: ge.getScreenDevices()) {
			Rectangle bounds = device.getDefaultConfiguration().getBounds();
			if (bounds.contains(location))
				return device;
		}
		return null;
	}
	public static void resizeAroundCenter(Window window, int w, int h) {
		Rectangle wdims = window.getBounds();
		ShapeGeometry.sizedCenteredRectangle(wdims, wdims.x + wdims.width / 2, wdims.y + wdims.height / 2, w, h);
		Rectangle screenbounds = WindowPositioner.getUsableBounds(window.getGraphicsConfiguration());
		ShapeGeometry.centerInDimension(wdims, screenbounds.getSize());
		ShapeGeometry.moveInside(wdims, screenbounds);
		window.setBounds(wdims);
	}
	public static void moveIntoDevice(Window window, Rectangle bounds) {
		if (bounds == null)
			return;
		GraphicsDevice gd = getNearestDevice(bounds);
		if (gd == null)
			return;
		Rectangle usableBounds = getUsableBounds(gd.getDefaultConfiguration());
		ShapeGeometry.centerInDimension(bounds, usableBounds.getSize());
		ShapeGeometry.moveInside(bounds, usableBounds);
		window.setBounds(bounds);
	}
	public static void moveToLocation(Window window, Point location) {
		Rectangle target = new Rectangle(window.getSize());
		ShapeGeometry.centerRectangleAt(target, location.x, location.y);
		moveIntoDevice(window, target);
	}
	public static boolean isMenuOpen() {
		if (!Settings3.platformMenuCheck.isEnabled())
			return false;
		return PlatformCheck.isMenuShowing();
	}
	public static void setModalityIfEnabled(Dialog dlgRef, Component compRef) {
		if (Accessibility.isInPopup(compRef))
			setDialogModalityType(dlgRef);
	}
	public static Window getWindowOf(Component relativeTo) {
		if (relativeTo == null)
			return null;
		if (relativeTo instanceof Window)
			return (Window) relativeTo;
		else
			return SwingUtilities.windowForComponent(relativeTo);
	}
	public static Collection<Window> getAllWindows() {
		Collection<Window> all = new ArrayList<Window>();
		for (Frame frame: Frame.getFrames())
			collectWindows(frame, all);
		return all;
	}
	private static void collectWindows(Window w, Collection<Window> all) {
		all.add(w);
		for (Window wKid: w.getOwnedWindows())
			collectWindows(wKid, all);
	}
	public static void applyIcons(Window w) {
		BufferedImage[] imgs = ImageResources.getImages();
		if (imgs == null || imgs.length == 0) {
			if (w instanceof Frame)
				((Frame)w).setIconImage(ImageResources.getImage());
		} else {
			w.setIconImages(Arrays.asList(imgs));
		}
	}
	
	public static boolean restoreBounds(Window window, String keyPrefix) {
		int xPos = KeyValueStore.getInt(keyPrefix + strings[5], Integer.MIN_VALUE);
		int yPos = KeyValueStore.getInt(keyPrefix + strings[8], Integer.MIN_VALUE);
		int width = KeyValueStore.getInt(keyPrefix + strings[17], Integer.MIN_VALUE);
		int height = KeyValueStore.getInt(keyPrefix + strings[1], Integer.MIN_VALUE);
		if (xPos == Integer.MIN_VALUE || yPos == Integer.MIN_VALUE) {
			window.setLocationRelativeTo(null);
		} else if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
			moveToLocation(window, new Point(xPos, yPos));
		} else {
			moveIntoDevice(window, new Rectangle(xPos, yPos, width, height));
			return true;
		}
		return false;
	}
	public static void saveBounds(Rectangle rect, String keyPrefix) {
		KeyValueStore.setInt(keyPrefix + strings[0], rect.x);
		KeyValueStore.setInt(keyPrefix + strings[7], rect.y);
		KeyValueStore.setInt(keyPrefix + strings[4], rect.width);
		KeyValueStore.setInt(keyPrefix + strings[6], rect.height);
	}
	
	public static void setKeyPrefix(String keyPrefix) {
		WindowPositioner.keyPrefix = keyPrefix;
	}
	public static String getKeyPrefix() {
		return keyPrefix;
	}

	// Decodes the class's string table.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String cipher = "";
		int cipherLength = cipher.length();
		char chunkLength = '\u0002';
		setKeyPrefix("");
		int pos = -1;
		boolean lastCipher = false;
		if (cipher.length() != 0) while (true) {
			char[] value = cipher.substring(++pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int keyChar;
				switch (i % 7) {
				case 0:
					keyChar = 91;
					break;
				case 1:
					keyChar = 73;
					break;
				case 2:
					keyChar = 60;
					break;
				case 3:
					keyChar = 44;
					break;
				case 4:
					keyChar = 107;
					break;
				case 5:
					keyChar = 31;
					break;
				default:
					keyChar = 126;
					break;
				}
				value[i] = (char) (value[i] ^ (125 ^ keyChar));
				i++;
			} while (i < value.length);
			decoded[count++] = new String(value).intern();
			if ((pos += chunkLength) < cipherLength) {
				chunkLength = cipher.charAt(pos);
				continue;
			}
			if (lastCipher)
				break;
			lastCipher = true;
			cipher = "";
			cipherLength = cipher.length();
			chunkLength = '\u0015';
			pos = -1;
		}
		strings = decoded;
		ComponentUtil.scheduleDelayed(new WindowSettings(), 1L);
	}
}
