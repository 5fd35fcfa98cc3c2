package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.BaseLabel;
import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.MarathonPreserveName;
import com.quarelia.Spinner;
import com.quarelia.StringGridBagLayout;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Progress widget that displays an animated <b>Spinner</b> as well as a
 * nested text display of task names.<br/>
 *
 * @see Spinner
 */
public class NestedProgress extends JComponent implements MarathonPreserveName, Scrollable, Disposable3 {
	// Map from TaskNode to NodeRow
	private final Map<TaskNode, NodeRow> rowsByNode = new HashMap<TaskNode, NodeRow>();
	// List of TaskNodes currently being displayed
	private final ArrayList<TaskNode> orderedNodes = new ArrayList<TaskNode>();
	private final GridBagConstraints gridConstraints = new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
	private final JLabel footerLabel = new BaseLabel( );
	/**
	 * The root task for this tree of tasks and subtasks.<br/>
	 */
	private final TaskNode rootNode;
	/**
	 * To provide animation while we wait for the task to complete.
	 */
	private final Spinner painter = new Spinner(this);

	private boolean disposed = false;

	private Float lastProgress = null;
	private TaskNode lastNode;

	private static int mode;
	private static final String[] messages;

	static {
		// Decode the message strings
		String[] decoded = new String[6];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		char chunkLength = '\f';
		int key = 95;
		boolean lastBlob = false;
		setMode(29);
		int pos = -1;
		while (!blob.isEmpty()) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 107;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob)
				break;
			blob = "";
			blobLength = ""
					.length();
			chunkLength = '\f';
			key = 86;
			lastBlob = true;
			pos = -1;
		}
		messages = decoded;
	}

	public NestedProgress(String rootDescription, GraphicsConfiguration gc){
		rootNode = TaskNode.createRoot(rootDescription, true);
		rootNode.addListener(this);

		setOpaque(false);
		setBackground(Color.white);
		setLayout(new GridBagLayout( ));
		setDoubleBuffered(true);
		painter.setColor(Color.WHITE);
		setFocusable(true);

		rebuild(false);
	}

	/*
	 * @see javax.swing.JComponent#addNotify()
	 */
	@Override
	public void addNotify( ) {
		super.addNotify( );
		painter.start( );
	}

	/*
	 * @see javax.swing.JComponent#removeNotify()
	 */
	@Override
	public void removeNotify( ) {
		super.removeNotify( );
		painter.stop( );
	}

	/*
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth( ), getHeight( ));
		painter.paint(g, SwingUtilities.calculateInnerArea(this, null), 0.7f);
	}

	public void dispose( ) {
		int em = exitCodeForMode();
		if(!SwingUtilities.isEventDispatchThread( ))
			Thread.dumpStack();

		disposed = true;
		{
			// Actually remove all rows (zero the page)
			rowsByNode.clear();
			orderedNodes.clear();
			// Remove us from the parent component:
			if(getParent( ) != null)
				getParent( ).remove(this);
			removeAll( );
		}
		// Close the root task:
		rootNode.close( );
		
		if(Bean.getRegistryInstance( ) == null) {
			++em;
			setMode(em);
		}
	}

	/**
	 * Sets the static mode value.
	 */
	public static void setMode(int sm) {
		mode = sm;
	}

	/**
	 * Returns the static mode value.
	 */
	public static int getMode() {
		return mode;
	}

	/**
	 * Returns 1 in mode 0, otherwise 0.
	 */
	public static int exitCodeForMode() {
		if(getMode() == 0) {
			return 1;
		}
		return 0;
	}


	/**
	 * Get the root task node that you can use to manipulate tasks and subtasks:
	 */
	public TaskNode getRootNode( ){ return rootNode; }

	@Override
	public Dimension getPreferredScrollableViewportSize( ) {
		return getPreferredSize( );
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		if(orientation == SwingConstants.VERTICAL) return visibleRect.height / 4;
		else return visibleRect.width / 4;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	// Always fill out the horizontal space of the viewport.
	@Override
	public boolean getScrollableTracksViewportWidth( ) {
		return true;
	}

	// Track the viewport height once the content area is at least as tall as the preferred size.
	@Override
	public boolean getScrollableTracksViewportHeight( ) {
		return DelayedRepaintPanel.getContentSize((Component) this).height >= getPreferredSize( ).height;
	}

	/**
	 * Rebuild the rows from the node tree:
	 * @param guiThread if true, we need to be on the GUI thread
	 */
	private void rebuild(boolean guiThread) {
		if(guiThread && !SwingUtilities.isEventDispatchThread( ))
			Thread.dumpStack();

		// Take a snapshot of the current tree:
		final TaskNode rootSnapshot = rootNode.snapshot( );

		/* Remove rows for nodes that are now finished: */
		{
			// List of all nodes that are still active:
			final ArrayList<TaskNode> nowActiveNodes = new ArrayList<TaskNode>( );
			rootSnapshot.collectActive(nowActiveNodes);

			// What remains in orderedNodes are the nodes that are no longer active; drop their rows.
			orderedNodes.removeAll(nowActiveNodes);
			rowsByNode.keySet( ).removeAll(orderedNodes);
			
			// Purge the ordered nodes and fill out our list with the remaining active ones.
			orderedNodes.clear( );
			orderedNodes.addAll(nowActiveNodes);
		}

		updateTree(rootSnapshot, guiThread, 0);

		// Rebuild our GridBagLayout:
		removeAll();
		gridConstraints.gridy = 0;
		gridConstraints.weighty = 0.0;
		NodeRow firstOtherRow = null;
		NodeRow lastOtherRow = null;
		NodeRow firstCurrentRow = null;
		NodeRow lastCurrentRow = null;

		for (TaskNode node : orderedNodes) {
			NodeRow row = rowsByNode.get(node);
			final boolean hasDetails = row.detailLabel.getText( ).length( ) > 0;
			final JPanel panelForThisRow = new JPanel(new StringGridBagLayout( ));
			panelForThisRow.setOpaque(false);
			gridConstraints.anchor = GridBagConstraints.WEST;
			gridConstraints.weightx = 1.0;
			gridConstraints.fill = GridBagConstraints.HORIZONTAL;
			add(panelForThisRow, gridConstraints);
			panelForThisRow.add(row.titleLabel, messages[0]);
			if(hasDetails){
				panelForThisRow.add(row.detailLabel, messages[4]);
			}

			gridConstraints.gridy ++;
			if (node.getState( ) == TaskState.CURRENT) {
				if(null == firstCurrentRow)
					firstCurrentRow = row;
				else
					lastCurrentRow = row;
			} else {
				if(null == firstOtherRow)
					firstOtherRow = row;
				else
					lastOtherRow = row;
			}
		}

		gridConstraints.weighty = 1.0;
		gridConstraints.gridwidth = 3;
		add(footerLabel, gridConstraints);

		TaskNode ourSummaryNode;
		TaskNode debugNode = null;
		if (DebugFlags3.isEnabled()) {
			debugNode = rootSnapshot.snapshot( );
			ourSummaryNode = debugNode.makeSummary( );
		} else {
			ourSummaryNode = rootSnapshot.makeSummary( );
		}
		float progress = ourSummaryNode.getProgress( );
		painter.setProgress(progress);
		painter.setSpinning(true);
		
		if(DebugFlags3.isEnabled()){
			final TaskNode snap = debugNode;
			// Report when a known progress value went backwards:
			if(null != lastProgress && null != lastNode && progress >= 0f
					&& lastProgress >= 0f
					&& progress < lastProgress
					)
				new ErrorReporter2(messages[5] + lastProgress + messages[2] + progress + messages[1] + lastProgress + "\n" + lastNode + messages[3] + progress + "\n" + snap).report( );
			lastProgress = progress;
			lastNode = debugNode;
		}

		if(guiThread){
			revalidate( );
			validate( );
			if(null != lastCurrentRow)
				lastCurrentRow.scrollIntoView( );
			else
				if(null != firstCurrentRow)
					firstCurrentRow.scrollIntoView( );
				else
					if(null != lastOtherRow)
						lastOtherRow.scrollIntoView( );
					else
						if(null != firstOtherRow)
							firstOtherRow.scrollIntoView( );
			repaint( );
		}
	}

	/*
	 * Recursively update the UI rows for this node, and for all its child nodes.
	 */
	private void updateTree(TaskNode node, boolean guiThread, int indent) {
		updateRow(node, guiThread, indent);
		for (TaskNode child : node.getChildren( ))
			updateTree(child, guiThread, indent + 1);
	}

	/**
	 * Create or update the row for a node.
	 *
	 * @param guiThread if true, we need to be on the GUI thread
	 */
	private void updateRow(TaskNode node, boolean guiThread, int indent) {
		if(guiThread && !SwingUtilities.isEventDispatchThread( ))
			Thread.dumpStack();
		NodeRow row = rowsByNode.get(node);
		if (row == null) {
			// First time we see this node, so add a row for it:
			row = new NodeRow( );
			rowsByNode.put(node, row);
		}
		row.render(node, indent, guiThread);
	}

	/**
	 * Rebuild the rows from the node tree, unless disposed.
	 */
	@Override
	public void release() {
		if(disposed)
			return;
		rebuild(true);
	}
}
