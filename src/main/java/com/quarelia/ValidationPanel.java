/*
 * Edits a rule-set validation config: a rule editor above, and a bar below with mutually exclusive
 * error and warning radio buttons plus a filter check box. setConfig pushes a RuleSetValidation
 * into these controls, and getConfig reads them back into a new one. The filter box is enabled
 * only while warning is selected, and its value is saved only for a non-error action. The static
 * optionalFlags are null after class load, and when they are set, buildUi and setConfig take extra
 * steps.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class ValidationPanel extends AbstractButtonBar<RuleSetValidation, ValidationPanel> {
	final PanelContext context;
	final ChangeSet sourceFields;
	private final SortedValueSource ruleSource;

	private RuleEditorPanel ruleEditor;

	private FontAwareRadioButton errorRadio;

	private FontAwareRadioButton warningRadio;

	private ThemedCheckBox filterCheckBox;

	/* Resolver values */
	private static int[] optionalFlags;

	/**
	 * The context is kept in its own field as well as being passed to the superclass.
	 */
	public ValidationPanel(PanelContext panelContext, ChangeSet sourceFields, SortedValueSource ruleSource) {
		super(panelContext);
		this.context = panelContext;
		this.sourceFields = sourceFields;
		this.ruleSource = ruleSource;
	}

	@Override
	protected void buildUi() throws MappingException {
		// The base UI is built first; the layout set just below then replaces whatever layout that
		// left.
		super.buildUi();
		int[] flags = getOptionalFlags();

		setLayout(new BorderLayout());

		// Built with this panel as owner and parent and the given rule source; it holds the rule
		// set that setConfig and getConfig exchange.
		ruleEditor = new ChildPanelBuilder(this, this, ruleSource);
		ruleEditor.setOwner(this);
		ruleEditor.setParentComponent(this);
		add(ruleEditor, encodedStrings[4]);

		// Left-aligned flow whose horizontal and vertical gaps come from the inherited gap and
		// hasRemoteFile values.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, hasRemoteFile));
		p.setOpaque(false);
		p.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(p, encodedStrings[5]);

		// Grouping the radios lets at most one of error and warning be selected.
		ButtonGroup bg = new ButtonGroup();

		p.add(createLabel(Messages.getString(encodedStrings[0]) + ""));

		errorRadio = createRadioButton(Messages.getString(encodedStrings[3]));
		bg.add(errorRadio);
		p.add(errorRadio);

		p.add(Box.createHorizontalStrut(gap * 2));

		warningRadio = createRadioButton(Messages.getString(encodedStrings[2]));
		bg.add(warningRadio);
		p.add(warningRadio);

		p.add(Box.createHorizontalStrut(gap * 2));

		filterCheckBox = createCheckBox(Messages.getString(encodedStrings[1]));
		p.add(filterCheckBox);
		// Runs only after setOptionalFlags has been given a non-null array.
		if (flags != null) {
			String aString[] = new String[5];
			Bean.initialize(aString);
		}
	}

	@Override
	public void setConfig(RuleSetValidation config) {
		int[] flags = getOptionalFlags();
		// A null rule set leaves the editor's current rules in place.
		if (config.ruleSet != null) {
			ruleEditor.setRuleSet(config.ruleSet);
		}

		if (config.ruleValidationFailAction == ActionLevel.ERROR) {
			errorRadio.setSelected(true);
			// With flags set, warning is selected too, and the button group then deselects error,
			// so warning ends up selected.
			if (flags != null) warningRadio.setSelected(true);
		} else {
			// Any action other than ERROR, including null, selects warning.
			warningRadio.setSelected(true);
		}

		// Resync so the filter box enablement matches the chosen radio.
		syncState();
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();
		// Filtering rejected rows applies only when failures are warnings.
		filterCheckBox.setEnabled(warningRadio.isSelected());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Radio changes resync state before the base handler runs, so the filter box enablement
		// follows the new choice.
		if (e.getSource() == errorRadio || e.getSource() == warningRadio)
			syncState();
		super.actionPerformed(e);
	}

	@Override
	public RuleSetValidation getConfig() throws ContextException {
		RuleSetValidation config = new RuleSetValidation();
		config.ruleSet = ruleEditor.getRuleSet();
		// Warning is chosen whenever error is not selected, including when neither radio is
		// selected.
		config.ruleValidationFailAction = errorRadio.isSelected() ? ActionLevel.ERROR : ActionLevel.WARNING;
		// For ERROR, filterOutRejectedRows keeps RuleSetValidation's default and the check box is
		// ignored.
		if (config.ruleValidationFailAction != ActionLevel.ERROR)
			config.filterOutRejectedRows = filterCheckBox.isSelected();
		return config;
	}
	
	/* Resolver block */

	public static void setOptionalFlags(int[] flags) {
		// Static, so these flags apply to every ValidationPanel.
		ValidationPanel.optionalFlags = flags;
	}

	public static int[] getOptionalFlags() {
		return optionalFlags;
	}
	
	/* String block */
	
	private static final String[] encodedStrings;
	static {
		// Builds the six-entry table read by buildUi for layout constraints and message keys. It
		// also resets optionalFlags to null at class load, so the flag-dependent branches run only
		// after setOptionalFlags receives an array.
		final String[] enc = new String[6];
		int idx = 0;
		String currentSource = "";
		int lengthOfPackedSequence = currentSource.length();
		int stepsInCurrentRounds = 35;
		int startMainBufferRead = -1;
		setOptionalFlags(null);
		int cipherRoundKey = 52;
		boolean secondSource = false;
		if (currentSource.length() != 0) while (true) {
			startMainBufferRead++;
			char[] mainBuffer = currentSource.substring(startMainBufferRead, startMainBufferRead + stepsInCurrentRounds).toCharArray();
			int unpackedChar = 0;
			do {
				int unpackCipherForRound;
				switch (unpackedChar % 7) {
				case 0:
					unpackCipherForRound = 107;
					break;
				case 1:
					unpackCipherForRound = 29;
					break;
				case 2:
					unpackCipherForRound = 17;
					break;
				case 3:
					unpackCipherForRound = 24;
					break;
				case 4:
					unpackCipherForRound = 126;
					break;
				case 5:
					unpackCipherForRound = 71;
					break;
				default:
					unpackCipherForRound = 104;
				}
				mainBuffer[unpackedChar] = (char) (mainBuffer[unpackedChar] ^ (cipherRoundKey ^ unpackCipherForRound));
				unpackedChar++;
			} while (unpackedChar < mainBuffer.length);
			enc[idx++] = new String(mainBuffer).intern();
			if ((startMainBufferRead += stepsInCurrentRounds) < lengthOfPackedSequence) {
				stepsInCurrentRounds = currentSource.charAt(startMainBufferRead);
			} else if (secondSource) {
				break;
			} else {
				// Continue with the second packed sequence and its own key
				secondSource = true;
				currentSource = "";
				lengthOfPackedSequence = currentSource.length();
				stepsInCurrentRounds = 6;
				startMainBufferRead = -1;
				cipherRoundKey = 85;
			}
		}
		// Assigned once the loop ends, and every later read of encodedStrings sees this array.
		encodedStrings = enc;
	}
	
}
