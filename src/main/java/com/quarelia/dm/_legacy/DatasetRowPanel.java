/*
 * Builds and keeps current the button row of one connector node in a flow diagram: title,
 * maximise, details, edit, a status arrow, a status/error link and action buttons for report,
 * refresh, preview, publish, export and bolt. The constructor creates every button, wires each to
 * the host's action handler and runs the expand, preview-toggle and button updates so the row
 * starts in step with the host. updateButtons sets visibility and labels from expert mode, zoom
 * and expansion, while updateStatusText fills the link from the connector status. scheduleUpdate
 * and clearPending fold repeated requests into one deferred update. Static helpers build a node
 * tooltip and find a preview table, in one case by running a field mapping on a single input.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.ArrowIcon;
import com.quarelia.ArrowStyle;
import com.quarelia.ComponentMatcher;
import com.quarelia.DataSource3;
import com.quarelia.DataTable;
import com.quarelia.FieldMappingAction;
import com.quarelia.FontAwareButton;
import com.quarelia.HoverTracker;
import com.quarelia.LinkStyle;
import com.quarelia.OperationException;
import com.quarelia.SequenceViewer;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ContextualException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.IconLoader;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.Session2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingConstants;

public class DatasetRowPanel {
	/**
	 * Zoom level above which the edit button and several button labels appear; at or below it the
	 * details button appears in expert mode if any action button is pinned. For example, zoom 0.9
	 * passes and zoom 0.85 does not.
	 */
	final static double scaleThreshold = 0.885;

	public final static String maximiseIconPath = "/com/quarelia/dm/_legacy/maximiseblue_12x12.png";
	public final static String restoreIconPath = "/com/quarelia/dm/_legacy/restoreblue_12x12.png";
	public final static String removeIconPath = "/com/quarelia/dm/_legacy/removeblue_12x12.png";
	public final static String spannerIconPath = "/com/quarelia/dm/_legacy/spanner_13x12.png";
	public final static String viewIconPath = "/com/quarelia/dm/_legacy/view_16x12.png";
	public final static String previewIconPath = "/com/quarelia/dm/_legacy/preview_12x12.png";
	public final static String boltIconPath = "/com/quarelia/dm/_legacy/bolt_12x12.png";
	public final static String publishIconPath = "/com/quarelia/dm/_legacy/publish_12x12.png";
	public final static String exportBackIconPath = "/com/quarelia/dm/_legacy/export_back_12x12.png";
	public final static String commentIconPath = "silk/comment.png";

	/**
	 * The host supplies the block, connector and flow panel; the listener is the host's action
	 * handler, read once here and added to every button.
	 */
	protected final ConnectorNode host;
	protected final RowActionHandler listener;

	public final com.quarelia.StyledButton titleButton;
	public final com.quarelia.StyledButton maximiseButton;
	public final com.quarelia.StyledButton detailsButton;
	public final com.quarelia.StyledButton editButton;
	public final com.quarelia.StyledButton statusButton;
	public final com.quarelia.StyledButton reportButton;
	public final com.quarelia.StyledButton refreshButton;
	public final com.quarelia.StyledButton errorLinkButton;
	public final com.quarelia.StyledButton previewButton;
	public final com.quarelia.StyledButton publishButton;
	public final com.quarelia.StyledButton exportButton;
	public final com.quarelia.StyledButton boltButton;

	/**
	 * Assigned in the constructor only after the first updates have run, so those updates must not
	 * use it; refreshPreview relies on it being set.
	 */
	protected HoverTracker previewController;

	/**
	 * Read by updateButtons, which treats it as false while the details view frame is open.
	 */
	boolean expandedFlag = false;
	
	private boolean refreshPending = false;	// true if a refresh has been queued with invokeLater

	/**
	 * Static and shared by all panels; the static initializer sets it to a fresh four-slot array,
	 * and setStrings replaces it.
	 */
	private static String[] sharedStrings;
	/**
	 * Filled by the static initializer; the constructor and methods index into it for icon paths,
	 * message keys and text fragments, up to index 69.
	 */
	private static final String[] text;

	static {
		// Strings are held XOR-encoded in two blocks of length-prefixed chunks
		String[] decoded = new String[70];
		int count = 0;
		setStrings(new String[4]);
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk; the length of each later chunk is read from the character
		// that follows the previous chunk.
		int chunkLength = '\u0019';
		int key = 30;
		boolean lastBlock = false;
		// Starts at -1 so the increment at the top of the loop lands on the first chunk, and later
		// steps past each length character.
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each
				// character is XORed with key ^ mask, so the mask restarts at the beginning of
				// every chunk.
				switch (index % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 57;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 106;
						break;
					default:
						mask = 39;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned so equal strings share one instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// While data remains, read the next chunk length and loop; once the first block is
			// used up, switch to the second block with key 75 and a first chunk length of 12, and
			// stop after that block.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			pos = -1;
			key = 75;
			lastBlock = true;
		}
		text = decoded;
	}

	/**
	 * Every button must exist before clearPending and the other updates run, because updateButtons
	 * touches all of them.
	 */
	DatasetRowPanel(ConnectorNode host) {
		this.host = host;
		this.listener = host.actionHandler;

		titleButton = createButton(null, text[2], Messages.get(text[10]));
		maximiseButton = createButton(null, text[22], Messages.get(text[16]));

		/// Create the buttons

		detailsButton = createButton(null, text[15], Messages.get(text[35]));
		new Owner2(this, detailsButton, host);
		detailsButton.setDecoration((ArrowStyle) null);

		editButton = createButton(null, text[36], Messages.get(text[0]));

		// Built directly rather than through createButton, so it gets no scale source, compact
		// setting or default colour; it starts as an unfocusable link with no margin until an
		// error makes it clickable.
		errorLinkButton = new com.quarelia.StyledButton();
		errorLinkButton.setFont(com.quarelia.UiFonts.getLinkFont());
		errorLinkButton.setHorizontalAlignment(SwingConstants.LEFT);
		errorLinkButton.setNoFocus(true);
		errorLinkButton.setStyle(LinkStyle.LINK);
		errorLinkButton.setMarginAll(0);
		errorLinkButton.addActionListener(listener);

		// Has no text, icon or tooltip here; updateIcon supplies the arrow and updateExpandState
		// the tooltip.
		statusButton = createButton(null, null, null);
		statusButton.setMarginAll(0);
		statusButton.setStyle(LinkStyle.LINK);
		statusButton.setPressEffect(false);

		reportButton = createButton(Messages.get(text[42]), text[46], Messages.format(text[23], AppInfo.getProductName()));
		refreshButton = createButton(Messages.get(text[48]), text[18], Messages.get(text[20]));
		previewButton = createButton(Messages.get(text[11]), text[1], Messages.get(text[67]));
		publishButton = createButton(Messages.get(text[64]), text[47], Messages.get(text[43]));
		exportButton = createButton(Messages.get(text[60]), text[56], Messages.get(text[19]));
		// Unlike the other buttons, its tooltip comes from ConnectorTexts rather than Messages.
		boltButton = createButton(Messages.get(text[28]), text[26], ConnectorTexts.boltTooltip);

		// Update the UI
		clearPending();
		// updateExpandState also calls updateButtons, so the buttons are updated more than once
		// during construction.
		updateExpandState();
		updatePreviewToggle();

		// Set up preview controller
		previewController = new OptionToggle(this, host, host);

		updateButtons();
	}

	/**
	 * Gives each button the host's scale source, default colour, the shared listener and a
	 * compact, unfilled look; a null title leaves the button icon-only.
	 */
	private FontAwareButton createButton(String title, String iconPath, String tooltip) {
		FontAwareButton button = new FontAwareButton(title, iconPath, tooltip);
		button.setScaleSource(host.getScaleSource());
		button.setForeground(ConnectorNode.defaultColor);
		
		button.addActionListener(listener);
		button.setCompact(true);
		button.setFilled(false);
		
		return button;
	}

	/**
	 * Refreshes the preview controller.
	 */
	void refreshPreview() {
		previewController.refresh();
	}

	/**
	 * Derives every visibility and label choice from expert mode, zoom, the panel's expanded flag
	 * and the block's expanded or maximised state, then applies them. With zoom 0.85, expandedFlag
	 * set and no merged view, wide and errorView are true, but labels gated on scaleThreshold stay
	 * hidden because 0.85 ≤ 0.885.
	 */
	public void updateButtons() {
		final boolean inExpertMode = host.getFlowPanel().getController().getPreferences().expertMode.getValue().booleanValue();
		
		// A local copy, so the override below leaves the field untouched.
		boolean expandedFlag = this.expandedFlag;
		// ignore the expansion while the details view is open
		if (host.getDetailsView() != null && host.getDetailsView().frame.isOpen()) {
			expandedFlag = false;
		}

		final boolean mergedView = host.getBlock().expanded || host.getBlock().maximised;
		// 1 when expanded or merged, otherwise 0; only used to force the details button visible.
		final int colourNumber = (expandedFlag || mergedView) ? 1 : 0;
		final double scale = host.getFlowPanel().getZoom();
		final boolean wide = scale > 0.8;
		final boolean errorView = expandedFlag && scale > 0.5 || mergedView;

		boolean showRefresh = listener.canRefresh();
		// Report is pinned only when refresh is not available, so refresh takes its place.
		boolean showSponner = listener.canReport() && !showRefresh;
		boolean showExport = listener.canExport();
		boolean showBolt = listener.canTrigger();
		
		refreshButton.setPinned(showRefresh);
		exportButton.setPinned(showExport);
		reportButton.setPinned(showSponner);
		boltButton.setPinned(showBolt);

		// Visible outside expert mode, or whenever expanded or merged, or at a zoom at or below
		// the threshold when any action is pinned, so hidden actions stay reachable.
		detailsButton.setVisible(!inExpertMode || colourNumber != 0 || scale <= scaleThreshold && (showRefresh || showExport || showSponner || showBolt));

		// Needs non-empty block notes and a zoom above the threshold.
		editButton.setVisible(host.getBlock().notes != null && host.getBlock().notes.length() > 0 && scale > scaleThreshold);

		titleButton.setVisible(expandedFlag && scale > scaleThreshold || !inExpertMode || mergedView);

		maximiseButton.setVisible(mergedView);
		// Icon and tooltip switch between the maximised and normal states.
		if (host.isMaximised()) {
			maximiseButton.setIcon(IconLoader.getIcon(text[34]));
			maximiseButton.setToolTipText(Messages.get(text[29]));
		} else {
			maximiseButton.setIcon(IconLoader.getIcon(text[50]));
			maximiseButton.setToolTipText(Messages.get(text[62]));
		}

		// Case-insensitive match of the output mode with NONE; preview and publish both depend on
		// it, preview in merged view and publish outside it.
		boolean showExamineDataToggle = ValueUtils.equalIgnoreCase(host.getPortSettings().outputMode.get(), ErrorValue.NONE.getText());

		previewButton.setVisible(showExamineDataToggle && mergedView && listener.canPreview());
		previewButton.setLabelShown(true);
		publishButton.setVisible(showExamineDataToggle && !mergedView && (!inExpertMode || errorView) && listener.canPreview());
		publishButton.setLabelShown(expandedFlag && scale > scaleThreshold || !inExpertMode || mergedView);
		refreshButton.setVisible(showRefresh);
		refreshButton.setLabelShown(wide);
		// The label switches when the row model reports stale inputs.
		refreshButton.setText(getRowModel().hasStaleInputs() ? Messages.get(text[17]) : Messages.get(text[8]));
		exportButton.setVisible(showExport);
		exportButton.setLabelShown(wide);
		// Shown when pinned, or when offered and refresh is unavailable, provided expert mode is
		// off or the error view applies.
		reportButton.setVisible(showSponner || (!inExpertMode || errorView) && listener.isReportOffered() && !showRefresh);
		reportButton.setLabelShown(expandedFlag && scale > scaleThreshold || !inExpertMode || mergedView || showSponner && wide);
		boltButton.setVisible(showBolt || (!inExpertMode || errorView) && listener.isTriggerOffered() && !showBolt);
		boltButton.setLabelShown(expandedFlag && scale > scaleThreshold || !inExpertMode || mergedView || showBolt && wide);
	}

	/**
	 * Queues a deferred button update on the event thread, unless one is already pending.
	 */
	void scheduleUpdate() {
		// Only clearPending resets the flag, so calls made before it runs queue nothing more.
		if (!refreshPending) {
			refreshPending = true;
			EdtUtil.invokeLater2(new RunnableDelegate(this));
		}
	}
	
	/**
	 * Remove the "update pending" flag and update the buttons, unless the connector is being dragged.
	 */
	public void clearPending() {
		// Cleared before the drag check so a later scheduleUpdate can queue again even when this
		// update is skipped.
		refreshPending = false;
		if (host.isDragging()) return;	
		updateButtons();
	}

	public void updateIcon() {
		// Show arrow based on current zoom level
		statusButton.setIcon(new ArrowIcon(host.getExpansion(), (int) Math.round(Math.min(16.0, 14.0 * host.getFlowPanel().getZoom()))));
	}

	/**
	 * Update the UI with the node's expanded state.
	 */
	public void updateExpandState() {
		// Reads the block's expanded state, not the panel field.
		final boolean expandedFlag = host.getBlock().expanded;
		statusButton.setToolTipText(expandedFlag ? Messages.get(text[59]) : Messages.get(text[53]));

		updateIcon();
		updateButtons();
	}

	protected void refreshStatus() {
		// A null event skips the flag filter and always refreshes.
		updateFromStatus(null);
	}

	protected void updateFromStatus(ModelChangeEvent event) {
		// Events that set none of these flags leave the row unchanged
		if (event != null && !event.pinned && !event.archived && !event.deleted && !event.readOnly && !event.locked) return;

		updateStatusText();
		updateButtons();
	}

	/**
	 * Picks the first matching status branch in order, so WAS_VALID_DATA_NOW_FAILED without a
	 * partial result reaches the failure branch further down.
	 */
	protected void updateStatusText() {
		// Don't modify button text while the dataset is being dragged around
		if (host.isDragging()) return;

		final ConnectorStatus status = host.getConnector().getStatus();
		if (status == ConnectorStatus.VALID_DATA || status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED && host.getConnector().hasPartialResult()) {
			// Has some data
			Set<CacheListener> cacheListeners = null;
			final Session2 session = host.getConnector().getSession();
			if (session != null) {
				cacheListeners = session.getCacheListeners();
			}

			final DatasetValue cachedValue = host.getConnector().getCachedValue();
			final DataPreview dd = cachedValue != null ? cachedValue.getNode().getDescriptor() : null;

			boolean warning = false;
			boolean previewMissing = false;
			Exception exception = null;

			String nameText;

			// Dataset nodes show the preview's field count and full row count, with a sampling
			// notice and warning colour for source blocks when sampling is enabled.
			if (host.getNode() instanceof DatasetNode) {
				if (dd != null && dd.xmlPreviewDataset != null && dd.blueprintMd5 != null) {
					StringBuilder time = new StringBuilder();
					time.append(text[31]);
					if (host.getBlock() instanceof SourceBlock && host.getFlowPanel().project.getSampling().isEnabled(true)) {
						warning = true;
						time.append(Messages.get(text[33]) + text[32]);
					}
					time.append("" + dd.xmlPreviewDataset.__fields.length);
					time.append("");
					time.append("" + dd.fullRowCount);

					nameText = time.toString();
				} else {
					nameText = Messages.get(text[40]);
					previewMissing = true;
				}
			} else if (host.getConnector().isRunning()) {
				// The bolt button is disabled while the connector runs and re-enabled in the next
				// branch once it is idle.
				boltButton.setEnabled(false);
				nameText = Messages.get(text[37]);
			} else {
				boltButton.setEnabled(true);

				// A non-dataset node that is not running must carry a PublishBlock; any other
				// block type makes this cast throw ClassCastException.
				final PublishBlock publisher = (PublishBlock) host.getBlock();
				exception = publisher.lastException;
				// Long.MIN_VALUE marks a block that has never published.
				if (publisher.lastPublishTime == Long.MIN_VALUE) {
					nameText = Messages.get(text[44]);
				} else {
					nameText = Messages.get(text[45]) + " " + DateFormatCache.forKey(host.getDisplayLocale()).getShortDateTimeFormat().format(new Date(publisher.lastPublishTime));
				}
				if (publisher.pendingTasks != null && publisher.pendingTasks.length > 0) {
					cacheListeners = new HashSet<CacheListener>();
					cacheListeners.addAll(Arrays.asList(publisher.pendingTasks));
				}
			}

			// Data that was valid but has now failed keeps its text plus a parenthesised suffix.
			if (status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED) {
				nameText = nameText + text[4] + Messages.get(text[7]) + ")";
			}

			// Set button text
			if (exception == null && (cacheListeners == null || cacheListeners.isEmpty())) {
				errorLinkButton.setNoFocus(true);
				errorLinkButton.setForeground(warning || previewMissing || status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED ? ConnectorNode.errorColor : ConnectorNode.defaultColor);
				errorLinkButton.setUnderlined(false);
				errorLinkButton.setToolTipText(null);
				errorLinkButton.setText(nameText);
			} else {
				errorLinkButton.setNoFocus(false);
				errorLinkButton.setForeground(ConnectorNode.errorColor);
				errorLinkButton.setUnderlined(true);
				if (exception != null) {
					String nameInfo;
					// ComponentMatcher exceptions show their name with a suffix, others use
					// ErrorInfo's description; only the first line is kept.
					if (exception instanceof ComponentMatcher) {
						nameInfo = ((ComponentMatcher) exception).name + text[4] + Messages.get(text[21]) + ")";
					} else {
						nameInfo = ErrorInfo.describe(exception);
					}
					nameInfo = TextUtils.firstLine(nameInfo);

					errorLinkButton.setText(nameInfo);
					errorLinkButton.setToolTipText(Messages.get(text[58]));
				} else {
					final String listenerLabel;
					// One listener gets a fixed message, more get a message formatted with the
					// count.
					if (cacheListeners.size() == 1) {
						listenerLabel = Messages.get(text[24]);
					} else {
						listenerLabel = Messages.format(text[68], cacheListeners.size());
					}
					errorLinkButton.setText(nameText + text[4] + listenerLabel + ")");
					errorLinkButton.setToolTipText(null);
				}
			}

			// The status icon turns red for a publish exception, a connector error or any
			// listener.
			if (exception != null || host.getConnector().getError() != null || cacheListeners != null && cacheListeners.size() > 0) {
				host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.errorColor);	// red error icon
			} else {
				host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.defaultColor);
			}
		} else if (status == ConnectorStatus.NO_DATA_WAITING_FOR_INPUTS && host.getConnector().isIdle()) {
			errorLinkButton.setNoFocus(true);
			errorLinkButton.setForeground(ConnectorNode.defaultColor);
			errorLinkButton.setUnderlined(false);
			host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.defaultColor);
			errorLinkButton.setToolTipText(null);
			errorLinkButton.setText(Messages.get(text[41]) + text[69]);
		} else if ((status == ConnectorStatus.NO_DATA_WAITING_FOR_INPUTS || status == ConnectorStatus.NO_DATA_FAILED) && host.getConnector().hasPartialResult()) {
			errorLinkButton.setNoFocus(true);
			errorLinkButton.setForeground(ConnectorNode.errorColor);
			errorLinkButton.setUnderlined(false);
			host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.errorColor);	// red error icon
			errorLinkButton.setToolTipText(null);
			errorLinkButton.setText(host.getConnector().getStatusText(true));
		} else if (status == ConnectorStatus.NO_DATA_LOADING) {
			errorLinkButton.setNoFocus(true);
			errorLinkButton.setForeground(ConnectorNode.defaultColor);
			errorLinkButton.setUnderlined(false);
			host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.defaultColor);	// normal icon
			errorLinkButton.setToolTipText(null);
			// The loading text differs for operation blocks.
			if (host.getBlock() instanceof OperationBlock) {
				errorLinkButton.setText(Messages.get(text[3]) + text[13]);
			} else {
				errorLinkButton.setText(Messages.get(text[25]) + text[13]);
			}
		} else if (status == ConnectorStatus.NO_DATA_FAILED || status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED) {
			// Error text
			errorLinkButton.setNoFocus(false);
			errorLinkButton.setForeground(ConnectorNode.errorColor);
			errorLinkButton.setUnderlined(true);
			host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.errorColor);	// red error icon
			final ContextualException error = host.getConnector().getError();
			final String errorText;
			final String tooltip;
			// A ComponentMatcher cause shows its name and no tooltip; other failures use the
			// connector's status text with a tooltip.
			if (error != null && error.getCause() instanceof ComponentMatcher) {
				errorText = ((ComponentMatcher) error.getCause()).name + text[4] + Messages.get(text[38]) + ")";
				tooltip = null;
			} else {
				errorText = host.getConnector().getStatusText(true);
				tooltip = Messages.get(text[30]);
			}
			errorLinkButton.setText(errorText);
			errorLinkButton.setToolTipText(tooltip);
		} else if (status == ConnectorStatus.NO_DATA_INCOMPLETE_CONFIG) {
			errorLinkButton.setNoFocus(true);
			errorLinkButton.setForeground(ConnectorNode.errorColor);
			errorLinkButton.setUnderlined(false);
			host.titleBar.statusIcon.getLabel().setForeground(ConnectorNode.errorColor);	// red error icon
			errorLinkButton.setToolTipText(null);
			errorLinkButton.setText(host.getConnector().getStatusText(true));
		} else {
			// Any status and condition pair not matched above ends here, for example
			// NO_DATA_WAITING_FOR_INPUTS on a connector that is neither idle nor holding a partial
			// result.
			throw new IllegalArgumentException(text[61] + status);
		}
	}

	protected void updatePreviewToggle() {
		// The block's flag sets both the selected state and the colour, then any open preview
		// table is refreshed.
		boolean showData = host.getBlock().showPreviewTable;

		previewButton.setSelected(showData);
		previewButton.setForeground(showData ? Color.BLACK : ConnectorNode.defaultColor);

		if (host.previewPane != null) {
			host.previewPane.table.refresh();
		}
	}

	/**
	 * Expands the block when it is collapsed, else collapses it (the arrow of the status button).
	 */
	public void toggle(boolean delayed) {
		// The delayed flag only affects expanding; the expand state is updated afterwards in both
		// cases.
		final NodeCanvas canvas = host.getFlowPanel().getBlocks();
		if (host.getBlock().expanded) {
			canvas.collapseNode(host);
		} else {
			canvas.expandNode(host, delayed);
		}
		updateExpandState();
	}

	/** The button that shows or hides the block's preview table. */
	public com.quarelia.StyledButton getToggle() {
		return previewButton;
	}

	/**
	 * Builds the tooltip from fixed opening and closing fragments with sections between. The
	 * display name and connector title appear only when they differ from what came before,
	 * connector notes are cut to 10 lines, status text appears only when the status is not
	 * VALID_DATA, and dataset notes are truncated to 100 characters and escaped.
	 */
	public static String buildTooltip(DatasetValue v) {
		final StringBuilder buf = new StringBuilder();
		buf.append(text[63]);

		// Node name, then its display name if that differs
		String title = v.getNode().name;
		buf.append(text[6] + title + text[49]);
		String name = v.getNode().getDisplayName();
		if (!ValueUtils.equal(title, name)) buf.append(name + text[27]);

		// Connector title, if not the same as either name
		String connectorTitle = v.getNode().getConnectorTitle();
		if (!ValueUtils.equal(title, connectorTitle) && !ValueUtils.equal(connectorTitle, name)) buf.append(connectorTitle + text[52]);

		// Connector notes
		String notes = v.getNode().getConnectorNotes();
		if (notes != null) {
			notes = TextUtils.limitLines(notes, 10);
			buf.append(text[39] + notes + text[14]);
		}

		// Status
		if (v.getStatus() != ConnectorStatus.VALID_DATA) {
			buf.append(v.getStatusText(true) + text[52]);
		}

        // Dataset notes
        if (v.getNode().notes != null && v.getNode().notes.length()>0) {
            	buf.append(text[51]);
                buf.append(TextUtils.escapeHtml(TextUtils.truncate(v.getNode().notes, 100)));
                buf.append(text[55]);
        }

		buf.append(text[12]);

		return buf.toString();
	}

	public ModelNode getRowModel() {
		return host.getNode();
	}

	public ContextualException getError() {
		return host.getConnector().getError();
	}

	/**
	 * Takes the exception and listeners from the publish block when the state is one, otherwise
	 * from the connector error and the session. The TreeSet drops duplicates and sorts by natural
	 * order, so CacheListener values must be comparable.
	 */
	void showErrors() {
		Exception firstException;
		final TreeSet<CacheListener> activeBlueprints = new TreeSet<CacheListener>();
		if (getRowModel().getState() instanceof PublishBlock) {
			final PublishBlock publisher = (PublishBlock) getRowModel().getState();
			firstException = publisher.lastException;
			if (publisher.pendingTasks != null) {
				activeBlueprints.addAll(Arrays.asList(publisher.pendingTasks));
			}
		} else {
			firstException = getError();
			final Session2 session = host.getConnector().getSession();
			if (session != null) {
				activeBlueprints.addAll(session.getCacheListeners());
			}
		}

		if (firstException != null) {
			// Unwraps a ContextualException around a ComponentMatcher so the editor focuses the
			// error instead of showing a dialog.
			if (firstException instanceof ContextualException && firstException.getCause() instanceof ComponentMatcher) {
				firstException = (Exception) firstException.getCause();
			}
			if (firstException instanceof ComponentMatcher) {
				host.focusError();
			} else {
				ErrorInfo.show(host, Messages.get(text[9]), Messages.format(text[57], getRowModel().getState().name), firstException);
			}
		}

		// Listeners are shown even after an exception has been handled above.
		if (activeBlueprints.isEmpty()) {
			return;
		}
		if (activeBlueprints.size() == 1) {
			final CacheListener cacheListener = activeBlueprints.first();
			SequenceViewer.show(host, cacheListener.summary, cacheListener.detail);
			return;
		}
		// Show each one in turn, asking before moving on to the next
		int i = 1;
		// Each title is numbered i of n; all but the last are offered with two choices, and a
		// false answer stops the loop. With three listeners, the first two are offered and the
		// third is shown.
		for (final CacheListener cacheListener : activeBlueprints) {
			final int remaining = activeBlueprints.size() - i;
			final String title = cacheListener.summary + text[54] + Messages.format(text[5], i, activeBlueprints.size()) + ")";
			if (remaining == 0) {
				SequenceViewer.show(host, title, cacheListener.detail);
			} else if (!SequenceViewer.offer(host, title, cacheListener.detail, Messages.get(text[66]), Messages.get(text[65]))) break;
			i++;
		}
	}

	/**
	 * Returns null unless the node is a DatasetNode with a descriptor and a preview table. A
	 * loaded dataset returns that table only if it has rows; otherwise an operation block with a
	 * FieldMappingAction and exactly one input gets a preview made by running the mapping on that
	 * input's preview.
	 */
	public static DataTable findPreviewDataset(ConnectorNode host) {
		if (!(host.getNode() instanceof DatasetNode)) return null;
		DatasetNode modelNode = (DatasetNode) host.getNode();
		DataPreview d = modelNode.getDescriptor();
		if (d == null) return null;
		
		DataTable datasetPreview = modelNode.getDescriptor().getPreviewTable(host.getDisplayLocale());
		if (datasetPreview == null) {
			return null;
		}

		if (host.isDatasetLoaded()) {
			if (datasetPreview.getRowSet().getCount() > 0) {
				return datasetPreview;
			}
			return null;
		}

		// An operation with a single input: preview the field mapping applied to that input
		if (host.getBlock() instanceof OperationBlock) {
			final OperationBlock op = (OperationBlock) host.getBlock();
			if (op.operation == null || !(op.operation instanceof FieldMappingAction)) {
				return null;
			}
			final FieldMappingAction fma = (FieldMappingAction) op.operation;
			final DatasetValue[] inputs = host.getConnector().getInputs();
			if (inputs.length == 1) {
				DataTable dt = inputs[0].getNode().getDescriptor().getPreviewTable(host.getDisplayLocale());
				if (dt != null) {
					ArrayList<DataSource3> datasets = new ArrayList<DataSource3>();
					datasets.add(dt);

					// The scope is popped in finally, whether the mapping returns, throws
					// ProcessingException (no preview) or throws OperationException (rethrown as
					// IllegalStateException).
					final ActivityLog activityLog = MessageDialogs.pushScope();
					try {
						DataTable linkedDataset = fma.execute(null, datasets, null, true, false, host.getDisplayLocale());
						// An empty mapped result counts as no preview and falls through to null.
						if (linkedDataset.getRowSet().getCount() > 0) {
							return linkedDataset;
						}
					} catch (ProcessingException e) {
						// no preview
					} catch (OperationException e) {
						throw new IllegalStateException(e);
					} finally {
						activityLog.popScope();
					}
					return null;
				}
			}
		}

		return null;
	}

	public static void setStrings(String[] s) {
		// Stores the reference passed in; no copy is made.
		sharedStrings = s;
	}

	public static String[] getStrings() {
		return sharedStrings;
	}
}
