/*
 * Runs a spreadsheet export through COM and then polls for the resulting table. waitForResult
 * calls runWait and shows a message when the returned flag is false. runWait first moves itself
 * onto a WorkerThread4 if needed, then loads, writes the table, and polls a DispatchLoader every
 * two seconds until a result arrives or the timeout passes. invokeWithRetry wraps each load so
 * that transient COM failures get retried. The COM session is shut down however runWait ends.
 */
package com.quarelia.dm._legacy;

import com.jacob.com.ComFailException;
import com.quarelia.DataTable;
import com.quarelia.WrappedException;
import com.quarelia.util.CodedException;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.util.WorkerThread4;

import java.awt.Component;

public class ComRetryHelper
{
	public static DataTable waitForResult(Component parent, TaskNode task, String[] columnNames, String[] columnDetails, String sheetName, int timeoutSeconds, FormatSettings leadInRows) throws Exception
	{
		FlaggedValue rv = runWait(task, columnNames, columnDetails, sheetName, timeoutSeconds, leadInRows);
		// A false flag means the writer reported that nothing was written, so the user is told,
		// but the table is still returned.
		if (!rv.flag) MessageDialogs.showMessage(parent, Messages.get(STRINGS[6]), Messages.get(STRINGS[8]));
		return rv.value;
	}
	static FlaggedValue runWait(final TaskNode task, final String[] columnNames, final String[] columnDetails, final String sheetName, final int timeoutSeconds, final FormatSettings leadInRows) throws Exception
	{
		if (!NativeSupport.instance.isApplicationAvailable(null)) throw new UserException(Messages.get(STRINGS[1]));
		// Off a worker thread, the same work is re-submitted through ThreadChecker.uiThread with
		// the same arguments, and its result is returned.
		if (!(Thread.currentThread() instanceof WorkerThread4))
		{
			return ThreadChecker.uiThread.invoke(new RunWaitTask(task, columnNames, columnDetails, sheetName, timeoutSeconds, leadInRows), STRINGS[0]);
		}
		// Progress subtasks exist only when a parent task is given, so every later progress call
		// is null-guarded.
		final TaskNode loadTask = task != null ? task.addChild(Messages.get(STRINGS[9])) : null;
		final TaskNode writeTask = task != null ? task.addChild(Messages.get(STRINGS[2])) : null;
		final TaskNode waitTask = task != null ? task.addChild(Messages.get(STRINGS[4])) : null;
		Errors.enforceNoStall();
		final ExcelWriter excelWriter = new ExcelWriter(leadInRows);
		try
		{
			if (loadTask != null)
			{
				loadTask.start();
				loadTask.setIndeterminate(Messages.get(STRINGS[7]));
			}
			excelWriter.export();
			if (loadTask != null)
			{
				loadTask.finish();
			}
			Errors.enforceNoStall();
			excelWriter.writeTable(writeTask, columnNames, columnDetails, sheetName);
			if (writeTask != null)
			{
				writeTask.finish();
			}
			DispatchLoader loader = excelWriter.newSheetWriter();
			final long startTime = System.currentTimeMillis();
			if (waitTask != null)
			{
				waitTask.start();
				waitTask.setMessage(Messages.get(STRINGS[3]));
			}
			while (true)
			{
				Errors.enforceNoStall();
				// Whole seconds since the start are compared with the timeout. With timeoutSeconds
				// 10, a check at 12.4 s gives 12 and throws, and one at 10.9 s gives 10 and keeps
				// waiting.
				long waitTime = (System.currentTimeMillis() - startTime) / 1000;
				if (waitTime > timeoutSeconds) throw new CodedException(STRINGS[5]);
				// The sleep comes after the timeout check, so the last load attempt can run up to
				// two seconds past the limit.
				Thread.sleep(2000);
				try
				{
					final DataTable result = invokeWithRetry(waitTask, loader);
					if (waitTask != null)
					{
						waitTask.finish();
					}
					return new FlaggedValue(excelWriter.hasWritten(), result);
				}
				catch (WrappedException cause)
				{
					// A ReportException2 wrapped inside a WrappedException means no result yet,
					// just like a bare one, so the loop polls again; any other cause is rethrown.
					if (!(cause.getCause() instanceof ReportException2))
						throw cause;
				}
				catch (ReportException2 ex)
				{
					// No results yet, so wait
					continue;
				}

			}
		}
		finally
		{
			// Runs on success, timeout and error alike, so the COM session opened by the writer is
			// always released.
			excelWriter.shutdownCom();
		}
	}
	private static DataTable invokeWithRetry(TaskNode task, DispatchLoader sheetWriter) throws Exception
	{
		// The loader gets three attempts in all: the count goes 3 to 2 with a 1 s pause, then 2 to
		// 1 with another pause, and the third ComFailException is rethrown.
		int retryCount = 3;
		while (true)
		{
			Errors.enforceNoStall();
			try
			{
				final DataTable result = sheetWriter.load(task);
				return result;
			}
			catch (ComFailException cause)
			{
				retryCount--;
				if (retryCount == 0)
					throw cause;
				else
					Thread.sleep(1000);
			}
		}
	}
	private static final String[] STRINGS;
	// Decodes the encoded string table
	static
	{
		String[] strings = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 22;
		int pos = -1;
		if (data.length() == 0) { STRINGS = strings; } else decode:
		while (true)
		{
			int key = 117;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch (j % 7)
					{
						case 0: mask = 106; break;
						case 1: mask = 78; break;
						case 2: mask = 61; break;
						case 3: mask = 37; break;
						case 4: mask = 50; break;
						case 5: mask = 11; break;
						default: mask = 102; break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				}
				while (j < chars.length);
				String decoded = new String(chars).intern();
				switch (stage)
				{
					case 0:
						strings[count++] = decoded;
						if ((pos += chunkLength) < dataLength)
						{
							chunkLength = data.charAt(pos);
							break;
						}
						STRINGS = strings;
						break decode;
					default:
						strings[count++] = decoded;
						if ((pos += chunkLength) < dataLength)
						{
							chunkLength = data.charAt(pos);
							continue decode;
						}
						data = "";
						dataLength = data.length();
						chunkLength = 40;
						pos = -1;
						break;
				}
				key = 110;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
}
