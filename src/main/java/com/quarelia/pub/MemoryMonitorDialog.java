/*
 * Shows a non-modal dialog of JVM heap figures taken from Runtime, refreshed every 500 ms by a
 * coalescing Swing Timer whose ticks, like button clicks, reach actionPerformed and end in
 * refresh. The static show method reuses the dialog held by a static weak reference while it is
 * showing, and builds and positions a new one otherwise. Buttons call garbage collection, cache
 * and Swing resource helpers. Desktop mode adds an about button and a check box, and other modes
 * add a help button instead. All labels, tooltips and layout constraints come from a static string
 * table filled once at class load.
 */
package com.quarelia.pub;

import com.quarelia.ContextMenuOwner;
import com.quarelia.TrackedTextField;
import com.quarelia.ThemedCheckBox;
import com.quarelia.PlainButton;
import com.quarelia.BaseAction;
import com.quarelia.BaseDialog;
import com.quarelia.BaseLabel;
import com.quarelia.LinkStyle;
import com.quarelia.MessageDialogs;
import com.quarelia.Settings3;
import com.quarelia.StringGridBagLayout;
import com.quarelia.WindowPositioner;
import com.quarelia.util.AppContext3;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.Environment2;
import com.quarelia.util.FileUtil;
import com.quarelia.util.MemoryDiagnostics;
import com.quarelia.util.RuntimeMode;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.SoftRefCache;
import com.quarelia.util.SwingLeakCleaner;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Dialog for monitoring memory usage and force GC if required.
 */
public class MemoryMonitorDialog extends BaseDialog implements ActionListener, ContextMenuOwner {
	
	private final JPanel contentPanel = new JPanel(new StringGridBagLayout());
	private final JTextField usedMemoryField = new TrackedTextField(8);
	private final JTextField freeMemoryField = new TrackedTextField(8);
	private final JTextField totalMemoryField = new TrackedTextField(8);
	private final JTextField maxMemoryField = new TrackedTextField(8);
	private final JTextField availableMemoryField = new TrackedTextField(8);
	private final JTextField gcStatsField = new TrackedTextField(12);
	private final JTextField threadCountField = new TrackedTextField(8);
	private final PlainButton gcButton = new PlainButton(strings[15]);
	private final PlainButton clearCacheButton = new PlainButton(strings[37]);
	private final PlainButton flushButton = new PlainButton(strings[49]);
	private final PlainButton infoButton = new PlainButton(strings[18]);
	private final PlainButton resetButton = new PlainButton(strings[26]);
	/**
	 * aboutButton and checkBox exist only in desktop mode and helpButton only outside it, so
	 * exactly one of aboutButton and helpButton is non-null.
	 */
	private final PlainButton aboutButton = RuntimeMode.isDesktop() ? new PlainButton(strings[41]) : null;
	private final PlainButton helpButton = RuntimeMode.isDesktop() ? null : new PlainButton(strings[3]);
	final javax.swing.JCheckBox checkBox = RuntimeMode.isDesktop() ? new ThemedCheckBox(strings[43]) : null;
	/**
	 * The timer's listener is this dialog, so each tick arrives in actionPerformed with the timer
	 * as source and falls through to refresh.
	 */
	private Timer refreshTimer = new Timer(500, this);
	
	/**
	 * Held weakly so a closed dialog left in this field can still be collected; show treats a
	 * cleared reference like a hidden dialog.
	 */
	private static WeakReference<MemoryMonitorDialog> instance;
	private static final String[] strings;

