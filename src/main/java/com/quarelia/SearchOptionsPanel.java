/*
 * Edits a TextSearchFilterBase for the operator passed as context, using an optional accent
 * checkbox, an optional case checkbox and an optional search-mode selector. autoMap, setEditable
 * and setRules set the flags that decide which controls initComponents creates, so they must be
 * called before it. setConfig copies a filter into the controls, setType shows or hides them and
 * locks the accent box by view class and selected mode, and getConfig builds a new filter from
 * whatever controls exist.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

public class SearchOptionsPanel extends AbstractEditorPanel<AbstractOperator,TextSearchFilterBase,SearchOptionsPanel> {
	
	/**
	 * Returned by getData. Its isUnary result decides how the accent box behaves, and
	 * createHandler supplies the starting filter in getConfig.
	 */
	private final AbstractOperator context;

    public SearchOptionsPanel(Owner2 callback, AbstractOperator context) {
        super(callback);
        this.context = context;
    }

    @Override
    public AbstractOperator getData() {
        return context;
    }

	private boolean caseVisible = true;

    /**
     * Only records whether the case checkbox is wanted. initComponents reads the flag once, so a
     * change made after it has no effect on which controls exist.
     */
    @Override
    public void autoMap(final boolean caseVisible) {
        this.caseVisible = caseVisible;
    }
	
	private boolean accentVisible = true;

    /**
     * Despite its name, this sets whether the accent checkbox is created and used.
     */
    @Override
    public void setEditable(final boolean save) {
        this.accentVisible = save;
    }
	
	/**
	 * Stores the last type given to setType, so a click on the accent checkbox can reapply the
	 * same visibility rules.
	 */
	private Class viewClass;

    @Override
    public void setRules(final SearchMode[] allowedTypes) {
        this.modes = allowedTypes;
    }

    @Override
    protected void initComponents() throws ModelException {
        setOpaque(false);
        if (accentVisible) {
            accentCheckBox = createCheckBox(Messages.getMessage(strings[8]));
            accentCheckBox.setToolTipText(Messages.getMessage(strings[4]));
            add(accentCheckBox, strings[9] + gap);
        }
        if (caseVisible) {
            caseCheckBox = createCheckBox(Messages.getMessage(strings[1]));
            add(caseCheckBox, strings[7] + gap + strings[10] + rowOffset);
        }
        if (modes != null) {
            modeSelector = new ModeSelectorModel(this);
            ModeBinder.bind(modeSelector, modes, true);
            modePanel = new JPanel();
            modePanel.setBackground(Color.WHITE);
            modeComponent = createModeComponent(modeSelector);
            modePanel.add(createHeaderLabel(Messages.getMessage(strings[6]) + "") , strings[5]);
            modePanel.add(modeComponent , strings[0]);
            add(modePanel , strings[2]);
            // One text row is built for every SearchMode, whatever modes holds, so setType's map
            // lookup finds an entry for each value.
            for (final SearchMode mode : SearchMode.values()) {
                final JPanel modeRow = createRow(createTextBlock(mode.getLabel(), 250), Box.createHorizontalGlue(), false);
                modePanel.add(modeRow, strings[11]);
                modeComponents.put(mode, new JComponent[]{modeRow});
            }
        }
        add(Box.createHorizontalGlue() , strings[3]);
    }
	
	private ThemedCheckBox accentCheckBox;
	private ThemedCheckBox caseCheckBox;

    @Override
    public void setConfig(final TextSearchFilterBase config) {
        // A non-unary operator always gets the accent box checked, whatever the filter says.
        if ((accentVisible) && getData().isUnary()) {
            accentCheckBox.setSelected(config.accentSensitive);
        }
		else if ((accentVisible) && !getData().isUnary()){
			accentCheckBox.setSelected(true);
		}
        if (caseVisible) {
            caseCheckBox.setSelected(config.caseSensitive);
        }
        if (modes != null) {
            // A null searchMode is shown as NORMAL.
            modeSelector.setSelected((config.searchMode != null) ? config.searchMode : SearchMode.NORMAL);
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // setType runs before the base handler so that the accent box's enabled state is refreshed
        // first.
        if (e.getSource() == accentCheckBox) {
            setType(viewClass);
        }
        super.actionPerformed(e);
    }

    @Override
    public void setType(final Class viewClass) {
        this.viewClass = viewClass;
        if (accentCheckBox != null) {
            if (accentVisible && getData().isUnary()) {
                accentCheckBox.setVisible((viewClass == TypeTokens.TEXT));
                // Any mode other than NORMAL forces accent sensitivity on and stops the user from
                // clearing it.
                if (modeSelector.getSelected() != SearchMode.NORMAL) {
                    accentCheckBox.setSelected(true);
                    accentCheckBox.setEnabled(false);
                } else {
                    accentCheckBox.setEnabled(true);
                }
            } else if (accentVisible && !getData().isUnary()) {
            	 accentCheckBox.setVisible((viewClass == TypeTokens.TEXT));
                 accentCheckBox.setSelected(true);
                 accentCheckBox.setEnabled(false);
			} else {
                accentCheckBox.setVisible(false);
            }
        }
        if (caseCheckBox != null) {
            // The case box appears only for text, and only when it was requested.
            caseCheckBox.setVisible((caseVisible) && (viewClass == TypeTokens.TEXT));
        }
        if (modePanel != null) {
            modePanel.setVisible((modes != null) && (viewClass == TypeTokens.TEXT));
            for (final SearchMode mode : SearchMode.values()) {
                for (final JComponent modeItem : modeComponents.get(mode)) {
                    // Only the description row of the selected mode stays visible. For example,
                    // choosing NORMAL hides every other mode's row.
                    modeItem.setVisible(modeSelector.getSelected().equals(mode));
                }
            }
        }
    }

    @Override
    public TextSearchFilterBase getConfig() {
        // The filter starts from a fresh handler, so a setting whose control is absent keeps the
        // handler's default instead of an earlier config's value.
        final TextSearchFilterBase config = getData().createHandler();
        // For a non-unary operator, accentSensitive is never taken from the checkbox, even though
        // setConfig shows the box checked.
        if ((accentVisible) && getData().isUnary() && (accentCheckBox != null)) {
            config.accentSensitive = accentCheckBox.isSelected();
        }
        if (caseVisible && (caseCheckBox != null)) {
            config.caseSensitive = caseCheckBox.isSelected();
        }
        if (modes != null && modeSelector != null) {
            config.searchMode = (SearchMode) modeSelector.getSelected();
        }
        return config;
    }
	
	private SearchMode modes[] = SearchMode.values();

    private BaseSelector modeSelector;
    private CheckBoxWidget modeComponent;
    private Map<SearchMode,JComponent[]> modeComponents = new HashMap<SearchMode,JComponent[]>();
    private JComponent modePanel;

	private static ModelException badImplementation(ModelException e) {
		return e;
	}

	private static final String[] strings;

	// decodes the string table from two encoded blocks of length-prefixed segments
	static {
		String[] strs = new String[12];
		int i = 0;
		String s = "";
		int n = s.length();
		char delim = 3;
		int key = 50;
		int start = -1;
		boolean last = false;
		if (s.length() != 0) for (;;) {
			start++;
			char[] token = s.substring(start, start + delim).toCharArray();
			int t = 0;
			do {
				int mask;
				switch (t % 7) {
				case 0: 
					mask = 26;
					break;
				case 1: 
					mask = 26;
					break;
				case 2: 
					mask = 42;
					break;
				case 3: 
					mask = 55;
					break;
				case 4: 
					mask = 52;
					break;
				case 5: 
					mask = 116;
					break;
				default: 
					mask = 117;
					break;
				}
				token[t] = ((char)(token[t] ^ (key ^ mask)));
				t++;
			} while (t < token.length);
			strs[(i++)] = new String(token).intern();
			start += delim;
			if (start < n) {
				delim = s.charAt(start);
				continue;
			}
			if (last) {
				break;
			}
			last = true;
			s = "";
			n = s.length();
			delim = 4;
			key = 20;
			start = -1;
		}
		strings = strs;
	}
}
