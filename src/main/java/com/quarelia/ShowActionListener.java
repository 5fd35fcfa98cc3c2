package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

class ShowActionListener implements ActionListener {

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0007';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (1 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	final FilterRowPanel owner;
	final DeviceRef type;

	ShowActionListener(final FilterRowPanel owner, final DeviceRef type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		boolean assrt = ControlFlags.firstPassOnly();
		try {
			for (ExpandablePanel obj : this.owner.context.registry.findByTypes(new ControlType[] { this.type.type })) {
				if (obj.getDescriptor().equals(this.type) && !obj.isCollapsible()) {
					if (!Dialogs.confirm(this.owner.context, Messages.get(strings[0]), Messages.get(strings[1]))) {
						return;
					}

					FieldListModel filterBar = (FieldListModel) obj.getData();
					filterBar.refreshList();

				}
				if (assrt) {
					break;
				}
			}
			DataTable2 context = owner.context.session.context;
			ChangeEvent2 evt = ChangeEvent2.create(context, new SelectorSet(Defaults.flags, null, owner.context.session.sources));
			context.getEventBus().post(new ModelEvent(evt, this.type));
			context.getDispatcher().dispatch(evt);
		} catch(FilterException e) {
			ErrorReporter2.report(e);
		}
	}
}
