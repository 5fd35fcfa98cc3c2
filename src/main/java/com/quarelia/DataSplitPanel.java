package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.List;

class DataSplitPanel extends ActionPanel<ActionKind,ActionSetting,DataSplitPanel> implements FilterListEditor {
	
	private static final String[] lookupStrings;

	// Decodes the packed string table; every chunk after the first is preceded by its length.
	static {
		String[] decoded = new String[20];
		int count = 0;
		String encoded = "";
		int chunkLength = '\u0003';
		int key = 92;
		for (int segment = 0; segment < 2; segment++) {
			int position = 0;
			if (encoded.length() != 0) while (true) {
				char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 68;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += chunkLength;
				if (position >= encoded.length()) {
					break;
				}
				chunkLength = encoded.charAt(position);
				position++;
			}
			encoded = "";
			chunkLength = '\u000b';
			key = 10;
		}
		lookupStrings = decoded;
	}
	
	private static final String SEPARATOR_MODE = Messages.get(lookupStrings[10]);
	private static final String FIXED_WIDTH_MODE = Messages.get(lookupStrings[13]);
	
	ChangeSet fieldCombo;
	BaseItem fieldCombo2;
	private BaseValueItem modeCombo;
	private OptionsPanel separatorPanel, fixedWidthPanel;
	private BorderedPanel3 separatorField;
	int[] breakpoints;
	private ThemedCheckBox expandEmptyCheckBox;
	private StyledButton breakpointsButton;
	private BaseValueItem namingStyleCombo;

	DataSplitPanel(Owner2 host, EditorFactory editor, List<LoadableSpec> loadFactories, SortedValueSource format, boolean testMode) {
		super(host, editor, loadFactories, format, testMode);
	}

	@Override
	public void updateState() {
		super.updateState();
	}

	@Override
	public void notifyEdited() {
		this.notifyChanged();
	}

	@Override
	public ActionKind getDefinition() {
		return ActionKind.SPLIT;
	}

	@Override
	protected void apply() throws StatusException {
		
		{
			final boolean _tm = AppContext6.isTestMode();
			
			
			this.fieldCombo = this.getChangeSets()[0];
			BeanTypeFilter fbi = new BeanTypeFilter(Action4.FIELD_KINDS, Action4.FIELD_OPTIONS);
			this.fieldCombo2 = new ListFilterItem(this, null, fieldCombo, null, null, null, fbi, null, 0, true);
			TextLabelDisplay widget = this.wrapWidget(this.fieldCombo2);
			widget.setFontSize(this.textSize);
			this.addRow(Messages.get(lookupStrings[14])+"", widget);
			
			this.modeCombo = new ChoiceValueItem(this);
			this.modeCombo.setChoices(new String[] {SEPARATOR_MODE, FIXED_WIDTH_MODE});
			widget = this.wrapWidget(this.modeCombo);
			this.addRow(Messages.get(lookupStrings[12])+"", widget);
			
			this.separatorPanel = new OptionsPanel(this);
			this.separatorPanel.bind(this);
			this.separatorPanel.initLayout(this);
			this.add(this.separatorPanel, lookupStrings[18]);
			
			this.separatorField = new BorderedPanel3(this);
			this.separatorField.setFontSize(this.textSize);
			this.separatorPanel.addRow(Messages.get(lookupStrings[6])+"", this.separatorField);
			this.separatorPanel.addLabel(com.quarelia.util.TextUtil.defaultSeparator());
			
			this.expandEmptyCheckBox = this.createCheckBox();
			this.separatorPanel.addRow(Messages.get(lookupStrings[4])+"", this.expandEmptyCheckBox);
			
			this.fixedWidthPanel = new OptionsPanel(this);
			this.fixedWidthPanel.bind(this);
			this.fixedWidthPanel.initLayout(this);
			this.add(this.fixedWidthPanel, lookupStrings[1]);
			
			this.breakpointsButton = new StyledButton(Messages.get(lookupStrings[3])+lookupStrings[0]);
			this.breakpointsButton.setFontSize(this.textSize);
			this.breakpointsButton.applyWhiteStyle();
			this.breakpointsButton.addActionListener(new ReloadListener2(this));
			this.fixedWidthPanel.addRow(Messages.get(lookupStrings[5])+"", this.breakpointsButton);
			
			this.namingStyleCombo = this.createValueItem(NamingStyle.values());
			widget = this.wrapWidget(this.namingStyleCombo);
			
			try {
				widget.setValueText(NamingStyle.LEGACY.toString());
			} catch (StatusException e) {
				throw e;
			}
			
			this.addRow(Messages.get(lookupStrings[8])+"", widget);
			
			if(_tm) {
				Bean.reset(new String[2]);
			}
		}
	}

