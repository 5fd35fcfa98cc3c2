/*
 * Builds a Swing header strip and installs it as a scroll pane's column header, with an optional
 * search field and count label, a filter toggle, optional navigation buttons, a hidden dismiss
 * button and a footer row. Button clicks reach actionPerformed, which writes to the shared
 * SearchOptions; updateCounts and updateVisibility then read those options back to show, hide,
 * select and recolour the parts. Each edit to the search text restarts a single-shot 400 ms timer
 * that holds a RefreshActionListener bound to this header. Extra components go into the items
 * panel at two tracked insertion indices, so they must be added through addFilterComponent and
 * addItem to keep those indices correct.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

public final class FilterHeader extends JPanel implements ActionListener, DocumentListener
{	
    /**
     * Used as the resting foreground of styled buttons; a button switches to black when it is
     * selected or highlighted.
     */
    private static final Color textColor;
    private static final Border panelBorder;
    private static final Color backgroundColor;
    static
    {
        // The text colour is fixed and does not depend on the foreground colour.
        textColor = new Color(0x444444);
        
        // Draws a one-pixel gray line along the bottom with one pixel of padding above and below;
        // the header and the scroll pane corner share it so the two line up.
        panelBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.GRAY ),
            BorderFactory.createEmptyBorder(1, 0, 1, 0) );
        
        backgroundColor = new Color(0xe4e4e4);
    }
    /**
     * Marks zero groups: updateCounts uses it for the count text and the search text when
     * groupCount is 0.
     */
    private final static Color errorColor = Color.RED.darker();

    private final SearchOptions settings;
    private StyledComponent titleLabel;
    private StyledButton nextButton;
    private StyledButton previousButton;
    private StyledButton dismissButton;
    private StyledButton filterToggleButton;
    private StyledComponent promptLabel;
    JTextField searchField;
    private StyledComponent countLabel;
    private StyledButton clearTextButton;
    private Component glue;
    /**
     * Holds the main bar: title, search field, clear button, count, glue, filter toggle,
     * navigation buttons and dismiss button, in that order.
     */
    private final JPanel itemsPanel = new JPanel(new FlowLayout2());
    private final JPanel footerPanel = new JPanel(new FlowLayout2());

    /** The logical index at which items are inserted into the main header bar (items panel). */
    private int insertIndex;
    
    /**
     * Fills the scroll pane corner beside the header with the same border and background, so the
     * strip looks continuous.
     */
    private final JPanel cornerPanel = new JPanel(null);
    /**
     * Insertion index for addFilterComponent: 1 when the search title was added first, otherwise
     * 0, so filter components go right after the title.
     */
    private int headerCount;
    private final ArrayList<JComponent> extraComponents = new ArrayList<JComponent>();
    /**
     * The timer is made non-repeating in the constructor, and each edit calls restart, so a burst
     * of typing fires it once, 400 ms after the last keystroke.
     */
    private Timer updateTimer =  new Timer(400, new RefreshActionListener(this));
    
    public FilterHeader(SearchOptions settings, JScrollPane scroller)
    {
        super(new FlowLayout2());

        updateTimer.setRepeats(false);
        
        this.settings = settings;
        setOpaque(true);
        itemsPanel.setOpaque(false);
        setOpaque(true);
        setBackground(backgroundColor);
        setBorder(panelBorder);

        cornerPanel.setBorder(panelBorder);
        cornerPanel.setBackground(backgroundColor);
        
        scroller.setColumnHeaderView(this);
        scroller.setCorner(strings[0], cornerPanel);

        if(settings.isSearchEnabled())
        {
	        titleLabel = createLabel(Messages.get( strings[18] ), false);
	        searchField = createSearchField();
	        // Queues a FocusRunnable2 for this header through EdtUtil, so it runs after the
	        // constructor has returned.
	        EdtUtil.invokeLaterWeak(this, new FocusRunnable2(this));
	        countLabel = createLabel("", true);
	        countLabel.setStyleFlagX(false);
	        clearTextButton = createButton(Messages.get( strings[20] ), this);
	        // Stays hidden until updateCounts finds non-blank text in the field.
	        clearTextButton.setVisible(false);
	        clearTextButton.setForeground(Color.BLACK);
	        
	        itemsPanel.add(titleLabel, strings[22]);
	        // Records the slot right after the title, where addFilterComponent inserts.
	        headerCount = itemsPanel.getComponentCount();
	        itemsPanel.add(searchField, strings[1] );
	        itemsPanel.add(clearTextButton, strings[16]);
	        itemsPanel.add(countLabel, strings[8] );
        }
        
        // Glue, not counted as a visible child
        itemsPanel.add( glue = Box.createGlue(), strings[14] );

        // Filter toggle button, always created
        filterToggleButton = createButton(Messages.get( strings[4] ), this);
        filterToggleButton.setAuxVisible(false);
        filterToggleButton.setIconName(strings[2]);
        filterToggleButton.setToolTipText(Messages.get( strings[9] ));
        filterToggleButton.applyToggleStyle();
        // insertIndex starts at the toggle's own slot, so addItem places items just before the
        // toggle. With search enabled this is 5: title, field, clear, count and glue come first.
        insertIndex = itemsPanel.getComponentCount();
        itemsPanel.add(filterToggleButton, strings[8] ); 

        // Prompt and next/previous buttons, only when navigation is enabled
        if(settings.isNavigationEnabled())
        {
	        // With a next button, the bar shows a prompt, a next button and a previous button;
	        // without one, it shows only a previous button with a different label.
	        if (settings.hasNextButton())
	        {        
	            promptLabel = createLabel(Messages.get( strings[6] ), false);
	            nextButton = createButton(Messages.get( strings[19] ), this);
	            previousButton = createButton(Messages.get( strings[5] ), this);
	        }
	        else
	        {
	            previousButton = createButton(Messages.get( strings[15] ), this);
	        }
	        
	        if (promptLabel != null)
	        {
	        	itemsPanel.add(promptLabel, strings[3]);
	        }
	        if (nextButton != null)
	        {
	        	itemsPanel.add(nextButton, strings[8] );
	        }
	        itemsPanel.add(previousButton, strings[8] );
        }

        // The dismiss button starts hidden and appears only after setResetVisible(true).
        dismissButton = new HeaderButton(null, strings[12], Messages.get( strings[17] ));
        dismissButton.setFont(FontManager.deriveFontScaled(9.0F));
        dismissButton.setMargin( new Insets(1,2,1,2) );
        dismissButton.setFocusPainted(false);
        dismissButton.setFocusable(false);
        dismissButton.addActionListener(this);
        dismissButton.setVisible(false);
        dismissButton.setMarked(true);
        
        itemsPanel.add(dismissButton, strings[23]);

        add(itemsPanel, strings[11] );
        add(footerPanel, strings[21] );
        footerPanel.add(Box.createGlue(), strings[7]);
        footerPanel.setOpaque(false);

        // Applies the empty-text styling to a new search field; updateVisibility then syncs the
        // toggle with the settings and may hide an empty items panel.
        updateSearchFieldStyle();
        updateVisibility();
    }
    
    public void setResetVisible(boolean visible)
    {
    	// Re-runs updateVisibility because showing or hiding this button can change whether the
    	// items panel has any visible child.
    	if (dismissButton != null)
        {
    		dismissButton.setVisible(visible);
    		updateVisibility();
        }
    }
    
    /**
     * Add component to header after the title, tracking it as an extra component.
     */
    public void addFilterComponent(JComponent component)
    {
        // Inserting at headerCount moves every later child right by one, so insertIndex must grow
        // too or addItem would land one slot early. Example: headerCount 1 and insertIndex 5
        // become 2 and 6.
        itemsPanel.add(component, strings[8], headerCount);
        headerCount++;
        insertIndex++;
        extraComponents.add(component);
    }
    
    public void addItem(JComponent component)
    {
        // Inserts before the filter toggle and then advances, so successive items keep their call
        // order. Example: insertIndex 6 places the item at 6, and the toggle moves to 7.
        itemsPanel.add(component, strings[13], insertIndex);
        insertIndex++;
    }
    
    public void addFooterComponent(JComponent component)
    {
        footerPanel.add(component, strings[10]);
    }

    /**
     * Counts visible children other than the glue; updateVisibility uses a result of 0 to hide the
     * whole items panel.
     */
    private int countVisibleChildren(Container container)
    {
        int n = 0;
        for (int i = 0; i < container.getComponentCount(); i++)
        {
        	Component component = container.getComponent(i);
        	if ( component != glue && component.isVisible())
        	{
        		n++;
        	}
        }
        return n;
    }

    /**
     * Create a little non-opaque label for these headers.
     */
    static public StyledComponent createLabel(String text, boolean forCount)
    {
        StyledComponent label = new StyledComponent();
        label.setStyleFlagX(true);
        label.setText(text);
        // Count labels are italic and other labels plain; both are 9 point.
        label.setFont(label.getFont().deriveFont(forCount ? Font.ITALIC : Font.PLAIN, 9.0F));
        label.setStyleVisible(false);
        label.setStyleFlag(true);
        label.setOpaque(false);
        label.getStyle().setAlignment(0);
        
        // Blend the text colour with the background.
        label.setForeground(ColorUtil.midpoint(Color.BLACK, backgroundColor));

        return(label);
    }

    static public StyledButton createButton(String text, ActionListener listener)
    {
        // Each header button gets the same listener and the shared style, so every click goes
        // through the caller's actionPerformed.
        HeaderButton button = new HeaderButton(text, null, null);
        button.addActionListener(listener);
        styleButton(button);
        
        return(button);
    }
    
    static public void setButtonText(String text, StyledButton button)
    {
    	button.setText(text);
    	// Re-applies the shared style after the label changes, so a relabelled button keeps the
    	// font, margins and colours that createButton gives.
    	styleButton(button);
    }
    
    static public void styleButton(StyledButton button)
    {
        button.setFont(FontManager.deriveFontScaled(9.0F));
        button.setMarginAll(Spacing.getScaledGap());
        button.setOpaque(false);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setOpacity(0.75f);
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        button.setForeground(textColor);
        button.setMarked(true);
        // Gives the button a fixed 9-point scaled font, the scaled gap as its margin, and no
        // focus. This keeps clicks from taking keyboard focus away from the search field.
        button.setActive2(true);
    }

    private JTextField createSearchField()
    {
        // The field reports every edit to this header, whose DocumentListener methods restart the
        // update timer.
        JTextField field = new TrackedTextField(5);
        field.setFont(field.getFont().deriveFont(9f));
        field.getDocument().addDocumentListener(this);
        return(field);
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
    	// In compact mode the method returns after the first button that matches. Otherwise it
    	// goes on testing the remaining sources, and those tests fail because each source is a
    	// different button.
    	boolean testing = DebugFlags.isCompactMode();
    	if ( nextButton != null && event.getSource() == nextButton)
    	{
    		// The next button sets the wrap option to true and the previous button sets it to
    		// false.
    		settings.setWrap(true);
            if ( testing ) { return; }
    	}
    	if ( previousButton != null && event.getSource() == previousButton )
    	{
    		settings.setWrap(false);
        	if ( testing ) { return; }
    	}
    	if (  filterToggleButton != null && event.getSource() == filterToggleButton)
    	{
    		// Flips the highlight option; updateVisibility later mirrors it in the toggle's
    		// selected state and colour.
    		settings.setHighlight( !settings.isHighlight() );
        	if ( testing ) { return; }
    	}
    	if ( clearTextButton != null && event.getSource() == clearTextButton)
    	{
    		clearSearch();
        	if ( testing ) { return; }
    	}
    	if (dismissButton != null && event.getSource() == dismissButton)
        {
            // Clearing the selected path closes any open Swing menus or popups.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        }
    }

    private void updateVisibility()
    {
    	// The filter toggle is shown only while the settings report backward mode; it is selected,
    	// and drawn black, when highlighting is on.
    	filterToggleButton.setVisible(settings.isBackward());
    	filterToggleButton.setSelected( settings.isHighlight());
    	filterToggleButton.setForeground(settings.isHighlight() ? Color.BLACK : textColor);
        itemsPanel.setVisible(countVisibleChildren(itemsPanel) > 0);
    }

   // Update UI to reflect current selection
    public void updateCounts(int index, int count, int groupCount, int matchCount)
    {
    	boolean testing = DebugFlags.isCompactMode();

    	navigation:
    	if (settings.isNavigationEnabled())
    	{
	        // With fewer than two entries there is nothing to step through, so the navigation
	        // buttons are hidden.
	        if (count < 2)
	        {
	        	if (nextButton != null)
	        	{
	        		nextButton.setVisible(false);
	        	}
	            previousButton.setVisible(false);
	            if (promptLabel == null)
	            {
	            	break navigation;
	            }
	            promptLabel.setVisible(false);
	            if ( testing ) { break navigation; }
	        }
        	if (nextButton != null)
        	{
	        	// The next button is selected on the last position (index == count) and the
	        	// previous button at index 0; outside compact mode the previous button is also
	        	// hidden and disabled at index 0.
	        	nextButton.setSelected(index == count);
	        	nextButton.setForeground(Color.BLACK);
	            nextButton.setVisible(true);
        		previousButton.setSelected( index == 0 );
        		previousButton.setVisible(true);
        		previousButton.setForeground( Color.BLACK );
                if (!testing)
                {
		        	previousButton.setEnabled(index != 0);
		            previousButton.setVisible(index != 0);
                }
	        }
        	else
        	{
            	// Without a next button, the previous button appears only away from the start.
            	// Example: index 0 and count 5 hides it, and index 2 shows it.
            	previousButton.setEnabled(index != 0);
            	previousButton.setVisible(index != 0);
        	}
	        if (promptLabel != null)
	        {
	        	promptLabel.setVisible(true);
	        }
    	}
        for(JComponent component : extraComponents)
        {
        	if ( component instanceof AbstractButton )
        	{
        		component.setForeground( ((AbstractButton)component).isSelected() ? Color.BLACK : textColor );
        	}
        	if ( !testing ) { break; }
        }

        if (settings.isSearchEnabled())
        {
	        boolean anyExtras = false;
	        for(JComponent component : extraComponents)
	        {
	        	if ( component.isVisible() )
	        	{
	        		anyExtras = true;
	        		if ( testing ) { break; }
	        	}
	        	if ( !testing ) { break; }
	        }
	
	        // The search field needs at least 7 matches. The title and count also appear when any
	        // extra component is visible. Example: matchCount 6 with no visible extra hides all
	        // three.
	        titleLabel.setVisible(matchCount >= 7 || anyExtras);
	        searchField.setVisible(matchCount >= 7);
	        countLabel.setVisible(matchCount >= 7 || anyExtras);
	        if (clearTextButton != null)
	        {
	        	// Whitespace-only text counts as empty, so the clear button stays hidden for it.
	        	clearTextButton.setVisible(searchField.getText().trim().length() > 0);
	        }
	
	        if (!settings.isCountShown())
	        {
	        	countLabel.setText("");
	        	searchField.setForeground( Color.BLACK );
	            if (testing)
	            {
		            updateVisibility();
		            return;
	            }
	        }
	        
	        // The count text comes from settings.group. Zero groups turns both the count and the
	        // typed text to errorColor, so a search that found nothing stands out.
	        countLabel.setText(settings.group(groupCount));
	        countLabel.setForeground( groupCount == 0 ? errorColor : ColorUtil.midpoint( Color.BLACK, backgroundColor ) );
            searchField.setForeground( groupCount == 0 ? errorColor : Color.BLACK );
        }

        // Runs last so the items panel is hidden if every child was just hidden.
        updateVisibility();
    }

    @Override
    public void changedUpdate(DocumentEvent event)
    {
        // All three kinds of document change route to the same debounced update.
        scheduleUpdate();
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        scheduleUpdate();
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        scheduleUpdate();
    }
    
    private void scheduleUpdate()
    {
        // restart also resets a timer that is already running, which gives the debounce.
        updateTimer.restart();
    }

    /** Applies the search text; restyles the field when it was accepted. */
    final void validateSearch()
    {
        if ( searchField == null )
        {
        	return;
        }
    	// When settings.matches rejects the text, the method returns before restyling, so the
    	// field keeps its previous look.
    	if ( !settings.matches( searchField.getText() ) )
    	{
    		return;
    	}
        updateSearchFieldStyle();
    }

    private void updateSearchFieldStyle()
    {
        if ( searchField == null )
        {
        	return;
        }
        
        // An empty field gets a background, border and caret blended toward the panel colour; any
        // text switches it to a white background, a dark gray border and a black caret.
        if ( searchField.getText().length() == 0 )
        {
            searchField.setBackground( ColorUtil.midpoint( Color.WHITE, backgroundColor) );
            searchField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder( ColorUtil.midpoint( Color.DARK_GRAY, backgroundColor) ),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            
            searchField.setCaretColor(ColorUtil.midpoint( Color.BLACK, backgroundColor));
        }
        else
        {
        	searchField.setBackground( Color.WHITE );
            searchField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder( Color.DARK_GRAY ),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            searchField.setCaretColor(Color.BLACK);
        }
    }

    /** Clears the search text. */
    public void clearSearch()
    {
    	if ( searchField == null ) { return; }
    	
        // setText fires the document listener, which restarts the update timer; validateSearch
        // then applies the empty text straight away.
        searchField.setText("");
        validateSearch();
    }

    /** Set focus to searchField. */
    public void focusSearch(boolean force)
    {
        if ( searchField == null ) { return; }

    	// Unless forced, the field does not take focus while another text component owns it, so
    	// typing elsewhere is not interrupted.
    	if ( !force && FocusManager.getCurrentManager().getFocusOwner() instanceof JTextComponent )
    	{
    		return;
    	}
    	searchField.requestFocus();
    }

	public JTextField getSearchField()
	{
		return searchField;
	}

    //******************************************
    // Constants
    //******************************************

    private final static String[] strings;
    /**
     * Fills the 24-slot table indexed by the constructor and actionPerformed. It reads source
     * chunks whose lengths come from the source text, XORs each char with a running key and a mask
     * that cycles through seven values by position, and stores each interned result in order.
     */
    static
    {
        // Decodes the string table.
        String[] decoded = new String[24];
        int decodedCount = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0012';
        int offset = -1;
        // Decoding stops when the source runs out. A first pass with key 61 can switch to a second
        // source read with key 108, and that second pass ends in case 0, which assigns strings.
        if (source.length() == 0) strings = decoded; else outer: while (true) {
            int key = 61;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = keyValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[decodedCount++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[decodedCount++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    offset = -1;
                                    break;
                            }
                            key = 108;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorBase = keyValue;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = index;
                        int baseValue = xorBase;
                        char original = target[index];
                        int mask;
                        // The mask depends only on position modulo 7, so it repeats every seven
                        // chars.
                        switch (position % 7) {
                            case 0:
                                mask = 119;
                                break;
                            case 1:
                                mask = 56;
                                break;
                            case 2:
                                mask = 94;
                                break;
                            case 3:
                                mask = 103;
                                break;
                            case 4:
                                mask = 106;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 106;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (baseValue ^ mask));
                        position++;
                        if (keyValue != 0) {
                            decoding = 1;
                            break;
                        }
                        xorBase = keyValue;
                        target = buffer;
                        index = keyValue;
                    }
                }
            }
        }
	}
}
