/*
 * Edits the Appearance inside a ViewStyle through a Swing form of colour buttons, check boxes and
 * sliders, grouped into up to five titled sections that subclasses switch on or off through the
 * show hooks. buildLayout creates the controls and seeds them from getAppearanceSource, and
 * applyAppearance later loads another style into them with the listeners detached. On an item or
 * change event, collectAppearance copies the source style and overwrites the shown sections from
 * the controls, and onAppearanceChanged then refreshes enabled states and the preview. Controls of
 * a hidden section stay null, so every method that touches them repeats the same show check.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SliderFactory;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

/**
 * Abstract base of the appearance editors: the panel registers itself as item, change and colour
 * listener on its own controls, so a single instance both builds the form and reacts to it. A
 * subclass must supply getAppearanceSource and applyAppearanceExtra, may override the show and
 * decorate hooks, and must call buildLayout before applyAppearance, addListeners or
 * removeListeners, because those dereference controls that only buildLayout creates.
 */
public abstract class AppearancePanel extends JPanel implements ItemListener, ChangeListener, Refreshable3 {
    private BaseLabel titleLabel;
    private BaseLabel canvasLabel;
    private BaseLabel mainToolbarLabel;
    private BaseLabel canvasOpacityLabel;
    private BaseLabel viewLabel;
    private BaseLabel viewToolbarLabel;
    private BaseLabel viewTabLabel;
    private BaseLabel viewInsideLabel;
    private BaseLabel viewTitlesLabel;
    private BaseLabel viewBorderSizeLabel;
    private BaseLabel sidebarLabel;
    private BaseLabel sidebarToolbarCaption;
    private BaseLabel sidebarBorderSizeLabel;
    private BaseLabel sidebarToolbarLabel;
    private BaseLabel devicesLabel;
    private BaseLabel devicesToolbarLabel;
    private BaseLabel devicesHeaderLabel;
    private BaseLabel devicesContentLabel;
    private BaseLabel devicesSpacingLabel;
    private BaseLabel devicesMarginLabel;
    private BaseLabel devicesTransparencyLabel;
    private BaseLabel contentLabel;
    private BaseLabel contentBorderLabel;
    private BaseLabel headerLabel;
    private BaseLabel headerSizeLabel;
    private BaseLabel deviceSpacingLabel;
    private BaseLabel deviceInterSpacingLabel;
    private BaseLabel tabLabel;
    private BaseLabel tabTextLinesLabel;
    private BaseLabel tabTransparencyLabel;
    private BaseLabel tabStyleLabel;
    private BaseLabel tabFixedLabel;
    private BaseLabel tabStripLabel;
    private BaseLabel tabScrollLabel;
    /**
     * Built only when showPreviewPane answers true; applyAppearance and onAppearanceChanged test
     * it for null before handing it a theme, so a subclass without a preview works without extra
     * checks.
     */
    private ThemeChooserPanel previewPane;
    private ColorDropDownButton canvasColour;
    private ColorDropDownButton mainToolbarTextColour;
    private IDecimalSlider mainToolbarTransparency;
    private ThemedCheckBox mainToolbarBarometerOutline;
    private ThemedCheckBox viewGradient;
    private ColorDropDownButton viewBgColour;
    private ThemedCheckBox viewTransparent;
    private ThemedCheckBox viewBorder;
    private ThemedCheckBox viewColouredDatasetBorder;
    private ColorDropDownButton viewBorderColour;
    private IDecimalSlider viewBorderSize;
    private ThemedCheckBox viewToolbarGradient;
    private ThemedCheckBox viewToolbarBorder;
    private ThemedCheckBox viewToolbarBoldName;
    private IDecimalSlider viewToolbarTransparency;
    private ColorDropDownButton viewToolbarColour;
    protected ColorDropDownButton viewToolbarTextColour;
    protected ColorDropDownButton viewTitlesTextColour;
    private ColorDropDownButton viewInsideTextColour;
    private ColorDropDownButton sidebarToolbarTextColour;
    private ThemedCheckBox sidebarTransparent;
    private ColorDropDownButton sidebarBgColour;
    private ThemedCheckBox sidebarGradient;
    private ThemedCheckBox sidebarBorder;
    private IDecimalSlider sidebarBorderSize;
    private ColorDropDownButton sidebarBorderColour;
    private ThemedCheckBox sidebarToolbarGradient;
    private ColorDropDownButton sidebarToolbarColour;
    private ThemedCheckBox toolbarGradient;
    private ColorDropDownButton toolbarBgNormalColour;
    private ColorDropDownButton toolbarBgSelectedColour;
    private ColorDropDownButton toolbarBgHoverColour;
    private IDecimalSlider sidebarToolbarTransparency;
    private ColorDropDownButton titleTextColour;
    private ColorDropDownButton titleTextActiveColour;
    private ColorDropDownButton titleTextFrozenColour;
    private ThemedCheckBox deviceShadows;
    private IDecimalSlider deviceSpacing;
    private IDecimalSlider deviceInterSpacing;
    private ThemedCheckBox toolbarBorder;
    private ThemedCheckBox toolbarSeparatorBorder;
    private ThemedCheckBox sidebarToolbarBorder;
    private ThemedCheckBox sidebarToolbarBoldName;
    private ThemedCheckBox contentBorder;
    private ThemedCheckBox titleBold;
    private IDecimalSlider titleSize;
    private IDecimalSlider titleIndent;
    private IDecimalSlider titleMargin;
    private ThemedCheckBox headerBold;
    private ColorDropDownButton headerColour;
    private IDecimalSlider headerTransparency;
    private ThemedCheckBox contentGradient;
    private ColorDropDownButton contentBgColour;
    private ColorDropDownButton toolbarBorderColour;
    private ColorDropDownButton contentBorderColour;
    private IDecimalSlider devicesTransparency;
    private ColorDropDownButton tabTextColour;
    private ColorDropDownButton tabBackgroundColour;
    private ThemedCheckBox tabSelectedGradient;
    private ThemedCheckBox tabSelectedBold;
    private FontAwareRadioButton tabDefaultColourRadio;
    private FontAwareRadioButton tabFixedColourRadio;
    private ThemedCheckBox tabUnselectedOpaque;
    private ColorDropDownButton tabFixedColour;
    /**
     * Groups the two tab colour radios so that selecting one clears the other; applyAppearance
     * still sets both explicitly so the pair agrees with the loaded style.
     */
    private ButtonGroup buttonGroup;
    private IDecimalSlider tabTextLines;
    private IDecimalSlider tabTransparency;
    private ThemedCheckBox tabScrolling;
    private ThemedCheckBox tabOutline;
    private ThemedCheckBox tabShadow;
    private ThemedCheckBox tabBlendUnselected;
    /**
     * The radios report through this forwarder rather than through itemStateChanged; it is made
     * once in the constructor so that removeListeners detaches the very instance that addListeners
     * attached.
     */
    private ActionListener tabActionListener;
    /**
     * Filled by buildLayout with the labels of the shown sections only; getLabelSize measures
     * these and every one is then given the same preferred size, which makes the first column of
     * every row line up.
     */
    private ArrayList<BaseLabel> labelList;
    /**
     * Controls (or the flow panels wrapping colour buttons) that buildLayout resizes to one common
     * preferred size; getMaxComponentSize reads its first entry as a seed, so it must hold at
     * least one control once the sections are built.
     */
    private ArrayList<JComponent> components;
    /**
     * Static and so shared by every panel of every subclass; the class initializer sets it to null
     * and a constructor may replace it with a four-slot array.
     */
    private static String[] sharedStrings;
    /**
     * Table of message keys and layout constraint strings filled once by the static initializer;
     * its 86 slots are read by index throughout the class, the highest index used being 85.
     */
    private static final String[] strings;

