/*
 * Builds a settings editor that offers an optional template resource plus tab screenshot options,
 * reading them into and writing them out of a settings object P. initialize runs the subclass
 * layout, then the common views, event binding, defaults and finishInit, in that order. The
 * template selector, its panel, the chooser and the checkbox are built only when readOnly is true,
 * and each method that touches them checks readOnly first. applyValue pushes settings into the
 * widgets, getValue fills a fresh P from createTemplate, and updateScreenshots keeps the
 * screenshots panel in step with the chosen resource; it also reruns on a project-changed event.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

/**
 * Base class for selectors offering a template file and tab screenshot options.
 */
public abstract class AbstractScreenshotSelector<D extends LinkAction<D, P, C>, P extends ExportSettings<D, P, C>, C extends AbstractScreenshotSelector<D, P, C>> extends AbstractFileSelector<D, P, C> {

    static final String TITLE_KEY;

    /**
     * Choice values for the template selector, resolved through Messages from the decoded table
     * and compared with ValueUtils.equalObjects against the selector's current value.
     */
    static final String NONE_VALUE;
    static final String DEFAULT_VALUE;
    private static final String FILE_VALUE;

    /**
     * These four fields stay null unless readOnly was true when addCommonViews ran.
     */
    private BaseSelector dataModel;
    private ManagedPanel mainPanel;
    private FileChooser fileChooser;
    private ThemedCheckBox preserveCheckBox;
    private ScreenshotsPanel screenshotsPanel;
    /**
     * Filled once by the static initializer and read by index; the block assigns it before the
     * constants that read from it.
     */
    private static final String[] STRINGS;

    // Decodes the string table, stored as two blocks of length-prefixed parts
    static {
        // Holds up to 16 parts; count is the next free slot.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part only; each later length is the char just after the previous
        // part, which is why offset starts at -1 and is incremented before each substring.
        char partLength = '\u00be';
        int offset = -1;
        int key = 38;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles with position modulo 7, and each char is XORed with key XOR
                // mask, so equal chars decode differently at different positions and in different
                // blocks.
                switch (pos % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // When packed text remains, the next char gives the next part's length; otherwise the
            // first block ends and the second is loaded with its own first length and key 9, and
            // the loop breaks after that second block.
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '<';
            offset = -1;
            key = 9;
            lastBlock = true;
        }
        // The table must be assigned before the four constants below, since each one looks up a
        // decoded entry.
        STRINGS = decoded;
        NONE_VALUE = Messages.get(STRINGS[5]);
        DEFAULT_VALUE = Messages.get(STRINGS[7]);
        FILE_VALUE = Messages.get(STRINGS[10]);
        TITLE_KEY = Messages.get(STRINGS[0]);
    }

    public AbstractScreenshotSelector(Callback4 parent, EditorFactory editorFactory, SortedValueSource sortedValueSource, boolean manualLinking) {
        super(parent, editorFactory, sortedValueSource, manualLinking);
    }

    /**
     * Add common views and trigger layout.
     */
    @Override
    protected final void initialize() throws EditorException {
        // The note is three message lines joined with newlines.
        if (readOnly) {
            addNote(Messages.get(STRINGS[1]) + "\n" + Messages.get(STRINGS[4]) + "\n" + Messages.get(STRINGS[8]));
        }

        // layoutComponents runs before addCommonViews, and bindEvents runs only after both have
        // created their widgets.
        layoutComponents();
        addCommonViews();
        bindEvents();
        loadDefaults();
        finishInit(false);
    }

    /**
     * Layout abstract content. Generally: create and add abstract views.
     */
    protected abstract void layoutComponents() throws EditorException;

    /**
     * Build and add common views.
     */
    private void addCommonViews() throws EditorException {
        if (readOnly) {
            dataModel = new MarginSelector(this);
            // FILE_VALUE is the choice that makes mainPanel visible in refreshState.
            String[] values = {NONE_VALUE, FILE_VALUE};
            SelectorUtils.setValues(dataModel, values, true);
            addRow(Messages.get(STRINGS[6]) + "", createWidget(dataModel));

            addSection(Messages.get(STRINGS[14]));

            mainPanel = new ManagedPanel(AbstractScreenshotSelector.this);
            mainPanel.attachTo(AbstractScreenshotSelector.this);
            mainPanel.bindTo(AbstractScreenshotSelector.this);
            add(mainPanel, STRINGS[11]);

            // The chooser opens files or URLs, with its filters taken from
            // ProductRegistry.listAvailable.
            fileChooser = new SelectorRefreshAdapter(AbstractScreenshotSelector.this, Messages.get(STRINGS[15]), FileChooserMode2.OPEN_FILE_OR_URL, ProductRegistry.listAvailable().toArray(new NameFilter3[0]), false, true, false);
            fileChooser.setValue(resourceContext);
            mainPanel.addField(Messages.get(STRINGS[12]) + "", fileChooser);

            preserveCheckBox = createCheckBox(Messages.get(STRINGS[3]));
            preserveCheckBox.setToolTipText(Messages.get(STRINGS[9]));
            mainPanel.addField("", preserveCheckBox);
        }

        // The screenshots panel is built whatever readOnly is, so applyValue, updateScreenshots
        // and getValue can use it without a check.
        screenshotsPanel = new ScreenshotsPanel(AbstractScreenshotSelector.this, project, readOnly, this.supportsScreenshots());
        screenshotsPanel.init(AbstractScreenshotSelector.this);
        screenshotsPanel.bind(AbstractScreenshotSelector.this);
        add(screenshotsPanel, STRINGS[2]);
    }

