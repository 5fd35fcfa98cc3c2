/*
 * A chart view shown in a zoom popup that holds two panes, a primary pane and a viewport
 * indicator, over a parent view whose layout info, model and data it relies on. The constructor
 * builds the panes, adds them and registers the view's dialog against the parent's layout and
 * model. Change events go to the base handler. The base onUpdate is reached only through
 * updateLayout, which then repacks the popup dialog while the view is showing.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.RenderHints;
import com.quarelia.bean.Bean;
import com.quarelia.pub.DescriptorSource;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.ViewerDelegate;
import com.quarelia.standardviews.common.ChartInteraction;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.standardviews.common.ShapeUnion;
import com.quarelia.standardviews.common.ToolController;
import com.quarelia.standardviews.common.ViewOptions;
import com.quarelia.standardviews.common.ZoomPopupMenu;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public class ChartView extends ViewContext2 {

    public ViewContext2 getParentView() {
        return this.parent;
    }
    
    ChartView(final ZoomPopup owner, final ViewContext2 parent) {
        super();

        // Read before the panes are built; when no bean registry instance exists, this value
        // decides below which compact mode ZoomPopup is switched to.
        final boolean compactMode = ZoomPopup.isWindowed();
        
        // Pane names come from the class's static string table.
        this.primaryPane = new PrimaryPaneView(this, this, strings[1]);
        this.secondaryPane = new ViewportIndicator(this, this, strings[2]);
        
        this.owner = owner;
        this.parent = parent;
        addView(this.primaryPane);
        addView(this.secondaryPane);
        splitRatio = 0.6f;

        CustomViewEditViewDocs.setEnabled(false);
        
        // Registration reads the parent's layout info and model, so a null parent throws
        // NullPointerException here.
        DialogRegistry.register(this,parent.getLayoutInfo(),parent.getModel(), null);
        setVisibleOnStart(false);
        if(Bean.getRegistryInstance() == null) ZoomPopup.setCompactMode(!compactMode);
        
    }
    
    @Override
    protected boolean isAutoSizing() {
        return false;
    }

    @Override
    protected DescriptorSource createModel() {
        return new ViewerDelegate(new ChartViewHost(this));
    }

    @Override
    protected Component getContentComponent() {
        // The parent view, not this one, serves as the content component.
        return this.parent;
    }

    @Override
    protected ChartInteraction createFooter() {
        return null;
    }

    @Override
    public int getDefaultIndex() {
        return 0;
    }

    @Override
    protected ViewOptions createRenderer() {
        return new DefaultLayoutSettings(this, this, getDefaults());
    }

    @Override
    protected void initialize(final ToolController toolController) {
        // The only tool this view adds is a ConditionalFormView bound to it.
        toolController.addTool(new ConditionalFormView(this));
    }

    @Override
    protected ZoomPopupMenu createToolbar() {
        return null;
    }

    @Override
    protected ShapeUnion createLayout() {
        return new ShapeUnion(this);
    }
    
    @Override
    protected void onEvent(final ChangeEvent2 event) {
        // The base handler runs first; the onUpdate call that follows lands in this class's empty
        // override, so it has no effect unless a subclass overrides onUpdate again.
        super.onEvent(event);
        onUpdate(RenderHints.DEFAULT_EVENT);
    }
    
    @Override
    public void setStyle(final NamedSymbol shape) {
        
    }

    @Override
    public NamedSymbol getStyle() {
        // Always returns the registry's secondary factory; setStyle above ignores its argument, so
        // the style cannot be changed.
        return StandardViewsRegistry.secondaryFactory;
    }

    @Override
    public void setPreferences(final TaskNode node) {
        final boolean compactMode = ZoomPopup.isWindowed();
        // With no parent data a message is shown; when the popup is windowed the method stops
        // there, otherwise it still goes on to updateState.
        if(this.parent.getData() == null) {
            showMessage(Messages.get(strings[0]), null, false);
            if(compactMode) return;
        }
        updateState(false, false, node);
    }

    @Override
    protected ScaledView createStatus(StandardView7 view, ColorTarget target) {
        return super.createStatus(view, target);
    }

    protected void onRefresh() {
    }

    @Override
    public Rectangle2D.Float getContentBounds() {
        // Bounds are computed by the registry's primary factory from this view.
        return StandardViewsRegistry.primaryFactory.getBounds(this);
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Enforces a 50 by 50 minimum: a base size of 30 by 120 becomes 50 by 120.
        final Dimension retVal = super.getPreferredSize();
        retVal.width = Math.max(retVal.width, 50);
        retVal.height = Math.max(retVal.height, 50);
        return retVal;
    }
    
    @Override
    public Rectangle2D.Float adjustBounds(final Rectangle2D.Float value, final Insets margin) {
        return value;
    }
    
    @Override
    public void onUpdate(final ChangeEvent2 x_event) {
    }
    
    /**
     * The working update path: runs the base onUpdate, then repacks the owner's popup dialog so
     * its size follows the new layout, but only while the view is on screen.
     */
    public void updateLayout(final ChangeEvent2 event) {
        super.onUpdate(event);
        if(isShowing()) {
            this.owner.getPopupDialog().pack();
        }
    }
    
    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    protected boolean isFramed() {
        return false;
    }
    
    @Override
    protected boolean isVisibleOnStart() {
        return true;
    }
    
    private final com.quarelia.standardviews.common.StandardView2 primaryPane;
    private final com.quarelia.standardviews.common.StandardView2 secondaryPane;
    final ViewContext2 parent;
    ZoomPopup owner;
    
    /**
     * Filled by the static block below; index 0 is the message shown when the parent has no data,
     * and indexes 1 and 2 are the pane names.
     */
    private static final String strings[];

    // Decodes the string table.
    static {
        // Up to three entries are made. The packed text is cut into chunks, the first 14 chars
        // long and each later one as long as the char value that follows the previous chunk; each
        // char is XORed with 29 XOR a key picked by its index modulo 7, and the result is
        // interned.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 14;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: key = 74; break;
                    case 1: key = 127; break;
                    case 2: key = 81; break;
                    case 3: key = 104; break;
                    case 4: key = 36; break;
                    case 5: key = 14; break;
                    default: key = 88; break;
                }
                chars[index] = (char) (chars[index] ^ (29 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    /** Whether the chart is drawn the quick way, without smoothing: while the user interacts with it. */
    public boolean isFastRendering() {
        return isInteracting();
    }
}
