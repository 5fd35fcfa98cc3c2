package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.StateComponent;
import com.quarelia.StyledButton;
import com.quarelia.UiEventHelper;
import com.quarelia.WrapToolBar;
import com.quarelia.bean.Bean;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ViewPanel extends JPanel {

    public static final Object clientKey;
    private static final String[] labels;
    protected OverlayPanel2 model;                              // Populated before layout, cleared after layout
    protected ComponentGroups layout;
    protected SessionView host;                                    // Populated before layout, cleared after layout
    protected WindowMenuController context;                      // Populated before layout, cleared after layout
    protected boolean trackProperties;                          // Set before layout
    private WrapToolBar headerPanel;
    private WrapToolBar contentPanel;
    private WrapToolBar footerPanel;
    private WrapToolBar leftPanel;
    private WrapToolBar rightPanel;
    private WrapToolBar bottomPanel;
    protected Box box;
    protected StateFlags style;
    private static String[] strings;

    public ViewPanel() {
    }

    /** A panel with the given layout (the views that show their own content in it). */
    public ViewPanel(final LayoutManager layoutManager) {
        super(layoutManager);
    }

    protected void bind(final OverlayPanel2 model, final SessionView host, final WindowMenuController context) {
        // Populate temporary variables before layout
        this.model = model;

        this.host = host;

        this.context = context;

        this.trackProperties = model.isOverflowing();

        this.headerPanel = model.getContent();

        this.leftPanel = model.getHeaderPanel();

        this.contentPanel = model.getLeftPanel();

        this.footerPanel = model.getRightPanel();

        this.rightPanel = model.getBottomPanel();

        this.bottomPanel = model.getTopPanel();

        this.box = model.getBox();

        this.style = (this.host instanceof StateFlags) ? (StateFlags) this.host : StateFlags.DEFAULT;

        this.layout = model.layoutManager;
        // Clear all components
        this.layout.clearAll();
    }

    protected void unbind() {
        // Clear the temporary variables
        this.model = null;
        this.host = null;
        this.context = null;
        this.trackProperties = false;
        this.headerPanel = null;
        this.leftPanel = null;
        this.contentPanel = null;
        this.footerPanel = null;
        this.rightPanel = null;
        this.bottomPanel = null;
        this.box = null;
        this.style = null;
    }

    public final void refresh(final OverlayPanel2 model, final SessionView host, final WindowMenuController context) {
        this.bind(model, host, context);    // To access temporary variables below

        this.leftPanel.removeAll();

        this.rightPanel.removeAll();

        String[] strings = getStrings();

        this.bottomPanel.removeAll();

        this.box.removeAll();

        this.layoutComponents();

        List<Component> thirdComponents = this.layout.thirdItems();
        for (Component c : thirdComponents) {
            boolean styled = c instanceof StyledButton;
            if (styled) {
                StyledButton button = (StyledButton) c;
                button.setVertical(true);
            }
            // With the string table set, styled buttons skip the state check
            if ((!styled || strings == null) && c instanceof StateComponent) {
                ((StateComponent) c).setEnabledState(true);
            }
            if (strings == null) break;
        }

        List<Component> firstComponents = this.layout.firstItems();
        for (Component c : firstComponents) {
            if (c instanceof ToolbarItem) {
                ToolbarItem component = (ToolbarItem) c;
                if (component.isShown()) {
                    if (c instanceof StyledButton) {
                        StyledButton styledButton = (StyledButton) c;
                        styledButton.setCornerSize(20);
                    }
                    if (strings == null) break;
                }
            }
        }

        final ItemOptions options = ItemOptions.of(host);

        final List<Component> leftComponents = firstComponents;
        this.addVisibleComponents(leftComponents, this.leftPanel, options);

        final Map<Component, Object> contentKeyMap = this.addVisibleComponents(this.layout.secondItems(), this.rightPanel, options);

        final Map<Component, Object> footerKeyMap = this.addVisibleComponents(thirdComponents, this.bottomPanel, options);

        this.layout.applyFilters();
        this.fillPanel(this.layout.firstVisibleItems(), this.headerPanel, null);
        this.fillPanel(this.layout.secondVisibleItems(), this.contentPanel, contentKeyMap);
        this.fillPanel(this.layout.thirdVisibleItems(), this.footerPanel, footerKeyMap);

        this.headerPanel.revalidate();
        this.contentPanel.revalidate();
        this.footerPanel.revalidate();
        this.leftPanel.revalidate();
        this.rightPanel.revalidate();
        this.bottomPanel.revalidate();
        this.box.revalidate();

        this.headerPanel.repaint();
        this.contentPanel.repaint();
        this.footerPanel.repaint();
        this.leftPanel.repaint();
        this.rightPanel.repaint();
        this.bottomPanel.repaint();
        this.box.repaint();

        this.unbind();

        if (Bean.getRegistryInstance() == null) {
            setStrings(new String[4]);
        }
    }

    private void fillPanel(final List<Component> components, final WrapToolBar panel, final Map<Component, Object> keyMap) {
        panel.removeAll();
        String[] strings = getStrings();
        Iterator<Component> iterator = components.iterator();
        while (iterator.hasNext()) {
            Component component = iterator.next();
            Object key = keyMap == null ? null : keyMap.get(component);
            if (key != null && strings != null) {
                continue;
            }
            panel.add(component);
            if (strings == null) break;
        }
        if (keyMap != null) {
            keyMap.clear();
        }
    }

    protected Map<Component, Object> addVisibleComponents(final List<Component> srcComponents, final WrapToolBar panel, final ItemOptions options) {
        String[] strings = getStrings();
        Map<Component, Object> keyMap = new HashMap<Component, Object>();
        final Iterator<Component> iterator1 = srcComponents.iterator();
        while (iterator1.hasNext()) {
            Component c = iterator1.next();
            if (c instanceof ToolbarItem) {
                ToolbarItem component = (ToolbarItem) c;
                if (component.isShown()) {
                    component.applyOption(options.findOption(component));
                    final Component pub = component.getBarComponent();
                    if (pub != null) {
                        if (DebugFlags3.isEnabled()) {
                            if (component.getDescriptor() == null) {
                                String message = labels[1]
                                        + UiEventHelper.getComponentName(c)
                                        + labels[3] + c.getClass();
                                if (c instanceof AbstractButton) {
                                    final AbstractButton button = (AbstractButton) c;
                                    message += labels[4] + button.getText();
                                }
                                if (c instanceof JComponent) {
                                    final JComponent component2 = (JComponent) c;
                                    message += labels[2] + component2.getToolTipText();
                                }
                                System.err.println("\n" + message);
                                ErrorReporter2.report(labels[0], (Object) message);
                            }
                        }
                        if (this.trackProperties && (c instanceof JComponent) && component.isTracked()) {
                            final Object key = ((JComponent) c).getClientProperty(ViewPanel.clientKey);
                            keyMap.put(c, key);
                        }
                        panel.add(pub);
                        if (strings == null) break;
                    }
                }
            }
        }
        return keyMap;
    }

    protected void addExtras() {
    }

    protected void afterLayout() {
    }

    protected void layoutComponents() {

        if (this.host != null) {
            this.context.mainPanel.setCornerSize(-100);
            this.addComponent(this.context.mainPanel);
        }

        if (!(this.host instanceof WelcomeFlags)
                || ((WelcomeFlags) this.host).isReady3()) {

            this.context.refresher.setCornerSize(-100);
            this.addComponent(this.context.refresher);

            AppPanelProvider appPanelProvider = null;
            if (FeatureFlags.vad()) {
                appPanelProvider = null;
                if (this.host instanceof AppPanelProvider) {
                    appPanelProvider = (AppPanelProvider) this.host;
                }
            }
            if (null != appPanelProvider) {
                final StyledButton appPanelButton = appPanelProvider.getPanel().getButton();
                if (appPanelButton != null) {
                    appPanelButton.setCornerSize(-100);
                    this.addComponent(appPanelButton);
                }
            }
        }

        if (this.context.menuBuilder.hasItem()) {
            this.addComponent(this.context.menuBuilder.item);
        }

        if (this.context.viewer != null) {
            this.addComponent(this.context.viewer);
        }

        this.addExtras();

        if (this.context.barometer != null && this.style.isLocked()) {
            this.addComponent(this.context.barometer);
        }

        this.afterLayout();
    }

    public void addComponent(final Component component) {
        this.layout.addFirst(component);
    }

    public void removeComponent(final Component component) {
        this.layout.addSecond(component);
    }

    public void highlightComponent(final Component component) {
        this.layout.addThird(component);
    }

    /** Adds a component at the trailing end of the bar: the second group, which goes to the right panel. */
    public void addTrailingComponent(final Component component) {
        this.layout.addSecond(component);
    }

    /** Adds a view's title to the middle of the bar (the second group: content panel). */
    public void addTitleComponent(final Component component) {
        this.layout.addSecond(component);
    }

    /** Adds a label shown below the title (the third group: bottom and footer panels). */
    public void addLabelComponent(final Component component) {
        this.layout.addThird(component);
    }

    public static void setStrings(String[] strings) {
        ViewPanel.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    static {
        // Decode the string table: two encoded segments, each split into length-prefixed chunks
        String[] decoded = new String[5];
        int count = 0;
        setStrings(new String[3]);
        String data = "";
        int key = 85;
        int chunk = '/';
        int pos = -1;
        boolean last = false;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < data.length()) {
                chunk = data.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            data = "";
            key = 93;
            chunk = '\u0007';
            pos = -1;
            last = true;
        }
        labels = decoded;
        clientKey = new Object();
    }
}
