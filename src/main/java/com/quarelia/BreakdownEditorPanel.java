/*
 * Shows a breakdown list on top and, when the panel is expanded, a split pane whose lower half
 * holds a lazily built editor panel. The panel registers with the model's change notifier.
 * handle() reloads the list when the panel is showing, and otherwise flags a refresh for later.
 * The toggle button flips the expander, and layoutEditor() rebuilds the content panel from the
 * expander position. apply() pushes the top list's selection into the model with the listener
 * detached, so the panel does not react to its own change. The same model state feeds the text of
 * the lazily created breakdown widget.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

public class BreakdownEditorPanel extends EditorPanel implements ChangeEventListener {

    /**
     * Shared with the change notifier and transfer handler; the constructor registers this panel
     * as a listener, and dispose() unregisters it.
     */
    final Container3 model;
    PreferencesTransferHandler helper;

    private CheckBoxWidget breakdownList;
    public StyledButton toggleButton;

    private JPanel contentPanel;
    private ISplitPaneWithHoverDividers splitPane;
    private BreakdownListPanel topComponent;

    /**
     * Built on demand by createEditorPanel() and released by disposeEditorPanel(); null means the
     * next expanded layout must build a fresh one.
     */
    private ParentPanel bottomPanel;
    /**
     * Share of the split height given to the bottom panel at full expansion; saved by
     * toggleExpanded() when collapsing and read back by layoutEditor().
     */
    private float dividerRatio = 0.5f;
    private final AnimatedToggle expander = new CommitSlider(this, 200);
    /**
     * Set when a model change arrives while the panel is hidden, so refresh() reloads the
     * selection once it is shown again.
     */
    private boolean needsRefresh = true;

    private static final String[] strings;

    // Decodes the packed keys: two parts, each a run of length-prefixed, XOR-masked segments.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 13;
        int key = 99;
        int offset = -1;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            offset++;
            // Every segment after the first is preceded by one character whose char code gives
            // that segment's length.
            decoded[count++] = decode(packed.substring(offset, offset + segmentLength), key);
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = 6;
            key = 68;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    private static String decode(String segment, int key) {
        // Each character is XORed with key ^ mask, where the mask cycles through seven constants
        // by index % 7; the result is interned.
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public BreakdownEditorPanel(final Container3 model) {
        super();
        this.model = model;
        this.model.getChangeNotifier().addListener(this);
        this.helper = new PreferencesTransferHandler(this.model);
    }

    @Override
    public Dimension getPreferredSize() {
        // Both dimensions come from the top list alone, so the bottom editor panel never changes
        // the preferred size.
        Dimension dimension = new Dimension();
        dimension.width = this.topComponent.getPreferredSize().width;
        dimension.height = dimension.height = this.topComponent.getPreferredSize().height;
        return dimension;
    }

    @Override
    protected void buildUi() throws UiBuildException {
        boolean initialized = RuntimeFlags.isInitialized();
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        String[] strings = BreakdownEditorPanel.strings;
        TriangleMenuButton dropButton = new BreakdownMenuButton(this, Messages.getMessage(strings[2]), Messages.getMessage(strings[5]), ArrowStyle.DROP_RIGHT_TRIANGLE, null);
        dropButton.getInnerButton().setFontSize(this.textSize);
        dropButton.getInnerButton().applyBlueStyle();
        this.toggleButton = createToggleButton(Messages.getMessage(strings[1]));
        this.toggleButton.setFocusable(false);
        this.toggleButton.addActionListener(this);
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setOpaque(false);
        this.add(this.contentPanel, strings[11]);
        // The split pane starts inside the content panel, and layoutEditor() later swaps it in or
        // out depending on the expander position.
        this.splitPane = new ISplitPaneWithHoverDividers(0);
        this.contentPanel.add(this.splitPane, strings[11]);
        this.splitPane.setOneTouchExpandable(false);
        this.splitPane.setOpaque(false);
        // A resize weight of 0.5 splits extra height evenly between the list and the editor panel
        // when the pane is resized.
        this.splitPane.setResizeWeight(0.5);
        this.splitPane.setCustomLayout(false);
        JPanel buttonPanel = new JPanel(new FlowLayout2());
        buttonPanel.add(Box.createHorizontalGlue(), strings[7]);
        buttonPanel.add(this.toggleButton, strings[0] + this.layoutGap);
        buttonPanel.add(dropButton, strings[3] + this.layoutGap);
        this.topComponent = new BreakdownListPanel(this, this.model.getChangeNotifier(), true);
        this.topComponent.setMinimumSize(new Dimension(1, 1));
        this.topComponent.setSpacing(UiScale.unscaleSize(10.0F), 1, 1);
        this.topComponent.setEditorPanel(this);
        // The row with the toggle and drop buttons is handed to the top list to display, rather
        // than being added to this panel.
        this.topComponent.accept(buttonPanel);
        // The panel starts collapsed, so the first layout shows only the top list.
        this.expander.setShown(false, false);
        boolean ready = initialized;
        if (!ready) {
            Bean.setArgs(new String[4]);
        }
    }

    public CheckBoxWidget getBreakdownList() {
        // Built on first request; updateBreakdowns() is called after assignment because it returns
        // early while the widget is still null.
        if (this.breakdownList == null) {
            String[] strings = BreakdownEditorPanel.strings;
            this.breakdownList = new CheckBoxWidget(Messages.getMessage(strings[9]), Messages.getDetailMessage(strings[6]), true, strings[8]);
            this.breakdownList.setPrimaryText(strings[10]);
            new PanelMenuPopup(this, this.breakdownList);
            this.updateBreakdowns();
        }

        return this.breakdownList;
    }

    public final void refresh() {
        // The selection is reloaded only when a change was missed while the panel was hidden; the
        // flag is then cleared.
        if (this.needsRefresh) {
            this.updateSelection();
            this.needsRefresh = false;
        }

        // A view refresh is queued on the event thread, and the layout is also recomputed right
        // away.
        EdtUtil.invokeLater2(new ViewRefresher3(this));
        this.layoutEditor();
    }

    final void refreshTopComponent() {
        this.topComponent.refresh();
    }

    final void refreshEditor() {
        // Only drops the bottom panel; the next expanded layoutEditor() finds it null and builds a
        // new one.
        this.disposeEditorPanel();
    }

    final void layoutEditor() {
        boolean notInitialized = RuntimeFlags.isNotInitialized();
        float position = this.expander.getPosition();
        boolean stopEarly = notInitialized;
        // Fully collapsed: the split pane is replaced by the bare top list.
        if (position == 0.0f) {
            this.contentPanel.removeAll();
            this.contentPanel.add(this.topComponent, strings[4]);
            this.contentPanel.revalidate();
            this.contentPanel.repaint();
            if (!stopEarly) {
                return;
            }
        }

        boolean splitPaneLoaded = false;
        // Checks whether the split pane is currently the content panel's child, or whether it was
        // removed by a collapsed layout.
        Component[] components = this.contentPanel.getComponents();
        int count = components.length;
        int index = 0;
        while (index < count) {
            Component component = components[index];
            if (component == this.splitPane) {
                splitPaneLoaded = true;
            }

            ++index;
            if (stopEarly) {
                break;
            }
        }

        // Rebuilds the split pane when it was removed or the bottom panel was disposed; otherwise
        // only the divider moves.
        if (!splitPaneLoaded || this.bottomPanel == null) {
            this.createEditorPanel();
            this.contentPanel.removeAll();
            this.splitPane.setTopComponent(this.topComponent);
            this.splitPane.setBottomComponent(this.bottomPanel);
            this.contentPanel.add(this.splitPane, strings[11]);
            this.contentPanel.revalidate();
            this.contentPanel.repaint();
        }

        // Divider fraction = 1 - position * dividerRatio, for example position 1 with ratio 0.5
        // gives 0.5, and position 0.5 gives 0.75, so the bottom panel grows as the expander opens.
        this.splitPane.setDividerLocation(1.0f - position * this.dividerRatio);
    }

    private void updateSelection() {
        // Listening is turned off while results load so the load is not treated as a user edit;
        // the finally block restores it even if loading throws.
        this.setListening(false);

        try {
            BreakdownSelection sel = this.model.getCurrentSelection();
            this.topComponent.loadResults(sel);
            this.refreshLayout();
        } finally {
            this.setListening(true);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        this.topComponent.refreshLayout();
        boolean expanded = this.isExpanded();
        // Keeps the toggle button's pressed state in step with the expander, which may have
        // changed while the panel was hidden.
        this.toggleButton.setSelected(expanded);
    }

    private boolean isExpanded() {
        return this.expander.isShown();
    }

    private void toggleExpanded() {
        if (this.isExpanded()) {
            // When collapsing, the current split is saved so the next expansion restores it, for
            // example height 410, divider size 10, location 300 gives 1 - 300/400 = 0.25.
            int sz = this.splitPane.getDividerLocation();
            float hdiv = (float) (this.splitPane.getHeight() - this.splitPane.getDividerSize());
            // Guards against a zero usable height, as before layout, which would otherwise yield
            // an infinite or NaN ratio.
            if (hdiv != 0.0f) {
                this.dividerRatio = 1.0f - (float) sz / hdiv;
            }
        }

        // Flips the expander with the second argument true, whereas buildUi() passed false when
        // setting the starting state.
        this.expander.setShown(!this.isExpanded(), true);
        this.refreshLayout();
    }

    private void updateBreakdowns() {
        if (this.breakdownList == null) {
            return;
        }

        this.updateBreakdowns(this.model.getCurrentSelection());
    }

    /**
     * The argument is not read; the text comes from the model's current selection.
     */
    private void updateBreakdowns(BreakdownSelection sel) {
        boolean notInitialized = RuntimeFlags.isNotInitialized();
        if (this.breakdownList == null) {
            return;
        }

        BreakdownSelection sel1 = this.model.getCurrentSelection();
        if (sel1 != null) {
            this.breakdownList.setRaised(true);
            List<String> fieldNames = new ArrayList();

            // Collects the field name of each breakdown in the selection, in list order.
            for (Breakdown fi : sel1.breakdowns.list) {
                fieldNames.add(fi.field.fieldName);
                if (notInitialized) {
                    break;
                }
            }

            // No breakdowns clears the override text; otherwise the names are joined with the
            // separator key, for example two fields give one string containing both.
            if (fieldNames.size() == 0) {
                this.breakdownList.setOverrideText(null);
                if (notInitialized) {
                    this.breakdownList.setOverrideText(TextUtil.join(fieldNames, strings[12]));
                }
            } else {
                this.breakdownList.setOverrideText(TextUtil.join(fieldNames, strings[12]));
            }

            if (!notInitialized) {
                return;
            }
        }

        // With no current selection the widget is shown unraised and without override text.
        this.breakdownList.setRaised(false);
        this.breakdownList.setOverrideText(null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.toggleButton) {
            this.toggleExpanded();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void apply() {
        // Nothing is applied unless canApply() allows it.
        if (!this.canApply()) {
            return;
        }

        BreakdownSelection selected = null;

        try {
            selected = this.topComponent.getSelection();
        } catch (ValidationException ignored) {
            // an invalid selection is applied as none
        }

        // Detaching first keeps the model's change event from calling handle() for this panel's
        // own edit; the finally block reattaches even if applySelection throws.
        this.model.getChangeNotifier().removeListener(this);

        try {
            this.model.applySelection(selected, true);
            this.updateBreakdowns(selected);
        } finally {
            this.model.getChangeNotifier().addListener(this);
        }
    }

    @Override
    public void handle(ChangeEvent2 ce) {
        boolean notInitialized = RuntimeFlags.isNotInitialized();
        // Events the model reports as unrelated are ignored.
        if (this.model.isAffectedBy(ce)) {
            if (this.isShowing()) {
                this.updateSelection();
                if (notInitialized) {
                    this.needsRefresh = true;
                }
            } else {
                this.needsRefresh = true;
            }

            // Whatever the branches above set, the flag ends up true exactly when the panel is not
            // showing.
            this.needsRefresh = !this.isShowing();
            // The breakdown widget text is updated whether or not the panel is visible.
            this.updateBreakdowns();
        }
    }

    public void dispose() {
        this.disposeEditorPanel();
        // Null checks let dispose() run even when the model or its notifier is missing.
        if (this.model != null && this.model.getChangeNotifier() != null) {
            this.model.getChangeNotifier().removeListener(this);
        }

    }

    private void createEditorPanel() {
        if (this.bottomPanel == null) {
            this.bottomPanel = new ParentPanel(this.model.getContext(), this.textSize, Color.LIGHT_GRAY);
            // A 2-pixel empty gap above a 1-pixel light-gray line separates the editor from the
            // split divider.
            this.bottomPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY)));
        }

    }

    private void disposeEditorPanel() {
        if (this.bottomPanel != null) {
            // The panel is detached from any parent before release, so no container keeps showing
            // a released panel.
            if (this.bottomPanel.getParent() != null) {
                this.bottomPanel.getParent().remove(this.bottomPanel);
            }

            this.bottomPanel.release();
            this.bottomPanel = null;
        }
    }

}
