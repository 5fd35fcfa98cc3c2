/*
 * Manages a text panel for a MinorWindow's session: rebuild creates a style binding and a text
 * view, places the view in the panel and hands the panel to the window's overlay. Text is kept in
 * the session under a styled key and a plain key; getDisplayText prefers the styled one, then the
 * formatted plain one, then a default message. setStoredText and setActive write to the session
 * and fire change events on the model, and refreshFor decides from such events whether to rebuild.
 * Most methods need the window to have a session with a model.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentBase2;
import com.quarelia.Appearance;
import com.quarelia.BooleanToggle;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.EditableTextComponent;
import com.quarelia.BlockFactory;
import com.quarelia.LayoutInfo;
import com.quarelia.ParameterSpec;
import com.quarelia.ScrollableContainer;
import com.quarelia.MatcherUtils;
import com.quarelia.TextFormatter2;
import com.quarelia.TextPaneBrowser;
import com.quarelia.TextStyleBinding;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ViewController3 {
	
		private final MinorWindow window;
		private final JPanel panel = new ControllerPanel(this);
		
		/**
		 * Set by rebuild; setStoredText calls it, so rebuild has to run before text is stored.
		 */
		private TextStyleBinding controller;
		
		/**
		 * Replaced on each rebuild and null before the first one, which getComponent, flush and
		 * revalidateView check for.
		 */
		TextPaneBrowser view;
		
		private static final String[] strings;
		
		// Decodes the packed string table, in two parts with different seeds.
		static {
			String[] decoded = new String[8];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			int chunkLength = 7;
			int position = -1;
			int seed = 16;
			boolean secondPart = false;
			if (!packed.isEmpty()) while (true) {
				position++;
				char[] chars = packed.substring(position, position + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 45;
							break;
						case 1:
							mask = 104;
							break;
						case 2:
							mask = 84;
							break;
						case 3:
							mask = 64;
							break;
						case 4:
							mask = 62;
							break;
						case 5:
							mask = 103;
							break;
						default:
							mask = 13;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += chunkLength;
				if (position < packedLength) {
					chunkLength = packed.charAt(position);
				} else if (!secondPart) {
					packed = "";
					packedLength = "".length();
					chunkLength = 29;
					position = -1;
					seed = 91;
					secondPart = true;
				} else {
					break;
				}
			}
			strings = decoded;
		}
		
		
		public ViewController3(MinorWindow window) {
			super();
			this.window = window;
		}
		
		public JPanel getPanel() {
			return panel;
		}
		
		public JComponent getComponent() {
			if (view == null) return null;
			return view.getComponent();
		}
		
		public void rebuild() {
			SessionView session = window.getSession();
			DataTable2 dataTable = session.getModel();
			LayoutInfo layoutInfo = session.getLayoutInfo();
			
			// The binding is created before getDisplayText so the plain-text fallback can be
			// styled with it.
			this.controller = Constants.createStyleBinding(window, dataTable, layoutInfo);
			
			String text = this.getDisplayText(controller);
			
			ParameterSpec r = new ParameterSpec(Messages.get(strings[4]), null, true, true, false, Messages.get(strings[2]), false);
			r.hidden = true;
			
			view = ComponentBase2.create(text, window, r, controller.getFont(), controller.getColor());
			
			// Edits made in the view are forwarded back through a ValueChangeForwarder that holds
			// this controller.
			view.addChangeListener(new ValueChangeForwarder(this));
			
			// Removing the old children first leaves only the new view in the panel after each
			// rebuild.
			panel.removeAll();
			panel.add(view.getComponent(), strings[6]);
			
			ClickDispatcher.register(panel);
			
			OverlayPanel2 rs = window.getOverlayPanel();
			if (rs != null) {
				rs.setBottomComponent(panel);
				// The overlay slides only while isEditable reports true.
				rs.setSlide(this.isEditable());
			}
			
			panel.revalidate();
			panel.repaint();
			
			this.reset();
		}
		
		public void setText(String text) {
			final String[] _tmpCfg = ViewPanel.getStrings();
			
			// Trimmed text that is empty or judged blank hides the view and clears the active
			// flag.
			if (text != null) text = text.trim();
			
			if (text == null || text.length() == 0 || BlockFactory.isBlankText(text)) {
				view.getComponent().setVisible(false);
				this.setActive(false);
				if (_tmpCfg != null) {
					return;
				}
			}
			this.setStoredText(text);
			this.reset();
		}
		
		public BooleanToggle createSettings() {
			
			// Each missing link throws a NullPointerException with its own message, so the failure
			// shows which part was absent.
			if (window == null) throw new NullPointerException(strings[0]);
			if (window.getSession() == null) throw new NullPointerException(strings[7]);
			if (window.getSession().getModel() == null) throw new NullPointerException(strings[5]);
			
			DataTable2 dataTable = window.getSession().getModel();
			
			return new ThreadedMouseHandler(this, Constants.activeKey, window.getSession().getLayoutInfo(), dataTable, dataTable, null, Messages.get(strings[1]), null, true);
			
		}
		
		private void reset() {
		}
		
		public boolean isEditable() {
			
			// Without a session, or when the window content is a PlainMarker, the text counts as
			// not editable whatever the stored flag says.
			if (window.getSession() == null) return false;
			if (window.getContent() instanceof PlainMarker) return false;
			
			return Constants.activeKey.isEnabled(window.getSession());
			
			
		}
		
		public void setActive(boolean flag) {
			
			// The flag is stored per session, then a change event for the active key is fired on
			// the model so its listeners see it.
			Constants.activeKey.setEnabled(window.getSession(), flag);
			
			DataTable2 dataTable = window.getSession().getModel();
			ChangeEvent2 ce = ChangeEvent2.create(
					dataTable,
					Constants.activeKey,
					dataTable,
					window.getSession().getLayoutInfo()
			);
			dataTable.fireChange(ce);
		}
		
		public String getDisplayText(TextStyleBinding binding) {
			
			// Stored styled text wins; the plain text is formatted into paragraphs only when no
			// styled text is stored.
			String text = Constants.textKey.getValue(window.getSession(), (String)null);
			if (text == null) {
				String htmlText = Constants.plainTextKey.getValue(window.getSession(), (String)null);
				text = TextFormatter2.formatParagraphs(htmlText);
				// With a null binding, as isDefaultText passes, the plain text is formatted but
				// not styled.
				if (binding != null) {
					text = EditableTextComponent.applyStyle(
							text,
							binding,
							Appearance.getAppearanceFor(window.getSession().getModel(), true).viewTitlesTextColour);
				}
			}
			
			// Missing or empty text falls back to the default message rather than being returned
			// empty.
			if (text == null || text.length() <= 0) {
				text = this.getDefaultText();
			}
			
			return text;
		}
		
		public boolean isDefaultText() {
			return this.getDisplayText(null).equals(getDefaultText());
		}
		
		public void setStoredText(String fragment) {
			
			// Empty text and text equal to the default are both stored as null, so the default is
			// never saved and getDisplayText falls back to it.
			if (fragment != null && fragment.length() == 0) {
				fragment = null;
			}
			
			if (fragment != null && fragment.equals(getDefaultText())) {
				fragment = null;
			}
			
			Constants.textKey.putValue(window.getSession(), fragment);
			// The plain key gets a copy of the same fragment run through flattenNewlines.
			String withNewlines = MatcherUtils.flattenNewlines(fragment);
			Constants.plainTextKey.putValue(window.getSession(), withNewlines);
			
			// The binding is told before the change event fires, so it is current when listeners
			// react.
			controller.anyValueChanged();
			
			DataTable2 dataTable = window.getSession().getModel();
			ChangeEvent2 ce = ChangeEvent2.create(
					dataTable,
					Constants.textKey,
					dataTable,
					window.getSession().getLayoutInfo()
			);
			dataTable.fireChange(ce);
			
		}
		
		public String getDefaultText() {
			
			return Messages.get(strings[3]);
		}
		
		public boolean refreshFor(ChangeEvent2 ce) {
			final String[] _tmpCfg = ViewPanel.getStrings();
			
			if (window == null || window.getSession() == null) return false;
			// Events that only change layout leave the text alone and report no rebuild.
			if (ce.isLayoutOnly(window.getSession().getLayoutInfo(), false)) return false;//ignore simple layout changes
			
			DataTable2 dataTable = window.getSession().getModel();
			LayoutInfo li = window.getSession().getLayoutInfo();
			
			// Structural changes always rebuild; otherwise any of the listed keys, or an event the
			// binding applies to, sets rebuild.
			boolean rebuild = ce.isStructural();
			
			checks: {
				if (ce.affects(Constants.textKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (ce.affects(ColumnSettings.formatKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (ce.affects(ColumnSettings.sortOptionsKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (ce.affects(ColumnSettings.labelKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (ce.affects(Constants.activeKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (ce.affects(Constants.styleKey, dataTable, li)) {
					rebuild = true;
					if (_tmpCfg != null) break checks;
				}
				if (this.controller != null && this.controller.isApplicableToAny(ce))
					rebuild = true;
			}
			
			// The scroll refresh applies to the view component if it can scroll, or to the content
			// of a PanelOwner view, whether or not a rebuild follows.
			if (ViewSettings.affectsScrolling(ce) && view != null) {
				JComponent c = view.getComponent();
				scroll: {
					if (c instanceof ScrollableContainer) {
						((ScrollableContainer)c).refreshScroll();
						if (_tmpCfg != null) break scroll;
					}
					if (c instanceof com.quarelia.PanelOwner) {
						c = ((com.quarelia.PanelOwner)c).getContent();
						if (c instanceof ScrollableContainer) ((ScrollableContainer)c).refreshScroll();
					}
				}
			}
			
			if (rebuild) this.rebuild();
			
			return rebuild;
						 
		}
		
		public void notifyChange(ChangeEvent2 ce) {
			
			// Rebuilds when the text is editable or the event touches the active key; events
			// matching neither are ignored.
			if (!this.isEditable() && !this.isApplicable(ce)) return;
			
			this.rebuild();
			
			
		}

		/** The pending refresh of the shown text (RefreshRunnable): {@link #flush()} carries it out. */
		final ViewController3 request = this;

		/** Brings the shown text up to date with its source. */
		public void flush() {
			
			if (view != null) view.update();
		}

		public void revalidateView() {
			
			if (view != null) view.getComponent().revalidate();
		}
		
		private boolean isApplicable(ChangeEvent2 ce) {
			
			// Only the active key counts here, unlike refreshFor, which also checks the text,
			// format, sort, label and style keys.
			DataTable2 dataTable = window.getSession().getModel();
			LayoutInfo li = window.getSession().getLayoutInfo();
			return ce.affects(Constants.activeKey, dataTable, li);
			
		}
	
}
