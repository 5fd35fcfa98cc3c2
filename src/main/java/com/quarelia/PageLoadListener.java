package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class PageLoadListener implements ChangeListener {

	final ActionContext owner;
	final AbstractBrowser source;

	public PageLoadListener(ActionContext owner, AbstractBrowser source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		String title = source.getTitle();
		if ((title == null) || !title.startsWith(strings[6]))
			return;
		String data = Logger3.fetchContent(owner, source, strings[0], new String[] { title.substring(strings[3].length()) },
				10000);
		if (data == null)
			return;
		String url = null;
		try {
			url = source.getCurrentUrl();
			Resource res = ResourceLoader2.load(url, data, Boolean.TRUE);
			if (res == null) {
				ErrorReporter2.report((Object) (strings[1] + data + strings[5] + url));
				return;
			}
			EdtUtil.invokeLater2(new ResourceTask(this, res));
		}
		catch (Exception e) {
			ErrorReporter2.reportError((Object) (strings[4] + data + strings[2] + url), (Throwable) e);
		}
	}

	private static final String prefix;
	private static final String[] strings;
	static {
		String[] s = new String[7];
		int item = 0;

		String buffer = "";
		int length = buffer.length();
		char size = '\u000b';
		int start = -1;
		int position = 74;
		boolean last = false;
		if (length > 0) while (true) {
			start++;
			char[] arr = buffer.substring(start, start + size).toCharArray();
			int index = 0;
			// Each segment is XOR-masked with the block key and a 7-entry table.
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 80;
					break;
				}

				case 1: {
					mask = 116;
					break;
				}

				case 2: {
					mask = 95;
					break;
				}

				case 3: {
					mask = 16;
					break;
				}

				case 4: {
					mask = 106;
					break;
				}

				case 5: {
					mask = 19;
					break;
				}

				default: {
					mask = 99;
					break;
				}
				}
				arr[index] = (char) (arr[index] ^ (position ^ mask));
				index++;
			} while (index < arr.length);
			s[item++] = new String(arr).intern();
			if ((start += size) < length) {
				size = buffer.charAt(start);
				continue;
			}
			if (last)
				break;
			buffer = "";
			length = buffer.length();
			size = '\b';
			start = -1;
			position = 12;
			last = true;
		}
		strings = s;
		prefix = strings[3];
	}
}