	@Override
	protected void applyAction(ActionSetting value) {
		final boolean _fp = AppContext6.isFullProfile();
		
		if(value.action.field!=null) {
			this.fieldCombo2.setSelection((Object) value.action.field);
		}
		if(value.action.field==null || !_fp) {
			ChangeSet changeSet = this.getChangeSets()[0];
			if(changeSet.getColumnCount()==1) {
				EdtUtil.invokeLater2(new DeferredRefreshTask(this, changeSet));
			}
		}
		
		if (value.action.fixedWidthBreakpoints!=null) {
			this.modeCombo.setSelection((Object) FIXED_WIDTH_MODE);
			this.breakpoints = value.action.fixedWidthBreakpoints;
		}
		if (value.action.fixedWidthBreakpoints==null || !_fp) {
			this.modeCombo.setSelection((Object) SEPARATOR_MODE);
			if(value.action.separator!=null) {
				this.separatorField.setText(value.action.separator);
			}
			this.expandEmptyCheckBox.setSelected(value.action.expandEmptyValues);
		}
		
		
	
		SelectorUtil.select(this.namingStyleCombo, value.action.namingStyle, false);
	
		
		
		this.refreshControls();
	}

   
    final void editBreakpoints()  {
		final boolean _fp = AppContext6.isFullProfile();
    	ChangeSet[] changeSets;

		try {
			changeSets = ActionParams.resolveFromList(this.getItems(), mouseX, this.getLogger());
		} catch (StatusException e1) {
			ErrorReporter2.report(e1);
			return;
		}
		if (changeSets == null || changeSets.length != 1) {
			return;
		}
		String selectedField = (String)this.fieldCombo2.getSelection();
		
		ChangeSet changeSet = changeSets[0];
		int col = changeSet.findColumn(selectedField);
		
		ArrayList<String> arr = new ArrayList<String>();
		for (int row = 0; row < changeSet.getRowCount(); row++) {
			String val = changeSet.getCellText(col, row, false);
			if (val != null) {
				arr.add(val);
			}
			
			if(!_fp) {
				break;
			}
		}
		TabStopOption tso = TabStopPanel.showDialog(this.getOwnerWindow(), null, arr.toArray(new String[] {}), new TabStopOption(this.breakpoints), false, lookupStrings[2]);
		if (tso==null) {
			return;
		}
		this.breakpoints = tso.breakpoints;
		
		this.refreshControls();
		this.notifyChanged();
    }
    

	@Override
	protected void updateControls() {
		final boolean _tm = AppContext6.isTestMode();
		
		super.updateControls();
		
		this.separatorPanel.setVisible(this.modeCombo.getSelection().equals(SEPARATOR_MODE));
		this.fixedWidthPanel.setVisible(this.modeCombo.getSelection().equals(FIXED_WIDTH_MODE));
		
		if(this.fieldCombo2.getSelection()!=null) {
			String s = "";
			
			if (this.breakpoints != null && this.breakpoints.length != 0) {
				s = this.breakpoints.length + "";
			}else {
				s = Messages.get(lookupStrings[15]);
			}
			this.breakpointsButton.setText(s + lookupStrings[9] + Messages.get(lookupStrings[17]) + lookupStrings[11]);
			this.breakpointsButton.setEnabled(true);
			
			if(!_tm) {
				return;
			}
		}
		this.breakpointsButton.setText(Messages.get(lookupStrings[19])+lookupStrings[16]+Messages.get(lookupStrings[7]));
		this.breakpointsButton.setEnabled(false);
	}

	@Override
	public ActionSetting getCurrentValue() throws AppException {
		ActionSetting result = new ActionSetting();
		final boolean _fp = AppContext6.isFullProfile();
		
		
		String selectedField = (String)this.fieldCombo2.getSelection();
		result.action.field = selectedField;
		
		values: {
			if (this.modeCombo.getSelection().equals(SEPARATOR_MODE)) {
				String _sep = this.separatorField.getText();
				result.action.separator = _sep;
				result.action.expandEmptyValues = this.expandEmptyCheckBox.isSelected();
				if (_fp) {
					break values;
				}
			}
			if (this.breakpoints != null && this.breakpoints.length > 0) {
				result.action.fixedWidthBreakpoints = this.breakpoints;
			}
		}
		
		result.action.namingStyle = (NamingStyle)this.namingStyleCombo.getSelection();
		
		
		return result;
	}

}