    /**
     * Creates only the captions here; controls are built later in buildLayout. Each caption's text
     * is Messages.getMessage applied to a strings entry, and viewLabel and sidebarLabel use the
     * same entry, so the two sections start with the same caption text.
     */
    protected AppearancePanel() {
        final String[] strings = AppearancePanel.strings;
        this.titleLabel = new BaseLabel(Messages.getMessage(strings[19]));
        this.canvasLabel = new BaseLabel(Messages.getMessage(strings[68]) + "");
        this.mainToolbarLabel = new BaseLabel(Messages.getMessage(strings[42]) + "");
        this.canvasOpacityLabel = new BaseLabel(Messages.getMessage(strings[64]) + "");
        this.viewLabel = new BaseLabel(Messages.getMessage(strings[24]) + "");
        this.viewToolbarLabel = new BaseLabel(Messages.getMessage(strings[14]) + "");
        this.viewTabLabel = new BaseLabel(Messages.getMessage(strings[58]) + "");
        this.viewInsideLabel = new BaseLabel(Messages.getMessage(strings[11]) + "");
        this.viewTitlesLabel = new BaseLabel(Messages.getMessage(strings[35]) + "");
        this.viewBorderSizeLabel = new BaseLabel(Messages.getMessage(strings[22]) + "");
        this.sidebarLabel = new BaseLabel(Messages.getMessage(strings[24]) + "");
        this.sidebarToolbarCaption = new BaseLabel(Messages.getMessage(strings[1]) + "");
        this.sidebarBorderSizeLabel = new BaseLabel(Messages.getMessage(strings[45]) + "");
        this.sidebarToolbarLabel = new BaseLabel(Messages.getMessage(strings[77]) + "");
        this.devicesLabel = new BaseLabel(Messages.getMessage(strings[50]) + "");
        this.devicesToolbarLabel = new BaseLabel(Messages.getMessage(strings[2]) + "");
        this.devicesHeaderLabel = new BaseLabel(Messages.getMessage(strings[61]) + "");
        this.devicesContentLabel = new BaseLabel(Messages.getMessage(strings[80]) + "");
        this.devicesSpacingLabel = new BaseLabel(Messages.getMessage(strings[79]) + "");
        this.devicesMarginLabel = new BaseLabel(Messages.getMessage(strings[81]) + "");
        this.devicesTransparencyLabel = new BaseLabel(Messages.getMessage(strings[36]) + "");
        this.contentLabel = new BaseLabel(Messages.getMessage(strings[65]) + "");
        this.contentBorderLabel = new BaseLabel(Messages.getMessage(strings[47]) + "");
        this.headerLabel = new BaseLabel(Messages.getMessage(strings[69]) + "");
        this.headerSizeLabel = new BaseLabel(Messages.getMessage(strings[73]) + "");
        final String[] sharedStrings = getSharedStrings();
        this.deviceSpacingLabel = new BaseLabel(Messages.getMessage(strings[3]) + "");
        this.deviceInterSpacingLabel = new BaseLabel(Messages.getMessage(strings[52]) + "");
        this.tabLabel = new BaseLabel(Messages.getMessage(strings[21]) + "");
        this.tabTextLinesLabel = new BaseLabel(Messages.getMessage(strings[56]) + "");
        this.tabTransparencyLabel = new BaseLabel(Messages.getMessage(strings[84]) + "");
        this.tabStyleLabel = new BaseLabel(Messages.getMessage(strings[53]) + "");
        this.tabFixedLabel = new BaseLabel(Messages.getMessage(strings[4]) + "");
        this.tabStripLabel = new BaseLabel(Messages.getMessage(strings[82]) + "");
        this.tabScrollLabel = new BaseLabel(Messages.getMessage(strings[5]) + "");
        this.buttonGroup = new ButtonGroup();
        // Holds this panel so the forwarder can route radio actions back to it; keeping one
        // instance is what lets the later add and remove calls pair up.
        this.tabActionListener = new ActionForwarder12(this);
        this.labelList = new ArrayList<BaseLabel>();
        this.components = new ArrayList<JComponent>();
        // Touches static state: when Bean.getInstance() answers null, the shared strings are
        // replaced for all panels, not just this one.
        if (Bean.getInstance() == null) {
            setSharedStrings(new String[4]);
        }
    }

    /**
     * Hook, off by default: when a subclass answers true, buildLayout adds a single button row
     * above everything else.
     */
    protected boolean showExtraButton() {
        return false;
    }

    /**
     * Section hooks: each one answering false skips the section's labels, its panel and every
     * later read or write of its controls. All default to true.
     */
    protected boolean showCanvasSection() {
        return true;
    }

    protected boolean showViewSection() {
        return true;
    }

    protected boolean showSidebarSection() {
        return true;
    }

    protected boolean showDevicesSection() {
        return true;
    }

    /**
     * Sub-hook of the devices section; it only matters while showDevicesSection is true, and when
     * false the deviceSpacing, deviceInterSpacing and deviceShadows fields stay null.
     */
    protected boolean showDeviceSpacing() {
        return true;
    }

    /**
     * When false the section panels are added without their titled border and outer margin from
     * applyGroupBorder.
     */
    protected boolean showGroupBorders() {
        return true;
    }

    protected boolean showTabSection() {
        return true;
    }

    /**
     * When false no ThemeChooserPanel is made and previewPane stays null.
     */
    protected boolean showPreviewPane() {
        return true;
    }

