package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.quarelia.pub.KeyBindings;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;

public class PopupController extends PopupSupport {

	/** 
	 * client property key under which a component stores its PopupController
	 **/
	private final static Object clientKey;

	private static final String[] strings;

	/** The control flag that the context-menu items read before their loops (BlockSourceItem, PendingTreeItem): set, so a loop goes on to its end; settable. */
	private static int[] keys = new int[0];

	public static int[] getKeys() {
		return keys;
	}

	public static void setKeys(int[] value) {
		keys = value;
	}
	
	protected JComponent component;
	private JPopupMenu popupMenu;
	Rectangle bounds;
	boolean disposed = false;
	private boolean showDropDownArrow = true;
	protected boolean hidePending = false;
	
	private final MouseListener mouseListener = new PopupMouseListener(this);

	/**
	 * some component elements use button actionlistener and we use it here too
	 */
	
	private final RemoteAction actionListener;
	final AWTEventListener  eventListener;
	
	protected PopupController() {
		actionListener = new BaseAction(this, strings[4]);
		eventListener = new PopupTracker(this);
	}
	
	protected PopupController(boolean showDropDownArrow) {
		actionListener = new BaseAction(this, strings[2]);
		eventListener = new PopupTracker(this);
		this.showDropDownArrow = showDropDownArrow;
	}
	
	protected PopupController(JComponent component) {
		actionListener = new BaseAction(this, strings[2]);
		eventListener = new PopupTracker(this);
		setComponent(component);
	}
	
	protected PopupController(boolean showDropDownArrow, JComponent component) {
		this(showDropDownArrow);
		setComponent(component);
	}
	
	public PopupController(JPopupMenu popupMenu) {
		actionListener = new BaseAction(this, strings[2]);
		eventListener = new PopupTracker(this);
		if (popupMenu != null)
			setPopupMenu(popupMenu);
	}
	
	public PopupController(JPopupMenu popupMenu, JComponent component) {
		this(popupMenu);
		setComponent(component);
	}

	
	public JPopupMenu getOrCreatePopupMenu() {
		if (disposed)
			return null;
		
		if (getPopupMenu() == null)
			setPopupMenu(createPopupMenu());
		
		return getPopupMenu();
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}


	protected void setPopupMenu(JPopupMenu popupMenu) {
		if (this.popupMenu == popupMenu)
			return;

		// unlink
		if (this.popupMenu != null)
			hidePopup(this.popupMenu);

		// link
		this.popupMenu = popupMenu;
	}

	
	private static void hidePopup(JPopupMenu menu) {
		
		if (!menu.isShowing())
			return;

		if (EventQueue.isDispatchThread() == false) {
			// hide it on the event dispatch thread
			EdtUtil.invokeLater(() -> menu.setVisible(false));
			
		} else {
			// normal
			menu.setVisible(false);
		}
	}

	protected JPopupMenu createPopupMenu() {
		throw new IllegalStateException();
	}

	public boolean isPopupShowing () {
		if (disposed)
			return false;
		
		if (getPopupMenu() == null)
			return false;
		
		if (!getPopupMenu().isShowing())
			return false;
		
		return true;
	}

	public final JComponent getComponent() {
		return component;
	}

	public final void setComponent(JComponent component) {
		if (disposed)
			throw new IllegalStateException();
		
		if (this.component == component)
			return;
		
		clearComponent();   // clear before set
		
		if (component == null)
			return;
		
		this.component = component;
		
		attachTo(this.component);
	}

	protected void attachTo(JComponent component) {
		
		//
		// connect NEW component
		//
		
		if (getController(component) != null)
			getController(component).clearComponent();   // auto clear old component


		component.putClientProperty(clientKey, this);    
		
		if (showDropDownArrow) {
			if (component instanceof StyledButton) {
				StyledButton button = (StyledButton)component;
				button.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
			} else if (component instanceof JButton) {
				JButton button = (JButton)component;
				
				button.setIcon(IconLoader.getIcon(strings[6]));

					button.setHorizontalTextPosition(SwingConstants.LEFT);
			}
		}


		//
		// here input handlers, etc
		//
		
		if (component instanceof AbstractButton)
			((AbstractButton)component).addActionListener(actionListener);
		else
			ComponentUtils.addMouseListener(component, mouseListener);

		InputMap iMap = component.getInputMap();
		iMap.put(KeyBindings.INSTANCE.spaceKey, strings[5]);
		component.getActionMap().put(strings[5], actionListener);
	}

	
	public final void clearComponent() {
		if (disposed)
			throw new IllegalStateException();
		
		if (component == null)
			return;
		
		detachFrom(component);
		
		// now here the target isn't connected to us
		component = null;
	}

