package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.RepaintManager;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.BaseEditorPanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.TextUtil;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public abstract class TabExporter extends AbstractProgressTimer {

	public static final OrderedName noTabFilter;
	private static volatile boolean exporting = false;
	private static volatile boolean capturing = false;
	private static final String[] STRINGS;

	static {
		// Unpack the encoded string table: two packed blocks, each made of
		// length-prefixed chunks decoded with their own key
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'C';
		int key = 29;
		boolean secondPass = false;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 123;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 98;
						break;
					case 4:
						mask = 95;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 74;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			key = 25;
			pos = -1;
		}
		STRINGS = decoded;
		noTabFilter = new OrderedName(STRINGS[3]);
	}
	
	/**
	 * Is some {@link TabExporter} currently exporting?
	 */
	public static boolean isExporting() {
		return exporting;
	}
	
	/**
	 * Is some {@link TabExporter} currently WYSIWYG capturing?
	 */
	public static boolean isCapturing() {
		return capturing;
	}
	
	protected final ExportSettings2 options;
	protected final WorkspacePanel host;
	protected final ProjectRegistry tabs;
	protected String currentTab;
	private Rectangle originalBounds;
	private ExportStep state;

	protected int tabIndex;
	protected ArrayList<String> tabNames;
	private TaskNode[] progressTasks;
	private boolean filterApplied = false;
	final ArrayList<CacheListener> messages = new ArrayList<>();
	private TaskNode startProgress = null;
	private TaskNode finishProgress = null;

	public TabExporter(WorkspacePanel host, ProjectRegistry tabs, ExportSettings2 options) {
		super(host);
		this.host = host;
		this.tabs = tabs;
		this.options = options;
	}
	
	@Override
	protected String getDialogTitle() {
		return Messages.get(STRINGS[12]);
	}

	@Override
	protected void prepare() throws Exception {
		FadeLayerPane.acquire();
		if (exporting) {
			ErrorReporter2.report(STRINGS[0]);
			return;
		}
		exporting = true;
		if (needsLock()) {
			GraphicsUtil.setOverride(true);
		}
		currentTab = tabs.getCurrent().name;
		if (options.screenshotWidth != null && options.screenshotHeight != null) {
			originalBounds = host.getOwnerRegistry().getBounds();
		}
		tabs.busy = true;
		tabNames = new ArrayList<>();
		ArrayList<String> missing = new ArrayList<>();
		for (String tabName : options.tabsToExport) {
			if (tabs.findTab(tabName) != null) {
				tabNames.add(tabName);
			} else {
				missing.add(tabName);
			}
		}
		if (!missing.isEmpty()) {
			messages.add(new CacheListener(Messages.get(STRINGS[13]),    Messages.get(STRINGS[9])    + STRINGS[11] + TextUtil.join(missing, STRINGS[7])));
		}
		if (tabNames.size()==0){
			throw new ContextException(Messages.get(STRINGS[4]) + STRINGS[6] + TextUtil.join(missing, STRINGS[8]));
		}
		tabIndex = 0;
		state = ExportStep.A1_STARTED;
	}

	@Override
	protected void onProgress(TaskNode root) {
		startProgress = root.addChild(Messages.get(STRINGS[1]));
		progressTasks = new TaskNode[tabNames.size()];
		for (int t=0; t<tabNames.size(); t++ ) { 
			String item = tabNames.get(t);
			progressTasks[t] = root.addChild(item);
		}
		finishProgress = root.addChild(Messages.get(STRINGS[14]));
	}

	@Override
	protected final void tick() {
		if (state == ExportStep.A1_STARTED) {
			startProgress.start();
			prepareTab(startProgress);
		} else if (state == ExportStep.B1_SETTING_PROGRESS_FOR_OPENING_TAB) {
			TaskNode task = progressTasks[tabIndex];
			task.start();
			task.setIndeterminate(Messages.get(STRINGS[5]));
			state = ExportStep.B2_OPENING_TAB;
		} else if (state == ExportStep.B2_OPENING_TAB) {
			openTab();
		} else if (state == ExportStep.B3_WAITING_FOR_TAB_READY) {
			progressTasks[tabIndex].setIndeterminate(Messages.get(STRINGS[10]));
			waitForTabReady();
		} else if (state == ExportStep.B4_SETTING_PROGRESS_FOR_FOR_SCREENSHOT) {
			progressTasks[tabIndex].setIndeterminate(Messages.get(STRINGS[2])); 
			state = ExportStep.B5_CAPTURING_SCREENSHOT;
		} else if (state == ExportStep.B5_CAPTURING_SCREENSHOT) {
			captureScreenshot();
		} else if (state == ExportStep.C1_FINISHED) {
			finishProgress.start();
			runExport(finishProgress.name);
		}
	}

	protected void prepareTab(TaskNode task) {
		tabs.select(tabs.getCurrent());
		if (options.screenshotWidth != null && options.screenshotHeight != null) {
			this.host.getOwnerRegistry().getRootPane().setPreferredSize(new Dimension(options.screenshotWidth, options.screenshotHeight));
			this.host.getOwnerRegistry().pack();
			Dimension size = this.host.getOwnerRegistry().getSize();
			WindowPositioner.resizeAroundCenter(this.host.getOwnerRegistry(), size.width, size.height);
		}
		if (host.getContentView() instanceof AppContext2) {
			AppContext2 workspace = (AppContext2) host.getContentView();
			if (workspace.getWorkspace().getContent() instanceof BaseEditorPanel){
				((BaseEditorPanel)workspace.getWorkspace().getContent()).getSession().markReady();
			}
		}
		state = ExportStep.B1_SETTING_PROGRESS_FOR_OPENING_TAB;
	}
	
	protected void openTab() {
		String name = tabNames.get(tabIndex);
		BindingMap bindings = getTabOptions();
		ChangeEvent2 rules = null;
		if (currentTab.equals(tabNames.get(tabIndex)) && tabNames.size() == 1) {
			ReportView tab = tabs.findReport(currentTab);
			ChangeEvent2 requestedRules = ChangeEvent2.create(tabs.model);
			requestedRules.addTags(new OrderedName[] { noTabFilter });
			filterApplied = true;
			tabs.open(tab, true, true, true, bindings, requestedRules);
		} else {
			tabs.open(name, true, true, true, bindings, rules);
		}
		state = ExportStep.B3_WAITING_FOR_TAB_READY;
	}
	
	protected BindingMap getTabOptions() {
		return options.buildOptions();
	}

	/**
	 * Waits for the opened tab to be ready. If it is not, the state stays unchanged and the check repeats on the next tick.
	 */
	protected void waitForTabReady() {
		// First validate layout, then paint offscreen buffers
		RepaintManager.currentManager(null).validateInvalidComponents();
		RepaintManager.currentManager(null).paintDirtyRegions();

		if (!host.isModified()) {
			return;
		}
		
		// Then validate layout
		RepaintManager.currentManager(null).validateInvalidComponents();
		// Then paint offscreen buffers
		RepaintManager.currentManager(null).paintDirtyRegions();
		
		if (!host.isModified()) {
			return;
		}
		
		state = ExportStep.B4_SETTING_PROGRESS_FOR_FOR_SCREENSHOT;
	}

	protected void captureScreenshot() {
		
		ActivityLog activityLog = MessageDialogs.pushScope();
		capturing = true;
		try {
			
			// Then validate layout
			RepaintManager.currentManager(null).validateInvalidComponents();
			// Then paint offscreen buffers
			RepaintManager.currentManager(null).paintDirtyRegions();
			
			// Now all the waiting is finished. Capture the window.
			captureCurrent();
		} catch (Exception ex) {
			cancel();
			ErrorInfo.show(host.getOwnerRegistry(), ex);
			return;
		} finally {
			capturing = false;
			activityLog.close();
			
			messages.addAll(activityLog.getMessages());
		}

		tabIndex++;
		if (tabIndex < tabNames.size()) {
			state = ExportStep.B1_SETTING_PROGRESS_FOR_OPENING_TAB;
		} else {
			state = ExportStep.C1_FINISHED;
		}
		
	}

	/**
	 * Exports the currently loaded tab. Assumes that the current visible tab is the one selected.
	 */
	protected void captureCurrent() throws Exception {
		String tabName = tabNames.get(tabIndex);
		
		if (host.getContentView() instanceof AppContext2) {
			AppContext2 workspace = (AppContext2) host.getContentView();
			if (supportsNativeCapture() && workspace.getWorkspace().getContent() instanceof BaseEditorPanel) {
				captureFromPanel(tabName, (BaseEditorPanel) workspace.getWorkspace().getContent());
				return;
			}
		}
		try {
			GraphicsUtil.setOverride(isCaptureEnabled());
			
			// We fall back to a screenshot on the canvas.
			BufferedImage image = ComponentImages.captureImage(host.getOwnerRegistry().getRootPane(), options.pixelDensityType.dpiScale);
			if (image == null) {
				return;
			}
			saveImages(tabName, image);
		} finally {
			GraphicsUtil.setOverride(false);
		}
	}
	
	protected boolean isCaptureEnabled() {
		return true;
	}
	
	/**
	 * @return if an export from a {@link BaseEditorPanel} is supported natively
	 */
	protected boolean supportsNativeCapture() {
		return true;
	}
	
	protected void captureFromPanel(String tabName, BaseEditorPanel panel) throws Exception {
		saveImages(tabName, panel.renderPages(options.pixelDensityType.dpiScale));
	}
	
	/**
	 * Saves the captured images of the given tab.
	 */
	protected void saveImages(String tabName, BufferedImage... images) throws Exception {
	}

	private final void runExport(String fileName) {
		cancel();
		try {
			FileDialogs.runTask(host, fileName, new CallTask(this), true);
		} catch (Exception ex) {
			ErrorInfo.show(host, ex);
		}
		if (!messages.isEmpty()){
			EdtUtil.invokeLater(new MergeTask(this));
		}
	}

	protected void initTask(TaskNode task) throws Exception {

	}

	@Override
	protected void onFinished() {
		FadeLayerPane.release();
		exporting = false;
		if (needsLock()) {
			GraphicsUtil.setOverride(false);
		}
		ChangeEvent2 requestedRules = null;
		if (filterApplied) {
			requestedRules = ChangeEvent2.create(tabs.model);
			requestedRules.addTags(new OrderedName[] { noTabFilter });
		}
		tabs.open(currentTab, true, true, true, null, requestedRules);
		tabs.busy = false;
		if (originalBounds != null) {
			host.getOwnerRegistry().getRootPane().setPreferredSize(null);
			host.getOwnerRegistry().resizeTo(originalBounds.width, originalBounds.height);
		}
	}

	protected boolean needsLock() {
		return true;
	}
}
