/*
 * Background worker that reloads a table from a worker host instead of a file. It reads the host's
 * task model, publishes an intermediate table, and then returns a final one. process and done come
 * from the parent, so the published table and the result both reach the panel's content view on
 * the event thread. The progress panel is hidden at the end.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.PivotConfig;
import com.quarelia.bean.AccountDetails2;

class ReloadWorker extends TableLoadWorker {
	private final WorkerHost taskSource;
	private final PivotConfig request2;
	ListenableIterator activeTask;
	final ProgressPanel view2;
	
	ReloadWorker(final ProgressPanel panel, final WorkerHost taskSource, final PivotConfig request1) {
		// No file data source is passed up; this override reads from taskSource rather than from
		// the inherited options.
		super(panel, null, request1);
		this.view2 = panel;
		this.request2 = request1;
		this.taskSource = taskSource;
	}
	
	@Override
	protected DataTable doInBackground() throws Exception {
		// The quiet state is captured before loading so it can be put back at the end.
		final boolean changed = ProgressPanel.isNotQuiet();
		this.view2.setName(strings[1]);
		final DataReader reader = this.view2.owner.createReader(this.request2);
		this.firePropertyChange(strings[0], null, 0);
		try {
			this.activeTask = this.taskSource.getTaskModel();
			// The listener is registered before the read, so any changes the model fires during
			// that read reach it.
			this.activeTask.addChangeListener(new ScrollPaneBase2(this));
			reader.read(this.activeTask);

			final DataTable publish = reader.read(this.taskSource);
			// publish sends this table to process on the event thread, which shows the newest
			// published table.
			this.publish(publish);
		}
		finally {
			// activeTask can still be null here if getTaskModel threw on the first run. Rewinding
			// in finally resets the model even when a read throws.
			if (this.activeTask != null) {
				this.activeTask.rewind();
			}
		}
		final DataTable result = reader.read(this.taskSource);
		// The quiet flag is put back only when there is no registry instance. If changed was true
		// (not quiet), setQuiet(!changed) sets quiet to false, which leaves it as it was.
		if (AccountDetails2.getRegistryInstance() == null) {
			ProgressPanel.setQuiet(!changed);
		}
		return result;
	}
	
	static final String[] strings;
	
	// Decodes the packed string table: pieces are length-prefixed and xored with a key and a rolling mask.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char pieceLength = '\b';
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + pieceLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 63;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 2;
						break;
					default:
						mask = 75;
						break;
				}
				chars[index] = (char) (chars[index] ^ (93 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += pieceLength) < packedLength) {
				pieceLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
