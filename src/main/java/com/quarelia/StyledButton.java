package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

import com.quarelia.bean.BeanSupport;
import com.quarelia.pub.ToolbarPanel;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.CompositeFilter;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.Errors;
import com.quarelia.util.HsbColor;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Interpolator;
import com.quarelia.util.Palette;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.SortableName;
import com.quarelia.util.SourcedIcon;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Transformable;
import com.quarelia.util.ValueUtils;

public class StyledButton extends FontAwareButton2 implements StateLevels, SupportedSizes, Positioned, Labelled, com.quarelia.pub.ComponentProvider, Fadeable, com.quarelia.pub.Sealable {

    public static final Color BASE_COLOR;

    private Icon icon;
    private static final Icon EMPTY_ICON;

    private final ButtonPainter painter = new ToggleButtonStyle(this, this, getBaseColor());

    protected final AnimatedToggle animator = new GatedSlider(this, 120, 180);

    private Dimension minimumSize;
    private Dimension maximumSize;
    /** Whether the button tracks the pointer hovering over it ({@link #setTrackingEnabled(boolean)}). */
    private boolean trackingEnabled = true;

    protected boolean selected = false;

    private String iconName;

    protected boolean filled = false;

    private boolean marked = false;

    private boolean active = false;

    protected boolean topAligned = false;

    protected boolean auxVisible = true;

    protected boolean useTextSize = true;

    protected boolean fineSizing = false;

    protected boolean autoSized = false;

    protected int textAlign = 1;
    protected int lineWidth = 1;

    private boolean underlined = false;

    protected boolean expandable = false;

    private boolean enabledStyle = true;

    /** The style of a dialog's primary action button: the button face, which every button has until it is given another. */
    public static final LinkStyle PRIMARY_STYLE = LinkStyle.BUTTON;

    private LinkStyle style = LinkStyle.BUTTON;

    {
        style.applyTo(this);
    }

    int textGap, iconGap;

    protected boolean rollover = false;
    protected boolean pressed = false;

    protected Color borderColor = null;
    protected Color shadowColor = null;

    private boolean pressEffect = true;

    private float scale;

    private int cornerSize = 1;

    private boolean noFocus = false;

    private boolean vertical;

    /** Lays the icon and the text out from the trailing edge (IconTextLayout); a vertical button turns it round again. */
    boolean fitOnlyDirection = false;

    private Transformable disabledOverlay;

    private boolean interactive = true;

    private boolean pinned = false;

    private float opacity = 1;
    private boolean fadeOut = false;

    private Color tint = null;

    private Color selectedBackground = SELECTED_COLOR;

    private boolean hasSelectedBackground = false;

    private Color gradientStart = null;
    private Color gradientEnd = null;

    private Color linkColor = null;

    private String displayText = null;

    private boolean labelShown = true;

    private boolean wrappable = true;

    private boolean customCursor = false;

    private boolean focusableSet = false;

    private boolean inlineAction = false;

    private JComponent accessory;

    private int iconPadding = 4;

    private DimensionHistory borderPainter;

    private Dimension maxSize;

    private IconTextLayout layoutCache;

    private boolean tooltipOverride = false;
    private String defaultTooltip = null;

    private final MouseInputListener mouseHandler = new StyledButtonMouseHandler(this);

    private boolean iconEnabled = true;

    private final ChangeListener pressListener = new PressListener(this);
    private final MenuSelectionListener hoverTracker = new MenuSelectionListener(pressListener);
    private final ChangeListener armListener = new ChangeForwarder2(this);
    private Cursor currentCursor = null;

    private ArrowStyle decoration = null;

    private float alphaScale = 1;

    private ScaledIcon customIconHolder = null;
    private boolean triangleVisible = true;

    private WeakReference<StyledButton> weakCopy = null;

    protected StyledButton parentButton;

    private boolean errorState = false;
    private boolean successState = false;

    private static ScaledIcon ARROW_ICON;

    private String key;
    private String altText;

    private boolean sealed = false;

    private static final String[] STRINGS;

    protected boolean isButtonStyle() {
        if (style == LinkStyle.LINK) {
            return false;
        }

        if (style == LinkStyle.UNSTYLED) {
            return false;
        }

        return true;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        repaint();
    }

    public void setTopAligned(boolean topAligned) {
        this.topAligned = topAligned;
        revalidate();
    }

    /** Lays the button out again after its label or decoration changed. */
    public void refreshLayout() {
        revalidate();
        repaint();
    }

    public boolean isAncestorActive() {
        WrapToolBar wrapper = (WrapToolBar) SwingUtilities.getAncestorOfClass(WrapToolBar.class, this);
        if (wrapper != null && wrapper.isWrapping() && isAutoSized()) {
            return true;
        }

        return auxVisible;
    }

    public void setAuxVisible(boolean auxVisible) {
        if (this.auxVisible == auxVisible) {
            return;
        }

        this.auxVisible = auxVisible;

        if (getAccessory() != null) {
            getAccessory().setVisible(this.auxVisible);
        }

        revalidate();
    }

    public boolean isAutoSized() {
        return autoSized;
    }

    public void setAutoSized(boolean autoSized) {
        this.autoSized = autoSized;
    }

    public void setTextAlign(int textAlign) {
        if (this.textAlign == textAlign) {
            return;
        }
        this.textAlign = textAlign;
        revalidate();
    }

    public void setLineWidth(int lineWidth) {
        if (this.lineWidth == lineWidth) {
            return;
        }

        this.lineWidth = lineWidth;

        revalidate();
    }

    public void setUnderlined(boolean underlined) {
        if (this.underlined == underlined) {
            return;
        }
        this.underlined = underlined;
        revalidate();
    }