    /**
     * Builds the whole form in a fixed order: captions of the shown sections are collected, styled
     * and sized to the widest text; then the optional button row, the optional preview row, and a
     * scroll pane holding the section panels are stacked vertically; finally every recorded
     * control gets the largest preferred size. At least one section must be shown, since
     * getLabelSize and getMaxComponentSize both read the first entry of their lists and would
     * throw on an empty one.
     */
    protected void buildLayout() {
        final String[] sharedStrings = getSharedStrings();
        // Clears existing children before adding the new rows; the field lists labelList and
        // components are appended to below, not cleared here.
        this.removeAll();
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBackground(Color.WHITE);
        if (this.showCanvasSection()) {
            this.labelList.add(this.canvasLabel);
            this.labelList.add(this.mainToolbarLabel);
            this.labelList.add(this.canvasOpacityLabel);
        }
        if (this.showViewSection()) {
            this.labelList.add(this.viewLabel);
            this.labelList.add(this.viewToolbarLabel);
            this.labelList.add(this.viewTabLabel);
            this.labelList.add(this.viewInsideLabel);
            this.labelList.add(this.viewBorderSizeLabel);
            this.labelList.add(this.viewTitlesLabel);
        }
        if (this.showSidebarSection()) {
            this.labelList.add(this.sidebarLabel);
            this.labelList.add(this.sidebarToolbarCaption);
            this.labelList.add(this.sidebarBorderSizeLabel);
            this.labelList.add(this.sidebarToolbarLabel);
        }
        if (this.showDevicesSection()) {
            this.labelList.add(this.contentLabel);
            this.labelList.add(this.devicesTransparencyLabel);
            this.labelList.add(this.devicesToolbarLabel);
            this.labelList.add(this.devicesHeaderLabel);
            this.labelList.add(this.devicesLabel);
            this.labelList.add(this.devicesContentLabel);
            this.labelList.add(this.devicesSpacingLabel);
            this.labelList.add(this.devicesMarginLabel);
            this.labelList.add(this.headerLabel);
            this.labelList.add(this.headerSizeLabel);
            this.labelList.add(this.contentBorderLabel);
            if (this.showDeviceSpacing()) {
                this.labelList.add(this.deviceSpacingLabel);
                this.labelList.add(this.deviceInterSpacingLabel);
            }
        }
        if (this.showTabSection()) {
            this.labelList.add(this.tabTextLinesLabel);
            this.labelList.add(this.tabTransparencyLabel);
            this.labelList.add(this.tabLabel);
            this.labelList.add(this.tabStyleLabel);
            this.labelList.add(this.tabFixedLabel);
            this.labelList.add(this.tabStripLabel);
            this.labelList.add(this.tabScrollLabel);
        }
        // Style is applied before measuring because the font it sets decides the text widths that
        // getLabelSize returns.
        for (final BaseLabel baseLabel : this.labelList) {
            LabelStyler.applyStyle((FontHolder) baseLabel);
        }
        // All captions get one size, the width of the widest caption text and the height of one
        // text line, so the controls after them start at the same x in every row.
        final Dimension labelSize = this.getLabelSize();
        for (final BaseLabel baseLabel2 : this.labelList) {
            baseLabel2.setPreferredSize(labelSize);
            baseLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        }
        if (this.showExtraButton()) {
            final String[] strings = AppearancePanel.strings;
            // The button is built from a strings entry and a message, and pressing it runs a
            // PopupCloseListener given this panel.
            final StyledButton component = new FontAwareButton(null, strings[71], Messages.getMessage(strings[55]));
            component.addActionListener(new PopupCloseListener(this));
            final JPanel panel = new BasePanel2(new StringGridBagLayout());
            panel.setOpaque(false);
            // The StringGridBagLayout takes its constraint as a string from the strings table,
            // passed as the second argument of add.
            panel.add(component, strings[23]);
            this.add(panel);
        }
        if (this.showPreviewPane()) {
            JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            panel2.setBackground(DialogConstants.panelBackground);
            panel2.setOpaque(true);
            // The compound border is built from two matte borders of zero thickness on every side.
            panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.WHITE), BorderFactory.createMatteBorder(0, 0, 0, 0, Color.GRAY)));
            panel2.add(this.titleLabel);
            // The chooser is given this panel and asked to reload its themes before being added to
            // the row.
            this.previewPane = new ThemeChooserPanel(this);
            this.previewPane.reloadThemes();
            this.previewPane.setOpaque(false);
            panel2.add(this.previewPane);
            // Pins the row's maximum height to its preferred height; without this the vertical
            // BoxLayout could stretch the preview row when the window grows, instead of giving the
            // room to the scroll pane.
            final Dimension maximumSize = panel2.getMaximumSize();
            maximumSize.height = panel2.getPreferredSize().height;
            panel2.setMaximumSize(maximumSize);
            this.add(panel2);
        }
        // All section panels go into this one vertical panel, which the scroll pane below wraps,
        // so a long form scrolls as a whole.
        final ScrollablePanel scrollablePanel = new ScrollablePanel(this);
        scrollablePanel.setOpaque(false);
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        // Initial control values come from the source style here; applyAppearance later overwrites
        // them with whichever style is loaded.
        final Appearance appearance = this.getAppearanceSource().appearance;
        // Each add method returns at once when its section is hidden, so the calls can stay
        // unconditional; their order is the order of the sections on screen.
        this.addCanvasPanel(scrollablePanel, appearance);
        this.addViewPanel(scrollablePanel, appearance);
        this.addSidebarPanel(scrollablePanel, appearance);
        this.addDevicesPanel(scrollablePanel, appearance);
        this.addTabPanel(scrollablePanel, appearance);
        final JScrollPane scrollPane = new ScrollPaneWithFont(scrollablePanel);
        scrollPane.setBorder(null);
        this.add(scrollPane);
        // Runs after every section has added to components, so the common size covers the widest
        // and tallest control from all sections.
        final Dimension maxComponentSize = this.getMaxComponentSize();
        for (final JComponent component2 : this.components) {
            component2.setPreferredSize(maxComponentSize);
        }
    }
    
    /**
     * Canvas section: rows for the canvas colour, the main toolbar text colour with its outline
     * check box, an indented transparency slider, and the canvas opacity slider. Each row is a
     * left-aligned flow panel with 15 pixel horizontal and 5 pixel vertical gaps, the pattern
     * every section follows.
     */
    private void addCanvasPanel(final ScrollablePanel scrollablePanel, final Appearance appearance) {
        if (!this.showCanvasSection()) {
            return;
        }
        final String[] strings = AppearancePanel.strings;
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        panel2.setOpaque(false);
        panel2.add(this.canvasLabel);
        // Colour buttons are wrapped in their own flow panel, and the wrapper rather than the
        // button is what joins components, so the uniform sizing widens the wrapper and leaves the
        // button its natural size.
        this.canvasColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.canvasColour);
        final JPanel wrap = this.wrapInFlowPanel(this.canvasColour);
        panel2.add(wrap);
        this.components.add(wrap);
        panel.add(panel2);
        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        panel2.setOpaque(false);
        panel2.add(this.mainToolbarLabel);
        this.mainToolbarTextColour = this.createColourChooser(Messages.getMessage(strings[43]), appearance.mainToolbarTextColour);
        final JPanel wrap2 = this.wrapInFlowPanel(this.mainToolbarTextColour);
        panel2.add(wrap2);
        this.components.add(wrap2);
        (this.mainToolbarBarometerOutline = new ThemedCheckBox(Messages.getMessage(strings[76]))).setOpaque(false);
        panel2.add(this.mainToolbarBarometerOutline);
        panel.add(panel2);
        JPanel e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        // An empty strut as wide as the main toolbar caption indents the slider so it lines up
        // under the controls of the row above.
        e.add(Box.createHorizontalStrut(this.mainToolbarLabel.getPreferredSize().width));
        e.add(this.mainToolbarTransparency = SliderFactory.createTransparencySlider());
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.canvasOpacityLabel);
        // The slider in the canvas opacity row is stored in sidebarToolbarTransparency;
        // applyAppearance and collectAppearance read and write
        // appearance.sidebarToolbarTransparency through it.
        e.add(this.sidebarToolbarTransparency = SliderFactory.createTransparencySlider());
        panel.add(e);
        if (this.showGroupBorders()) {
            this.applyGroupBorder(panel, Messages.getMessage(strings[9]));
        }
        scrollablePanel.add(panel);
    }
    
    /**
     * View section: background with transparent and gradient switches, border with colour and
     * coloured dataset border, border size, the view toolbar's colour, gradient, text colour,
     * transparency, border and bold name, and two text colour rows. The two decorate hooks are
     * called part way through, so anything a subclass adds lands between specific rows.
     */
    private void addViewPanel(final ScrollablePanel scrollablePanel, final Appearance appearance) {
        if (!this.showViewSection()) {
            return;
        }
        final String[] strings = AppearancePanel.strings;
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        JPanel e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.viewLabel);
        (this.viewTransparent = new ThemedCheckBox(Messages.getMessage(strings[41]))).setOpaque(false);
        this.components.add(this.viewTransparent);
        e.add(this.viewTransparent);
        this.viewBgColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.viewBgColour);
        final JPanel wrap = this.wrapInFlowPanel(this.viewBgColour);
        e.add(wrap);
        this.components.add(wrap);
        // The row is added to the section before its last check box; this still works because the
        // row panel is the same object the gradient check box is added to next.
        panel.add(e);
        (this.viewGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        this.components.add(this.viewGradient);
        e.add(this.viewGradient);
        // Subclass content added here sits directly below the first row of the view section.
        this.decorateViewPanel(panel);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.viewToolbarLabel);
        (this.viewBorder = new ThemedCheckBox(Messages.getMessage(strings[31]))).setOpaque(false);
        e.add(this.viewBorder);
        this.components.add(this.viewBorder);
        this.viewBorderColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.viewBorderColour);
        final JPanel wrap2 = this.wrapInFlowPanel(this.viewBorderColour);
        e.add(wrap2);
        this.components.add(wrap2);
        (this.viewColouredDatasetBorder = new ThemedCheckBox(Messages.getMessage(strings[8]))).setOpaque(false);
        e.add(this.viewColouredDatasetBorder);
        this.components.add(this.viewColouredDatasetBorder);
        panel.add(e);
        // decorateCanvasPanel is invoked here inside the view section, so what it adds appears
        // below the border row, not in the canvas section.
        this.decorateCanvasPanel(panel);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.viewBorderSizeLabel);
        // The batched slider starts at appearance.getViewBorderWidth(); applyAppearance later sets
        // it from appearance.viewBorderSize, and collectAppearance rounds its value back into that
        // int field.
        e.add(this.viewBorderSize = new IBatchedDecimalSlider(Messages.getMessage(strings[45]), 1.0, 3.0, 5.0, null, null, null, appearance.getViewBorderWidth(), 1.0, null));
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.viewTabLabel);
        this.viewToolbarColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.viewToolbarColour);
        final JPanel wrap3 = this.wrapInFlowPanel(this.viewToolbarColour);
        e.add(wrap3);
        this.components.add(wrap3);
        (this.viewToolbarGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        e.add(this.viewToolbarGradient);
        this.components.add(this.viewToolbarGradient);
        this.viewToolbarTextColour = this.createColourChooser(Messages.getMessage(strings[43]), appearance.viewToolbarTextColour);
        final JPanel wrap4 = this.wrapInFlowPanel(this.viewToolbarTextColour);
        e.add(wrap4);
        this.components.add(wrap4);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        // Indents the next two rows by the width of the view tab caption so they line up with the
        // controls of the row above.
        e.add(Box.createHorizontalStrut(this.viewTabLabel.getPreferredSize().width));
        e.add(this.viewToolbarTransparency = SliderFactory.createTransparencySlider());
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(Box.createHorizontalStrut(this.viewTabLabel.getPreferredSize().width));
        (this.viewToolbarBorder = new ThemedCheckBox(Messages.getMessage(strings[74]))).setOpaque(false);
        e.add(this.viewToolbarBorder);
        this.components.add(this.viewToolbarBorder);
        (this.viewToolbarBoldName = new ThemedCheckBox(Messages.getMessage(strings[12]))).setOpaque(false);
        e.add(this.viewToolbarBoldName);
        this.components.add(this.viewToolbarBoldName);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        // The row labelled by viewInsideLabel receives the viewTitlesTextColour button; the
        // viewInsideTextColour button goes to the row labelled by viewTitlesLabel below.
        e.add(this.viewInsideLabel);
        panel.add(e);
        this.viewTitlesTextColour = this.createColourChooser(Messages.getMessage(strings[43]), appearance.viewTitlesTextColour);
        final JPanel wrap5 = this.wrapInFlowPanel(this.viewTitlesTextColour);
        e.add(wrap5);
        this.components.add(wrap5);
        this.viewInsideTextColour = this.createColourChooser(Messages.getMessage(strings[43]), appearance.viewInsideTextColor);
        final JPanel wrap6 = this.wrapInFlowPanel(this.viewInsideTextColour);
        this.components.add(wrap6);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.viewTitlesLabel);
        e.add(wrap6);
        panel.add(e);
        if (this.showGroupBorders()) {
            this.applyGroupBorder(panel, Messages.getMessage(strings[18]));
        }
        scrollablePanel.add(panel);
    }
    
    /**
     * Sidebar section: background with transparent and gradient switches, border with its colour,
     * border size, and the sidebar toolbar's gradient, colour, text colour, border and bold name.
     * The order of rows follows the pattern of the view section.
     */
    private void addSidebarPanel(final ScrollablePanel scrollablePanel, final Appearance appearance) {
        if (!this.showSidebarSection()) {
            return;
        }
        final String[] strings = AppearancePanel.strings;
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        JPanel e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.sidebarLabel);
        (this.sidebarTransparent = new ThemedCheckBox(Messages.getMessage(strings[75]))).setOpaque(false);
        e.add(this.sidebarTransparent);
        this.components.add(this.sidebarTransparent);
        this.sidebarBgColour = this.createColourChooser(Messages.getMessage(strings[15]), appearance.sidebarBgColour);
        final JPanel wrap = this.wrapInFlowPanel(this.sidebarBgColour);
        e.add(wrap);
        this.components.add(wrap);
        (this.sidebarGradient = new ThemedCheckBox(Messages.getMessage(strings[0]))).setOpaque(false);
        e.add(this.sidebarGradient);
        this.components.add(this.sidebarGradient);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.sidebarToolbarCaption);
        (this.sidebarBorder = new ThemedCheckBox(Messages.getMessage(strings[78]))).setOpaque(false);
        e.add(this.sidebarBorder);
        this.components.add(this.sidebarBorder);
        this.sidebarBorderColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.sidebarBorderColour);
        final JPanel wrap2 = this.wrapInFlowPanel(this.sidebarBorderColour);
        e.add(wrap2);
        this.components.add(wrap2);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.sidebarBorderSizeLabel);
        // Starts from appearance.getSidebarBorderWidth(); applyAppearance sets it from
        // sidebarBorderSize and collectAppearance rounds it back into that int field.
        e.add(this.sidebarBorderSize = new IBatchedDecimalSlider(Messages.getMessage(strings[45]), 1.0, 3.0, 5.0, null, null, null, appearance.getSidebarBorderWidth(), 1.0, null));
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.sidebarToolbarLabel);
        (this.sidebarToolbarGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        e.add(this.sidebarToolbarGradient);
        this.components.add(this.sidebarToolbarGradient);
        this.sidebarToolbarColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.sidebarToolbarColour);
        final JPanel wrap3 = this.wrapInFlowPanel(this.sidebarToolbarColour);
        e.add(wrap3);
        this.components.add(wrap3);
        this.sidebarToolbarTextColour = this.createColourChooser(Messages.getMessage(strings[30]), appearance.sidebarToolbarTextColour);
        final JPanel wrap4 = this.wrapInFlowPanel(this.sidebarToolbarTextColour);
        e.add(wrap4);
        this.components.add(wrap4);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        // Strut the width of the sidebar toolbar caption, so the border and bold name boxes sit
        // under the controls of the row above.
        e.add(Box.createHorizontalStrut(this.sidebarToolbarLabel.getPreferredSize().width));
        (this.sidebarToolbarBorder = new ThemedCheckBox(Messages.getMessage(strings[59]))).setOpaque(false);
        e.add(this.sidebarToolbarBorder);
        this.components.add(this.sidebarToolbarBorder);
        (this.sidebarToolbarBoldName = new ThemedCheckBox(Messages.getMessage(strings[37]))).setOpaque(false);
        e.add(this.sidebarToolbarBoldName);
        this.components.add(this.sidebarToolbarBoldName);
        panel.add(e);
        if (this.showGroupBorders()) {
            this.applyGroupBorder(panel, Messages.getMessage(strings[46]));
        }
        scrollablePanel.add(panel);
    }
    
    /**
     * Devices section: every value here, except the three device spacing settings, lives on
     * appearance.qdAppearance. It holds toolbar background colours, toolbar gradient and borders,
     * three title text colours, title indent, margin, bold and size, content gradient, background
     * and border, header bold, colour and size, the optional spacing rows and the devices
     * transparency slider.
     */
    private void addDevicesPanel(final ScrollablePanel scrollablePanel, final Appearance appearance) {
        if (!this.showDevicesSection()) {
            return;
        }
        final String[] strings = AppearancePanel.strings;
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        JPanel e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesLabel);
        // Three background colours side by side: normal, the one read with
        // getToolbarBgActiveColour, and the one read with getToolbarBgFrozenColour, held in
        // toolbarBgHoverColour.
        this.toolbarBgNormalColour = this.createColourChooser(Messages.getMessage(strings[40]), appearance.qdAppearance.toolbarBgNormalColour);
        final JPanel wrap = this.wrapInFlowPanel(this.toolbarBgNormalColour);
        e.add(wrap);
        this.components.add(wrap);
        this.toolbarBgSelectedColour = this.createColourChooser(Messages.getMessage(strings[57]), appearance.qdAppearance.getToolbarBgActiveColour());
        final JPanel wrap2 = this.wrapInFlowPanel(this.toolbarBgSelectedColour);
        this.components.add(wrap2);
        e.add(wrap2);
        this.toolbarBgHoverColour = this.createColourChooser(Messages.getMessage(strings[49]), appearance.qdAppearance.getToolbarBgFrozenColour());
        final JPanel wrap3 = this.wrapInFlowPanel(this.toolbarBgHoverColour);
        this.components.add(wrap3);
        e.add(wrap3);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(Box.createHorizontalStrut(this.devicesLabel.getPreferredSize().width));
        (this.toolbarGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        e.add(this.toolbarGradient);
        this.components.add(this.toolbarGradient);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesToolbarLabel);
        (this.toolbarBorder = new ThemedCheckBox(Messages.getMessage(strings[31]))).setOpaque(false);
        e.add(this.toolbarBorder);
        this.components.add(this.toolbarBorder);
        this.toolbarBorderColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.qdAppearance.toolbarBorderColour);
        final JPanel wrap4 = this.wrapInFlowPanel(this.toolbarBorderColour);
        // Unlike the other colour buttons, this one is itself made non-opaque as well as its
        // wrapper.
        this.toolbarBorderColour.setOpaque(false);
        e.add(wrap4);
        this.components.add(wrap4);
        (this.toolbarSeparatorBorder = new ThemedCheckBox(Messages.getMessage(strings[25]))).setOpaque(false);
        e.add(this.toolbarSeparatorBorder);
        this.components.add(this.toolbarSeparatorBorder);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesContentLabel);
        // The first title colour comes from defaultTitleColour(), while collectAppearance writes
        // it back through resolveTitleFont(true).setColour, so the read and write go through
        // different members of qdAppearance.
        this.titleTextColour = this.createColourChooser(Messages.getMessage(strings[63]), appearance.qdAppearance.defaultTitleColour());
        final JPanel wrap5 = this.wrapInFlowPanel(this.titleTextColour);
        e.add(wrap5);
        this.components.add(wrap5);
        this.titleTextActiveColour = this.createColourChooser(Messages.getMessage(strings[85]), appearance.qdAppearance.getTitleTextActiveColour());
        final JPanel wrap6 = this.wrapInFlowPanel(this.titleTextActiveColour);
        e.add(wrap6);
        this.components.add(wrap6);
        this.titleTextFrozenColour = this.createColourChooser(Messages.getMessage(strings[54]), appearance.qdAppearance.getTitleTextFrozenColour());
        final JPanel wrap7 = this.wrapInFlowPanel(this.titleTextFrozenColour);
        e.add(wrap7);
        this.components.add(wrap7);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesSpacingLabel);
        // Starts at a fixed 2.0 rather than a value from the appearance; applyAppearance sets the
        // real titleIndent later.
        e.add(this.titleIndent = new IDecimalSlider(Messages.getMessage(strings[72]), 0.0, 5.0, 10.0, null, null, null, 2.0, 1.0));
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesMarginLabel);
        e.add(this.titleMargin = new IDecimalSlider(Messages.getMessage(strings[67]), 0.0, 5.0, 10.0, null, null, null, 1.0));
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesHeaderLabel);
        (this.titleBold = new ThemedCheckBox(Messages.getMessage(strings[7]))).setOpaque(false);
        this.components.add(this.titleBold);
        e.add(this.titleBold);
        // Font reads in this section pass false to the resolve methods, while collectAppearance
        // passes true when it writes sizes, bold and colours.
        e.add(this.titleSize = new IDecimalSlider(Messages.getMessage(strings[62]), 4.0, 20.0, 36.0, null, null, null, appearance.qdAppearance.resolveTitleFont(false).getSize()));
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.contentLabel);
        (this.contentGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        e.add(this.contentGradient);
        this.components.add(this.contentGradient);
        this.contentBgColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.qdAppearance.contentBgColour);
        final JPanel wrap8 = this.wrapInFlowPanel(this.contentBgColour);
        e.add(wrap8);
        this.components.add(wrap8);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.contentBorderLabel);
        (this.contentBorder = new ThemedCheckBox(Messages.getMessage(strings[74]))).setOpaque(false);
        e.add(this.contentBorder);
        this.components.add(this.contentBorder);
        this.contentBorderColour = this.createColourChooser(Messages.getMessage(strings[26]), appearance.qdAppearance.contentBorderColour);
        final JPanel wrap9 = this.wrapInFlowPanel(this.contentBorderColour);
        wrap9.setOpaque(false);
        e.add(wrap9);
        this.components.add(wrap9);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.headerLabel);
        (this.headerBold = new ThemedCheckBox(Messages.getMessage(strings[60]))).setOpaque(false);
        this.components.add(this.headerBold);
        e.add(this.headerBold);
        this.components.add(this.headerBold);
        // The header colour button is added to the row directly, without a wrapper and without
        // joining components, so it keeps its natural size.
        this.headerColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.qdAppearance.resolveContentFont(false).getColour());
        e.add(this.headerColour);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.headerSizeLabel);
        // This slider's value is the content font size: its range comes from FontManager's
        // default, large and header sizes, and its start value is the current content font size
        // passed through clampFloatSize with the header size.
        e.add(this.headerTransparency = new IDecimalSlider(Messages.getMessage(strings[39]), FontManager.getDefaultSize(), FontManager.getLargeSize(), FontManager.getHeaderSize(), null, null, null, FontManager.clampFloatSize(appearance.qdAppearance.resolveContentFont(false).getSize(), FontManager.getHeaderSize())));
        panel.add(e);
        // The two spacing rows are guarded separately by the same hook, so they appear together or
        // not at all.
        if (this.showDeviceSpacing()) {
            e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
            e.setOpaque(false);
            e.add(this.deviceSpacingLabel);
            // Starts at a fixed 6.0; applyAppearance replaces it with appearance.deviceSpacing.
            e.add(this.deviceSpacing = new IDecimalSlider(Messages.getMessage(strings[44]), 0.0, 10.0, 20.0, null, null, null, 6.0, 1.0));
            (this.deviceShadows = new ThemedCheckBox(Messages.getMessage(strings[33]))).setOpaque(false);
            e.add(this.deviceShadows);
            this.components.add(this.deviceShadows);
            panel.add(e);
        }
        if (this.showDeviceSpacing()) {
            e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
            e.setOpaque(false);
            e.add(this.deviceInterSpacingLabel);
            e.add(this.deviceInterSpacing = new IDecimalSlider(Messages.getMessage(strings[20]), 0.0, 10.0, 20.0, null, null, null, 0.0, 1.0));
            panel.add(e);
        }
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.devicesTransparencyLabel);
        e.add(this.devicesTransparency = SliderFactory.createTransparencySlider());
        panel.add(e);
        if (this.showGroupBorders()) {
            this.applyGroupBorder(panel, Messages.getMessage(strings[48]));
        }
        scrollablePanel.add(panel);
    }
    
    /**
     * Tab section: text and background colours, outline, shadow, selected gradient and bold, the
     * default or fixed colour choice, the unselected strip options, scrolling, the number of text
     * lines, and the tab font size with a number field.
     */
    private void addTabPanel(final ScrollablePanel scrollablePanel, final Appearance appearance) {
        if (!this.showTabSection()) {
            return;
        }
        final String[] strings = AppearancePanel.strings;
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        JPanel e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.tabLabel);
        panel.add(e);
        this.tabTextColour = this.createColourChooser(Messages.getMessage(strings[13]), appearance.tabTextColour);
        final JPanel wrap = this.wrapInFlowPanel(this.tabTextColour);
        e.add(wrap);
        this.components.add(wrap);
        this.tabBackgroundColour = this.createColourChooser(Messages.getMessage(strings[32]), appearance.tabBackgroundColour);
        final JPanel wrap2 = this.wrapInFlowPanel(this.tabBackgroundColour);
        e.add(wrap2);
        this.components.add(wrap2);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.tabStyleLabel);
        (this.tabOutline = new ThemedCheckBox(Messages.getMessage(strings[83]))).setOpaque(false);
        e.add(this.tabOutline);
        this.components.add(this.tabOutline);
        (this.tabShadow = new ThemedCheckBox(Messages.getMessage(strings[16]))).setOpaque(false);
        e.add(this.tabShadow);
        this.components.add(this.tabShadow);
        (this.tabSelectedGradient = new ThemedCheckBox(Messages.getMessage(strings[6]))).setOpaque(false);
        e.add(this.tabSelectedGradient);
        this.components.add(this.tabSelectedGradient);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        // Strut the width of the fixed colour caption, so the bold check box aligns under the
        // controls of the row above.
        e.add(Box.createHorizontalStrut(this.tabFixedLabel.getPreferredSize().width));
        (this.tabSelectedBold = new ThemedCheckBox(Messages.getMessage(strings[60]))).setOpaque(false);
        e.add(this.tabSelectedBold);
        this.components.add(this.tabSelectedBold);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.tabFixedLabel);
        (this.tabDefaultColourRadio = new FontAwareRadioButton(Messages.getMessage(strings[10]), false)).setOpaque(false);
        this.buttonGroup.add(this.tabDefaultColourRadio);
        e.add(this.tabDefaultColourRadio);
        this.components.add(this.tabDefaultColourRadio);
        (this.tabFixedColourRadio = new FontAwareRadioButton(Messages.getMessage(strings[28]), false)).setOpaque(false);
        this.buttonGroup.add(this.tabFixedColourRadio);
        e.add(this.tabFixedColourRadio);
        this.components.add(this.tabFixedColourRadio);
        this.tabFixedColour = this.createColourChooser(Messages.getMessage(strings[38]), appearance.tabFixedColour);
        final JPanel wrap3 = this.wrapInFlowPanel(this.tabFixedColour);
        e.add(wrap3);
        this.components.add(wrap3);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        panel.add(e);
        e.add(this.tabStripLabel);
        (this.tabUnselectedOpaque = new ThemedCheckBox(Messages.getMessage(strings[41]))).setOpaque(false);
        e.add(this.tabUnselectedOpaque);
        this.components.add(this.tabUnselectedOpaque);
        (this.tabBlendUnselected = new ThemedCheckBox(Messages.getMessage(strings[29]))).setOpaque(false);
        e.add(this.tabBlendUnselected);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        panel.add(e);
        e.add(this.tabScrollLabel);
        (this.tabScrolling = new ThemedCheckBox(Messages.getMessage(strings[17]))).setOpaque(false);
        e.add(this.tabScrolling);
        this.components.add(this.tabScrolling);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.tabTextLinesLabel);
        // Ticks are painted one unit apart, one per possible line count; collectAppearance rounds
        // the value to a whole number of lines, so 2.6 becomes 3.
        this.tabTextLines = new IBatchedDecimalSlider(Messages.getMessage(strings[70]), 1.0, 2.0, 5.0, null, null, null, appearance.tabTextLines, 1.0, null);
        this.tabTextLines.setPaintTicks(true);
        this.tabTextLines.setTickSpacing(1.0);
        e.add(this.tabTextLines);
        panel.add(e);
        e = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        e.setOpaque(false);
        e.add(this.tabTransparencyLabel);
        // Despite its name, this slider holds the tab font size: its range is FontManager's
        // default, large and header sizes, and its start is the tab font size clamped with
        // clampFloatSize.
        this.tabTransparency = new IDecimalSlider(Messages.getMessage(strings[27]), FontManager.getDefaultSize(), FontManager.getLargeSize(), FontManager.getHeaderSize(), null, null, null, FontManager.clampFloatSize(appearance.getTabFont(false).getSize(), FontManager.getHeaderSize()), 1.0);
        // The slider is wrapped in a DecimalSliderField using the default locale number format,
        // and only that field is added to the row.
        final DecimalSliderField decimalSliderField = new DecimalSliderField(this.tabTransparency, LocaleNumberFormats.getDefault().numberFormat);
        e.add(decimalSliderField);
        panel.add(e);
        if (this.showGroupBorders()) {
            this.applyGroupBorder(panel, Messages.getMessage(strings[34]));
        }
        scrollablePanel.add(panel);
    }
    
    /**
     * Every colour button in the form comes from here, so they are all built with the same third
     * argument.
     */
    private ColorDropDownButton createColourChooser(final String s, final Color color) {
        return new ColorDropDownButton(s, color, false);
    }
    
    /**
     * Wraps a section panel in a titled, two-pixel line border with a dark grey title in a derived
     * font, plus an outer empty margin. The margin is scaled through UiScale, 7 above and below
     * and 3 left and right before scaling, so spacing follows the display scale.
     */
    private void applyGroupBorder(final JPanel component, final String title) {
        final TitledBorder titledBorder = BorderFactory.createTitledBorder(title);
        titledBorder.setTitleFont(FontManager.deriveStyledFont(0, 1.5f));
        titledBorder.setTitleColor(Color.DARK_GRAY);
        titledBorder.setBorder(BorderFactory.createLineBorder(new Color(15658734), 2));
        final int scaleDimension = UiScale.scaleDimension(3);
        final int scaleDimension2 = UiScale.scaleDimension(7);
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(scaleDimension2, scaleDimension, scaleDimension2, scaleDimension), titledBorder));
    }
    
    /**
     * Hooks with empty defaults that subclasses may override to add rows; addViewPanel calls both,
     * at the points noted there.
     */
    protected void decorateCanvasPanel(final JPanel panel) {
    }
    
    protected void decorateViewPanel(final JPanel panel) {
    }
    
    /**
     * Loads a style into every shown control. Listeners are removed first so that setting values
     * raises no item or change event; otherwise each set would call collectAppearance on
     * half-loaded controls and push a mixed style to the preview. Colours go through
     * setColorQuietly for the same reason. Enabled states are then derived, listeners re-added,
     * and updateEnabledStates applied last.
     */
    protected void applyAppearance(final ViewStyle theme) {
        this.removeListeners();
        if (this.previewPane != null) {
            // The preview shows the incoming theme as is, before any control value is read back.
            this.previewPane.setTheme(theme);
        }
        final Appearance appearance = theme.appearance;
        if (this.showCanvasSection()) {
            this.canvasColour.setColorQuietly(appearance.canvasColour);
            this.mainToolbarTextColour.setColorQuietly(appearance.mainToolbarTextColour);
            this.mainToolbarBarometerOutline.setSelected(appearance.mainToolbarBarometerOutline);
            this.mainToolbarTransparency.setFloatValue(appearance.mainToolbarTransparency.floatValue());
            this.sidebarToolbarTransparency.setFloatValue(appearance.sidebarToolbarTransparency.floatValue());
        }
        if (this.showViewSection()) {
            this.viewGradient.setSelected(appearance.viewGradient);
            this.viewBgColour.setColorQuietly(appearance.viewBgColour);
            this.viewTransparent.setSelected(appearance.viewTransparent);
            this.viewBorder.setSelected(appearance.viewBorder);
            this.viewColouredDatasetBorder.setSelected(appearance.viewColouredDatasetBorder);
            // Integer sizes go through setValue, while transparencies and float sizes use
            // setFloatValue; ints such as titleIndent are cast to double for it.
            this.viewBorderSize.setValue(appearance.viewBorderSize);
            this.viewToolbarGradient.setSelected(appearance.viewToolbarGradient);
            this.viewToolbarTransparency.setFloatValue(appearance.viewToolbarTransparency.floatValue());
            this.viewToolbarColour.setColorQuietly(appearance.viewToolbarColour);
            this.viewTitlesTextColour.setColorQuietly(appearance.viewTitlesTextColour);
            this.viewInsideTextColour.setColorQuietly(appearance.viewInsideTextColor);
            this.viewToolbarTextColour.setColorQuietly(appearance.viewToolbarTextColour);
            this.viewToolbarBorder.setSelected(appearance.viewToolbarBorder);
            this.viewToolbarBoldName.setSelected(appearance.viewToolbarBoldName);
            this.viewBorderColour.setColorQuietly(appearance.viewBorderColour);
        }
        if (this.showSidebarSection()) {
            this.sidebarTransparent.setSelected(appearance._sidebarTransparent);
            this.sidebarBgColour.setColorQuietly(appearance.sidebarBgColour);
            this.sidebarGradient.setSelected(appearance.sidebarGradient);
            this.sidebarBorder.setSelected(appearance.sidebarBorder);
            this.sidebarBorderSize.setValue(appearance.sidebarBorderSize);
            this.sidebarBorderColour.setColorQuietly(appearance.sidebarBorderColour);
            this.sidebarToolbarBorder.setSelected(appearance.sidebarToolbarBorder);
            this.sidebarToolbarBoldName.setSelected(appearance.sidebarToolbarBoldName);
            this.sidebarToolbarColour.setColorQuietly(appearance.sidebarToolbarColour);
            this.sidebarToolbarGradient.setSelected(appearance.sidebarToolbarGradient);
            this.sidebarToolbarTextColour.setColorQuietly(appearance.sidebarToolbarTextColour);
        }
        if (this.showDevicesSection()) {
            this.devicesTransparency.setFloatValue(appearance.qdAppearance.devicesTransparency.floatValue());
            this.toolbarBorder.setSelected(appearance.qdAppearance.toolbarBorder);
            this.toolbarSeparatorBorder.setSelected(appearance.qdAppearance.toolbarSeparatorBorder);
            this.toolbarBorderColour.setColorQuietly(appearance.qdAppearance.toolbarBorderColour);
            this.toolbarBgNormalColour.setColorQuietly(appearance.qdAppearance.toolbarBgNormalColour);
            this.toolbarBgSelectedColour.setColorQuietly(appearance.qdAppearance.getToolbarBgActiveColour());
            this.toolbarBgHoverColour.setColorQuietly(appearance.qdAppearance.getToolbarBgFrozenColour());
            this.toolbarGradient.setSelected(appearance.qdAppearance.toolbarGradient);
            this.titleBold.setSelected(appearance.qdAppearance.resolveTitleFont(false).isBold());
            this.titleTextColour.setColorQuietly(appearance.qdAppearance.defaultTitleColour());
            this.titleTextActiveColour.setColorQuietly(appearance.qdAppearance.getTitleTextActiveColour());
            this.titleTextFrozenColour.setColorQuietly(appearance.qdAppearance.getTitleTextFrozenColour());
            this.titleIndent.setFloatValue((double) appearance.qdAppearance.titleIndent);
            this.titleMargin.setFloatValue((double) appearance.qdAppearance.titleMargin);
            this.contentBgColour.setColorQuietly(appearance.qdAppearance.contentBgColour);
            this.contentGradient.setSelected(appearance.qdAppearance.contentGradient);
            this.contentBorder.setSelected(appearance.qdAppearance.contentBorder);
            this.contentBorderColour.setColorQuietly(appearance.qdAppearance.contentBorderColour);
            this.headerBold.setSelected(appearance.qdAppearance.resolveContentFont(false).isBold());
            this.headerColour.setColorQuietly(appearance.qdAppearance.resolveContentFont(false).getColour());
            this.headerTransparency.setFloatValue(appearance.qdAppearance.resolveContentFont(false).getSize());
            if (this.showDeviceSpacing()) {
                this.deviceSpacing.setFloatValue((double) appearance.deviceSpacing);
                this.deviceInterSpacing.setFloatValue((double) appearance.deviceInterSpacing);
                this.deviceShadows.setSelected(appearance.deviceShadows);
            }
        }
        if (this.showTabSection()) {
            this.tabSelectedGradient.setSelected(appearance.tabSelectedGradient);
            this.tabSelectedBold.setSelected(appearance.tabSelectedBold);
            this.tabFixedColourRadio.setSelected(appearance.tabHasFixedColour);
            this.tabDefaultColourRadio.setSelected(!appearance.tabHasFixedColour);
            // Negated on load, matching the negation in collectAppearance.
            this.tabUnselectedOpaque.setSelected(!appearance.tabUnselectedOpaque);
            this.tabScrolling.setSelected(appearance.tabScrolling);
            this.tabOutline.setSelected(appearance.tabOutline);
            this.tabShadow.setSelected(appearance.tabShadow);
            this.tabBlendUnselected.setSelected(appearance.tabBlendUnselectedWithBackground);
            this.tabTextColour.setColorQuietly(appearance.tabTextColour);
            this.tabBackgroundColour.setColorQuietly(appearance.tabBackgroundColour);
            this.tabFixedColour.setColorQuietly(appearance.tabFixedColour);
            this.tabTransparency.setFloatValue(appearance.getTabFont(false).getSize());
            this.tabTextLines.setValue(appearance.tabTextLines);
        }
        // Enable rules: with a transparent view its colour and gradient are disabled; the border
        // colour and size need the border on and the coloured dataset border off, and the coloured
        // dataset option needs the border on. Example: border on and coloured dataset border on
        // leaves the border colour disabled.
        if (this.showViewSection()) {
            final boolean selected = this.viewTransparent.isSelected();
            this.viewBgColour.setEnabled(!selected);
            this.viewGradient.setEnabled(!selected);
            final boolean selected2 = this.viewBorder.isSelected();
            final boolean selected3 = this.viewColouredDatasetBorder.isSelected();
            this.viewBorderColour.setEnabled(selected2 && !selected3);
            this.viewColouredDatasetBorder.setEnabled(selected2);
            this.viewBorderSizeLabel.setEnabled(selected2 && !selected3);
            this.viewBorderSize.setEnabled(selected2 && !selected3);
        }
        if (this.showSidebarSection()) {
            final boolean selected4 = this.sidebarBorder.isSelected();
            this.sidebarBorderColour.setEnabled(selected4);
            this.sidebarBorderSizeLabel.setEnabled(selected4);
            this.sidebarBorderSize.setEnabled(selected4);
            final boolean selected5 = this.sidebarTransparent.isSelected();
            this.sidebarBgColour.setEnabled(!selected5);
            this.sidebarGradient.setEnabled(!selected5);
        }
        if (this.showDevicesSection()) {
            this.toolbarBorderColour.setEnabled(this.toolbarBorder.isSelected());
            // The content border colour button changes its text between two messages depending on
            // whether the content border is checked.
            this.contentBorderColour.setText(this.contentBorder.isSelected() ? Messages.getMessage(AppearancePanel.strings[51]) : Messages.getMessage(AppearancePanel.strings[66]));
            // The separator option is enabled only while both the toolbar border and the content
            // border are checked.
            this.toolbarSeparatorBorder.setEnabled(this.toolbarBorder.isSelected() && this.contentBorder.isSelected());
        }
        if (this.showTabSection()) {
            this.tabBlendUnselected.setEnabled(!this.tabUnselectedOpaque.isSelected());
        }
        this.addListeners();
        // Runs after the rules above, so for the controls it covers its own rule is the one left
        // in force; for example it enables viewBorderSize whenever the view border is checked,
        // whatever the coloured dataset border says.
        this.updateEnabledStates();
        this.repaint();
    }
    
    /**
     * Returns the largest preferred width and the largest preferred height found among components,
     * possibly from different controls. Example: 80 by 20 and 60 by 26 give 80 by 26. Throws if
     * components is empty.
     */
    private Dimension getMaxComponentSize() {
        final String[] sharedStrings = getSharedStrings();
        final Dimension preferredSize = this.components.get(0).getPreferredSize();
        for (final JComponent component : this.components) {
            preferredSize.width = Math.max(preferredSize.width, component.getPreferredSize().width);
            preferredSize.height = Math.max(preferredSize.height, component.getPreferredSize().height);
        }
        return preferredSize;
    }
    
    /**
     * Measures every caption with the font metrics of the first one, taking the widest string and
     * the line height. Example: texts 40 and 72 pixels wide give a width of 72. Throws if no
     * section added a caption.
     */
    private Dimension getLabelSize() {
        final BaseLabel firstLabel = this.labelList.get(0);
        final String[] sharedStrings = getSharedStrings();
        final FontMetrics fontMetrics = firstLabel.getFontMetrics(firstLabel.getFont());
        final Dimension dimension = new Dimension(0, 0);
        for (final BaseLabel baseLabel : this.labelList) {
            dimension.width = Math.max(dimension.width, fontMetrics.stringWidth(baseLabel.getText()));
            dimension.height = Math.max(dimension.height, fontMetrics.getHeight());
        }
        return dimension;
    }
    
    /**
     * Mirrors addListeners control for control under the same show checks; removing from a hidden
     * section would dereference null fields.
     */
    protected void removeListeners() {
        if (this.showCanvasSection()) {
            this.canvasColour.removeColourListener(this);
            this.mainToolbarTextColour.removeColourListener(this);
            this.mainToolbarBarometerOutline.removeItemListener(this);
            this.mainToolbarTransparency.removeChangeListener(this);
            this.sidebarToolbarTransparency.removeChangeListener(this);
        }
        if (this.showViewSection()) {
            this.viewGradient.removeItemListener(this);
            this.viewBgColour.removeColourListener(this);
            this.viewTransparent.removeItemListener(this);
            this.viewBorder.removeItemListener(this);
            this.viewColouredDatasetBorder.removeItemListener(this);
            this.viewBorderSize.removeChangeListener(this);
            this.viewToolbarColour.removeColourListener(this);
            this.viewTitlesTextColour.removeColourListener(this);
            this.viewInsideTextColour.removeColourListener(this);
            this.viewToolbarTransparency.removeChangeListener(this);
            this.viewToolbarGradient.removeItemListener(this);
            this.viewBorderColour.removeColourListener(this);
            this.viewToolbarTextColour.removeColourListener(this);
            this.viewToolbarBorder.removeItemListener(this);
            this.viewToolbarBoldName.removeItemListener(this);
        }
        if (this.showSidebarSection()) {
            this.sidebarGradient.removeItemListener(this);
            this.sidebarBorder.removeItemListener(this);
            this.sidebarBgColour.removeColourListener(this);
            this.sidebarToolbarBorder.removeItemListener(this);
            this.sidebarToolbarBoldName.removeItemListener(this);
            this.sidebarTransparent.removeItemListener(this);
            this.sidebarBorderSize.removeChangeListener(this);
            this.sidebarToolbarGradient.removeItemListener(this);
            this.sidebarToolbarColour.removeColourListener(this);
            this.sidebarToolbarTextColour.removeColourListener(this);
            this.sidebarBorderColour.removeColourListener(this);
        }
        if (this.showDevicesSection()) {
            this.devicesTransparency.removeChangeListener(this);
            this.contentBgColour.removeColourListener(this);
            this.toolbarBorder.removeItemListener(this);
            this.toolbarSeparatorBorder.removeItemListener(this);
            this.contentBorder.removeItemListener(this);
            this.toolbarBorderColour.removeColourListener(this);
            this.contentBorderColour.removeColourListener(this);
            this.titleSize.removeChangeListener(this);
            this.titleIndent.removeChangeListener(this);
            this.titleMargin.removeChangeListener(this);
            this.toolbarGradient.removeItemListener(this);
            this.contentGradient.removeItemListener(this);
            this.toolbarBgNormalColour.removeColourListener(this);
            this.toolbarBgSelectedColour.removeColourListener(this);
            this.toolbarBgHoverColour.removeColourListener(this);
            this.titleBold.removeItemListener(this);
            this.headerBold.removeItemListener(this);
            this.headerColour.removeColourListener(this);
            this.headerTransparency.removeChangeListener(this);
            this.titleTextColour.removeColourListener(this);
            this.titleTextActiveColour.removeColourListener(this);
            this.titleTextFrozenColour.removeColourListener(this);
            if (this.showDeviceSpacing()) {
                this.deviceSpacing.removeChangeListener(this);
                this.deviceShadows.removeItemListener(this);
                this.deviceInterSpacing.removeChangeListener(this);
            }
        }
        if (this.showTabSection()) {
            this.tabSelectedGradient.removeItemListener(this);
            this.tabSelectedBold.removeItemListener(this);
            // The radios are detached through the same stored forwarder that addListeners
            // attached.
            this.tabDefaultColourRadio.removeActionListener(this.tabActionListener);
            this.tabFixedColourRadio.removeActionListener(this.tabActionListener);
            this.tabFixedColour.removeColourListener(this);
            this.tabUnselectedOpaque.removeItemListener(this);
            this.tabScrolling.removeItemListener(this);
            this.tabOutline.removeItemListener(this);
            this.tabShadow.removeItemListener(this);
            this.tabBlendUnselected.removeItemListener(this);
            this.tabTextColour.removeColourListener(this);
            this.tabBackgroundColour.removeColourListener(this);
            this.tabTransparency.removeChangeListener(this);
            this.tabTextLines.removeChangeListener(this);
        }
    }
    
    /**
     * Removes first so that repeated calls leave a single registration: Swing listener lists
     * accept duplicates, and a double registration would make one user change call
     * onAppearanceChanged twice.
     */
    protected void addListeners() {
        this.removeListeners();
        if (this.showCanvasSection()) {
            this.canvasColour.addColourListener(this);
            this.mainToolbarTextColour.addColourListener(this);
            this.mainToolbarBarometerOutline.addItemListener(this);
            this.mainToolbarTransparency.addChangeListener(this);
            this.sidebarToolbarTransparency.addChangeListener(this);
        }
        if (this.showViewSection()) {
            this.viewGradient.addItemListener(this);
            this.viewBgColour.addColourListener(this);
            this.viewTransparent.addItemListener(this);
            this.viewBorder.addItemListener(this);
            this.viewColouredDatasetBorder.addItemListener(this);
            this.viewBorderSize.addChangeListener(this);
            this.viewToolbarColour.addColourListener(this);
            this.viewTitlesTextColour.addColourListener(this);
            this.viewInsideTextColour.addColourListener(this);
            this.viewToolbarTransparency.addChangeListener(this);
            this.viewToolbarGradient.addItemListener(this);
            this.viewBorderColour.addColourListener(this);
            this.viewToolbarTextColour.addColourListener(this);
            this.viewToolbarBorder.addItemListener(this);
            this.viewToolbarBoldName.addItemListener(this);
        }
        if (this.showSidebarSection()) {
            this.sidebarGradient.addItemListener(this);
            this.sidebarBorder.addItemListener(this);
            this.sidebarBgColour.addColourListener(this);
            this.sidebarToolbarBorder.addItemListener(this);
            this.sidebarToolbarBoldName.addItemListener(this);
            this.sidebarTransparent.addItemListener(this);
            this.sidebarBorderSize.addChangeListener(this);
            this.sidebarToolbarGradient.addItemListener(this);
            this.sidebarToolbarColour.addColourListener(this);
            this.sidebarToolbarTextColour.addColourListener(this);
            this.sidebarBorderColour.addColourListener(this);
        }
        if (this.showDevicesSection()) {
            this.devicesTransparency.addChangeListener(this);
            this.contentBgColour.addColourListener(this);
            this.toolbarBorder.addItemListener(this);
            this.toolbarSeparatorBorder.addItemListener(this);
            this.contentBorder.addItemListener(this);
            this.toolbarBorderColour.addColourListener(this);
            this.contentBorderColour.addColourListener(this);
            this.titleSize.addChangeListener(this);
            this.titleIndent.addChangeListener(this);
            this.titleMargin.addChangeListener(this);
            this.toolbarGradient.addItemListener(this);
            this.contentGradient.addItemListener(this);
            this.toolbarBgNormalColour.addColourListener(this);
            this.toolbarBgSelectedColour.addColourListener(this);
            this.toolbarBgHoverColour.addColourListener(this);
            this.titleBold.addItemListener(this);
            this.headerBold.addItemListener(this);
            this.headerColour.addColourListener(this);
            this.headerTransparency.addChangeListener(this);
            if (this.showDeviceSpacing()) {
                this.deviceSpacing.addChangeListener(this);
                this.deviceInterSpacing.addChangeListener(this);
                this.deviceShadows.addItemListener(this);
            }
            this.titleTextColour.addColourListener(this);
            this.titleTextActiveColour.addColourListener(this);
            this.titleTextFrozenColour.addColourListener(this);
        }
        if (this.showTabSection()) {
            this.tabSelectedGradient.addItemListener(this);
            this.tabSelectedBold.addItemListener(this);
            this.tabDefaultColourRadio.addActionListener(this.tabActionListener);
            this.tabFixedColourRadio.addActionListener(this.tabActionListener);
            this.tabFixedColour.addColourListener(this);
            this.tabUnselectedOpaque.addItemListener(this);
            this.tabScrolling.addItemListener(this);
            this.tabOutline.addItemListener(this);
            this.tabShadow.addItemListener(this);
            this.tabBlendUnselected.addItemListener(this);
            this.tabTextColour.addColourListener(this);
            this.tabBackgroundColour.addColourListener(this);
            this.tabTransparency.addChangeListener(this);
            this.tabTextLines.addChangeListener(this);
        }
    }
    
    /**
     * Sliders and check boxes both end here; the source is passed on so an override of
     * onAppearanceChanged can tell which control moved.
     */
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.onAppearanceChanged(this.collectAppearance(), changeEvent.getSource());
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        this.onAppearanceChanged(this.collectAppearance(), itemEvent.getSource());
    }
    
    /**
     * The style being edited: buildLayout reads its appearance for initial values, and
     * collectAppearance starts from its copy().
     */
    protected abstract ViewStyle getAppearanceSource();
    
    /**
     * Re-derives which controls are usable from the current selections; it runs after every change
     * and at the end of applyAppearance, and covers fewer controls than the rules inside
     * applyAppearance.
     */
    protected void updateEnabledStates() {
        if (this.showViewSection()) {
            this.viewBorderColour.setEnabled(this.viewBorder.isSelected() && !this.viewColouredDatasetBorder.isSelected());
            this.viewBorderSize.setEnabled(this.viewBorder.isSelected());
            this.viewBgColour.setEnabled(!this.viewTransparent.isSelected());
            this.viewGradient.setEnabled(!this.viewTransparent.isSelected());
        }
        if (this.showSidebarSection()) {
            this.sidebarBgColour.setEnabled(!this.sidebarTransparent.isSelected());
            this.sidebarGradient.setEnabled(!this.sidebarTransparent.isSelected());
            this.sidebarBorderColour.setEnabled(this.sidebarBorder.isSelected());
            this.sidebarBorderSize.setEnabled(this.sidebarBorder.isSelected());
        }
        if (this.showTabSection()) {
            this.tabFixedColour.setEnabled(this.tabFixedColourRadio.isSelected());
        }
        if (this.showDevicesSection()) {
            this.toolbarBorderColour.setEnabled(this.toolbarBorder.isSelected());
        }
    }
    
    /**
     * Builds the edited style from scratch on each call: it takes the source style's copy() and
     * overwrites only the fields of shown sections, so hidden sections keep whatever the copy
     * holds. Slider values become ints with Math.round (2.5 gives 3, 2.4 gives 2) or floats by
     * cast.
     */
    protected ViewStyle collectAppearance() {
        final ViewStyle style = this.getAppearanceSource().copy();
        final Appearance appearance = style.appearance;
        if (this.showCanvasSection()) {
            appearance.canvasColour = this.canvasColour.getColor();
            appearance.mainToolbarTextColour = this.mainToolbarTextColour.getColor();
            appearance.mainToolbarBarometerOutline = this.mainToolbarBarometerOutline.isSelected();
            appearance.mainToolbarTransparency = (float)this.mainToolbarTransparency.getDoubleValue();
            appearance.sidebarToolbarTransparency = (float)this.sidebarToolbarTransparency.getDoubleValue();
        }
        if (this.showViewSection()) {
            appearance.viewBorderSize = (int)Math.round(this.viewBorderSize.getDoubleValue());
            appearance.viewGradient = this.viewGradient.isSelected();
            appearance.viewBorder = this.viewBorder.isSelected();
            appearance.viewColouredDatasetBorder = this.viewColouredDatasetBorder.isSelected();
            appearance.viewTransparent = this.viewTransparent.isSelected();
            appearance.viewToolbarColour = this.viewToolbarColour.getColor();
            appearance.viewTitlesTextColour = this.viewTitlesTextColour.getColor();
            appearance.viewInsideTextColor = this.viewInsideTextColour.getColor();
            appearance.viewToolbarGradient = this.viewToolbarGradient.isSelected();
            appearance.viewToolbarTransparency = (float)this.viewToolbarTransparency.getDoubleValue();
            appearance.viewBgColour = this.viewBgColour.getColor();
            appearance.viewToolbarTextColour = this.viewToolbarTextColour.getColor();
            appearance.viewToolbarBorder = this.viewToolbarBorder.isSelected();
            appearance.viewToolbarBoldName = this.viewToolbarBoldName.isSelected();
            appearance.viewBorderColour = this.viewBorderColour.getColor();
        }
        if (this.showSidebarSection()) {
            appearance.sidebarBorderSize = (int)Math.round(this.sidebarBorderSize.getDoubleValue());
            appearance.sidebarGradient = this.sidebarGradient.isSelected();
            appearance.sidebarToolbarBorder = this.sidebarToolbarBorder.isSelected();
            appearance.sidebarToolbarBoldName = this.sidebarToolbarBoldName.isSelected();
            appearance.sidebarToolbarGradient = this.sidebarToolbarGradient.isSelected();
            appearance._sidebarTransparent = this.sidebarTransparent.isSelected();
            appearance.sidebarToolbarColour = this.sidebarToolbarColour.getColor();
            appearance.sidebarBorder = this.sidebarBorder.isSelected();
            appearance.sidebarBgColour = this.sidebarBgColour.getColor();
            appearance.sidebarToolbarTextColour = this.sidebarToolbarTextColour.getColor();
            appearance.sidebarBorderColour = this.sidebarBorderColour.getColor();
        }
        if (this.showDevicesSection()) {
            appearance.qdAppearance.devicesTransparency = (float)this.devicesTransparency.getDoubleValue();
            // The content font is resolved with true here, and its size is taken from the
            // headerTransparency slider.
            appearance.qdAppearance.resolveContentFont(true).setSize((float)this.headerTransparency.getDoubleValue());
            if (this.showDeviceSpacing()) {
                appearance.deviceSpacing = (int)Math.round(this.deviceSpacing.getDoubleValue());
                appearance.deviceInterSpacing = (int)Math.round(this.deviceInterSpacing.getDoubleValue());
                appearance.deviceShadows = this.deviceShadows.isSelected();
            }
            appearance.qdAppearance.resolveTitleFont(true).setSize((float)this.titleSize.getDoubleValue());
            appearance.qdAppearance.titleIndent = (int)Math.round(this.titleIndent.getDoubleValue());
            appearance.qdAppearance.titleMargin = (int)Math.round(this.titleMargin.getDoubleValue());
            appearance.qdAppearance.toolbarBorder = this.toolbarBorder.isSelected();
            appearance.qdAppearance.toolbarSeparatorBorder = this.toolbarSeparatorBorder.isSelected();
            appearance.qdAppearance.contentBorder = this.contentBorder.isSelected();
            appearance.qdAppearance.toolbarGradient = this.toolbarGradient.isSelected();
            appearance.qdAppearance.contentGradient = this.contentGradient.isSelected();
            appearance.qdAppearance.resolveTitleFont(true).setBold(this.titleBold.isSelected());
            appearance.qdAppearance.resolveContentFont(true).setBold(this.headerBold.isSelected());
            appearance.qdAppearance.toolbarBgNormalColour = this.toolbarBgNormalColour.getColor();
            appearance.qdAppearance.setToolbarBgActiveColour(this.toolbarBgSelectedColour.getColor());
            appearance.qdAppearance.toolbarBorderColour = this.toolbarBorderColour.getColor();
            appearance.qdAppearance.contentBorderColour = this.contentBorderColour.getColor();
            appearance.qdAppearance.contentBgColour = this.contentBgColour.getColor();
            appearance.qdAppearance.setToolbarBgFrozenColour(this.toolbarBgHoverColour.getColor());
            appearance.qdAppearance.resolveContentFont(true).setColour(this.headerColour.getColor());
            appearance.qdAppearance.resolveTitleFont(true).setColour(this.titleTextColour.getColor());
            appearance.qdAppearance.titleTextActiveColour = this.titleTextActiveColour.getColor();
            appearance.qdAppearance.titleTextFrozenColour = this.titleTextFrozenColour.getColor();
        }
        if (this.showTabSection()) {
            appearance.tabTextLines = (int)Math.round(this.tabTextLines.getDoubleValue());
            appearance.getTabFont(true).setSize((float)this.tabTransparency.getDoubleValue());
            appearance.tabSelectedGradient = this.tabSelectedGradient.isSelected();
            appearance.tabSelectedBold = this.tabSelectedBold.isSelected();
            appearance.tabHasFixedColour = this.tabFixedColourRadio.isSelected();
            // Stored negated, so a checked box saves tabUnselectedOpaque as false.
            appearance.tabUnselectedOpaque = !this.tabUnselectedOpaque.isSelected();
            appearance.tabScrolling = this.tabScrolling.isSelected();
            appearance.tabOutline = this.tabOutline.isSelected();
            appearance.tabShadow = this.tabShadow.isSelected();
            appearance.tabBlendUnselectedWithBackground = this.tabBlendUnselected.isSelected();
            appearance.tabTextColour = this.tabTextColour.getColor();
            appearance.tabFixedColour = this.tabFixedColour.getColor();
            appearance.tabBackgroundColour = this.tabBackgroundColour.getColor();
        }
        return style;
    }
    
    /**
     * Base reaction to a change: refresh enabled states and show the new style in the preview.
     * Subclasses may override to apply or store the style, and receive the control that caused the
     * change.
     */
    protected void onAppearanceChanged(final ViewStyle theme, final Object o) {
        this.updateEnabledStates();
        if (this.previewPane != null) {
            this.previewPane.setTheme(theme);
        }
    }
    
    @Override
    public void refresh3() {
        // Defers the work to a RepaintTask2 for this panel through EdtUtil.invokeLater2 instead of
        // doing it inline.
        EdtUtil.invokeLater2(new RepaintTask2(this));
    }

    /**
     * Closes the panel: it stops following its controls. Subclasses shown in a window close it too.
     */
    public void close() {
        // After this the controls raise no further changes to the panel until addListeners runs
        // again.
        this.removeListeners();
    }
    
    private JPanel wrapInFlowPanel(final ColorDropDownButton colorDropDownButton) {
        // Two-pixel horizontal and five-pixel vertical gaps, and non-opaque so the section
        // background shows through.
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));
        panel.setOpaque(false);
        panel.add(colorDropDownButton);
        return panel;
    }
    
    protected abstract void applyAppearanceExtra(final ViewStyle p0);
    
    /**
     * Replaces the table for all panels at once, since the field is static.
     */
    public static void setSharedStrings(final String[] sharedStrings) {
        AppearancePanel.sharedStrings = sharedStrings;
    }
    
    public static String[] getSharedStrings() {
        return AppearancePanel.sharedStrings;
    }
    
    static {
        // Decodes the packed string table: length-prefixed chunks, each XOR-masked with a block key.
        final String[] decoded = new String[86];
        // Next free slot in decoded; after each chunk the string produced is stored there.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; every later chunk's length is read from the character just
        // before it.
        char chunkLength = '\b';
        // Clears the shared table before the strings are built; a constructor may set it later.
        setSharedStrings(null);
        // Key for the first block; the second block switches it.
        int key = 12;
        boolean lastBlock = false;
        int pos = -1;
        // The loop only runs when the data holds characters; pos starts at -1 so that the
        // increment below makes the first chunk begin at offset 0.
        if (data.length() > 0) while (true) {
            // Skips the length character: after a chunk ending at pos, the next length is at pos
            // and the next chunk starts one past it. Trace: a first chunk of 8 covers 0 to 7, its
            // successor's length sits at 8 and that chunk starts at 9.
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period seven over the position inside the chunk, so
                // positions 0 and 7 use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                // Each character is XORed with the block key combined with the positional mask;
                // XOR with the same value twice gives back the original.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            // When more data follows, the character at pos gives the next chunk's length and the
            // loop continues within the same block.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The second block ends the loop; the first falls through to set up the second.
            if (lastBlock) {
                break;
            }
            // Sets up the second block: new data, a starting chunk length of nine, a different
            // key, and pos back to -1 so the first chunk again starts at offset 0.
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 88;
            lastBlock = true;
        }
        // Assigned once, after both blocks, to the final field read by the constructor and the
        // build methods.
        strings = decoded;
    }
}
