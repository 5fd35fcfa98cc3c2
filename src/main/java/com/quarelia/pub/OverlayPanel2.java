package com.quarelia.pub;

import com.quarelia.ActiveWindowHolder;
import com.quarelia.ActiveWindowTracker;
import com.quarelia.ComponentDescriptor;
import com.quarelia.ComponentHostPanel;
import com.quarelia.Constants;
import com.quarelia.MouseDispatcher;
import com.quarelia.Refreshable3;
import com.quarelia.ScaleHelper;
import com.quarelia.SettingsRegistry;
import com.quarelia.StyledButton;
import com.quarelia.TransparentMatteBorder;
import com.quarelia.WindowPositioner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class OverlayPanel2 extends ComponentHostPanel implements Refreshable3 {

    public static final int ANIMATION_MILLIS = 150;

	private static WeakReference<OverlayPanel2> activeOverlay;

    private static final String[] strings;

    static {
        // decodes the string table from two encoded blocks of length-prefixed chunks
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0006';
        int index = -1;
        int seed = 75;
        boolean lastBlock = false;
        if (!encoded.isEmpty()) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 125;
                        break;
                    case 4:
                        key = 23;
                        break;
                    case 5:
                        key = 36;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < encodedLength) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0006';
            index = -1;
            seed = 25;
            lastBlock = true;
        }
        strings = decoded;
    }

    public static boolean hideActive() {
        OverlayPanel2 overlay = getActive();
        if ( overlay == null) {
            return false;
        }
        overlay.setActive(false);
        return true;
    }

	public static OverlayPanel2 getActive() {
        if ( activeOverlay == null) {
            return null;
        }
		OverlayPanel2 overlay = activeOverlay.get();
		if (overlay != null && (!overlay.isShowing() || !overlay.isActive())) {
			overlay = null;
		}
		if (overlay == null) {
			activeOverlay = null;
			return null;
		}
		return overlay;
	}


	private final MouseInputAdapter mouseHandler = new MouseAdapterImpl(this);
    public final MinorWindow window;

    public final ComponentGroups layoutManager;

    private final ViewToolbar mainPanel;

    private final NamedWindowItem leftBar;

    private final NamedWindowItem rightBar;

    com.quarelia.ComponentWrapper4<JComponent> topComponent;

    com.quarelia.ComponentWrapper4<JComponent> bottomComponent;

    com.quarelia.ComponentWrapper4<JComponent> extraComponent;


    final NamedWindowItem headerBar;

    private final NamedWindowItem bottomBar;

    private final NamedWindowItem topBar;

    private final com.quarelia.ComponentWrapper4<Box> box;

    private final com.quarelia.ComponentWrapper4 topSpacer = new com.quarelia.ComponentWrapper4(new JPanel(null));
    private final com.quarelia.ComponentWrapper4 bottomSpacer = new com.quarelia.ComponentWrapper4(new JPanel(null));
    private final com.quarelia.ComponentWrapper4 leftSpacer = new com.quarelia.ComponentWrapper4(new JPanel(null));
    private final com.quarelia.ComponentWrapper4 rightSpacer = new com.quarelia.ComponentWrapper4(new JPanel(null));

    private final TooltipPopup controller = new TooltipPopup(this);

    private boolean compact = true;

    private boolean reversed = false;

    float progress = 0.0f;

    boolean active = false;

    private boolean locked = false;

    private final com.quarelia.RevalidatingPane sizeAnimator = new ScaleSliderAdapter(this, this, ANIMATION_MILLIS);
    private final com.quarelia.RevalidatingPane fadeAnimator = new OpacitySliderAdapter(this, this, ANIMATION_MILLIS);
    private final com.quarelia.RevalidatingPane slideAnimator = new SlideAnimator(this, this, ANIMATION_MILLIS);
    private final com.quarelia.RevalidatingPane scaleAnimator = new ScaleAnimator(this, this, ANIMATION_MILLIS);
    private final com.quarelia.RevalidatingPane moveAnimator = new MoveAnimator(this, this, ANIMATION_MILLIS);

    private final ChangeListener globalListener = new PanelChangeListener(this);

    private final ChangeListener focusListener = new VisibilityChangeListener(this);

    private final ChangeListener menuListener = new MenuListener(this);

    private final RegionMask shadow = new CloseAwareDialog(this, this, true);

    private final ChangeListener changeListener = new TabChangeListener(this);

    public OverlayPanel2(final MinorWindow window) {
        this.window = window;
        this.layoutManager = new ComponentGroups(this);

        setOpaque(false);

        controller.label.addActionListener(new WindowToggleListener(this));

        mainPanel = new WindowHolder(this, window);
        mainPanel.rowCount = 1;
        mainPanel.padding = 8;
        mainPanel.visible = true;
        mainPanel.enabled = true;
        mainPanel.sticky = true;
        mainPanel.fill = true;

        mainPanel.locked = true;
        mainPanel.expanded = true;

        mainPanel.component.setOpaque(false);

        MouseDispatcher.addInputListener((Component) mainPanel.container, (MouseInputListener) mouseHandler);
        MouseDispatcher.addInputListener((Component) mainPanel.component, (MouseInputListener) mouseHandler);

        String[] string = strings;

        headerBar = new NamedWindowItem(window, false, string[2]);
        headerBar.rowCount = 1;
        headerBar.padding = 8;
        headerBar.enabled = true;
        headerBar.sticky = true;
        headerBar.fill = true;
        headerBar.visible = true;
        headerBar.component.setOpaque(false);

        leftBar = new NamedWindowItem(window, false, string[4]);
        leftBar.rowCount = 5;
        leftBar.padding = 4;
        leftBar.enabled = true;
        leftBar.sticky = false;
        leftBar.expanded = true;
        leftBar.component.setOpaque(true);
        leftBar.component.setSpacing(2);
        leftBar.component.setCentered(true);

        rightBar = new NamedWindowItem(window, false, string[0]);
        rightBar.rowCount = 7;
        rightBar.padding = 8;
        rightBar.enabled = true;
        rightBar.sticky = false;
        rightBar.expanded = true;
        rightBar.component.setOpaque(true);
        rightBar.component.setOrientation(SwingConstants.VERTICAL);
        rightBar.component.setSpacing(1);
        rightBar.component.setCentered(true);

        bottomBar = new NamedWindowItem(window, false, string[1]);
        bottomBar.rowCount = 5;
        bottomBar.padding = 4;
        bottomBar.enabled = true;
        bottomBar.sticky = true;
        bottomBar.fill = true;
        bottomBar.component.setSpacing(2);
        bottomBar.component.setCentered(true);
        bottomBar.component.setMargin(new Insets(3, 3, 3, 3));

        topBar = new NamedWindowItem(window, false, string[3]);
        topBar.rowCount = 7;
        topBar.padding = 8;
        topBar.enabled = true;
        topBar.sticky = true;
        topBar.fill = false;
        topBar.component.setOrientation(SwingConstants.VERTICAL);
        topBar.component.setMargin(new Insets(3, 3, 3, 3));
        topBar.component.setSpacing(1);
        topBar.component.setCentered(true);

        box = new com.quarelia.ComponentWrapper4(new Box(BoxLayout.Y_AXIS));
        box.rowCount = 3;
        box.padding = 2;
        box.enabled = false;
        box.sticky = true;
        box.expanded = true;
        box.component.setOpaque(true);
        box.component.setBackground(Color.WHITE);

        topSpacer.rowCount = 1;
        topSpacer.padding = 2;
        topSpacer.sticky = true;
        topSpacer.fill = true;
        topSpacer.enabled = false;
        topSpacer.component.setPreferredSize(new Dimension(0, 0));

        bottomSpacer.rowCount = 5;
        bottomSpacer.padding = 6;
        bottomSpacer.sticky = true;
        bottomSpacer.fill = true;
        bottomSpacer.enabled = false;
        bottomSpacer.component.setPreferredSize(new Dimension(0, 0));

        leftSpacer.rowCount = 7;
        leftSpacer.padding = 6;
        leftSpacer.sticky = true;
        leftSpacer.fill = true;
        leftSpacer.enabled = false;
        leftSpacer.component.setPreferredSize(new Dimension(0, 0));

        rightSpacer.rowCount = 3;
        rightSpacer.padding = 2;
        rightSpacer.sticky = true;
        rightSpacer.fill = true;
        rightSpacer.enabled = false;
        rightSpacer.component.setPreferredSize(new Dimension(0, 0));

        scale = 0;
    }

    @Override
    public List<com.quarelia.ComponentWrapper4> collectItems() {
        List<com.quarelia.ComponentWrapper4> list = new ArrayList();

        mainPanel.scaleX = progress;
        leftBar.scaleX = progress;
        rightBar.scaleX = progress;
        box.scaleX = progress;
        //
        mainPanel.enabled = compact;
        leftBar.enabled = compact;
        rightBar.enabled = compact;
        box.enabled = compact;
        //
        topSpacer.scaleX = progress;
        bottomSpacer.scaleX = progress;
        leftSpacer.scaleX = progress;
        rightSpacer.scaleX = progress;
        //
        if ( !compact)
        {
    				bottomSpacer.parent = null;
    		leftBar.parent = null;
    				leftSpacer.parent = null;
    		rightBar.parent = null;
        } else
        {
				bottomSpacer.parent = null;
		leftBar.parent = null;
				leftSpacer.parent = null;
		rightBar.parent = null;
        }

        if ( headerBar != null) {
            list.add(headerBar);
        }
        if ( topComponent != null) {
            list.add(topComponent);
        }
        if ( extraComponent != null) {
            list.add(extraComponent);
        }

        if ( progress > 0) {
            if ( !compact) {
                list.add(topSpacer);
            }
            list.add(mainPanel);
        }
        if ( !compact) {
            list.add(leftSpacer);
        }

        if ( !compact) {
            list.add(topBar);
        }

        if ( progress > 0) {
            if ( hasHiddenComponent(rightBar, topBar)) {
                list.add(rightBar);
            }
        }

        if ( !compact) {
            list.add(bottomSpacer);
        }
        if ( !compact) {
            list.add(bottomBar);
        }
        if ( progress > 0) {
            if ( hasHiddenComponent(leftBar, bottomBar)) {
                list.add(leftBar);
            }

            if ( !compact) {
                list.add(rightSpacer);
            }
            if ( !compact) {
                list.add(box);
            }
        }

        if ( bottomComponent != null) {
            list.add(bottomComponent);
        }

        return list;
    }

    private boolean hasHiddenComponent(final NamedWindowItem leftBar, final NamedWindowItem bottomBar) {
        if ( compact) {
            return true;
        }
        for (int i = 0; i < bottomBar.component.getComponentCount(); i++) {
            Component c = bottomBar.component.getComponent(i);
            if ( c instanceof StyledButton) {
                StyledButton b = (StyledButton) c;
                if ( !b.isVisible()) {
                    return true;
                }
            }
        }

        return false;
    }

    public void updateControls() {
        controller.layout();
    }

    @Override
    public void doLayout() {
        updateLayout();
        super.doLayout();

        controller.layout();

        if ( window.getView() instanceof EventHandler) {
            ToolbarBorderManager.attach((EventHandler) window.getView());
        }
    }

    public void setFade(final boolean enabled) {
        fadeAnimator.animateTo(enabled);
    }

    public void setSlide(final boolean enabled) {
        slideAnimator.animateTo(enabled);
    }

    public void setScale(final boolean enabled) {
        scaleAnimator.animateTo(enabled);
    }

    public void setMove(final boolean enabled) {
        moveAnimator.animateTo(enabled);
    }

    /** Whether one of the panel's animations is running. */
    public boolean isAnimating() {
        return sizeAnimator.isAnimating() || fadeAnimator.isAnimating() || slideAnimator.isAnimating()
                || scaleAnimator.isAnimating() || moveAnimator.isAnimating();
    }

    /** Whether the mouse is over the panel or one of its children. */
    public boolean isHovering() {
        return isShowing() && getMousePosition(true) != null;
    }

    public void applyState(final boolean enabled, final boolean compact, final boolean reversed, final boolean immediate) {
        final boolean changedStyle = this.compact != compact;
        final boolean changedEnablement = !sizeAnimator.isInitialized() || sizeAnimator.getTarget() != enabled;
        final boolean changedOrientation = this.reversed != reversed;

        if ( !enabled) {
            controller.hidePopup(immediate);
            controller.setVisibleRequested(immediate);
        }
        if ( !immediate && !isCompact() && isActive()) {
            setActive(false);
        }

        if ( changedStyle || changedEnablement || changedOrientation) {
            this.compact = compact;
            this.reversed = reversed;

            mainPanel.container.setWrapping(reversed);
            mainPanel.refresh();

            leftBar.component.setWrapping(reversed);
            rightBar.component.setWrapping(reversed);

            leftBar.component.setOpaque(!this.compact);
            rightBar.component.setOpaque(!this.compact);

            // a style change jumps to the new state, otherwise it is animated
            if ( changedStyle) {
                sizeAnimator.setTargetImmediately(enabled);
            } else {
                sizeAnimator.animateTo(enabled);
            }
            controller.setVisibleRequested(!compact && !locked);
            controller.setSelected(active);

            updateOpacity();
            revalidate();
        }
    }

    @Override
    protected void rebuildLayout() {
        super.rebuildLayout();

        controller.layout();
        if ( !compact && isActive()) {
            shadow.setOpacity(0.4f * progress);
            shadow.setRegion(new Rectangle(getSize()));
        } else {
            shadow.setRegion((Rectangle) null);
        }

    }

    final void updateOpacity() {
        scale = compact ? 0 : progress;
    }

    public void applyBorder(final Color borderLine, final float borderWidth, final boolean borderRounded, final boolean borderCollapsed) {
        int compactSize = ScaleHelper.getCompactSize();
        int baseExtra = ScaleHelper.getCompactSizeLevel();
        Border sizeBorder = BorderFactory.createEmptyBorder(baseExtra, baseExtra - compactSize, baseExtra, baseExtra - compactSize);
        if ( borderLine == null) {
            // just size
            mainPanel.component.setBorder(sizeBorder);
            leftBar.component.setBorder(sizeBorder);
            rightBar.component.setBorder(sizeBorder);
        } else {
            if ( !borderCollapsed) {
                if ( borderRounded) {
                    sizeBorder = BorderFactory.createEmptyBorder(baseExtra, baseExtra - compactSize + 1, baseExtra, baseExtra - compactSize + 1);
                    mainPanel.component.setBorder(sizeBorder);
                } else {
                    mainPanel.component.setBorder(sizeBorder);
                }
                leftBar.component.setBorder(null);
                rightBar.component.setBorder(null);
            } else {
                Border line = borderRounded ? new TransparentMatteBorder(borderLine, borderWidth) : new TransparentMatteBorder(0, 0, 1, 0, borderLine, borderWidth);
                Border b2 = new CompoundBorder(line, sizeBorder);
                mainPanel.component.setBorder(b2);
                leftBar.component.setBorder(null);
                rightBar.component.setBorder(null);
            }
        }
    }

    @Override
    public void setComponent(final JComponent component) {
        super.setComponent(component);
        if ( isActive()) {
            controller.refresh();
        }
    }

    @Override
    protected void disposeChildren() {
        super.disposeChildren();

        if ( controller.window != null) {
            setActive(false);
            controller.dispose();
        }
    }

    @Override
    public void clearComponent() {
        fadeAnimator.dispose();
        sizeAnimator.dispose();
        shadow.clear();
        layoutManager.clearAll();

        MouseDispatcher.removeInputListener((Component) mainPanel.container, (MouseInputListener) mouseHandler);
        MouseDispatcher.removeInputListener((Component) mainPanel.component, (MouseInputListener) mouseHandler);

        mainPanel.release();

        if ( getActive() == this) {
            activeOverlay = null;
        }

        ActiveWindowHolder.instance.listeners.removeListener(globalListener);
        ActiveWindowTracker.instance.listeners.removeListener(focusListener);
        MenuSelectionManager.defaultManager().removeChangeListener(menuListener);

        super.clearComponent();
    }

    public void addContent(final Component c) {
        mainPanel.installMouseListener(c);
    }

    public MouseInputListener getMouseListener() {
        return mainPanel.getMouseListener();
    }

    public com.quarelia.WrapToolBar getContent() {
        return mainPanel.container;
    }

    /** The main toolbar of the overlay: the panel that holds its content. */
    public ToolbarPanel getMainToolbar() {
        return mainPanel.component;
    }

    public StyledButton getPrimaryItem() {
        return mainPanel.secondButton;
    }

    public StyledButton getSecondaryItem() {
        return mainPanel.thirdButton;
    }

    public com.quarelia.WheelMenuItem getPrimaryPanel() {
        return mainPanel.firstToggle;
    }

    public StyledButton getTertiaryItem() {
        return mainPanel.firstButton;
    }

    public void refreshContent() {
        mainPanel.openConfig();
    }

    public StyledButton getQuaternaryItem() {
        return mainPanel.fourthButton;
    }

    public com.quarelia.WheelMenuItem getSecondaryPanel() {
        return mainPanel.secondToggle;
    }

    public StyledButton getQuinaryItem() {
        return mainPanel.fifthButton;
    }

    public com.quarelia.WheelMenuItem getTertiaryPanel() {
        return mainPanel.thirdToggle;
    }

    public com.quarelia.WrapToolBar getHeaderPanel() {
        if ( headerBar == null) {
            return null;
        }
        return headerBar.component;
    }

    /** The toolbar across the top of the overlay: its one-row header bar. */
    public com.quarelia.WrapToolBar getTopToolbar() {
        return getHeaderPanel();
    }

    /** The overlay lays its bars around one content panel and has no tabbed mode. */
    public boolean isTabbed() {
        return false;
    }

    /** The fit panel beside the tabs of a tabbed layout; this overlay has no tabs, so none. */
    public JComponent getLeftFitPanel() {
        return null;
    }

    /** The toolbar of a tab bar; this overlay has no tabs, so none. */
    public JComponent getTabBarToolbar() {
        return null;
    }

    /** The overlay has no status bar of its own (its bars are header, top, left, right and bottom). */
    public JComponent getStatusBar() {
        return null;
    }

    public JComponent getTopComponent() {
        if ( topComponent == null) {
            return null;
        }
        return topComponent.component;
    }

    public JComponent getBottomComponent() {
        if ( bottomComponent == null) {
            return null;
        }
        return bottomComponent.component;
    }

    public JComponent getExtraComponent() {
        if ( extraComponent == null) {
            return null;
        }
        return extraComponent.component;
    }

    public com.quarelia.WrapToolBar getLeftPanel() {
        return leftBar.component;
    }

    public com.quarelia.WrapToolBar getRightPanel() {
        return rightBar.component;
    }

    public com.quarelia.WrapToolBar getBottomPanel() {
        return bottomBar.component;
    }

    /** The bottom toolbar of this overlay, with its layout settings (its component is {@link #getBottomPanel()}). */
    public NamedWindowItem getBottomBar() {
        return bottomBar;
    }

    public com.quarelia.WrapToolBar getTopPanel() {
        return topBar.component;
    }

    public Box getBox() {
        return box.component;
    }

    public void setTopComponent(final JComponent component) {
        JComponent topComp = null;
        if ( topComponent != null) {
            topComp = topComponent.component;
        }
        if ( topComp == component) {
            return;
        }

        if ( component == null) {
            topComponent = null;
            revalidate();
            return;
        }
        topComponent = new com.quarelia.ComponentWrapper4(component);
        topComponent.rowCount = 1;
        topComponent.padding = 8;
        topComponent.visible = false;
        topComponent.enabled = true;
        topComponent.sticky = true;
        topComponent.fill = true;

        revalidate();
    }

    public void setBottomComponent(final JComponent component) {
        JComponent topComp = null;
        if ( bottomComponent != null) {
            topComp = bottomComponent.component;
        }
        if ( topComp == component) {
            return;
        }

        if ( component == null) {
            bottomComponent = null;
            revalidate();
            return;
        }
        bottomComponent = new com.quarelia.ComponentWrapper4(component);
        bottomComponent.rowCount = 5;
        bottomComponent.padding = 6;
        bottomComponent.visible = false;
        bottomComponent.enabled = true;
        bottomComponent.sticky = true;
        bottomComponent.fill = true;

        revalidate();
    }

    public void setExtraComponent(final JComponent component) {
        JComponent topComp = null;
        if ( extraComponent != null) {
            topComp = extraComponent.component;
        }
        if ( topComp == component) {
            return;
        }

        if ( component == null) {
            extraComponent = null;
            revalidate();
            return;
        }
        extraComponent = new com.quarelia.ComponentWrapper4(component);
        extraComponent.rowCount = 5;
        extraComponent.padding = 6;
        extraComponent.sticky = true;
        extraComponent.reverse = true;
        extraComponent.locked = true;
        extraComponent.expanded = true;

        revalidate();
    }

    public void updateLayout() {
        final boolean overflowing = !isOverflowing() && !usesDarkStyle();
        applyState(overflowing || active, overflowing, Constants.toolbarWrapping.isEnabled(window.getModel()), !com.quarelia.ViewSettings.isDefaultSize(window.getModel()) && !usesDarkStyle());

        window.refreshLayout();

        if ( window.getHost() != null) {
            window.getHost().getController().update();
        }
        // Notify watcher
        if ( window.getView() instanceof ViewListener) {
            ((ViewListener) window.getView()).onModelChanged(this);
        }
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReadyToShow() {
        return !isCompact() && isActive() && WindowPositioner.isPlatformPopupShowing();
    }

    public void setActive(final boolean active) {
        if ( active == this.active) {
            return;
        }
        this.active = active;
        if ( active) {
            ActiveWindowHolder.instance.listeners.addListener(globalListener, true);
            ActiveWindowTracker.instance.listeners.addListener(focusListener, true);
            MenuSelectionManager.defaultManager().addChangeListener(menuListener);

            if ( activeOverlay != null) {
				OverlayPanel2 first = activeOverlay.get();
                if ( first != null && first != this) {
                    first.setActive(false);
                }
            }
            activeOverlay = new WeakReference(this);
            updateLayout();
        } else {
            ActiveWindowHolder.instance.listeners.removeListener(globalListener);
            ActiveWindowTracker.instance.listeners.removeListener(focusListener);
            MenuSelectionManager.defaultManager().removeChangeListener(menuListener);

            if ( activeOverlay != null && activeOverlay.get() == this) {
                activeOverlay = null;
            }
            updateLayout();
        }
    }

    public boolean isOverflowing() {
        if ( window.getView() == null) {
            return false;
        }
        if ( window.getView().getSettings() == null) {
            return false;
        }

        if ( window.getContent() instanceof PlainMarker) {
            return true;
        }
        if ( locked) {
            return true;
        }

        if ( com.quarelia.util.ValueUtils.equalObjects(SettingsRegistry.getLabel(window.getModel(), window.getView().getSettings()), SettingsRegistry.tertiarySource.getKey())) {
            return true;
        }

        final Rectangle overlayRect = getBounds();
        return overlayRect.height * 0.4F < mainPanel.component.getPreferredSize().height;
    }

    public boolean usesDarkStyle() {
        if ( window.getView() == null) {
            return false;
        }
        if ( window.getView().getSettings() == null) {
            return false;
        }

        return com.quarelia.util.ValueUtils.equalObjects(SettingsRegistry.getLabel(window.getModel(), window.getView().getSettings()), SettingsRegistry.fallbackSource.getKey());
    }

    public void disableFocusAll() {
        if ( mainPanel != null) {
            disableFocus(mainPanel.container);
        }
        if ( leftBar != null) {
            disableFocus(leftBar.component);
        }
        if ( rightBar != null) {
            disableFocus(rightBar.component);
        }
        if ( headerBar != null) {
            disableFocus(headerBar.component);
        }
        if ( bottomBar != null) {
            disableFocus(bottomBar.component);
        }
        if ( topBar != null) {
            disableFocus(topBar.component);
        }
    }

    private void disableFocus(final Container container) {
        container.setFocusable(false);
        for (int i = 0; i < container.getComponentCount(); i++) {
            container.getComponent(i).setFocusable(false);
        }
    }

    @Override
    public boolean containsComponent(final Component component) {
        if ( controller.window != null && related(component, controller.window)) {
            return true;
        }
        return super.containsComponent(component);
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    @Override
    public void refresh3() {
        if ( mainPanel != null) {
            ScaleHelper.refreshComponentAll(mainPanel.component);
        }
        if ( leftBar != null) {
            ScaleHelper.refreshComponentAll(leftBar.component);
        }
        if ( rightBar != null) {
            ScaleHelper.refreshComponentAll(rightBar.component);
        }
        if ( topComponent != null) {
            ScaleHelper.refreshComponentAll(topComponent.component);
        }
        if ( bottomComponent != null) {
            ScaleHelper.refreshComponentAll(bottomComponent.component);
        }
        if ( extraComponent != null) {
            ScaleHelper.refreshComponentAll(extraComponent.component);
        }
        if ( headerBar != null) {
            ScaleHelper.refreshComponentAll(headerBar.component);
        }
        if ( bottomBar != null) {
            ScaleHelper.refreshComponentAll(bottomBar.component);
        }
        if ( topBar != null) {
            ScaleHelper.refreshComponentAll(topBar.component);
        }
        if ( box != null) {
            ScaleHelper.refreshComponentAll(box.component);
        }
        if ( controller != null) {
            ScaleHelper.refreshComponentAll(controller.label);
        }
    }

    public ComponentDescriptor createDelegate() {
        return new DelegateRenderer(this);
    }

    final Rectangle getContentBounds() {
        final Rectangle result = getComponent().getBounds();

        expandBounds(result, leftBar);
        expandBounds(result, bottomBar);
        expandBounds(result, rightBar);
        expandBounds(result, topBar);
        expandBounds(result, headerBar);
        expandBounds(result, topComponent);
        expandBounds(result, bottomComponent);
        if ( extraComponent != null) {
            expandBounds(result, extraComponent);
        }

        return result;
    }

    private void expandBounds(final Rectangle result, final com.quarelia.ComponentWrapper4 component) {
        if ( !component.enabled) {
            return;
        }

        if ( !component.component.isShowing()) {
            return;
        }

        final Rectangle bounds = com.quarelia.ComponentUtil.getVisibleBounds(component.component);

        if ( bounds.isEmpty()) {
            return;
        }

        final Rectangle convertedBounds = SwingUtilities.convertRectangle(component.component, bounds, this);

        if ( convertedBounds.isEmpty()) {
            return;
        }

        result.add(convertedBounds);
    }

    public void setLocked(final boolean locked) {
        if ( locked == this.locked) {
            return;
        }
        this.locked = locked;

        updateLayout();
    }

    public void resetPanel() {
        mainPanel.onSettingsChanged();
    }

    @Override
    protected boolean computeReady() {
        return !compact && progress > 0;
    }

}