    /**
     * @return whether screenshots are supported; false by default.
     */
    protected boolean supportsScreenshots() {
        return false;
    }

    /**
     * Load abstract value.
     */
    @Override
    protected void applyValue(P settings) {
        // The title is read once here and decides below whether the template choice is kept.
        final String progressDialogTitle = AbstractProgressTimer.getTitle();

        if (readOnly) {
            if (settings.getTemplateResource() != null) {
                // Template resource
                dataModel.setSelectedValue((Object) FILE_VALUE);
                fileChooser.setSelectedValue(settings.getTemplateResource());
                preserveCheckBox.setSelected(settings.preserveTemplateFieldFormattingAndFormulas);

                // With a template but no progress title, the choice is set back to NONE_VALUE
                // after the chooser and checkbox are filled, so the chooser keeps the resource
                // while the choice shows none.
                if (progressDialogTitle == null) {
                    dataModel.setSelectedValue((Object) NONE_VALUE);
                }
            } else {
                // No template
                dataModel.setSelectedValue((Object) NONE_VALUE);
            }
        }

        // Options
        screenshotsPanel.applySettings(settings.tabScreenshotsOptions);

        // Update
        updateScreenshots();
    }

    /**
     * Update visibility of the template panel.
     */
    @Override
    protected void refreshState() {
        super.refreshState();
        if (readOnly) {
            // Only the FILE_VALUE choice shows the chooser and checkbox panel.
            mainPanel.setVisible(ValueUtils.equalObjects(dataModel.getSelectedValue(), FILE_VALUE));
        }
    }

    /**
     * Updates screenshots
     */
    final void updateScreenshots() {
        String progressDialogTitle = AbstractProgressTimer.getTitle();
        // With readOnly false or NONE_VALUE chosen, the snapshot is cleared; the method stops here
        // only when a progress title exists, otherwise it goes on to read the chooser.
        if (!readOnly || ValueUtils.equalObjects(dataModel.getSelectedValue(), NONE_VALUE)) {
            screenshotsPanel.setSnapshot((Resource) null);
            if (progressDialogTitle != null) {
                refreshView();
                return;
            }
        }

        // File resource
        final Resource resource = fileChooser.getSelectedValue();

        // Show
        if (resource == null) {
            // With no resource, the tabs are cleared, and the null snapshot is set only when no
            // progress title exists.
            screenshotsPanel.clearTabs();
            if (progressDialogTitle == null) {
                screenshotsPanel.setSnapshot(resource);
            }
        } else {
            screenshotsPanel.setSnapshot(resource);
        }

        refreshView();
    }

    /**
     * The template choice changed: the template panel is shown or hidden for the new choice ({@link #refreshState()}).
     */
    final void resetSelection() {
        refreshState();
    }

    /**
     * Tells the listeners, and the parent panel, that the selector's value changed.
     */
    final void notifyChanged() {
        fireChanged();
    }

    /**
     * Returns current value.
     */
    @Override
    public final P getValue() throws ValueException {
        // Each call starts from a new template, so fields not set below keep the values
        // createTemplate gives them.
        final P settings = createTemplate();

        if (readOnly && ValueUtils.equalObjects(dataModel.getSelectedValue(), FILE_VALUE)) {

            // File
            final Resource resource = fileChooser.getSelectedValue();
            if (resource == null) {
                // Choosing FILE_VALUE without a resource fails here instead of returning settings
                // without a template.
                throw new FlagException(STRINGS[13]);
            }
            settings.setTemplateResource(resource);
            settings.preserveTemplateFieldFormattingAndFormulas = preserveCheckBox.isSelected();

        }

        // Screenshot options are copied whatever readOnly or the template choice is.
        settings.tabScreenshotsOptions = screenshotsPanel.getSettings();
        return settings;
    }

    /**
     * @return new instance of value to be supplied
     */
    protected abstract P createTemplate() throws ValueException;

    /**
     * Only PROJECT_CHANGED events are handled; they rebuild the screenshot tabs through
     * updateScreenshots.
     */
    @Override
    public void onEvent(ChangeEvent2 event) {
        if (event.matches(ProjectRegistry.PROJECT_CHANGED)) {
            // Refresh tabs
            updateScreenshots();
        }
    }

}
