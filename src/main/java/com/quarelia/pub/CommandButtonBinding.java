package com.quarelia.pub;

import com.quarelia.AppSettings;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeNotifier2;
import com.quarelia.ChangeType;
import com.quarelia.ComponentFactory;
import com.quarelia.ComponentUtils;
import com.quarelia.DataTable2;
import com.quarelia.DialogUtil;
import com.quarelia.Filter2;
import com.quarelia.ModeSettings;
import com.quarelia.MyFilter;
import com.quarelia.NodeLookup;
import com.quarelia.Observable;
import com.quarelia.PressTracker;
import com.quarelia.SafePopupMenu;
import com.quarelia.ToolbarCommand;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.Palette;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CommandButtonBinding implements Observable, Filter2, ActionListener {

	private final String commandName;
	final DataTable2 context;
	final AbstractButton button;
	final Component parent;
	private final PressTracker mouseTracker;
	private ModeSettings status;
	private ToolbarCommand command;
	
	public CommandButtonBinding(final AbstractButton button, final Component parent, final ToolbarCommand command, final DataTable2 ctx) {
		this.button = button;
		this.parent = parent;
		this.mouseTracker = new PressTracker(this.button);
		{
			final int[] commands = TemplateListener.getCache();
			this.button.setText(command.getName());
			this.button.setIcon(command.getIcon());
			this.commandName = command.internalName;
			this.context = ctx;
			this.button.addActionListener(this);
			if (command.experimental) {
				button.setForeground(Palette.BASE_COLOR);
			}
			new MyFilter(this, this.context, null, this.button);
			ComponentUtils.addMouseListener(this.button, new PopupTriggerListener(this));
			refresh6();
			final String buttonType = (button instanceof JMenuItem) ? "" : command.getName()+"\n";
			this.button.setToolTipText(StringUtil.format(buttonType+command.getDescription()+"\n"+Messages.format(strings[4], new Object[] { KeyStrokeUtil.getModifierKeyName() })));
			if (commands == null) {
				BeanSupport.init(new String[4]);
			}
		}
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final MouseEvent me = this.mouseTracker.takePending();
		try {
			final boolean isShiftDown = KeyStrokeUtil.hasModifiers(me);
			final ToolbarCommand command = getCommand();
			if (command == null) return;
			if (isShiftDown || !command.getValueList(this.context).isReady()) {
				if (confirmAndRun(command)) {
					if (isShiftDown) {
						NodeLookup.applyCommand(this.parent, command, this.context);
					}
				}
			}
		} finally {
			refresh6();
		}
	}
	
	private boolean confirmAndRun(final ToolbarCommand command) {
		ToolbarCommand activeCommand = getStatus().findMode(TemplateListener.getModeName(this.context));
		if (activeCommand == null || !activeCommand.getValueList(this.context).isReady()) {
			final String difference = command.describeDifferences(this.context, activeCommand);
			if (!DialogUtil.confirm(this.parent, Messages.getString(strings[7]), Messages.format(strings[1], new Object[] { command.getName() })+strings[5]+difference, AppSettings.DEFAULT_CONFIRM, Messages.getString(strings[9]), Messages.getString(strings[0]))) return false;
		}
	    context.getUndo().begin();
	    try {
			command.getValueList(this.context).open();
			TemplateListener.setModeName(this.context, this.commandName);
	    } finally {
	    	context.getUndo().end();
	    }
		return true;
	}
	
	final void showContextMenu() {
		final JPopupMenu menu = new SafePopupMenu();
		ComponentFactory.addLabel(menu, Messages.getString(strings[3]));
		{
			final JMenuItem cmi = new WheelMenuItem(Messages.getString(strings[6])+strings[2]);
			cmi.addActionListener(new ActionForwarder3(this));
			menu.add(cmi);
		}
		{
			final ToolbarCommand command = this.getCommand();
			final JMenuItem cmi = new WheelMenuItem(Messages.format(strings[10], new Object[] { command.getName() })+strings[8]);
			cmi.addActionListener(new CommandActionListener(this, command));
			menu.add(cmi);
		}
		menu.show(this.button, 0, this.button.getHeight());
	}
	
	@Override
	public void refresh6() {
		status = TemplateListener.getModes(this.context);
		command = this.getStatus().findMode(commandName);
		if (command == null) {
			button.setSelected(false);
			return;
		}
		button.setSelected(command.getValueList(this.context).isReady());
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return this.eventBus;
	}
	private final ChangeNotifier2 eventBus = new ChangeNotifier2();
	
    @Override
    public boolean accepts(final ChangeEvent2 event) {
		if (event.hasType(ChangeType.CHANGE_ALL)) return true;
		else {
			final ToolbarCommand command = this.getCommand();
			if (command == null) return false;
			return command.getValueList(this.context).accepts(event);
		}
    }
    
	private ModeSettings getStatus() {
		return status;
	}

	private ToolbarCommand getCommand() {
		return command;
	}
	
	
	private static final String[] strings;
	static {
		final String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int pos = -1;
		int mask = 16;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			++pos;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), mask);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) break;
			// The remaining entries come from a second block with another mask.
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000b';
			pos = -1;
			mask = 88;
		}
		strings = decoded;
	}

	private static String decode(final String chunk, final int mask) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int key;
			switch (index % 7) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 24;
					break;
				case 4:
					key = 74;
					break;
				case 5:
					key = 92;
					break;
				default:
					key = 35;
					break;
			}
			chars[index] ^= mask ^ key;
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