    public void setEnabledStyle(boolean enabledStyle) {
        if (enabledStyle == this.enabledStyle) {
            return;
        }
        this.enabledStyle = enabledStyle;
        repaint();
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setPressEffect(boolean pressEffect) {
        this.pressEffect = pressEffect;
    }

    public void applyWhiteStyle() {
        setBorderColor(Color.WHITE);
        setFocusPainted(true);
    }

    public void applyBlueStyle() {
        applyBaseStyle();
        setBorderColor(new HsbColor(0.60833335F, 0.15f, 1.0f).toColor());
    }

    public void applyBaseStyle() {
        setOpaque(false);
        applyWhiteStyle();
        setFocusable(true);
        setFocusPainted(true);
    }

    /** Styles the button flat: no button face, only its icon and text (the unstyled look). */
    public void applyFlatStyle() {
        setStyle(LinkStyle.UNSTYLED);
    }

    /** Styles the button as a toggle: a button face that shows its selected state in the selection colour. */
    public void applyToggleStyle() {
        setStyle(LinkStyle.BUTTON);
        setSelectedBackground(SELECTED_COLOR);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setPinned(boolean pinned) {
        if (this.pinned == pinned) {
            return;
        }
        this.pinned = pinned;
        revalidate();
    }

    /** A pinned button stays shown when the strip shows only some of its buttons. */
    public boolean isAlwaysShown() {
        return pinned;
    }

    public boolean isHighlighted() {
        if (pinned) {
            return true;
        }

        if (style == LinkStyle.LINK && isEnabled()) {
            return animator.isShown();
        }

        return false;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        repaint();
    }

    @Override
    public float getOpacity() {
        return isVisible2() ? 1f : opacity;
    }

    @Override
    public boolean isVisible2() {
        return fadeOut;
    }

    @Override
    public void setActive(boolean fadeOut) {
        this.fadeOut = fadeOut;
        repaint();
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        revalidate();
    }

    public void setSelectedBackground(Color selectedBackground) {
        this.selectedBackground = selectedBackground;
        hasSelectedBackground = true;
        repaint();
    }

    public void setLinkColor(Color linkColor) {
        this.linkColor = linkColor;
        repaint();
    }

    public void setTextItems(SortableName[] items) {
        String[] texts = new String[items.length];
        int[] guard = getSentinel();
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].display();
            if (guard == null) {
                break;
            }
        }

        setLongestText(texts);
    }

    public void setLongestText(String[] texts) {
        FontRenderContext context = RenderHints2.hints(true, isVertical());
        String longest = null;
        int[] guard = getSentinel();
        int length = 0;
        for (String s : texts) {
            Rectangle2D r2 = new TextLayout(s, getFont(), context).getBounds();
            int size = (int) r2.getWidth();
            if (size > length) {
                longest = s;
                length = size;
            }
            if (guard == null) {
                break;
            }
        }
        setDisplayText(longest);
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
        invalidateLayout();
    }

    /**
     * Whether the button may show a display text in place of its own text: false drops the display text that was
     * set, so that the button shows its text (a link toolbar, MinorWindowPopupMenu); true keeps the one set.
     */
    public void setDisplayText(boolean shown) {
        if (!shown) {
            setDisplayText((String) null);
        }
    }

