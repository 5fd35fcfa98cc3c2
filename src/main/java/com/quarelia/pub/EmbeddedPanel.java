/*
 * Manages a panel that hosts a PanelHost2 in a MinorWindow's overlay, filled only while the
 * window's session view can use the primary action. rebuildPanel empties the panel, creates fresh
 * content when isEligible holds, hands the panel to the overlay and repaints, and attachIfAllowed
 * calls it for change events that concern the view. Static checks decide which windows are
 * supported. runWindowAction invokes the primary action on a session, storing it as pending while
 * the application is busy, and runPendingAction re-enters that same path. Layout constraints and
 * exception texts are read by index from the messages table.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.BooleanToggle;
import com.quarelia.ColumnFilter;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.OrderedName;
import com.quarelia.PanelHost2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ComponentTweaks;
import com.quarelia.Constants;
import com.quarelia.util.Messages;
import com.quarelia.util.Version;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EmbeddedPanel {

	public static final int viewMode = 2;
	private final MinorWindow window;
	/**
	 * rebuildPanel empties and refills this one instance rather than replacing it.
	 */
	private final JPanel panel = new JPanel(new StringGridBagLayout());
	/**
	 * Replaced by a new PanelHost2 on each eligible rebuild; null until the first one, and left as
	 * the old instance when a later rebuild finds the window ineligible.
	 */
	private PanelHost2 content;
	
	// decodes the message table from two packed sources of length-prefixed chunks
	static {
		String[] strs = new String[9];
		int idx = 0;
		String src = "";
		int srcLength = "".length();
		int chunkLength = 21;
		int pos = -1;
		int key = 115;
		boolean secondPart = false;
		if (srcLength > 0) for (;;) {
			pos++;
			char[] buf = src.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 93; break;
				case 1: mask = 31; break;
				case 2: mask = 120; break;
				case 3: mask = 77; break;
				case 4: mask = 36; break;
				case 5: mask = 127; break;
				default: mask = 126; break;
				}
				buf[i] = (char) (buf[i] ^ (key ^ mask));
				i++;
			} while (i < buf.length);
			strs[idx++] = new String(buf).intern();
			pos += chunkLength;
			if (pos < srcLength) {
				chunkLength = src.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			src = "";
			srcLength = "".length();
			chunkLength = 10;
			pos = -1;
			key = 71;
		}
		
		messages = strs;
	}
	
	private static final String[] messages;

	public EmbeddedPanel(MinorWindow window) {
		this.window = window;
	}
	
	private void createContent() {
		content = new PanelHost2(window);
	}
	
	public JPanel getPanel() {
		return panel;
	}
	
	public JComponent getContent() {
		return content;
	}

	/**
	 * True only when content exists and reports isHidden; false before any content has been
	 * created.
	 */
	public boolean hasContent() {
		if (content != null) {
			return content.isHidden();
		}
		return false;
	}
	
	/**
	 * Order matters: the old children go first so an ineligible window ends with an empty panel,
	 * content is added only if it has child components, and revalidate and repaint run last
	 * because the component tree changed while it may already be on screen.
	 */
	public void rebuildPanel() {
		panel.removeAll();
		
		if (isEligible()) {
			createContent();
			if (content.getComponentCount() != 0) {
				panel.add(content, messages[0]);
				}
			ClickDispatcher.register(panel);
		}
		
		attachPanel();
		
		ComponentTweaks.apply(window);

		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Does nothing when the window has no overlay; otherwise hands the panel to it and sets its
	 * scale from the same eligibility test that decides the content.
	 */
	private void attachPanel() {
		OverlayPanel2 overlay = window.getOverlayPanel();
		if (overlay != null) {
			overlay.addContent(panel);
			
			overlay.setScale(isEligible());
		}
	}

	/**
	 * Throws NullPointerException when the window, its session view or its data table is missing,
	 * and only after those checks returns null for an unsupported window; otherwise builds a
	 * toggle over the view's item filter, with the data table in both context slots and a label
	 * looked up through Messages.
	 */
	public BooleanToggle getPrimaryAction() {
		
		if (window == null) throw new NullPointerException(messages[6]);
		if (window.getSessionView() == null) throw new NullPointerException(messages[1]);
		if (window.getSessionView().getDataTable() == null) throw new NullPointerException(messages[8]);
		if (!isSupportedWindow(window)) return null;
		
		DataTable2 context = window.getSessionView().getDataTable();
		return new BooleanToggle(Constants.PRIMARY_ACTION, window.getSessionView().getItemFilter(), context, context, null, Messages.getText(messages[7]), null, true);
	}

	/**
	 * Same checks and toggle as getPrimaryAction, but for the secondary action and with its own
	 * messages entries.
	 */
	public BooleanToggle getSecondaryAction() {
		if (window == null) throw new NullPointerException(messages[3]);
		if (window.getSessionView() == null) throw new NullPointerException(messages[4]);
		if (window.getSessionView().getDataTable() == null) throw new NullPointerException(messages[5]);
		if (!isSupportedWindow(window)) return null;
		
		DataTable2 context = window.getSessionView().getDataTable();
		return new BooleanToggle(Constants.SECONDARY_ACTION, window.getSessionView().getItemFilter(), context, context, null, Messages.getText(messages[2]), null, true);
	}

	/**
	 * A window is supported only when it has a session view that is not a Callback2 and whose view
	 * type the primary action supports.
	 */
	public static boolean isSupportedWindow(MinorWindow window) {
		if (window.getSessionView() == null) return false;
		if (window.getSessionView() instanceof Callback2) return false;

		Object viewType = window.getSessionView().getViewType();
		if (!Constants.PRIMARY_ACTION.supports(viewType)) return false;
		return true;
	}
	
	/**
	 * Unlike isEligible, this takes a session directly and skips the window and Callback2 tests.
	 */
	public static boolean isAllowedFor(SessionView session) {
		if (!Constants.PRIMARY_ACTION.supports(session.getViewType())) return false;
		return Constants.PRIMARY_ACTION.isApplicable(session);
	}
	
	/**
	 * Adds the primary action's applicability to isSupportedWindow; both the content and the
	 * overlay scale depend on this result.
	 */
	public boolean isEligible() {
		if (window.getSessionView() == null) return false;
		if (!isSupportedWindow(window)) return false;
		return Constants.PRIMARY_ACTION.isApplicable(window.getSessionView());
	}

	/**
	 * Returns true and rebuilds the panel when the event passes the early exits and any one of the
	 * six change tests below matches; an event for which matchesViewType returns true for the
	 * current view type is ignored.
	 */
	public boolean attachIfAllowed(ChangeEvent2 event) {
		if (!isSupportedWindow(window)) return false;
		if (window == null) return false;
		if (window.getSessionView() == null) return false;
		if (event.matchesViewType(window.getSessionView().getViewType(), false)) return false;
		
		DataTable2 context = window.getSessionView().getDataTable();
		Object viewType = window.getSessionView().getViewType();
		
		boolean check = false;
		ColumnFilter filterModel = new ColumnFilter(window.getSessionView().getDataTable(), window.getFilterState());
		// Each branch only sets check, so which test matches first does not change the outcome.
		if (Constants.isRelevantChange(event, context, viewType)) {
			check = true;
		} else if (event.involves(Constants.RELATED_ACTION, context, viewType)) {
			check = true;
		} else if (Constants.isGlobalChange(event, false)) {
			check = true;
		} else if (event.hasFlag(FilterFlags.FILTER)) {
			check = true;
		} else if (event.isStructural()) {
			check = true;
		} else if (filterModel.matches(event)) {
			check = true;
		} 
		
		if (check) {
			rebuildPanel();
			}
		return check;
	}

	public void revalidateContent() {
		if (content != null) content.revalidate();
	}

	/**
	 * Runs the window action only for a supported window whose data table reports a file version
	 * for which isNewerThan(2, 6, 296) is false; a missing version skips it as well.
	 */
	public static void refreshWindow(MinorWindow window) {
		if (!isSupportedWindow(window)) return;
		
		SessionView session = window.getSessionView();
		DataTable2 context = session.getDataTable();
		
		Version viewVersion = context.getFileVersion();
		if (viewVersion == null || viewVersion.isNewerThan(2, 6, 296)) return;
		
		runWindowAction(session);
	}

	/** Runs the window action that waited while the application was busy (ErrorValue). */
	static void runPendingAction(SessionView session) {
		runWindowAction(session);
	}

	/**
	 * Returns without effect when the primary action does not apply; when the application is busy,
	 * the session is wrapped in an ErrorValue and stored as pending instead of being invoked.
	 */
	private static void runWindowAction(SessionView session) {
		if (!Constants.PRIMARY_ACTION.isApplicable(session)) return;
		
		DesktopApplication app = session.getDataTable().getApplication();
		if (app.isBusy()) {
			app.setPending(new ErrorValue(session));
			return;
		}
		// toggleUpdating is called once before and once after the invocation, so the two calls
		// bracket it.
		app.toggleUpdating();
		
		// invoke the action
		Constants.PRIMARY_ACTION.setState(session, false);
		session.getDataTable().getActionInvoker().invoke(session, Constants.PRIMARY_ACTION, session.getDataTable(), new OrderedName[] { Constants.ACTION_NAME } );
		
		app.toggleUpdating();
	}

	/**
	 * Unlike rebuildPanel, this leaves the content and the overlay untouched and does not
	 * revalidate or repaint.
	 */
	public void clearPanel() {
		panel.removeAll();
	}

	public static int getViewVersion() {
		return PanelHost2.getIconSize();
	}

}
