package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JOptionPane;

public class ChildWindowController implements ComponentListener {

	final DocumentPanel owner;
	protected ManagedWindow window;
	private boolean focusable = true;
	private static final String[] strings;

	// Decode the packed strings, from two blocks
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int length = "".length();
		int chunkLength = '\u000e';
		int mask = 48;
		boolean lastBlock = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: key = 118; break;
					case 1: key = 103; break;
					case 2: key = 50; break;
					case 3: key = 41; break;
					case 4: key = 98; break;
					case 5: key = 74; break;
					default: key = 58; break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			// Continue with the second block
			lastBlock = true;
			packed = "";
			length = "".length();
			chunkLength = '\u0015';
			mask = 51;
			pos = -1;
		}
		strings = decoded;
	}

	protected ChildWindowController(DocumentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) { }

	@Override
	public void componentHidden(ComponentEvent e) { }

	@Override
	public void componentMoved(ComponentEvent e) { updateBounds(); }

	@Override
	public void componentResized(ComponentEvent e) { updateBounds(); }

	protected void createWindow() {

		boolean shouldSuspend = !DocumentPanel.isActive();

		// Create window
		disposeWindow();
		boolean needDialog = true;
		if (shouldUseFrame()) {
			window = new MainWindow(this);
			needDialog = !shouldSuspend;
		}
		if (needDialog) {
			Frame parent = null;
			if (owner.host instanceof ModalWindowGuard) {
				parent = ((ModalWindowGuard)owner.host).frame;
			}
			if (parent==null) {
				parent = JOptionPane.getRootFrame();
			}
			window = new ChildDialog(parent, this);
		}
		window.getWindow().setFocusableWindowState(focusable);
		WindowPositioner.excludeFromModality(window.getWindow());
		if (shouldBeAlwaysOnTop()) {
			window.getWindow().setAlwaysOnTop(true);
		}
		if (owner.host instanceof ModalWindowGuard) {
			String escName = strings[5];
			BaseAction.register( escName, window.getWindow(), window.getPanel(), new CancelAction(this, escName) );
		}
		window.getWindow().pack();
		window.getWindow().addComponentListener(this);
		window.getWindow().addWindowListener(new WindowCloseListener(this));
		updateTitle();

		// Only when there is no bean registry instance
		if (Bean.getRegistryInstance()==null) {
			DocumentPanel.setSuspended(shouldSuspend);
		}
	}

	private boolean shouldBeAlwaysOnTop() {
		// Never on top if always enabled, otherwise depends on the option
		if (owner.isAlwaysEnabled()) return false;
		return WindowOptions.user_config.isEnabled();
	}

	private boolean shouldUseFrame() {
		// Use a frame if always enabled, otherwise depends on the option
		if (owner.isAlwaysEnabled()) return true;
		return WindowOptions.settings.isEnabled();
	}

	void disposeWindow() {
		if (window==null) return;
		window.getWindow().setVisible(false);
		window.getWindow().dispose();
		window = null;
	}

	void show() {

		boolean wasSuspended = DocumentPanel.isSuspended();

		// Create the window, if needed
		if (window==null) createWindow();

		// Already showing, so bring to front
		if (window.getWindow().isShowing()) {
			window.getWindow().toFront();
			return;
		}

		if (isPlacedOnOwnerScreen()) {
			window.getPanel().setSuspended(false);
			if (!wasSuspended) {
				window.getPanel().setSuspended(true);
			}
		} else {
			window.getPanel().setSuspended(true);
		}

		// Make visible
		window.getWindow().setVisible(true);
	}

	private void updateBounds() {
		if (window==null) return; // not used yet
		Rectangle b = window.getWindow().getBounds();
		WindowPositioner.saveBounds(b, owner.getDocumentType());
	}

	private boolean isPlacedOnOwnerScreen() {
		boolean onScreenMain = WindowPositioner.restoreBounds(window.getWindow(), owner.getDocumentType());
		return onScreenMain;				
	}

	void updateTitle() {
		boolean active = DocumentPanel.isActive();

		if (window==null) return;

		// Format title
		String title = null;
		if (owner.getCurrentFile()==null) {
			title = Messages.get(strings[4]);
			if (active) {
				title = owner.getCurrentFile().getPath();
			}
		} else {
			title = owner.getCurrentFile().getPath();
		}
		if (owner.isModified()) title += strings[2];
		title += strings[3] + Messages.get(strings[1]);

		// Set title
		window.setTitle(title);
		window.getPanel().putClientProperty(strings[0], owner.isModified());
	}

	public boolean getFocusable() {
		return focusable;
	}

	public void setFocusable(boolean newValue) {

		if (focusable==newValue) return;
		focusable = newValue;

		// Ensure created
		if (window==null) return;

		// If the window state has not changed, then stop here
		Window win = window.getWindow();
		if (win.getFocusableWindowState()==newValue) return;

		// Hide the window while changing its focusable state
		boolean wasVisible = win.isVisible();
		if (wasVisible) {
			window.getPanel().setBusy(true);
			win.setVisible(false);
		}

		// Change focusable window state
		win.setFocusableWindowState(newValue);

		if (wasVisible) {
			win.setVisible(true);
			if (win instanceof MainWindow) {
				EdtUtil.invokeLater2(new FocusRestorer(this, win));
			}
		}
	} 

	ManagedWindow getWindow() {
		return window;
	}

}