	protected void detachFrom(JComponent component) {
		
		//
		// UNbind old component here
		//
		
		component.putClientProperty(clientKey, null);

		if (showDropDownArrow) {
			if (component instanceof StyledButton) {
				StyledButton button = (StyledButton)component;
				button.setDecoration((ArrowStyle)null);
			} else if (component instanceof JButton) {
				JButton button = (JButton)component;
				button.setIcon(null);
			}
		}
		
		if (component instanceof AbstractButton)
			((AbstractButton)component).removeActionListener(actionListener);

		ComponentUtils.removeMouseListener(component, mouseListener);
		
		component.getInputMap().remove(KeyBindings.INSTANCE.spaceKey);
		
		component.getActionMap().remove(strings[0]);
	}

	public static PopupController getController(JComponent comp) {
		return (PopupController) comp.getClientProperty(clientKey);
	}

	public void dispose() {
		if (disposed)
			return;
		
		clearComponent();
		setPopupMenu(null);
		
		disposed = true;
	}
	
	
	/**
	 * Shows popup using configuring control
	 */
	public void show() {
		showPopup(component);
	}

	public void showPopup(JComponent alignTo) {
		
		if (disposed)
			return;
		
		if (isPopupShowing()) {
			// already showing, so just hide it
			getOrCreatePopupMenu().setVisible(false);
			return;
		}
		
		if (!canShow(alignTo))
			return;
		
		if (getOrCreatePopupMenu() == null)
			return;
		
		onBeforeShow(getOrCreatePopupMenu(), alignTo);
		
		onAfterHide(getOrCreatePopupMenu(), alignTo);

		ComponentUtil.preparePopupMenu(getOrCreatePopupMenu());
		ComponentUtil.applyTheme(getOrCreatePopupMenu());
		ComponentUtil.prepareComponent(getOrCreatePopupMenu());
		
		showMenu(getOrCreatePopupMenu(), alignTo);
		
		startTracking(getOrCreatePopupMenu().getInvoker());


	}
	

	protected boolean canShow(JComponent alignTo) {
		if (alignTo == null)
			return false;

		if (!alignTo.isShowing())
			return false;
		
		if (!alignTo.isEnabled())
			return false;
		
		return true;
	}

	/**
	 * Assume that default implemented do nothing
	 * override this functions for add custom behavior 
	*/
	
	protected void onBeforeShow(JPopupMenu popup, JComponent button) {}
	
	protected void onAfterHide(JPopupMenu popup, JComponent button) {}

	/**
	 * Show popup menu.
	 * @param alignTo
	 *            the component to align to.
	 */

	protected void showMenu(JPopupMenu menu, Component alignTo) {

		if (!alignTo.isShowing()) {
			
			ErrorReporter2.report(strings[3]+alignTo.getClass()+
				"\n" +
				alignTo+
				"\n" +
				menu
				);

			return;
		}

		
		// Where to show the popup to be showing attached to a button?
		Point point;
		if (alignTo instanceof Positioned) {
			point = ((Positioned) alignTo).getPoint();
		} else {
			//The location on the component, in the classic Swing popup fashion
			point = new Point(0, alignTo.getHeight());
		}
		
		// inside another popup: show relative to the outermost invoker
		if (ComponentUtil.getParentPopup(alignTo) != null) {
			System.err.println(strings[1]);
			Thread.dumpStack();

			
			SwingUtilities.convertPointToScreen(point, alignTo);

			while (true) {
				final JPopupMenu parentMenu = ComponentUtil.getParentPopup(alignTo);
				if (parentMenu == null)
					break;
				
				alignTo = parentMenu.getInvoker();
			}
			
			SwingUtilities.convertPointFromScreen(point, alignTo);
		}
		
		menu.show(alignTo, point.x, point.y);
		
	}


	protected void startTracking(Component alignTo) {
		 bounds = new Rectangle(alignTo.getLocationOnScreen(), alignTo.getSize());

		 ComponentUtil.removeGlobalListener(eventListener);
		ComponentUtil.addGlobalListener(eventListener, AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.CONTAINER_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);

		repaintComponent(alignTo);

	}
	
	protected void onScroll(JComponent container) {
		if (hidePending)
			setPopupMenu(null);
		
		repaintComponent(container);
	}

	/**
	 * redraw popup controlled control and clear its popup hover state
	 * @param component
	 */
	private void repaintComponent (Component component) {
		component.repaint();

		if (component instanceof StyledButton)
			((StyledButton)component).clearPopupHover(); 
		
	}
	
	static  {
		// builds the string table
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u000b';
		int pos = -1;
		int seed = 75;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 111;
						break;
					case 4:
						mask = 112;
						break;
					case 5:
						mask = 24;
						break;
					default:
						mask = 20;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart)
				break;

			// second part of the table
			data = "";
			dataLength = data.length();
			chunkLength = '\u000b';
			pos = -1;
			seed = 68;
			lastPart = true;
		}
		strings = decoded;
		clientKey = PopupController.class;
	}
	public static final String EMPTY = "";
}
