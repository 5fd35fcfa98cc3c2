/*
 * Fills a read-only two-column table with figures from the JVM's management beans and the Runtime.
 * The constructor builds the table, then calls refresh once before pack so the first size fits the
 * rows. refresh clears every row and reads all figures again, and the window listener calls it on
 * each open and activation. All rows go through add, so every value is shown as a long.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.ScrollPaneWithFont;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The statistics dialog of the about dialog: a modeless table of the running program's
 * figures (uptime, memory, threads, loaded classes, garbage collection), read again each
 * time the dialog is shown.
 */
public class ExportDialog2 
	extends JDialog
{
	
	/**
	 * Cells are not editable, so a value changes only when refresh replaces the rows.
	 */
	private final DefaultTableModel rows = new DefaultTableModel(new Object[] { "Statistic", "Value" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	
	
	public ExportDialog2(Frame parent)
	{
		super(parent, "Statistics", false);
		// Application-modal dialogs do not block this dialog, so it stays usable while one is
		// open.
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				refresh();
			}
			
			@Override
			public void windowActivated(WindowEvent e) {
				refresh();
			}
		});
		
		JTable table = new JTable(rows);
		table.setFillsViewportHeight(true);
		setContentPane(new ScrollPaneWithFont(table));
		setPreferredSize(new Dimension(480,360));
		
		BaseAction.install(this, this.getRootPane());
		refresh();
		pack();
	}
	
	
	final void refresh() {
		// Clearing first keeps repeated refreshes from adding a second copy of each row.
		rows.setRowCount(0);
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		// Milliseconds divided by 1000 and truncated, so 5999 ms shows as 5.
		add("Uptime (s)", runtime.getUptime() / 1000);
		Runtime memory = Runtime.getRuntime();
		add("Processors", memory.availableProcessors());
		// Shifting by 20 divides by 1,048,576 and rounds down, so 3,670,016 bytes shows as 3.
		add("Heap used (MB)", (memory.totalMemory() - memory.freeMemory()) >> 20);
		add("Heap total (MB)", memory.totalMemory() >> 20);
		add("Heap max (MB)", memory.maxMemory() >> 20);
		MemoryUsage nonHeap = ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage();
		add("Non-heap used (MB)", nonHeap.getUsed() >> 20);
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		add("Threads", threads.getThreadCount());
		add("Threads (peak)", threads.getPeakThreadCount());
		add("Daemon threads", threads.getDaemonThreadCount());
		ClassLoadingMXBean classes = ManagementFactory.getClassLoadingMXBean();
		add("Classes loaded", classes.getLoadedClassCount());
		add("Classes loaded (total)", classes.getTotalLoadedClassCount());
		// The number of row pairs depends on which collectors the running JVM reports, and a count
		// or time the collector cannot give is shown as -1.
		for (GarbageCollectorMXBean collector : ManagementFactory.getGarbageCollectorMXBeans()) {
			add(collector.getName() + " collections", collector.getCollectionCount());
			add(collector.getName() + " time (ms)", collector.getCollectionTime());
		}
	}
	
	private void add(String name, long value) {
		rows.addRow(new Object[] { name, Long.valueOf(value) });
	}
}