	static {
		// Sized 54 to cover the highest index read in this class, 53.
		String[] table = new String[54];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\u00c9';
		int offset = -1;
		// A zero data length skips the loop and publishes the table directly; otherwise each pass
		// reads a chunk of partLength chars after offset and transforms it in place.
		if (dataLength == 0) strings = table; else outer: while (true) {
			int seed = 115;
			offset++;
			String part = data.substring(offset, offset + partLength);
			int stage = -1;
			while (true) {
				int stageCopy = stage;
				int stageSpare = stage;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int seedSpare = seedCopy;
						limit = limitCopy;
						if (limitCopy <= pos) {
							String value = new String(buffer).intern();
							int limitSpare = limit;
							// Stage -1 covers the first data source, where each finished chunk is
							// stored and the loop continues with the next one. When that source
							// runs out, the code switches to the second source with seed 26 and
							// stage 0, where running out publishes the table and resets instance.
							switch (stageCopy) {
								case 0:
									table[count++] = value;
									if ((offset += partLength) < dataLength) {
										// The char after each chunk gives the length of the next
										// chunk.
										partLength = data.charAt(offset);
										break;
									}
									strings = table;
									instance = null;
									break outer;
								default:
									table[count++] = value;
									if ((offset += partLength) < dataLength) {
										partLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									partLength = ')';
									offset = -1;
									break;
							}
							seed = 26;
							offset++;
							part = data.substring(offset, offset + partLength);
							stage = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int maskSeed = seedCopy;
					char[] target = buffer;
					int targetIndex = pos;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int mask = maskSeed;
						char original = target[targetIndex];
						int salt;
						// The salt cycles through seven constants by character position.
						switch (pos % 7) {
							case 0:
								salt = 124;
								break;
							case 1:
								salt = 67;
								break;
							case 2:
								salt = 65;
								break;
							case 3:
								salt = 90;
								break;
							case 4:
								salt = 126;
								break;
							case 5:
								salt = 99;
								break;
							default:
								salt = 43;
								break;
						}
						// Each char is replaced by itself XOR (seed XOR salt), so the buffer is
						// rewritten in place before being interned.
						out[outIndex] = (char) (original ^ (mask ^ salt));
						pos++;
						if (seedCopy != 0) {
							decoding = 1;
							break;
						}
						maskSeed = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}
	
	/**
	 * Private, so dialogs are created only through show.
	 */
	private MemoryMonitorDialog(final Frame owner) {
		super(owner, strings[32], false);

        WindowPositioner.excludeFromModality(this);
		
		// Init content pane
		setContentPane(contentPanel);
		// DISPOSE_ON_CLOSE makes closing run the dispose override below, which stops the refresh
		// timer.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Init fields
		usedMemoryField.setEditable(false);
		freeMemoryField.setEditable(false);
		totalMemoryField.setEditable(false);
		maxMemoryField.setEditable(false);
		availableMemoryField.setEditable(false);
		gcStatsField.setEditable(false);
		threadCountField.setEditable(false);
		
		// Init buttons
		gcButton.setStyle(LinkStyle.LINK);
		clearCacheButton.setStyle(LinkStyle.LINK);
		resetButton.setStyle(LinkStyle.LINK);
		flushButton.setStyle(LinkStyle.LINK);
		infoButton.setStyle(LinkStyle.LINK);
		flushButton.setAlignmentX(0.5f);
		infoButton.setAlignmentX(0.5f);
		clearCacheButton.setAlignmentX(0.5f);

		// Populate content panel
		contentPanel.add(new BaseLabel(strings[21]), strings[19]);
		contentPanel.add(usedMemoryField, strings[23]);
		contentPanel.add(gcButton, strings[34]);
		contentPanel.add(resetButton, strings[50]);
		contentPanel.add(new BaseLabel(strings[48]), strings[5]);
		contentPanel.add(freeMemoryField, strings[6]);
		contentPanel.add(clearCacheButton, strings[44]);
		contentPanel.add(new BaseLabel(strings[28]), strings[5]);
		contentPanel.add(totalMemoryField, strings[31]);
		contentPanel.add(new BaseLabel(strings[4]), strings[5]);
		contentPanel.add(maxMemoryField, strings[7]);
		contentPanel.add(new BaseLabel(strings[30]), strings[5]);
		contentPanel.add(availableMemoryField, strings[7]);
		contentPanel.add(new BaseLabel(strings[8]), strings[5]);
		contentPanel.add(gcStatsField, strings[13]);
		contentPanel.add(flushButton, strings[44]);
		contentPanel.add(new BaseLabel(strings[11]), strings[5]);
		contentPanel.add(threadCountField, strings[42]);
		contentPanel.add(infoButton, strings[44]);
		
		// Add tooltips
		gcButton.setToolTipText(strings[39]);
		resetButton.setToolTipText(strings[20]);
		clearCacheButton.setToolTipText(strings[38]);
		flushButton.setToolTipText(strings[53]);
		infoButton.setToolTipText(strings[2]);

		if (checkBox != null) {
			contentPanel.add(checkBox, strings[1]);
			// The box starts in the state reported by FileUtil.isHeapDumpEnabled, and later
			// changes go to CheckBoxListener.
			checkBox.setSelected(FileUtil.isHeapDumpEnabled());
	        checkBox.addItemListener(new CheckBoxListener(this));
		}
		
		if (aboutButton != null) {
			contentPanel.add(aboutButton, strings[24]);
			aboutButton.setToolTipText(strings[40]);
			aboutButton.addActionListener(this);
		}

		if (helpButton != null) {
			contentPanel.add(helpButton, strings[33]);
			helpButton.setToolTipText(strings[45]);
			helpButton.addActionListener(this);
		}

		if (Environment2.instance.isAvailable()) {
			contentPanel.add(Environment2.instance.getComponent(), strings[33]);
		}
		
		// Add tooltips
		usedMemoryField.setToolTipText(strings[9]);
		freeMemoryField.setToolTipText(strings[35]);
		totalMemoryField.setToolTipText(strings[51]);
		maxMemoryField.setToolTipText(strings[16]);
		availableMemoryField.setToolTipText(strings[14]);
		gcStatsField.setToolTipText(strings[52]);
		threadCountField.setToolTipText(strings[29]);

		// Add listeners
		gcButton.addActionListener(this);
		infoButton.addActionListener(this);
		flushButton.addActionListener(this);
		clearCacheButton.addActionListener(this);
		resetButton.addActionListener(this);

		// Start timer and refresh immediately
		refreshTimer.setCoalesce(true);
		refreshTimer.start();
        
        BaseAction.install(this,  getRootPane());
		
        // Called once here so the fields are filled before the first timer tick, 500 ms later.
        refresh();
	}

	/**
	 * Display instance, bringing to front if showing already.
	 */
	public static void show(Frame owner) {
		MemoryMonitorDialog d = instance != null ? instance.get() : null;
		// A new dialog is built when none was made, when the old one was collected, or when it was
		// closed or hidden; otherwise the existing one is raised.
		if (d == null || !d.isShowing()) {
			d = new MemoryMonitorDialog(owner);
			WindowPositioner.showNear(owner, d);
			instance = new WeakReference<MemoryMonitorDialog>(d);
		} else {
			d.toFront();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Sources are compared by identity. A timer tick matches no branch, and the null
		// aboutButton or helpButton never equals a real source, so no null check is needed.
		if (event.getSource() == gcButton) {
			gc();
		} else if (event.getSource() == infoButton) {
			// The count returned by demoteAll is shown in a message only when Settings3.current is
			// not active.
			int cachedInMemory = SoftRefCache.demoteAll(); 
			if (!Settings3.current.isActive()) {
				MessageDialogs.showMessage(this, getTitle(), strings[12]+cachedInMemory+strings[17]);
			}
		} else if (event.getSource() == clearCacheButton) {
			MemoryDiagnostics.exhaustHeap();
			MessageDialogs.showMessage(this, getTitle(), strings[0]);
		} else if (event.getSource() == flushButton) {
			CacheSupport.instance.flush(false);
		} else if (event.getSource() == resetButton) {
			SwingLeakCleaner.releaseSwingResources();
		} else if (event.getSource() == aboutButton) {
			ExportDialog.exportFile(this);
		} else if (event.getSource() == helpButton) {
			String title = strings[47];
			String line1 = strings[25];
			String line2 = strings[27];
			String line3 = strings[10];
			// Declining the confirmation returns before refresh, leaving the fields as the timer
			// last set them.
			if (!MessageDialogs.confirm(this, title, line1, line2, line3))
				return;
			SwingLeakCleaner.releaseSwingResources();
			ArrayList list = new ArrayList();
			// 50 * 1024 * 1024 = 52,428,800 longs, about 400 MiB at 8 bytes each; the int product
			// fits without overflow. If the heap cannot supply it, OutOfMemoryError leaves the
			// method and refresh is skipped.
			int size = 50;int mb = 1024*1024;
			list.add(new long[size*mb]);
		}
		// Runs after every handled event, so button effects show at once instead of on the next
		// tick.
		refresh();
	}

	private void gc() {
		Runtime runtime = Runtime.getRuntime();
		// Runtime.gc only requests a collection; its effect appears through refresh.
		runtime.gc();
	}

	private void refresh() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		long free = runtime.freeMemory();
		long used = total - free;
		long max = runtime.maxMemory();
		// Available counts both the free part of the current heap and the room it can still grow.
		// For example, max 512 MB, total 256 MB and free 56 MB give used 200 MB and available 312
		// MB.
		long available = max - total + free;
		usedMemoryField.setText(SizeAndTimeFormatter.getCurrent().formatBytes(used));
		freeMemoryField.setText(SizeAndTimeFormatter.getCurrent().formatBytes(free));
		totalMemoryField.setText(SizeAndTimeFormatter.getCurrent().formatBytes(total));
		maxMemoryField.setText(SizeAndTimeFormatter.getCurrent().formatBytes(max));
		availableMemoryField.setText(SizeAndTimeFormatter.getCurrent().formatBytes(available));

		// The count is formatted with the alternate plain number format instead of as bytes.
		int cachedInMemory = CacheSupport.instance.countCachedInMemory();
		String cachedInMemoryText = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(cachedInMemory);

		int completed = AppContext3.instance.getCompletedCount();
		int started = AppContext3.instance.getStartedCount();
		// The gcStats text combines the in-memory cache count with the completed and started
		// counts from AppContext3.instance.
		String gcStats = cachedInMemoryText + strings[22] + completed + "" + started + strings[36];
		gcStatsField.setText(gcStats);

		// The thread-count field actually shows SoftRefCache.countAlive, formatted the same way as
		// the cache count.
		int threadCount = SoftRefCache.countAlive();
		String threadCountText = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(threadCount);
		// A suffix from the table is added only when Settings3.current is not active, matching the
		// condition in the info button branch.
		if (!Settings3.current.isActive())
			threadCountText = threadCountText + strings[46];
		threadCountField.setText(threadCountText);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Stopping the timer ends the ticks; a running Swing timer keeps its listener, this
		// dialog, reachable, so the weak reference could not clear.
		refreshTimer.stop();
	}
}
