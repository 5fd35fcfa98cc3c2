/*
 * Builds the shared part of an editor panel for actions that feed values from a column, with an
 * optional count limit and an optional merge (join) back into the data. apply() builds every
 * component once, leaving a hook for subclasses to add their own in the middle. setValue() loads
 * an action into the widgets, updateComponentStates() shows or hides sections from the input's
 * column count and the checkbox states, and getCurrentValue() reads the widgets back into a fresh
 * action from createEmptyAction(). The widget fields are null until apply() runs, so the other
 * methods depend on it having run first.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

public abstract class AbstractMappingPanel<D extends ActionContext2<D, O, C, A>, O extends AbstractActionNode<D, O, C, A>, C extends AbstractMappingPanel<D, O, C, A>, A extends FeedValuesAction> extends ActionEditorPanel<D, O, C> {
    
    /**
     * When false, apply() never creates infoPanel, so every later use of infoPanel is guarded by
     * this flag; it only matters if set before apply() runs.
     */
    private boolean summaryEnabled = true;
    /**
     * Stays null unless the definition supports many-to-many, which is why setValue() and
     * getCurrentValue() null-check it.
     */
    private ThemedCheckBox manyToManyCheckBox;
    private DelayedUpdateValidatedTextField limitField;
    private ThemedCheckBox mergeCheckBox;
    private CaptionLabel infoPanel;
    private FormPanel feedValuesPanel;
    private FormPanel mergeOptionsPanel;
    private FontAwareRadioButton createNewRadio;
    BaseValueItem feedValuesChooser;
    /**
     * The single input change set captured in apply(); its column count drives visibility and
     * whether merge settings are read back.
     */
    private ChangeSet fieldList;
    private ThemedCheckBox limitCheckBox;
    private FormPanel mergePanel;
    private CheckBoxList leftFieldSelector;
    private FontAwareRadioButton keepExistingRadio;
    private JPanel limitPanel;
    private static final String[] labels;

    // Decodes the label strings
    static {
	String[] decoded = new String[24];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char partLength = '\u0012';
	int pos = -1;
	if (encoded.length() == 0) labels = decoded; else outer: while (true) {
	    int key = 50;
	    String part = encoded.substring(++pos, pos + partLength);
	    int stage = -1;
	    while (true) {
		char[] chars = part.toCharArray();
		int j = 0;
		do {
		    int mask;
		    switch (j % 7) {
		    case 0:
			mask = 22;
			break;
		    case 1:
			mask = 19;
			break;
		    case 2:
			mask = 58;
			break;
		    case 3:
			mask = 56;
			break;
		    case 4:
			mask = 118;
			break;
		    case 5:
			mask = 54;
			break;
		    default:
			mask = 46;
			break;
		    }
		    chars[j] = (char) (chars[j] ^ (key ^ mask));
		    j++;
		} while (j < chars.length);
		String value = new String(chars).intern();
		switch (stage) {
		case 0:
		    decoded[count++] = value;
		    if ((pos += partLength) < encodedLength) {
			partLength = encoded.charAt(pos);
			break;
		    }
		    labels = decoded;
		    break outer;
		default:
		    decoded[count++] = value;
		    if ((pos += partLength) < encodedLength) {
			partLength = encoded.charAt(pos);
			continue outer;
		    }
		    encoded = "";
		    encodedLength = "".length();
		    partLength = 'V';
		    pos = -1;
		    break;
		}
		key = 6;
		part = encoded.substring(++pos, pos + partLength);
		stage = 0;
	    }
	}
    }

    public AbstractMappingPanel(Owner2 parent, EditorFactory ef, List<LoadableSpec> inputs, SortedValueSource vf, boolean multipleSelectFriendly) {
	super(parent, ef, inputs, vf, multipleSelectFriendly);
    }

    protected void setSummaryEnabled(boolean summaryEnabled) {
        this.summaryEnabled = summaryEnabled;
    }
    
    @Override
    protected final void apply() throws SetupException, ConfigurationException {
	// The panel handles exactly one input; any other count fails here with the count appended to
	// the message, before any component is created.
	ChangeSet[] changeSets = getChangeSets();
	if (changeSets.length != 1)
	    throw new IllegalArgumentException(labels[16] + changeSets.length);
	fieldList = changeSets[0];
	
	// Summary across top (if enabled)
	if (summaryEnabled)
	    infoPanel = addCaption(TextUtils.capitalise(((ActionContext2<?,?,?,?>)getDefinition()).getNoun(false), Locales.getCurrent()));

	// Create box for choosing which column to use for the values
	feedValuesPanel = new FormPanel(this);
	feedValuesPanel.setParentPanel(this);
	feedValuesPanel.setOwnerPanel(this);
	{
	    // The chooser section is added as a separate sub-panel so updateComponentStates() can hide
	    // it as a unit when the input has only one column.
	    add(feedValuesPanel, labels[9]);
	    feedValuesChooser = new ListFilterTask(this, fieldList);
	    CheckBoxWidget feedValuesChooserContainer = wrapInWidget(feedValuesChooser);
	    feedValuesPanel.addRow(Messages.format(labels[21], new Object[]{TextUtils.capitalise(((ActionContext2<?,?,?,?>)getDefinition()).getNoun(true), Locales.getCurrent())}) + "", feedValuesChooserContainer);
	    feedValuesPanel.addDescription(Messages.format(labels[5], new Object[]{((ActionContext2<?,?,?,?>)getDefinition()).getNoun(false)}));
	}
	
	// Value limit option
	{
	    limitCheckBox = createCheckBox();
	    addRow(Messages.format(labels[6], new Object[]{TextUtils.capitalise(((ActionContext2<?,?,?,?>)getDefinition()).getNoun(true), Locales.getCurrent())}) + "", limitCheckBox);
	    addDescription(Messages.format(labels[22], new Object[]{((ActionContext2<?,?,?,?>)getDefinition()).getNoun(false)}));
	    // The field is parsed with the locale's integer format; getCurrentValue() reads its raw
	    // text separately with Integer.valueOf.
	    limitField = new DelayedUpdateValidatedTextField<A>(this, LocaleNumberFormats.getDefault().integer, labels[19]);
	    limitField.setColumns(6);
	    limitPanel = addRow(Messages.get(labels[3]) + "", limitField);
	    limitPanel.add(createLabel(Messages.get(labels[14])));
	}
	
	// Merge box
	{
	    // The merge controls are only created here; they are laid out after
	    // initSubclassComponents(), so anything the subclass adds to this panel comes after the
	    // merge caption but before the merge sub-panel.
	    addCaption(Messages.get(labels[0]));
	    mergePanel = new FormPanel(this);
	    mergeCheckBox = createCheckBox();
	    mergeOptionsPanel = new FormPanel(mergePanel);
	    leftFieldSelector = new PopupMenuAdapter(this, fieldList);
	    keepExistingRadio = createRadioButton(Messages.get(labels[2]));
	    createNewRadio = createRadioButton(Messages.get(labels[20]));
	    if (((ActionContext2<?,?,?,?>)getDefinition()).supportsManyToMany())
		manyToManyCheckBox = createCheckBox();
	}
	
	// Initialise the subclass-specific components
	initSubclassComponents();
	
	// Lay out the merge box
	{
	    mergePanel.setParentPanel(this);
	    mergePanel.setOwnerPanel(this);
	    add(mergePanel, labels[10]);
	    mergePanel.addCaption(Messages.get(labels[1]));
	    mergePanel.addRow(Messages.get(labels[17]) + "", mergeCheckBox);
	    mergePanel.addDescription(Messages.get(labels[4]));
	    mergeOptionsPanel.setParentPanel(mergePanel);
	    mergeOptionsPanel.setOwnerPanel(this);
	    mergePanel.add(mergeOptionsPanel, labels[12]);

	    {
		CheckBoxWidget leftFieldsContainer = wrapInWidget(leftFieldSelector);
		mergeOptionsPanel.addRow(Messages.get(labels[7]) + "", leftFieldsContainer);
	    }

	    // Radio buttons for keep existing / create new fields
	    ButtonGroup bg = new ButtonGroup();
	    bg.add(keepExistingRadio);
	    // Keep-existing is the default; because both radios share the ButtonGroup, setValue()
	    // selecting createNewRadio clears this one.
	    keepExistingRadio.setSelected(true);
	    keepExistingRadio.setToolTipText(Messages.format(labels[18], new Object[]{((ActionContext2<?,?,?,?>)getDefinition()).getTargetName()}));
	    mergeOptionsPanel.addRow(Messages.get(labels[11]) + "", keepExistingRadio);
	    bg.add(createNewRadio);
	    createNewRadio.setToolTipText(Messages.format(labels[15], new Object[]{((ActionContext2<?,?,?,?>)getDefinition()).getTargetName()}));
	    mergeOptionsPanel.addRow("", createNewRadio);
	    if (((ActionContext2<?,?,?,?>)getDefinition()).supportsManyToMany())
		mergeOptionsPanel.addRow(Messages.get(labels[13]) + "", manyToManyCheckBox);
	}

    }

    /**
     * Called in the middle of apply(), after the feed, limit and merge widgets exist, so
     * implementations may refer to them but must not expect the merge box to be laid out yet.
     */
    protected abstract void initSubclassComponents() throws SetupException, ConfigurationException;

    @Override
    protected void setValue(O action) {
	// With no stored column and a single-column input, selection is deferred through
	// EdtUtil.invokeLater2 rather than done now; with several columns the chooser is cleared so
	// the user must pick one.
	if (action.action.feedValuesField != null) {
	    // Explicit column selected
	    feedValuesChooser.setSelectedValue((Object) action.action.feedValuesField);
	} else {
	    // No column selected, default to input if input has one field
	    ChangeSet cs = getChangeSets()[0];
	    if (cs.getColumnCount() == 1)
		EdtUtil.invokeLater2(new SelectOnlyColumnTask(this, cs));
	    else
		feedValuesChooser.setSelectedValue((Object) null);
	}
	
	// A definition default of -1 means the limit is not offered, so both the limit widgets here
	// and the limit in getCurrentValue() are skipped. Otherwise, for a default of 100 and a stored
	// limit of -1, the box is unticked and the field is prefilled with "100" ready for the user to
	// tick.
	if (((ActionContext2<?,?,?,?>)getDefinition()).getDefaultValueLimit() != -1) {
	    if (action.action.feedValueLimit != -1) {
		limitCheckBox.setSelected(true);
		limitField.setText(String.valueOf(action.action.feedValueLimit));
	    } else {
		limitCheckBox.setSelected(false);
		limitField.setText(String.valueOf(((ActionContext2<?,?,?,?>)getDefinition()).getDefaultValueLimit()));
	    }
	}

	// With no stored merge config the merge widgets are left as they are rather than reset.
	if (action.action.mergeConfig != null) {
	    mergeCheckBox.setSelected(true);
	    FieldSelectors.setSelectedFields(leftFieldSelector, action.action.mergeConfig.leftFields);
	    createNewRadio.setSelected(action.action.mergeConfig.createNewFields);
	    if (manyToManyCheckBox != null)
		manyToManyCheckBox.setSelected(action.action.mergeConfig.allowManyToMany);
	}
	
	refresh();
    }

    @Override
    protected void updateComponentStates() {
	super.updateComponentStates();
	// The limit field is editable only while its checkbox is ticked, and limitPanel is shown only
	// in that state as well.
	limitField.setEnabled(limitCheckBox.isSelected());
	feedValuesPanel.setVisible(fieldList.getColumnCount() > 1);
	if (summaryEnabled)
	    infoPanel.setVisible(fieldList.getColumnCount() > 1);
	limitPanel.setVisible(limitCheckBox.isSelected());
	// A single-column input hides the chooser, the summary and the whole merge box, because there
	// is no other column to pick or merge with.
	mergePanel.setVisible(fieldList.getColumnCount() > 1);
	mergeOptionsPanel.setVisible(mergeCheckBox.isSelected());
	// Relayout follows the visibility changes so hidden rows give up their space.
	relayout();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
	// Unticking the limit shows an informational dialog before refreshing; the superclass handler
	// runs for every event afterwards.
	if (e.getSource() == limitCheckBox) {
	    if (!limitCheckBox.isSelected())
		MessageDialogs.showMessage(getOwnerWindow(), Messages.format(labels[8], new Object[]{((ActionContext2<?,?,?,?>)getDefinition()).getNoun(false)}));
	    refresh();
	} else if (e.getSource() == mergeCheckBox)
	    refresh();
	super.actionPerformed(e);
    }

    @Override
    public final O getCurrentValue() throws InvalidValueException {
	// Each call builds a new action rather than editing the one passed to setValue(); the chooser
	// value may be null when nothing is selected.
	O output = createEmptyAction();
	
	// Field as the source of feed values
	output.action.feedValuesField = (String) feedValuesChooser.getSelectedValue();
	
	// Limit based on count
	if (((ActionContext2<?,?,?,?>)getDefinition()).getDefaultValueLimit() != -1) {
	    // Unticked stores -1 for no limit. Ticked text is parsed with Integer.valueOf, so "250"
	    // gives 250, while text such as "1,000" or an empty field raises NumberFormatException,
	    // reported as a CodedException.
	    if (!limitCheckBox.isSelected())
		output.action.feedValueLimit = -1;
	    else {
		int limit;
		try {
		    limit = Integer.valueOf(limitField.getText());
		} catch (NumberFormatException nfe) {
		    throw new CodedException(labels[23]);
		}
		output.action.feedValueLimit = limit;
	    }
	}
	
	// Merge stuff
	if (fieldList.getColumnCount() > 1 && mergeCheckBox.isSelected()) {
	    // Merge column is shown and the "merge" checkbox is ticked
	    JoinConfig jc = new JoinConfig();
	    jc.leftFields = FieldSelectors.getSelectedFields(leftFieldSelector, true);
	    jc.createNewFields = createNewRadio.isSelected();
	    // Without the checkbox, allowManyToMany keeps the JoinConfig default.
	    if (manyToManyCheckBox != null)
		jc.allowManyToMany = manyToManyCheckBox.isSelected();
	    
	    output.action.mergeConfig = jc;
	}

	return output;
    }

    /**
     * Must return a fresh node whose action fields getCurrentValue() then overwrites; fields it
     * skips, such as the limit when the definition default is -1, keep the values set here.
     */
    protected abstract O createEmptyAction() throws InvalidValueException;

}
