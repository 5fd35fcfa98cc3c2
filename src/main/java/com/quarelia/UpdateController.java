package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Closable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ClipLoaderBase;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.OperatingSystem;
import com.quarelia.util.ValueUtils;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class UpdateController implements ActionHandler, Closable, ChangeHandler {
	Closer tasks;
	DataTable2 parent;
	volatile WorkspacePanel context;
	final TaskQueue listeners;
	UpdateChecker checker;
	private StateHolder state;
	final UpdateMenu window;
	Exception lastError;
	final ViewState status;
	private UpdateRunner runner;
	private static final ClipLoaderBase sound;
	private static final String[] strings;

	static {
		String[] table = new String[10];
		int tableIndex = 0;
		String source = "";
		int sourceLength = "".length();
		char width = '\u0005'; // 5
		int pos = -1;
		if (source.length() == 0) {
			strings = table;
			sound = ClipLoaderBase.load(OperatingSystem.PRIMARY);
		} else block1: while (true) {
			int seed = 83;
			pos++;
			String chunk = source.substring(pos, pos + width);
			int state = -1;
			while (true) {
				int mode = state;
				int stateCopy = state;
				char[] chars = chunk.toCharArray();
				int chunkLength = chars.length;
				int i = 0;
				int n = chunkLength;
				char[] buf = chars;
				int seed2 = seed;
				int more;
				if (chunkLength <= 1) {
					more = 0;
				} else {
					more = 1;
				}
				while (true) {
					if (more != 0) {
						int n2 = n;
						char[] buf2 = buf;
						int idx = seed2;
						n = n2;
						if (n2 <= i) {
							String decoded = new String(buf).intern();
							int unusedIndex = n;
							switch (mode) {
							case 0:
								table[tableIndex++] = decoded;
								if ((pos += width) < sourceLength) {
									width = source.charAt(pos);
									break;
								}
								strings = table;
								sound = ClipLoaderBase.load(OperatingSystem.PRIMARY);
								break block1;
							default:
								table[tableIndex++] = decoded;
								if ((pos += width) < sourceLength) {
									width = source.charAt(pos);
									continue block1;
								}
								source = "";
								sourceLength = "".length();
								width = '\u001d'; // 29
								pos = -1;
							}
							seed = 84;
							pos++;
							chunk = source.substring(pos, pos + width);
							state = 0;
							break;
						}
						more = 0;
						continue;
					}
					int n2 = seed2;
					char[] buf2 = buf;
					int idx = i;
					while (true) {
						char[] buf3 = buf2;
						int idx2 = idx;
						int seed3 = n2;
						int key;
						switch (i % 7) {
						case 0:
							key = 30;
							break;
						case 1:
							key = 59;
							break;
						case 2:
							key = 35;
							break;
						case 3:
							key = 79;
							break;
						case 4:
							key = 37;
							break;
						case 5:
							key = 60;
							break;
						default:
							key = 97;
							break;
						}
						buf3[idx2] = (char) (buf2[idx] ^ (seed3 ^ key));
						i++;
						if (seed2 != 0) {
							more = 1;
							break;
						}
						n2 = seed2;
						buf2 = buf;
						idx = seed2;
					}
				}
			}
		}
	}

	UpdateController(WorkspacePanel panel, PublishOptions options) {
		this.listeners = new DefaultTaskQueue(this);
		this.status = new ViewState();
		this.context = panel;
		panel.addListener(this);
		this.parent = panel.getDocument();

		this.state = new StateHolder(panel.getProject());

		window = UpdateMenuFactory.getInstance();
		window.attach(UpdateController.this);
		this.checker = new UpdateChecker(this, this.listeners, this.window.checkButton, panel);
		this.tasks = new ApplyOptionChecker(this, this.listeners, panel);

		this.applyOptions(options, true, true);
	}

	synchronized void applyOptions(PublishOptions options, boolean force, boolean notifyStatus) {
		if (ValueUtils.equalObjects(this.status.state, options) && !force) {
			return;
		}
		listeners.drainTasks();
		this.status.state = options;
		this.state.setOptions(options);
		this.lastError = null;
		this.updateStatus(notifyStatus);

		if (options.running) {
			if (this.runner == null) {
				this.runner = new UpdateRunner(this.context, this, this.state, this.listeners);

				this.runner.configure(options);
				this.runner.run();
			} else {
				// record the new options
				this.runner.configure(options);
			}
		} else if (this.runner != null) {
			this.runner.terminate();
			this.runner = null;
		}
		this.window.setVisible(true);
	}

	synchronized void stopRunner() {
		if (this.runner == null) {
			return;
		}
		this.runner.cancel();
	}

	synchronized void updateStatus(boolean forced) {
		this.status.active = this.listeners.size() > 0;
		this.window.setState(this.status, forced);
	}

	synchronized void setEnabledState(boolean enabled) {
		this.status.closed = enabled;
		this.window.setState(this.status, false);
	}

	@Override
	public String getName() {
		return Messages.get(strings[8]);
	}

	@Override
	public List getItems() {
		List list = new ArrayList(2);
		list.add(window.activityIndicator);
		list.add(window.checkButton);
		list.add(window.toggleButton);
		return list;
	}

	@Override
	public void setValue(DataTable2 value) {
		value.attach(this);
	}

	@Override
	public void attach(WorkspacePanel panel) {
	}

	@Override
	public void applyValue(DataTable2 value) {
		this.release();
	}

	@Override
	public void close() {
		this.release();
	}

	private void release() {
		if (this.parent != null) {
			this.parent.detach(this);
			this.parent = null;
		}

		if (this.checker != null) {
			this.checker.close();
			this.checker = null;
		}

		if (this.tasks != null) {
			this.tasks.close();
			this.tasks = null;
		}

		UpdateRunner runner;
		synchronized (this) {
			runner = this.runner;
			this.runner = null;
			this.context = null;
		}

		if (runner != null) {
			runner.terminate();
		}

		this.state = null;

		this.window.detach();
	}

	@Override
	public synchronized void execute(Component parent, StateManager state, Action3 action) throws Exception {
	}

	@Override
	public void executeAlternate(Component parent, StateManager state, Action3 action) {
	}

	/** Checks for updates now, as the update menu's check button does: the queued checks run for the panel. */
	@Override
	public void performAction() {
		this.listeners.runTasks(this.context);
	}

	@Override
	public void executeOn(StateManager state, Action3 action) {
		if (action.plugin == UpdateController.this) {
			return;
		}
	}

	synchronized void clearRunner(UpdateRunner r) {
		if (!this.isCurrent(r)) {
			return;
		}
		this.runner = null;
	}

	synchronized boolean isCurrent(UpdateRunner r) {
		return r == this.runner;
	}

	synchronized void onRunnerDone(UpdateRunner r) {
		if (!this.isCurrent(r)) {
			return;
		}
	}

	synchronized void onRunnerError(UpdateRunner r, Exception error) {
		if (!this.isCurrent(r)) {
			return;
		}
		if (this.status.state.reportErrors) {
			this.lastError = error;
		}
		this.status.endTime = System.currentTimeMillis();
		this.status.failure = error;
		this.updateStatus(false);
	}

	final void postCheck() {
		EdtUtil.invokeLater2(new ThreadUtil(this));
	}

	final void showError() {
		Exception error;
		PublishOptions options;

		// grab the error and clear it
		synchronized (this) {
			if (this.lastError == null) {
				return;
			}
			error = this.lastError;
			this.lastError = null;
			options = this.status.state.copy();
		}

		ErrorInfo info = ErrorInfo.from(error);
		String message;
		if (info != null) {
			error = null;
			message = info.getMessage();
		} else {
			message = error.getMessage();
			if (message == null) {
				message = error.toString();
			}
		}
		if (MessageDialogs.showErrorWithReportOption(this.context, Messages.get(strings[2]),
				Messages.get(strings[4]) + strings[9] + message + strings[7] + Messages.get(strings[3]) + strings[0]
						+ Messages.get(strings[5]),
				error, Messages.get(strings[1]), Messages.get(strings[6]))) {
			options.reportErrors = false;
		} else {
			options.running = false;
		}

		PublishSettingsManager.storeAndApply(this.context, options);
		synchronized (this) {
			this.lastError = null;
		}
	}

	synchronized void onUpdateReady(UpdateRunner r, boolean silent, boolean completed) {
		if (!this.isCurrent(r)) {
			return;
		}
		this.lastError = null;
		if (completed) {
			this.status.startTime = System.currentTimeMillis();
			if (!silent && (this.status.state.playSoundOnUpdateAvailable)) {
				sound.play();
			}
		}
		updateStatus(false);
	}

	public boolean isUpdateAvailable() {
		if (this.context == null) {
			return false;
		}

		if (!(this.context.getContentView() instanceof AppContext2) || ((AppContext2) this.context.getContentView()).settings
				.get() == null) {
			return false;
		}

		return true;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (ChangeFilter.isRelevant(event)) {
			this.listeners.cancelTasks(context);

			UpdateMenuFactory.getInstance().forceRefresh();
		}
	}

	public static void start(WorkspacePanel panel, PublishOptions options) {
		if (panel == null) {
			return;
		}
		StateManager state = panel.getProject().changeNotifier;
		ActionHandler current = state.getState();
		if (current instanceof UpdateController) {
			((UpdateController) current).applyOptions(options, false, false);
		} else if (current == null) {
			// add our update controller
			UpdateController controller = new UpdateController(panel, options);
			state.setState(controller);
		} else {
			return;
		}
		panel.getOwner().start();
	}

	public static void stop(DataTable table) {
		if (table == null) {
			return;
		}
		ActionHandler current = table.changeNotifier.getState();
		if (current instanceof UpdateController) {
			((UpdateController) current).stopRunner();
		}
	}
}