    public void setWrappable(boolean wrappable) {
        this.wrappable = wrappable;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        repaint();
    }

    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag == isVisible()) {
            return;
        }
        super.setVisible(aFlag);
        updateLinkedButton();
    }

    public StyledButton() {
        this((String) null, (String) null);
    }

    public StyledButton(String text) {
        this(text, (String) null);
    }

    public StyledButton(String text, String iconName) {
        this(text, iconName, true, 1);
    }

    public StyledButton(String text, String iconName, boolean auxVisible, float scale) {
        this(text, iconName, auxVisible, scale, null);
    }

    public StyledButton(String text, String iconName, boolean auxVisible, float scale, Transformable disabledOverlay) {
        super(text);

        setIconName(iconName);

        initialize(auxVisible, scale, disabledOverlay);
    }

    private void initialize(boolean auxVisible, float scale, Transformable disabledOverlay) {
        this.scale = scale;
        this.auxVisible = auxVisible;
        this.disabledOverlay = disabledOverlay;

        initStyle();
        initBehaviour();
    }

    /** Gives the button its look: the default font, its text as the tooltip, no border, no background, no focus ring. */
    public void initStyle() {
        setFont(FontManager.getDefaultFont());

        setDefaultTooltip(getText());

        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        setFocusPainted(false);
    }

    /** Makes the button answer the mouse and take the focus; the mouse handler is installed once however often this runs. */
    public void initBehaviour() {
        MouseDispatcher.removeInputListener(this, mouseHandler);
        MouseDispatcher.addInputListener(this, mouseHandler);
        super.setFocusable(true);
    }

    public StyledButton(Action action) {
        super();
        int[] guard = getSentinel();

        setAction(action);
        initialize(true, 1, null);

        if (guard == null) {
            BeanSupport.setSentinel(new String[1]);
        }
    }

    public StyledButton(Icon icon) {
        super(icon);
        initialize(true, 1, null);

        if (BeanSupport.getSentinel() == null) {
            setSentinel(new int[2]);
        }
    }

    public StyledButton(String text, Icon icon) {
        super(text, icon);

        initialize(true, 1, null);
    }

    @Override
    protected void configurePropertiesFromAction(Action action) {
        int[] guard = getSentinel();
        super.configurePropertiesFromAction(action);

        Icon icon = (Icon) action.getValue(STRINGS[9]);
        if (icon instanceof SourcedIcon) {
            this.setIconName(((SourcedIcon) icon).source);
            if (guard == null) {
                this.setIcon(icon);
            }
        } else if (icon != null) {
            this.setIcon(icon);
        }

        Color color = (Color) action.getValue(STRINGS[6]);
        if (action instanceof BaseAction) {
            BaseAction base = (BaseAction) action;
            if (base.isPrimaryColor()) {
                color = Palette.PRIMARY;
            }

            if (base.isSecondaryColor()) {
                color = Palette.SECONDARY;
            }

            if (base.isTertiaryColor()) {
                color = Palette.TERTIARY;
            }

            if (base.isDropDown()) {
                setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
            }

            if (base.isLinkOut()) {
                setDecoration(ArrowStyle.LINK_OUT);
            }
        }

        if (color != null) {
            this.setForeground(color);
        }

        if (action.getValue(STRINGS[2]) != null) {
            this.setFont(Fonts.deriveSize((Integer) action.getValue(STRINGS[7])));
        }

        KeyStroke stroke = (KeyStroke) action.getValue(STRINGS[4]);
        if (stroke != null) {
            this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, action);
            this.getActionMap().put(action, action);
        }
    }

    protected Color getBaseColor() {
        return BASE_COLOR;
    }

    public static boolean isModifierDown(MouseEvent e) {
        // button 1, 2 and 3 masks
        int mask = 0x1c;
        return (e.getModifiers() & mask) != 0;
    }

    public void arm() {
        setArmed(true);
    }

    public void disarm() {
        setArmed(false);
    }

    public void setArmed(boolean armed) {
        setRolloverState(armed, false);
    }

    public void setRolloverState(boolean o, boolean skip) {
        if (noFocus) {
            o = false;
        }

        if (rollover == o) {
            return;
        }
        rollover = o;
        model.setRollover(rollover);

        updateOverlay(skip);

        updateCursor();

        repaint();
    }

    public void clearPopupHover() {
        updateOverlay(false);
    }

    public void updateOverlay(boolean immediate) {
        animator.setShown(isVisuallyActive(), !immediate);
    }

    protected void setPressed(boolean o) {
        if (noFocus) {
            o = false;
        }

        if (pressed == o) {
            return;
        }
        pressed = o;
        repaint();
    }

    public void markPressed() {
        setPressed(true);
    }

    public void unmarkPressed() {
        setPressed(false);
    }

    protected boolean isArmed() {
        return model.isArmed();
    }

    protected boolean isVisuallyActive() {
        if (isInSubmenu()) {
            return true;
        }

        if (isHoverBlocked()) {
            return false;
        }

        return rollover;
    }

    private Component getHoverTarget() {
        if (hoverComponent != null) {
            return hoverComponent;
        }

        return this;
    }

    private boolean isHoverBlocked() {
        return ComponentUtil.isBlocked(getHoverTarget());
    }

    protected boolean isActiveVisual() {
        return isVisuallyActive() || !animator.isFullyHidden();
    }

    protected boolean isPressedVisual() {
        return isInSubmenu() || pressed;
    }

    @Override
    public void setText(String text) {
        if (ValueUtils.equalObjects(text, getText())) {
            return;
        }

        super.setText(text);
        updateLinkedButton();
    }

    public void setIconName(String iconName) {
        if (ValueUtils.equalObjects(iconName, this.iconName)) {
            return;
        }

        Dimension oldD = getIconDimension();

        this.iconName = iconName;
        if (this.iconName == null) {
            icon = EMPTY_ICON;
        } else {
            icon = IconLoader.load(this.iconName);
        }

        super.setIcon(icon);

        Dimension newD = getIconDimension();
        if (isShowing() && !newD.equals(oldD)) {
            revalidate();
        }

        repaint();

        updateLinkedButton();
    }

    public void setIconEnabled(boolean iconEnabled) {
        if (this.iconEnabled == iconEnabled) {
            return;
        }

        boolean oldHasIcon = hasVisibleIcon();

        this.iconEnabled = iconEnabled;

        boolean newHasIcon = hasVisibleIcon();

        if (oldHasIcon != newHasIcon) {
            revalidate();
        }
    }

    @Override
    public void setIcon(Icon icon) {
        Dimension oldD = getIconDimension();

        iconName = null;
        this.icon = icon;

        super.setIcon(this.icon);

        Dimension newD = getIconDimension();
        if (isShowing() && !newD.equals(oldD)) {
            revalidate();
        }

        repaint();

        updateLinkedButton();
    }

    public DimensionHistory getSizeHistory() {
        if (borderPainter == null) {
            borderPainter = new DimensionHistory(this, scale, cornerSize);
        }

        return borderPainter;
    }

    protected Dimension getIconDimension() {
        if (getActiveIcon() == null) {
            return new Dimension(0, 0);
        }

        return new Dimension(getActiveIcon().getIconWidth(), getActiveIcon().getIconHeight());
    }

    public void setUseTextSize(boolean useTextSize) {
        this.useTextSize = useTextSize;
    }

    public void setFineSizing(boolean fineSizing) {
        this.fineSizing = fineSizing;
    }

    public Dimension computeSize(boolean collapsed, boolean useTextSize) {
        Rectangle logicalBounds = new Rectangle(4 << 20, 4 << 20);

        IconTextLayout layout = new IconTextLayout(this, logicalBounds, collapsed, useTextSize, true);
        Dimension size = layout.size;

        Insets margin = getMargin();
        size.width += margin.left + margin.right;
        size.height += margin.top + margin.bottom;

        if (maxSize != null) {
            size.width = Math.min(size.width, maxSize.width);
            size.height = Math.min(size.height, maxSize.height);
        }

        InputModeManager.INSTANCE.ensureSize(this, size);
        return size;
    }

    public void setMaxSize(Dimension maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public Set<Dimension> getSizes() {
        Set<Dimension> sizes = new HashSet<Dimension>(3);

        if (useTextSize) {
            sizes.add(computeSize(false, false));
        }

        if (isAncestorActive()) {
            Dimension textSize = computeSize(true, false);

            sizes.add(textSize);

            if (fineSizing) {
                Dimension fullSize = computeSize(true, true);
                sizes.add(fullSize);

                addIntermediateSizes(sizes, fullSize, textSize, 10);
            }
        }

        if (sizes.isEmpty()) {
            com.quarelia.util.ErrorReporter2.logError(STRINGS[8]);
            sizes.add(new Dimension(0, 0));
        }
        return sizes;
    }

    public static void addIntermediateSizes(Set<Dimension> sizes, Dimension min, Dimension max, int targetStepSize) {
        if (targetStepSize < 1) {
            targetStepSize = 1;
        }

        int deltaWidth = Math.abs(max.width - min.width);
        int deltaHeight = Math.abs(max.height - min.height);

        int steps = Math.max(deltaWidth / targetStepSize, deltaHeight / targetStepSize);
        if (steps <= 2) {
            return;
        }

        for (int step = 1; step < steps; step++) {
            float progress = (float) step / (float) steps;
            Dimension sz = Interpolator.interpolate(min, max, progress);
            sizes.add(sz);
        }
    }

    public void setPreferredMinimumSize(Dimension minimumSize) {
        this.minimumSize = minimumSize;
        revalidate();
    }

    public void setPreferredMaximumSize(Dimension maximumSize) {
        this.maximumSize = maximumSize;
        revalidate();
    }

    /** Gives the button a fixed preferred height; its width stays its own. */
    public void setHeight(int height) {
        this.minimumSize = new Dimension(0, height);
        this.maximumSize = new Dimension(Integer.MAX_VALUE, height);
        revalidate();
    }

    /** Whether the button tracks the pointer hovering over it (on by default). */
    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
        if (!enabled) {
            stopHover();
        }
    }

    /** As {@link #setTrackingEnabled(boolean)}: whether the button shows the pointer hovering over it. */
    public void setHoverEnabled(boolean enabled) {
        setTrackingEnabled(enabled);
    }

    /** Makes the button ask for the given width (its preferred width) where it is above 0. */
    public void setWidthHint(int width) {
        if (width > 0) {
            setPreferredSize(new Dimension(width, getPreferredSize().height));
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (accessory != null) {
            return InputModeManager.INSTANCE.ensureSize(this, getLayout().preferredLayoutSize(this));
        }

        Dimension d;

        // computeSize already ensures the size itself
        boolean scaled = true;
        if (isPreferredSizeSet()) {
            d = super.getPreferredSize();
        } else {
            scaled = false;
            d = computeSize(isAncestorActive(), false);
        }

        if (minimumSize != null) {
            d.width = Math.max(d.width, minimumSize.width);
            d.height = Math.max(d.height, minimumSize.height);
        }

        if (maximumSize != null) {
            d.width = Math.min(d.width, maximumSize.width);
            d.height = Math.min(d.height, maximumSize.height);
        }

        if (scaled) {
            InputModeManager.INSTANCE.ensureSize(this, d);
        }

        return d;
    }

    @Override
    public final Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        if (isAncestorActive()) {
            return computeSize(true, false);
        }

        if (useTextSize) {
            return computeSize(false, false);
        }

        return getPreferredSize();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        if (this.scale == scale) {
            return;
        }
        this.scale = scale;
        revalidate();
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public int getCornerSize() {
        return cornerSize;
    }

    /** Brings the laid-out text and the painting up to date after settings (such as the corner size) that don't do so themselves. */
    public void updateAppearance() {
        clearLayout();
        revalidate();
        repaint();
    }

    /** Brings the button's look up to date after its settings (its font size) were set: {@link #updateAppearance()}. */
    public void configureAppearance() {
        updateAppearance();
    }

    public void setNoFocus(boolean noFocus) {
        this.noFocus = noFocus;
        if (!focusableSet) {
            super.setFocusable(!noFocus);
        }
    }

    public boolean isNoFocus() {
        return noFocus;
    }

    protected Icon getActiveIcon() {
        if (!iconEnabled) {
            return EMPTY_ICON;
        }

        return icon;
    }

    public boolean hasIconSize() {
        return (getIcon() != null) && (getIcon().getIconWidth() > 0) && (getIcon().getIconHeight() > 0);
    }

    public boolean hasVisibleIcon() {
        return (getActiveIcon() != null) && (getActiveIcon().getIconWidth() > 0) && (getActiveIcon().getIconHeight() > 0);
    }

    @Override
    public void setToolTipText(String text) {
        tooltipOverride = (text != null);

        super.setToolTipText(text);
    }

    public void clearTooltipOverride() {
        tooltipOverride = false;
        super.setToolTipText(defaultTooltip);
    }

    protected void setDefaultTooltip(String tooltipText) {
        defaultTooltip = tooltipText;

        if (!tooltipOverride) {
            super.setToolTipText(defaultTooltip);
        }
    }

    public void setAccessory(JComponent accessory) {
        if (this.accessory == accessory) {
            return;
        }

        if (this.accessory != null) {
            this.remove(this.accessory);
        }

        this.accessory = accessory;

        if (this.accessory != null) {
            this.add(this.accessory);
            this.accessory.setVisible(isAncestorActive());
        }

        revalidate();
    }

    public JComponent getAccessory() {
        return accessory;
    }

    public void setInlineAction(boolean actionButton) {
        this.inlineAction = actionButton;
    }

    public boolean isInlineAction() {
        return inlineAction;
    }

    public WrappedText layoutText(Rectangle viewRect, boolean shortName, boolean includeStatus) {
        String baseText;

        if (includeStatus && displayText != null) {
            baseText = displayText;
        } else {
            baseText = getText();
        }

        if (baseText == null || baseText.trim().length() == 0) {
            return null;
        }

        boolean compact = shortName;

        if (compact) {
            baseText = baseText.trim();
        }

        Font f = getFont();
        Color c = getTextColor();

        Map<Attribute, Object> attributes = new HashMap<Attribute, Object>();
        attributes.put(TextAttribute.FONT, f);
        attributes.put(TextAttribute.FOREGROUND, c);

        if (isHighlighted()) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
        }

        AttributedString displayText;
        if (TextUtil.isMultiLine(baseText)) {
            if (compact) {
                baseText = TextUtil.limitWidth(baseText, lineWidth);
            }

            displayText = TextUtil.attributed(baseText, attributes);
            baseText = TextUtil.plainText(displayText);
        } else {
            if (compact) {
                baseText = TextUtil.wrapWidth(baseText, lineWidth);
            }

            displayText = new AttributedString(baseText, attributes);
        }

        if (!isHighlighted() && this.getMnemonic() != 0) {
            int srcIndex = ComponentUtil.indexOfMnemonic(baseText, this.getMnemonic());
            if (srcIndex >= 0) {
                displayText.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL, srcIndex, srcIndex + 1);
            }
        }

        Errors.enforceNoStall();

        Point center = new Point(viewRect.x + (viewRect.width / 2), viewRect.y + (viewRect.height / 2));

        if (isVertical()) {
            if (getAlignmentY() != 0.5F) {
                if (topAligned) {
                    center.y = viewRect.y;
                } else {
                    center.y = viewRect.y + viewRect.height;
                }
            }
        } else {
            if (getAlignmentX() != 0.5F) {
                if (topAligned) {
                    center.x = viewRect.x + viewRect.width;
                } else {
                    center.x = viewRect.x;
                }
            }
        }

        boolean antiAlias = true;
        if (antiAlias && isActiveVisual() && getOpacity() < 1f) {
            antiAlias = false;
        }

        return new TextFlowLayout(viewRect, center, !isVertical(), textAlign, false, false, true, RenderHints2.hints(antiAlias, isVertical()), f, false, !compact, !compact && underlined, false, false).layoutText(baseText, displayText);
    }

    @Override
    public void doLayout() {
        int[] guard = getSentinel();
        super.doLayout();

        updateCursor();

        if (style == LinkStyle.BUTTON) {
            painter.updateShapes(getSize());
        }

        clearLayout();

        if (accessory != null) {
            if (getLayoutInfo().viewRect != null) {
                accessory.setBounds(getLayoutInfo().viewRect);
            }

            setDefaultTooltip(null);

            if (guard != null) {
                return;
            }
        }

        if (getLayoutInfo().viewLayout == null || !getLayoutInfo().viewLayout.isOverflowed()) {
            setDefaultTooltip(getText());

            if (guard != null) {
                return;
            }
        }

        setDefaultTooltip(null);
    }

    IconTextLayout getLayoutInfo() {
        if (layoutCache == null) {
            Rectangle viewRect = new Rectangle(getSize());
            ShapeGeometry.shrinkByInsets(viewRect, getMargin());

            layoutCache = new IconTextLayout(this, viewRect, shouldShowText(), false, false);
        }

        return layoutCache;
    }

    public Rectangle getTextBounds() {
        IconTextLayout i = getLayoutInfo();

        if (i.viewRect == null) {
            return null;
        }

        return new Rectangle(i.viewRect);
    }

    public Rectangle computeTextBounds(Dimension sizeHint) {
        Rectangle viewRect = new Rectangle(getSize());
        ShapeGeometry.shrinkByInsets(viewRect, getMargin());

        IconTextLayout i = new IconTextLayout(this, viewRect, shouldShowText(), false, false);

        if (i.viewRect == null) {
            return null;
        }

        return new Rectangle(i.viewRect);
    }

    private void clearLayout() {
        layoutCache = null;
    }

    final void invalidateLayout() {
        if (layoutCache == null) {
            return;
        }

        clearLayout();
        repaint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isEnabled() == enabled) {
            return;
        }

        super.setEnabled(enabled);
        invalidateLayout();
    }

    public void setTint(Color tint) {
        this.tint = tint;
    }

    @Override
    public void setForeground(Color color) {
        if (ValueUtils.equalObjects(color, getForeground())) {
            return;
        }

        super.setForeground(color);
        invalidateLayout();
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        invalidateLayout();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /** Shows the button checked (its selected face) or not. */
    public void setChecked(boolean checked) {
        setSelected(checked);
        repaint();
    }

    public Color getCurrentBackgroundColor() {
        return resolveBackground(isActiveVisual(), isPressedVisual());
    }

    public Color resolveBackground(boolean active, boolean pressed) {
        if (!isEnabled()) {
            return null;
        }

        if (hasSelectedBackground && selected && isInteractive()) {
            return selectedBackground;
        }

        if (filled) {
            return getBackground();
        }

        if (selected && isInteractive()) {
            return selectedBackground;
        }

        if (active) {
            if (pressed) {
                return new Color(0xA5CFF3);
            } else {
                return new Color(0xD5ECFF);
            }
        }

        return null;
    }

    private Transformable getPaintStyle() {
        if (!isEnabled()) {
            return disabledOverlay == null ? ScaledIcon.primaryStyle : disabledOverlay;
        } else if (!enabledStyle) {
            return ScaledIcon.plainStyle;
        } else if (selected) {
            return ScaledIcon.strongStyle;
        } else if (isPressedVisual() && isActiveVisual()) {
            return ScaledIcon.emphasisStyle;
        } else if (isActiveVisual()) {
            return ScaledIcon.defaultStyle.setScale(animator.getPosition());
        } else {
            return ScaledIcon.accentStyle;
        }
    }

    final void checkHoverState() {
        ModifiedTarget modified = ActiveWindowHolder.INSTANCE.getCurrent();

        if (modified != null) {
            Component currentTarget = modified.target.getComponent();
            if (currentTarget == null || ((currentTarget != getHoverTarget()) && !SwingUtilities.isDescendingFrom(currentTarget, getHoverTarget()))) {
                setArmed(false);

                if (!isVisuallyActive()) {
                    clearPopupHover();
                    stopHover();

                    if (isShowing()) {
                        dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_EXITED, modified.target.getTimestamp(), 0, -1, -1, 0, false));
                    }
                }

                return;
            }
        }

        if (isVisuallyActive()) {
            return;
        }

        stopHover();
        repaint();
    }

    private void startHover() {
        if (!trackingEnabled) {
            return;
        }
        ActiveWindowHolder.INSTANCE.listeners.addListener(pressListener, true);
        hoverTracker.register();
    }

    private void stopHover() {
        ActiveWindowHolder.INSTANCE.listeners.removeListener(pressListener);
        hoverTracker.unregister();
    }

    final void handleExit() {
        ModifiedTarget modified = ActiveWindowHolder.INSTANCE.getCurrent();
        if (modified != null && modified.hasButtonDown()) {
            return;
        }

        setPressed(false);
        stopArm();
    }

    private void startArm() {
        ActiveWindowHolder.INSTANCE.listeners.addListener(armListener, true);
    }

    private void stopArm() {
        ActiveWindowHolder.INSTANCE.listeners.removeListener(armListener);
    }

    @Override
    public void paintComponent(Graphics g) {
        int[] guard = getSentinel();
        if (isVisuallyActive()) {
            startHover();
            if (guard == null) {
                stopHover();
            }
        } else {
            stopHover();
        }

        if (isPressedVisual()) {
            startArm();
            if (guard == null) {
                stopArm();
            }
        } else {
            stopArm();
        }

        if (gradientStart != null && gradientEnd != null) {
            Color gradient = ColorUtil.interpolate(gradientStart, gradientEnd, animator.getPosition());
            g.setColor(gradient);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        float alpha = getOpacity();
        if (alpha == 1.0f) {
            paintContent(g);
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        Composite prev = g2.getComposite();

        if (!isVisuallyActive()) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }

        DelegatingPainter painter = new DelegatingPainter(this);
        painter.paint(g2, new Rectangle(getSize()));

        g2.setComposite(prev);
    }

    private Color getTextColor() {
        Color result = getForeground();
        if (tint != null && result.getAlpha() < 255) {
            result = ColorUtil.alphaBlend(tint, result);
        }

        if (!isEnabled()) {
            return new Color(180, 180, 180);
        } else if (style == LinkStyle.BUTTON) {
            Color fill = getCurrentBackgroundColor();
            int alpha = result.getAlpha();

            if (fill != null && !isFilled()) {
                result = ColorUtil.textColorFor(fill);
            }

            if (isActiveVisual()) {
                Color fade = ColorUtil.luminance(result) > 0.5f ? Color.WHITE : Color.BLACK;
                result = ColorUtil.interpolate(result, fade, 0.2f);
            }

            if (style == LinkStyle.BUTTON && (isActiveVisual() || isSelected())) {
                result = ColorUtil.ensureContrast(getCurrentBackgroundColor(), result);
            } else if (getEffectiveLinkColor() != null) {
                result = ColorUtil.ensureContrast(getEffectiveLinkColor(), result);
            }

            if (alpha < 255) {
                result = new Color(result.getRed(), result.getGreen(), result.getBlue(), alpha);
            }
        }

        return result;
    }

    float getAnimationProgress() {
        return animator.getPosition();
    }

    protected void paintContent(Graphics g) {
        int[] guard = getSentinel();
        int offsetX = 0, offsetY = 0;

        Transformable layer = getPaintStyle();
        Color textColor = getTextColor();

        if (isEnabled() && isPressedVisual() && isActiveVisual() && pressEffect) {
            offsetX = 1;
            offsetY = 1;
        }

        if (isOpaque() && style != LinkStyle.BUTTON) {
            Color fill = getCurrentBackgroundColor();
            if (fill != null) {
                g.setColor(fill);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }

        if (style == LinkStyle.BUTTON) {
            painter.paint(g, getAnimationProgress(), selectedBackground, borderColor, shadowColor);
        }

        if (isVertical()) {
        }

        g.translate(offsetX, offsetY);

        IconTextLayout layoutInfo = getLayoutInfo();

        boolean drawIcon = hasVisibleIcon() && layoutInfo.iconRect != null;
        if (drawIcon) {
            if (overlay != null) {
                layer = new CompositeFilter(new Transformable[]{
                    overlay,
                    layer
                });
            }
            paintIconAt(g, layoutInfo.iconRect.x, layoutInfo.iconRect.y, layer);
        }

        if (shouldShowText() && layoutInfo.viewLayout != null) {
            layoutInfo.viewLayout.paint(g, textColor, null);
        }

        if (hasDecoration() && layoutInfo.secondIconRect != null) {
            Icon secondIcon = getDecorationIcon();

            if (overlay != null) {
                layer = new CompositeFilter(new Transformable[]{
                    overlay,
                    layer
                });
            }

            if (secondIcon instanceof ScaledIcon) {
                ((ScaledIcon) secondIcon).paintIcon2(this, g, layoutInfo.secondIconRect.x, layoutInfo.secondIconRect.y, layer);
                if (guard == null) {
                    secondIcon.paintIcon(this, g, layoutInfo.secondIconRect.x, layoutInfo.secondIconRect.y);
                }
            } else {
                secondIcon.paintIcon(this, g, layoutInfo.secondIconRect.x, layoutInfo.secondIconRect.y);
            }
        }

        g.translate(-offsetX, -offsetY);

        ButtonPainter.paintFocusRing(g, this);
    }

    @Override
    public void setCursor(Cursor cursor) {
        customCursor = (cursor != null);

        applyCursor(cursor);
    }

    private void applyCursor(Cursor cursor) {
        if (ValueUtils.equalObjects(cursor, currentCursor)) {
            return;
        }

        currentCursor = cursor;
        super.setCursor(cursor);
    }

    protected void updateCursor() {
        int[] guard = getSentinel();
        if (customCursor) {
            return;
        }

        if ((style == LinkStyle.LINK || isHighlighted()) && isEnabled() && !isHoverBlocked() && !noFocus) {
            applyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            if (guard != null) {
                return;
            }
        }

        applyCursor((Cursor) null);
    }

    Icon getDecorationIcon() {
        if (!isDecorationShown()) {
            return null;
        }

        return decoration.createIcon(this);
    }

    public boolean hasDecoration() {
        return getDecorationIcon() != null;
    }

    public static void applyFade(Graphics2D g, float opacity) {
        float min = 0.5f;
        float alpha = min + (opacity * (1 - min));
        if (alpha < 1) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
    }

    public static Color getBaseOutlineColor() {
        return ColorUtil.interpolate(Palette.NEUTRAL, Color.GRAY, 0.4f);
    }

    public static Color getHoverColor(boolean allowRing) {
        Color base = getBaseOutlineColor();
        return ColorUtil.interpolate(base, Color.WHITE, allowRing ? 0.6f : 0.7f);
    }

    protected void paintIconAt(Graphics g, int x, int y, Transformable layer) {
        int[] guard = getSentinel();
        if (getActiveIcon() instanceof PaintableIcon) {
            ((PaintableIcon) getActiveIcon()).paintIcon2(this, g, x, y, layer);
            if (guard != null) {
                return;
            }
        }

        if (getActiveIcon() != null) {
            getActiveIcon().paintIcon(this, g, x, y);
        }
    }

    private Transformable overlay;

    public void setOverlay(Transformable overlay) {
        this.overlay = overlay;
        repaint(200);
    }

    @Override
    public Point getPoint() {
        if (vertical) {
            return new Point(getWidth(), 0);
        } else {
            return new Point(0, getHeight());
        }
    }

    @Override
    public boolean isActive() {
        return wrappable;
    }

    public void attachMenu(JPopupMenu menu) {
        new PopupController(menu, this);
    }

    /** Makes the menu the button's content, which the button opens: as {@link #attachMenu}. */
    public void setContent(JPopupMenu menu) {
        attachMenu(menu);
    }

    public boolean isInSubmenu() {
        List<MenuElement> path = Arrays.asList(MenuSelectionManager.defaultManager().getSelectedPath());
        int index = path.indexOf(getHoverTarget());
        if (index >= 0 && index < path.size() - 1) {
            return true;
        }

        PopupController controller = PopupController.getController(this);
        if (controller == null) {
            return false;
        }

        if (!controller.isPopupShowing()) {
            return false;
        }

        return controller.getOrCreatePopupMenu().getInvoker() == this;
    }

    public static StyledButton createButton(String iconName, String text, final JPopupMenu menu) {
        StyledButton closureButton = new StyledButton(text, iconName);

        closureButton.attachMenu(menu);

        return closureButton;
    }

    public void setDecoration(ArrowStyle decoration) {
        if (this.decoration == decoration) {
            return;
        }

        this.decoration = decoration;

        if (isShowing()) {
            revalidate();
        }
    }

    public ArrowStyle getDecoration() {
        return decoration;
    }

    public String getDecorationText() {
        if (decoration == null) {
            return null;
        }

        return decoration.describe(this);
    }

    public float getAlphaScale() {
        return alphaScale;
    }

    public void setAlphaScale(float alphaScale) {
        this.alphaScale = alphaScale;
    }

    public ScaledIcon getCustomIcon() {
        return customIconHolder;
    }

    public void setCustomIcon(ScaledIcon icon) {
        this.customIconHolder = icon;

        setDecoration(ArrowStyle.CUSTOM);
    }

    public boolean isDecorationShown() {
        if (decoration == null) {
            return false;
        }

        if (decoration == ArrowStyle.DROP_DOWN_TRIANGLE) {
            if (!triangleVisible) {
                return false;
            }

            if (hasVisibleIcon()) {
                if (containsMarker(iconName)) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setTriangleVisible(boolean triangleVisible) {
        if (this.triangleVisible == triangleVisible) {
            return;
        }

        boolean oldShown = isDecorationShown();
        this.triangleVisible = triangleVisible;
        boolean newShown = isDecorationShown();

        if (oldShown != newShown) {
            revalidate();
        }
    }

    private boolean containsMarker(String iconName) {
        if (iconName == null) {
            return false;
        }
        return iconName.contains(STRINGS[5]);
    }

    /** Whether the Escape key presses this button, as the cancel button of its window. */
    public void setCancelEnabled(boolean enabled) {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        if (enabled) {
            bindKey(escape);
        } else {
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(escape);
        }
    }

    public void bindKey(KeyStroke stroke) {
        bindKey(this, stroke);
    }

    public void bindKeys(KeyStroke[] strokes) {
        bindKeys(this, strokes);
    }

    public static void bindKey(AbstractButton ab, KeyStroke key) {
        String actionName = STRINGS[1];
        ab.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, actionName);
        ab.getActionMap().put(actionName, new ButtonClickAction2(actionName, ab));

        updateTooltipWithKey(ab, key);
    }

    public static void bindKeys(AbstractButton ab, KeyStroke[] keys) {
        int[] guard = getSentinel();
        if ((keys == null) || (keys.length < 1)) {
            return;
        }

        String actionName = STRINGS[11];
        for (KeyStroke key : keys) {
            ab.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, actionName);
            if (guard == null) {
                break;
            }
        }
        ab.getActionMap().put(actionName, new ButtonClickAction(actionName, ab));

        updateTooltipWithKey(ab, keys[0]);
    }

    public static void updateTooltipWithKey(AbstractButton ab, KeyStroke key) {
        int[] guard = getSentinel();
        if (key == null) {
            return;
        }

        String tip = ab.getToolTipText();
        if (tip == null) {
            tip = ab.getText();
        }

        String sep = UIManager.getString(STRINGS[10]);
        if (sep == null) {
            sep = "";
        }

        String mod = "";
        int modifiers = key.getModifiers();
        if (modifiers > 0) {
            mod = KeyEvent.getKeyModifiersText(modifiers) + sep;
        }

        String text = "";
        int code = key.getKeyCode();
        if (code != 0) {
            text = KeyEvent.getKeyText(code);
            if (guard == null) {
                text += key.getKeyChar();
            }
        } else {
            text = key.getKeyChar() + "";
        }

        tip += STRINGS[0] + mod + text + "";

        ab.setToolTipText(tip);
    }

    public boolean hasText() {
        return getText() != null && getText().trim().length() > 0;
    }

    public boolean shouldShowText() {
        return labelShown && hasText() && isAncestorActive();
    }

    /** Show or hide the button's text; a hidden text leaves the icon alone. */
    public void setLabelShown(boolean labelShown) {
        if (this.labelShown == labelShown) {
            return;
        }
        this.labelShown = labelShown;
        invalidateLayout();
        revalidate();
    }

    /** Sets the style by its number: 0 the button face, 1 a link, 2 unstyled (the order of {@link LinkStyle}). */
    @Override
    public void setButtonStyle(int style) {
        setStyle(LinkStyle.values()[style]);
    }

    /** The data the button acts on (a result view's table); null unless set. */
    private Object context;

    public void setContext(Object context) {
        this.context = context;
    }

    public void setStyle(LinkStyle mode) {
        if (this.style == mode) {
            return;
        }
        this.style = mode;

        style.applyTo(this);

        revalidate();
    }

    public void setMarginAll(int size) {
        super.setMargin(new Insets(size, size, size, size));
    }

    public void setMargin2(int top, int left, int bottom, int right) {
        super.setMargin(new Insets(top, left, bottom, right));
    }

    public void setMarginForOrientation(int topish, int rightish, int bottomish, int leftish) {
        int[] guard = getSentinel();
        if (isVertical()) {
            super.setMargin(new Insets(leftish, topish, rightish, bottomish));
            if (guard != null) {
                return;
            }
        }

        super.setMargin(new Insets(topish, rightish, bottomish, leftish));
    }

    public void setMarginTop(int top) {
        Insets margin = getMargin();
        margin.top = top;
        setMargin(margin);
    }

    public void setMarginLeft(int left) {
        Insets margin = getMargin();
        margin.left = left;
        setMargin(margin);
    }

    public void setMarginBottom(int bottom) {
        Insets margin = getMargin();
        margin.bottom = bottom;
        setMargin(margin);
    }

    public void setMarginRight(int right) {
        Insets margin = getMargin();
        margin.right = right;
        setMargin(margin);
    }

    public void setIconGap(int iconGap) {
        if (this.iconGap == iconGap) {
            return;
        }
        this.iconGap = iconGap;
        if (isDecorationShown()) {
            revalidate();
        }
    }

    public void setTextGap(int textGap) {
        if (this.textGap == textGap) {
            return;
        }
        this.textGap = textGap;
        if (shouldShowText() && hasVisibleIcon()) {
            revalidate();
        }
    }

    /** Sets the style (Font.BOLD, Font.ITALIC, Font.PLAIN) and the point size of the button's font. */
    public void setFontStyleAndSize(int fontStyle, float size) {
        setFont(getFont().deriveFont(fontStyle, size));
    }

    public void setBoldStyle(boolean bold) {
        Font font = getFont();

        if (font.isBold() == bold) {
            return;
        }

        font = font.deriveFont((font.isItalic() ? Font.ITALIC : Font.PLAIN) + (bold ? Font.BOLD : Font.PLAIN));
        setFont(font);
    }

    public void setGradient(Color gradientStart, Color gradientEnd) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    protected void updateLinkedButton() {
        StyledButton linkedButton = getLinkedButton();
        if (linkedButton != null) {
            copyStateTo(linkedButton);
        }
    }

    protected StyledButton getLinkedButton() {
        if (weakCopy == null) {
            return null;
        }
        StyledButton copy = weakCopy.get();
        if (copy == null) {
            weakCopy = null;
        }
        return copy;
    }

    protected void copyStateTo(StyledButton copy) {
        copy.setText(getText());
        copy.setIcon(getIcon());
        copy.setVertical(isVertical());

        if (tooltipOverride) {
            copy.setToolTipText(getToolTipText());
        }

        copy.setName(getName());

        copy.setVisible(isVisible());
    }

    @Override
    public JComponent getComponent() {
        return parentButton;
    }

    private StyledButton createLinkedButton() {
        StyledButton copy = newButtonInstance();
        copy.parentButton = this;
        copyStateTo(copy);

        PopupController controller = PopupController.getController(this);
        if (controller != null) {
            new DelegatingPopupHandler(this, copy, controller);
        }
        return copy;
    }

    protected StyledButton newButtonInstance() {
        return new StyledButton(getText());
    }

    public StyledButton getOrCreateLinkedButton() {
        StyledButton button = getLinkedButton();
        if (button == null) {
            button = createLinkedButton();
            weakCopy = new WeakReference<StyledButton>(button);
        }

        return button;
    }

    @Override
    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setErrorState(boolean errorState) {
        if (this.errorState == errorState) {
            return;
        }

        this.errorState = errorState;
        updateStateStyles();
    }

    public void setSuccessState(boolean successState) {
        if (this.successState == successState) {
            return;
        }

        this.successState = successState;
        updateStateStyles();
    }

    private void updateStateStyles() {
        int[] guard = getSentinel();
        if (errorState) {
            setSelected(true);
            setSelectedBackground(ERROR_COLOR);
            if (guard != null) {
                return;
            }
        }

        setSelected(successState);
        setSelectedBackground(SELECTED_COLOR);
    }

    /** Tells the listener each time the button is clicked, that is each time what it sets changes. */
    public void setChangeListener(final ChangeListener listener) {
        addActionListener(e -> listener.stateChanged(new javax.swing.event.ChangeEvent(this)));
    }

    /** Shows the button again in its current state (state colours, overlay and cursor), after what it shows changed. */
    public void refreshState() {
        updateStateStyles();
        updateOverlay(true);
        updateCursor();
        repaint();
    }

    /** Makes the button ready before it is first shown; subclasses with a drop-down build it here. */
    public void prepare() {
        refreshState();
    }

    public static final Color ERROR_COLOR;

    public static final Color SELECTED_COLOR;

    private JComponent hoverComponent;

    public void setFocusOwner(JComponent hoverComponent) {
        if (this.hoverComponent == hoverComponent) {
            return;
        }

        if (this.hoverComponent != null) {
            MouseDispatcher.removeInputListener(this.hoverComponent, mouseHandler);
        }

        this.hoverComponent = hoverComponent;

        if (this.hoverComponent != null) {
            MouseDispatcher.addInputListener(this.hoverComponent, mouseHandler);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (hoverComponent != null) {
            hoverComponent.invalidate();
        }
    }

    @Override
    public void revalidate() {
        super.revalidate();

        if (hoverComponent != null) {
            hoverComponent.revalidate();
        }
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        super.repaint(tm, x, y, width, height);

        if (hoverComponent != null) {
            Window w = WindowPositioner.getWindowOf(hoverComponent);

            if (w != null) {
                Rectangle bounds = new Rectangle(x, y, width, height);
                Rectangle windowBounds = SwingUtilities.convertRectangle(hoverComponent, bounds, w);

                w.repaint(tm, windowBounds.x, windowBounds.y, windowBounds.width, windowBounds.height);
            }
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        focusableSet = true;
        super.setFocusable(focusable);
    }

    public static ScaledIcon getArrowIcon() {
        if (ARROW_ICON == null) {
            ARROW_ICON = new ScaledIcon(IconLoader.loadImage(STRINGS[3]));
        }

        return ARROW_ICON;
    }

    /** The trailing icon that a styled item shows by default (a styled menu item of the file menu): the arrow icon. */
    public static Icon getDefaultStyle() {
        return getArrowIcon();
    }

    public Color getEffectiveLinkColor() {
        if (linkColor != null) {
            return linkColor;
        }

        ToolbarPanel tb = ComponentUtil.findAncestor(ToolbarPanel.class, this);
        if (tb != null) {
            return tb.getAccentColor();
        }

        return null;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isActive2() {
        return active;
    }

    public void setActive2(boolean active) {
        this.active = active;
    }

    public void setKeyAndLabel(String key, String label) {
        this.key = key;
        setAltText(label);
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final String getDisplayName() {
        if (altText != null) {
            return altText;
        }

        return getText();
    }

    public void seal() {
        sealed = true;
    }

    @Override
    public boolean isSealed() {
        return sealed;
    }

    private static int[] sentinel;

    public static void setSentinel(int[] sentinel) {
        StyledButton.sentinel = sentinel;
    }

    public static int[] getSentinel() {
        return sentinel;
    }

    static {
        String[] strings = new String[12];
        int[] markers = new int[4];
        int count = 0;
        String token = "";
        int tokenLength = "".length();

        setSentinel(markers);

        char offset = '\u0002';
        int start = -1;
        if (tokenLength != 0) decode:
        while (true) {
            int salt = 7;
            start++;
            String chunk = token.substring(start, start + offset);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkSalt = salt;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= index) {
                            String decoded = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((start += offset) < tokenLength) {
                                        offset = token.charAt(start);
                                        break;
                                    }
                                    break decode;
                                default:
                                    strings[count++] = decoded;
                                    if ((start += offset) < tokenLength) {
                                        offset = token.charAt(start);
                                        continue decode;
                                    }
                                    token = "";
                                    tokenLength = "".length();
                                    offset = '\u001d';
                                    start = -1;
                                    break;
                            }
                            salt = 87;
                            start++;
                            chunk = token.substring(start, start + offset);
                            nextMode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSalt = chunkSalt;
                    int position = index;
                    while (true) {
                        char original = chars[position];
                        int modulus;
                        switch (index % 7) {
                            case 0:
                                modulus = 95;
                                break;
                            case 1:
                                modulus = 14;
                                break;
                            case 2:
                                modulus = 2;
                                break;
                            case 3:
                                modulus = 75;
                                break;
                            case 4:
                                modulus = 112;
                                break;
                            case 5:
                                modulus = 14;
                                break;
                            default:
                                modulus = 15;
                                break;
                        }
                        chars[position] = (char) (original ^ (xorSalt ^ modulus));
                        index++;
                        if (chunkSalt != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSalt = chunkSalt;
                        position = chunkSalt;
                    }
                }
            }
        }

        STRINGS = strings;

        BASE_COLOR = new HsbColor(0.60833335F, 0.16f, 0.96f).toColor();

        EMPTY_ICON = new EmptyIcon();

        ERROR_COLOR = ColorUtil.interpolate(Color.RED, Color.WHITE, 0.6f);

        SELECTED_COLOR = new HsbColor(0.60833335F, 0.3f, 1.0f).toColor();
    }
}
