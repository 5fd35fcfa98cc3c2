/*
 * Popup that lets the user choose which menus and toolbar buttons are shown, backed by a
 * ToolbarSettings value kept in the document model under Constants.TOOLBAR_SETTINGS. populateMenu
 * rebuilds the popup content as a heading row with caption and buttons followed by a panel of
 * check boxes, and ends with syncCheckBoxes, which copies the stored settings into the boxes.
 * saveSettings turns the boxes back into a ToolbarSettings through collectSettings and writes it
 * to the model. Any model change affecting those settings comes back through handle and resyncs
 * the boxes. Item listeners are detached around programmatic setSelected calls so that loading
 * values does not reach checkListener as edits.
 */
package com.quarelia.pub;

import com.quarelia.BaseMenu;
import com.quarelia.BasePanel2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListener;
import com.quarelia.ComponentFactory;
import com.quarelia.Constants;
import com.quarelia.FeatureFlags;
import com.quarelia.FontAwareButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.StyledLabel;
import com.quarelia.ThemedCheckBox;
import com.quarelia.ViewSettings;
import com.quarelia.WidgetFactory;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ToolbarOptionsMenu extends BaseMenu implements ChangeListener, ProviderView {

    /**
     * Content view being edited; its model supplies and receives the settings. dispose sets it to
     * null, so no method that reaches the model may run after dispose.
     */
    private AppContext2 document;
    /**
     * Holds the isMainToolbar argument of the last populateMenu call.
     */
    boolean showing;
    /**
     * Popup last filled by populateMenu; cleared by dispose.
     */
    JPopupMenu popupMenu;

    /**
     * Option boxes in creation order, filled only through addCheckBox in the constructor, so
     * listener attach and detach and setAllSelected can loop over them.
     */
    private List<JCheckBox> checkBoxes;

    /**
     * Registers the box and returns it, so each final field below is assigned and registered in
     * one expression.
     */
    private JCheckBox addCheckBox(JCheckBox cb) {
        checkBoxes.add(cb);
        return cb;
    }

    private final StyledLabel captionLabel;
    private final StyledButton viewsButton;
    private final StyledButton restoreButton;
    /**
     * One listener instance reused for the button that each populateMenu call creates anew.
     */
    private final ActionListener buttonListener;

    /**
     * One box per ToolbarSettings flag; syncCheckBoxes and collectSettings pair each box with its
     * flag, and the add-view box pairs with showAddViewButtonInMainToolbar.
     */
    private final JCheckBox showFileMenu;
    private final JCheckBox showDataMenu;
    private final JCheckBox showTabMenu;
    private final JCheckBox showStyleMenu;
    private final JCheckBox showToolbarsMenu;
    private final JCheckBox showSettingsMenu;
    private final JCheckBox showHelpMenu;
    private final JCheckBox showAddViewButton;
    private final JCheckBox showColorButton;
    private final JCheckBox showScreenSharingButton;
    private final JCheckBox showWebServicesButton;
    private final JCheckBox showExportPlaylistButton;
    private final JCheckBox showSlideshowButton;
    private final JCheckBox showDetailsButton;
    private final JCheckBox showQueriesButton;
    private final JCheckBox showMoveKeepButtons;
    private final JCheckBox showDeselectButton;
    private final JCheckBox showResetButton;
    private final JCheckBox showBarometer;

    /**
     * Single item listener shared by all boxes, attached and detached as this one instance.
     */
    private final ItemListener checkListener;

    /**
     * Entry point for a mouse-triggered popup. It does nothing when feature flags are off, when
     * there is no current session, or when the session's content view is not an AppContext2.
     * Otherwise it makes a fresh menu for that view, wraps it in a CloseNotifyingFrame popup,
     * fills it as the main toolbar popup and shows it at the click.
     */
    public static void showPopup(MouseEvent e, ActionContext actionContext) {
        if (!FeatureFlags.isActive()) {
            return;
        }
        if (actionContext.getCurrentSession() == null) {
            return;
        }
        if (actionContext.getCurrentSession().getContentView() instanceof AppContext2) {
            AppContext2 context = (AppContext2) actionContext.getCurrentSession().getContentView();
            ToolbarOptionsMenu menu = new ToolbarOptionsMenu(context);
            JPopupMenu popupMenu = new CloseNotifyingFrame(menu);
            menu.populateMenu(popupMenu, true);
            // The event source must be a Component or the cast throws ClassCastException;
            // MouseEvent.getPoint is already in that component's coordinates, as show expects.
            popupMenu.show((Component) e.getSource(), e.getPoint().x, e.getPoint().y);
        }
    }


    /**
     * Builds every widget once, so repeated populateMenu calls only lay the same objects out
     * again. Labels come from Messages, keyed by entries of lookupStrings that the static
     * initializer fills before any instance exists.
     */
    public ToolbarOptionsMenu(AppContext2 document) {
        super(Messages.get(lookupStrings[14]));
        this.checkBoxes = new ArrayList<JCheckBox>();
        String text = Messages.get(lookupStrings[12]);
        captionLabel = WidgetFactory.createLabel(text + "", false);

        viewsButton = WidgetFactory.createButton(Messages.get(lookupStrings[11]), new ViewsButtonListener(this));
        viewsButton.setForeground(ThemeColor.getTextColor());

        restoreButton = WidgetFactory.createButton(Messages.get(lookupStrings[13]), new DragState(this));
        restoreButton.setForeground(ThemeColor.getTextColor());

        buttonListener = new DialogCloseListener(this);

        showFileMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[30])));
        showDataMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[36])));
        showTabMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[23])));
        showStyleMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[29])));
        showToolbarsMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[24])));
        showSettingsMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[6])));
        showHelpMenu = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[20])));
        showAddViewButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[4])));
        showColorButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[2])));
        showScreenSharingButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[1])));
        showWebServicesButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[19])));
        showExportPlaylistButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[34])));
        showSlideshowButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[5])));
        showDetailsButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[35])));
        showQueriesButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[9])));
        showMoveKeepButtons = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[25])));
        showDeselectButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[27])));
        showResetButton = addCheckBox(new ThemedCheckBox(Messages.get(lookupStrings[0])));
        // Label left empty here; populateMenu sets it on each call from the barometer's current
        // visibility.
        showBarometer = addCheckBox(new ThemedCheckBox(""));

        checkListener = new ToolbarItemListener(this);

        this.document = document;
        // This registration is undone only by dispose.
        document.getModel().addChangeListener(this);

        if (Bean.getRegistryInstance() == null) {
            String[] strings = new String[3];
            ToolbarHelper.setStrings(strings);
        }
    }


    /**
     * A refresh requested by the base menu refills its own popup and records it as not the main
     * toolbar.
     */
    @Override
    protected void rebuildMenu() {
        populateMenu(getPopupMenu(), false);
    }


    /**
     * Rebuilds the whole popup: a title label, a heading row (caption, views button, restore
     * button, glue, button panel), a separator, then the option panel. Listeners are detached
     * first so the rebuild fires no item events, and syncCheckBoxes at the end reloads values and
     * reattaches them. The same box objects are added on every call; Swing removes a component
     * from its old parent when it is added to a new one, so the boxes move out of the previous
     * panels.
     */
    public void populateMenu(JPopupMenu popupMenu, boolean isMainToolbar) {
        removeListeners();
        String[] toolbarStrings = ToolbarHelper.getStrings();
        this.popupMenu = popupMenu;
        this.showing = isMainToolbar;

        // Drops everything from any earlier call before the new panels go in.
        popupMenu.removeAll();
        {
            ComponentFactory.addLabel(popupMenu, Messages.get(lookupStrings[7]));
        }

        JPanel buttonPanel = new BasePanel2(new StringGridBagLayout());
        buttonPanel.setOpaque(false);
        // A new button each call, so buttonListener is attached once to each new instance.
        FontAwareButton button = new FontAwareButton(null, lookupStrings[28], Messages.get(lookupStrings[8]));
        button.removeActionListener(buttonListener);
        button.addActionListener(buttonListener);
        buttonPanel.add(button, lookupStrings[10]);

        JPanel checkPanel = new BasePanel2(new StringGridBagLayout());
        checkPanel.setOpaque(false);
        // The first box and a few later ones use their own constraint entries while the rest share
        // one; all are strings from lookupStrings handed to StringGridBagLayout.
        checkPanel.add(showFileMenu, lookupStrings[26]);
        checkPanel.add(showDataMenu, lookupStrings[3]);
        checkPanel.add(showTabMenu, lookupStrings[3]);
        checkPanel.add(showStyleMenu, lookupStrings[3]);
        checkPanel.add(showToolbarsMenu, lookupStrings[3]);
        checkPanel.add(showSettingsMenu, lookupStrings[3]);
        checkPanel.add(showHelpMenu, lookupStrings[3]);
        checkPanel.add(showAddViewButton, lookupStrings[3]);
        checkPanel.add(showColorButton, lookupStrings[3]);
        checkPanel.add(showScreenSharingButton, lookupStrings[3]);
        checkPanel.add(showWebServicesButton, lookupStrings[22]);
        // The playlist-export and slideshow boxes are shown only when the document supports them,
        // but they stay in checkBoxes and are still set and read, so their stored values pass
        // through collectSettings unchanged while hidden.
        if (document.supportsPlaylistExport())
            checkPanel.add(showExportPlaylistButton, lookupStrings[3]);
        if (document.supportsSlideshow())
            checkPanel.add(showSlideshowButton, lookupStrings[3]);
        checkPanel.add(showDetailsButton, lookupStrings[3]);
        checkPanel.add(showQueriesButton, lookupStrings[15]);
        checkPanel.add(showMoveKeepButtons, lookupStrings[3]);
        checkPanel.add(showDeselectButton, lookupStrings[3]);
        checkPanel.add(showResetButton, lookupStrings[3]);

        // The barometer label follows whether ViewSettings.BAROMETER is visible for the model now;
        // it is reset on every call because the box object is reused.
        if (!ViewSettings.BAROMETER.isVisible(document.getModel())) {
            showBarometer.setText(Messages.get(lookupStrings[16]));
            if (toolbarStrings == null) {
                String[] strings = new String[4];
                Bean.setStrings(strings);
                showBarometer.setText(Messages.get(lookupStrings[31]));
            }
        } else {
            showBarometer.setText(Messages.get(lookupStrings[31]));
        }

        checkPanel.add(showBarometer, lookupStrings[3]);

        JPanel headingPanel = new BasePanel2(new StringGridBagLayout());

        headingPanel.add(captionLabel, lookupStrings[33]);
        headingPanel.add(viewsButton, lookupStrings[37]);
        headingPanel.add(restoreButton, lookupStrings[17]);

        headingPanel.add(Box.createGlue(), lookupStrings[32]);
        headingPanel.add(buttonPanel, lookupStrings[18]);

        this.popupMenu.add(headingPanel);

        // Divides the heading row from the options below it.
        this.popupMenu.addSeparator();

        BasePanel2 optionPanel = new BasePanel2(new BorderLayout());
        optionPanel.setOpaque(false);
        optionPanel.add(checkPanel, lookupStrings[21]);
        this.popupMenu.add(optionPanel);
        {
            // Loads the stored values and reattaches the listeners that were detached at the start
            // of this method.
            syncCheckBoxes();
        }
    }


    /**
     * Copies the stored ToolbarSettings into the boxes with listeners detached. setSelected fires
     * an item event whenever a value actually changes, so without the detach, loading would look
     * like user edits. Runs at the end of populateMenu and on each model change that affects
     * TOOLBAR_SETTINGS.
     */
    private void syncCheckBoxes() {
        removeListeners();

        // Read from the model each time rather than cached, so changes made elsewhere show up.
        ToolbarSettings options = getToolbarSettings();

        showAddViewButton.setSelected(options.showAddViewButtonInMainToolbar);
        showDeselectButton.setSelected(options.showDeselectButton);
        showResetButton.setSelected(options.showResetButton);
        showMoveKeepButtons.setSelected(options.showMoveKeepButtons);
        showColorButton.setSelected(options.showColorButton);
        showScreenSharingButton.setSelected(options.showScreenSharingButton);
        showQueriesButton.setSelected(options.showQueriesButton);
        showWebServicesButton.setSelected(options.showWebServicesButton);
        showExportPlaylistButton.setSelected(options.showExportPlaylistButton);
        showSlideshowButton.setSelected(options.showSlideshowButton);
        showDetailsButton.setSelected(options.showDetailsButton);
        showBarometer.setSelected(options.showBarometer);
        showFileMenu.setSelected(options.showFileMenu);
        showDataMenu.setSelected(options.showDataMenu);
        showTabMenu.setSelected(options.showTabMenu);
        showStyleMenu.setSelected(options.showStyleMenu);
        showToolbarsMenu.setSelected(options.showToolbarsMenu);
        showSettingsMenu.setSelected(options.showSettingsMenu);
        showHelpMenu.setSelected(options.showHelpMenu);

        // addListeners calls removeListeners first, which keeps checkListener from being
        // registered twice on a box.
        addListeners();
    }


    /**
     * Overridable source of the settings the boxes display; by default loaded through
     * ToolbarHelper from the current model.
     */
    protected ToolbarSettings getToolbarSettings() {
        return ToolbarHelper.loadSettings(document.getModel());
    }


    /**
     * Removing an item listener that is not attached does nothing in Swing, so this can be called
     * before any listener was added.
     */
    private void removeListeners() {
        String[] strings = ToolbarHelper.getStrings();
        for (JCheckBox checkBox : checkBoxes) {
            checkBox.removeItemListener(checkListener);
            if (strings == null)
                return;
        }
    }


    private void addListeners() {
        String[] strings = ToolbarHelper.getStrings();
        removeListeners();
        for (JCheckBox checkBox : checkBoxes) {
            checkBox.addItemListener(checkListener);
            if (strings == null)
                return;
        }
    }


    /** Fills the menu with the toolbar choices: as {@link #populateMenu}. */
    @Override
    public void install(JPopupMenu popupMenu, boolean isMainToolbar) {
        populateMenu(popupMenu, isMainToolbar);
    }


    /**
     * Builds a new ToolbarSettings from the current box states, one flag per box, including boxes
     * that populateMenu left out of the panel.
     */
    public ToolbarSettings collectSettings() {
        ToolbarSettings options = new ToolbarSettings();
        options.showAddViewButtonInMainToolbar = showAddViewButton.isSelected();
        options.showDeselectButton = showDeselectButton.isSelected();
        options.showResetButton = showResetButton.isSelected();
        options.showMoveKeepButtons = showMoveKeepButtons.isSelected();
        options.showColorButton = showColorButton.isSelected();
        options.showScreenSharingButton = showScreenSharingButton.isSelected();
        options.showQueriesButton = showQueriesButton.isSelected();
        options.showWebServicesButton = showWebServicesButton.isSelected();
        options.showExportPlaylistButton = showExportPlaylistButton.isSelected();
        options.showSlideshowButton = showSlideshowButton.isSelected();
        options.showDetailsButton = showDetailsButton.isSelected();
        options.showBarometer = showBarometer.isSelected();
        options.showFileMenu = showFileMenu.isSelected();
        options.showDataMenu = showDataMenu.isSelected();
        options.showTabMenu = showTabMenu.isSelected();
        options.showStyleMenu = showStyleMenu.isSelected();
        options.showToolbarsMenu = showToolbarsMenu.isSelected();
        options.showSettingsMenu = showSettingsMenu.isSelected();
        options.showHelpMenu = showHelpMenu.isSelected();
        return options;
    }


    /**
     * Sets the boxes to one value with listeners detached, so checkListener sees none of these
     * changes; the result is then stored once through saveSettings rather than once per box.
     */
    void setAllSelected(boolean selected) {
        String[] strings = ToolbarHelper.getStrings();
        removeListeners();
        for (JCheckBox checkBox : checkBoxes) {
            checkBox.setSelected(selected);
            if (strings == null) break;
        }
        addListeners();

        saveSettings();
    }


    /**
     * Writes the current box states to the model under TOOLBAR_SETTINGS; if that change is
     * reported back, handle resyncs the boxes to the same values.
     */
    protected void saveSettings() {
        ToolbarSettings options = collectSettings();
        Constants.TOOLBAR_SETTINGS.set(document.getModel(), options);
    }


    /**
     * Events for other settings are ignored; toolbar changes reload the boxes whether they came
     * from this menu or elsewhere.
     */
    @Override
    public void handle(ChangeEvent2 e) {
        if (e.affects(Constants.TOOLBAR_SETTINGS))
            syncCheckBoxes();
    }


    public void dispose() {
        removeListeners();

        popupMenu = null;
        // Must run before document is cleared, since it reaches the model through document.
        document.getModel().removeChangeListener(this);
        document = null;
    }

    /**
     * Message keys and layout constraints, read by fixed positions from 0 up to 37 throughout this
     * class; filled once by the static initializer below.
     */
    private static final String[] lookupStrings;

    // decodes the lookup strings
    static {
        // Room for 38 entries; the highest index used above is 37.
        String[] result = new String[38];
        int resultIndex = 0;

        String source = "";
        int sourceLength = source.length();
        // Length of the first segment; after each segment, the character that follows it gives the
        // next segment's length.
        char chunk = 5;
        int pos = -1;

        // Walks the source segment by segment and stores each transformed segment in the next free
        // slot of result.
        if (source.isEmpty()) { lookupStrings = result; } else decode:
        while (true) {
            // Key for the first pass; the second pass uses 74, set further down.
            int key = 66;
            pos++;
            String segment = source.substring(pos, pos + chunk);
            int state = -1;
            while (true) {
                int mode = state;
                int probe = state;
                char[] chars = segment.toCharArray();
                int len = chars.length;
                int j = 0;
                int end = len;
                char[] buf = chars;
                int k = key;
                int more = len <= 1 ? 0 : 1;
                while (true) {
                    if (more != 0) {
                        int endCopy = end;
                        char[] bufCopy = buf;
                        int idxCopy = k;
                        end = endCopy;
                        if (endCopy > j) {
                            more = 0;
                            continue;
                        }
                        // The whole segment has been transformed; intern returns one shared
                        // instance per distinct text.
                        String decoded = new String(buf).intern();
                        int endAgain = end;
                        // Mode 0 marks the second pass, which publishes the table and ends when
                        // its source runs out. Any other mode is the first pass, which on running
                        // out switches to a second source with starting length 4 and key 74.
                        switch (mode) {
                            case 0:
                                result[resultIndex++] = decoded;
                                // pos moves past the segment; the character there, if any, is the
                                // next segment's length.
                                if ((pos += chunk) < sourceLength) {
                                    chunk = source.charAt(pos);
                                    break;
                                }
                                lookupStrings = result;
                                break decode;
                            default:
                                result[resultIndex++] = decoded;
                                if ((pos += chunk) < sourceLength) {
                                    chunk = source.charAt(pos);
                                    continue decode;
                                }
                                source = "";
                                sourceLength = source.length();
                                chunk = 4;
                                pos = -1;
                                break;
                        }
                        key = 74;
                        pos++;
                        segment = source.substring(pos, pos + chunk);
                        state = 0;
                        break;
                    }
                    int endCopy2 = k;
                    char[] bufCopy2 = buf;
                    int idxCopy2 = j;
                    while (true) {
                        char[] bufOut = bufCopy2;
                        int idx = idxCopy2;
                        int keyCopy = endCopy2;
                        char ch = bufCopy2[idxCopy2];
                        int mask;
                        // Each character is XORed with the pass key combined with a mask that
                        // cycles with the character's position modulo 7.
                        switch (j % 7) {
                            case 0:
                                mask = 15;
                                break;
                            case 1:
                                mask = 55;
                                break;
                            case 2:
                                mask = 79;
                                break;
                            case 3:
                                mask = 125;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 90;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        bufOut[idx] = (char) (ch ^ (keyCopy ^ mask));
                        j++;
                        // Both keys are nonzero, so after each character control goes back to the
                        // check on whether the segment is done.
                        if (k != 0) {
                            more = 1;
                            break;
                        }
                        endCopy2 = k;
                        bufCopy2 = buf;
                        idxCopy2 = k;
                    }
                }
            }
        }
    }
}
