/*
 * Shows one item of a DataTable2 page as a Swing view: an optional splash image, an optional
 * caption label, a strip of item images and an HTML details card, laid out alone or in a split
 * pane, with an action button row, a toolbar button and a popup menu. attach stores the context
 * and binding registry, creates the ItemRenderer and SingleHtmlDetails, and only then builds
 * fonts, title, layout and toolbars, so those steps rely on attach having run first.
 * handle(ChangeEvent2) routes each event to the narrowest rebuild it needs. The page, the shown
 * index, the renderer and the widget list are shared by all rebuild paths, and dispose unregisters
 * before nulling them.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.PrefSplitPane;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.HtmlUtil;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledImagePanel;
import com.quarelia.util.SingleImagePanel;
import com.quarelia.bean.Bean;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ComponentWrapper3;
import com.quarelia.Constants;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.AppState;
import com.quarelia.PageContext;
import com.quarelia.Renderer;
import com.quarelia.ResultListener;
import com.quarelia.SplitContainer;
import com.quarelia.StyledPopupMenu;
import com.quarelia.TextStyleBinding;
import com.quarelia.StyledButton;
import com.quarelia.FontAwareButton;
import com.quarelia.Fonts;
import com.quarelia.ScrollPane;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.Appearance;
import com.quarelia.ProjectRegistry;
import com.quarelia.MouseDispatcher;
import com.quarelia.ItemRegistry4;
import com.quarelia.StringGridBagLayout;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Observable;
import com.quarelia.AccessRules;
import com.quarelia.ViewSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

public class StandardView5 extends ViewBase  {
	
    /**
     * Field initializers run before this body, so buttonPanel, imageStrip and topScrollPane
     * already exist here; popupMenu is created before the toolbar button that is given it, and
     * viewport before bottomScrollPane is pointed at it.
     */
    public StandardView5() {
        int[] onSelect = SelectionState.getSelectedIndices();        
        this.popupMenu = new StyledPopupMenu();
        this.compact = false;
        this.viewport = new ChartViewport(this);
        this.contentPanel = new PageLayoutPanel(this, new BorderLayout());
        this.widgets = new ArrayList();
        this.selection = null;

        setBorder(BorderFactory.createEmptyBorder());
        
        bottomScrollPane = new ScrollPane();
        bottomScrollPane.setViewport(viewport);    
        bottomScrollPane.setBorder(BorderFactory.createEmptyBorder());
        bottomScrollPane.setPreferredSize(new Dimension(100,100));

        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
        toolbar = StyledButton.createButton(switchColors[5], Messages.get(switchColors[9]), popupMenu);
        // When no registry instance exists, the shared selection state is seeded with a
        // two-element index array.
        if(Bean.getRegistryInstance()==null) SelectionState.setSelectedIndices(new int[2]);
    }
    
    @Override
    public void doLayout() 
    {
        // Lets the superclass place children first, then refreshes this view's own layout with the
        // new bounds.
        super.doLayout();
        refreshLayout(true);
    }
    
    @Override
    public void attach(PageContext pageContext, DataTable2 dataTable2, AbstractBindingRegistry bindingRegistry, Component container, boolean obtainFocus) {
        // Both must be set before resetPanels and the rebuilds below, which read the page context
        // and binding registry.
        this.pageContext = pageContext;
        pageHost = bindingRegistry;

        resetPanels();
            
        this.page = dataTable2;

        colorScheme = Constants.getImageStyle(this, page, getPageContext());
        
        // Registers the page with the host before the renderer is built, so the host knows this
        // view while it is being filled.
        pageHost.register(dataTable2, this);
        
        renderer = new ItemRenderer(this, true);
        // The renderer must be initialised before SingleHtmlDetails and loadContent read from it.
        renderer.init();
        
        details = new SingleHtmlDetails(this, renderer, true);
        installClickListener(details);
        
        // A newly attached view always starts at the first item; setPosition moves it later.
        index = 0;
        // Runs before rebuildLayout so any splash panel it creates is already there to be placed
        // in the top panel.
        loadContent();
        
        applyFont();
        updateTitle();
        applyPageSettings();
            
        rebuildLayout();
        rebuildToolbars();
    }

	@Override
	public void addListener(ResultListener resultListener) {

	}

	@Override
	public void removeListener(ResultListener resultListener) {

	}

	@Override
	public boolean isFloating() {
		return false;
	}

	@Override
	public void handle(SplitContainer context, FontAwareButton selected) {
		// Kept until rebuildToolbars adds it as a right-aligned toolbar entry; flush clears it
		// again.
		this.selection = selected;
	}

	@Override
	public boolean isReady2() {
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}

	public DataTable2 getPage() {
		return getModel();
	}

	/**
	 * Does nothing unless the page has at least one item; with select true it first makes this
	 * view's index the page's current index.
	 */
	public void applySelection(boolean select) {
		int[] onSelect = SelectionState.getSelectedIndices();
		if(page != null && page.getItemCount() >= 1) {
			if(select) {
				page.setCurrentIndex(index);
				if(onSelect == null) return;
			}
			page.getViewManager().clearSelection();
		}
	}

	public boolean isCurrent() {
		// An index of -1 or an unset page never counts as current; the page's current index has to
		// equal this view's index exactly.
		return page != null && page.getCurrentIndex() >= 0 && page.getCurrentIndex() == index;
	}

	@Override
	public void setEnabled2(boolean enabled) {

	}
	    
	@Override
	public final PageContext getPageContext() {
		return pageContext;
	}
	
	@Override
	public final Catalog2 getCatalog() {
	    return Catalog2.forContext(getPageContext()); 
	}

	@Override
	public AbstractBindingRegistry getPageHost() {
		return pageHost;
	}
	
	/**
	 * compact is set through setRotating; the compact branch uses the (1, 0, 1) details layout and
	 * a different toolbar icon, the other branch the (1, 3, 1) layout with the default font.
	 */
	private void applyFont() {
	    int[] onSelect = SelectionState.getSelectedIndices();        
		if(compact) {
			details.setLayout(1, 0, 1);
			toolbar.setIconName(switchColors[3]);
				
			if(onSelect!=null) {
			    details.setLayout(1, 3, 1);
			    toolbar.setIconName(switchColors[15]);
				setFont(Fonts.getDefaultFont());
			}
		} 
		else {
		     details.setLayout(1, 3, 1);
		     toolbar.setIconName(switchColors[15]);
		     setFont(Fonts.getDefaultFont());
		}
		// The details card copies the view's font afterwards, so it always follows whatever font
		// this view ended up with.
		fontUpdated();
		details.setFont(getFont());
	}
	
	private void updateTitle() {
	    setTitleEnabled(true);
	    setTitle(ViewSettings.getTitle(page));
	}
	
	private void applyPageSettings() {
        // Reads the font size stored for the current page; the page must be set, as attach
        // ensures.
        setFontSize(    Constants.fontSize.getValue(page));
	}
	
	@Override
	protected void setActiveState(boolean active)
	{
	    super.setActiveState(active);
	    // The page's font-size setting can only be changed while this view is active.
	    Constants.fontSize.setEnabled(page, active);
	}
	
	@Override
	public void updateUI() 
    {
        super.updateUI();
        // Reapplies the current font's size after the look and feel has been refreshed.
        setFontSize(getFont().getSize2D());
    }
	
	@Override
	public void dispose()
	{
	    // Unregisters while pageHost is still set; the references are dropped only afterwards.
	    pageHost.unregister(this);
	    pageHost = null;
	    pageContext = null;

	    resetPanels();
	    
	    // The renderer is disposed before page is nulled; the final rebuildLayout then clears all
	    // content and returns early because page is null.
	    renderer.dispose();
	    page = null;
	    if(splashPanel!=null) splashPanel.dispose();
        rebuildLayout();
	}
	
	private void installClickListener(JComponent c)
	{
		MouseDispatcher.addMouseListener(c, new ClickListener(this));
	}
	
	private void loadContent()
	{					
        // Only replaces splashPanel; the new panel appears once rebuildLayout runs again.
        showImageOverlay(renderer, this);
	}
    
    public void showImageOverlay(ItemRenderer overlay, JComponent parent) 
    {                    
        int[] on = SelectionState.getSelectedIndices();
        // Reads the raw image bytes from the renderer's image source and turns them into a canvas
        // for the parent's graphics configuration.
        byte[] img = overlay.imageSource.getImageData();
        GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfig((Component)parent);
 
        ImageCanvas bi = DataView.getView(img, gc);
        if (bi != null) {
        	splashPanel = new ScaledImagePanel(bi, null, gc);   
            splashPanel.setVisible(true);
            splashPanel.setImage(bi, null, gc);
            splashPanel.setScale(1.0f);
            Rectangle r = DelayedRepaintPanel.getScreenBounds(gc);
            // The splash is as wide as the screen and a quarter of its height, so a 1920x1080
            // screen gives 1920x270.
            splashPanel.setFixedSize(new Dimension(r.width, r.height/4));
            if(on==null) return;
        }
        // When no canvas could be built, any earlier splash panel is hidden and dropped.
        if(splashPanel!=null) {
        	splashPanel.setVisible(false);
        	splashPanel = null;
        }
    }
	
    @Override
    public DataTable2 getModel() 
    {
        return this.page;
    }
    
    @Override
    public void handle(ChangeEvent2 event)
    {   
    	// Repaints run first, even for events that the blocking check below stops.
    	if(ProjectRegistry.isRepaint(event)) repaintRenderer();
        
    	if(event.isFor(this, ViewProperties.blocking)) return;
    	
        if(this.popupMenu.isShowing()) this.popupMenu.revalidate();

        // Layout changes rebuild the view right away; a later data or structure check in this
        // method can rebuild it a second time for the same event.
        if(event.affects(Constants.layout)) rebuildLayout();
        if(event.affectsSetting(Constants.fontSize, event.isLocal())) {
            applyPageSettings();
            if(event.isConsumed()) return;
        }
        
        // From here on, events matching this view's page context end handling; only the checks
        // above have applied to them.
        if(event.isForContext(getPageContext(), false)) return;

        if(ViewSettings.isTitleChange(event))
        {
            updateTitle();
            if(event.isConsumed()) return;
        }
        
        // A change to the image source reloads the splash image without rebuilding the layout.
        if(renderer.imageSource.isAffectedBy(event)) loadContent();
        
        // Style events aimed at this view stop here, before the data-change rebuild below.
        if(renderer.styleSettings.isAffectedBy(event)) {
            if(event.targets(this)) {
                return;
            }
        }
        
        // Any change to data, filter, selection or structure rebuilds the whole layout, because
        // the caption, images and details all depend on the item.
        if(event.isDataChange() || event.isFilterChange() || event.isSelectionChange() || event.isStructureChange()) {
            rebuildLayout();
        }

        // Structure changes rebuild both layout and toolbars, since the renderer may offer
        // different components.
        if(event.affects(AccessRules.toolbar) || event.isStructureChange()) {
            rebuildToolbars();
        }
        
        if(event.isHighlightChange()) {
            renderer.updateHighlight();
        }        
    }

    @Override
    public void setPosition(DataTable2 page, int index) 
    {
        // Only stores the index and notifies the dialog registry under the index key; the layout
        // is not rebuilt here.
        this.index = index;
        DialogRegistry.notifyChange(this, ItemRegistry4.defaults.indexKey, page, this);
    }
    
    protected void rebuildLayout()
    {
        int[] onSelect = SelectionState.getSelectedIndices();
        // Tears down the old content first, so every call starts from empty panels, including the
        // early return below.
        clearImagePanels();      
        setContent((JComponent)null);  
        buttonPanel.removeAll();
        contentPanel.removeAll();
        contentPanel.setOpaque(false);
        
        // Builds content only when the page holds exactly one item; zero or several items leave
        // the view empty.
        if(page==null || page.getItemCount()!=1) return;
       
        final Color backgroundColor = Constants.getBackground(page, getPageContext());
        // split means the details card is shown and isList means images are shown; together they
        // choose one of three placements below.
        final boolean split = renderer.showsDetails();
        final boolean isList = renderer.showsImages();
        
        JPanel labelPanel = null;
        int alignment = 0;
        JPanel panel = null;
        
        String captionProperty = ViewProperties.caption.getValue(this); 
        // A caption is shown only when a caption property is set and it is not the missing-value
        // marker.
        if(captionProperty!=null && !captionProperty.equals(Constants.missingValue.getText())) {
            BaseLabel label = new BaseLabel();

            TextStyleBinding style = Constants.getCaptionStyle(this, page, getPageContext());
            if(AppState.isInteractive()) {
                MouseDispatcher.addMouseListener(label, new PopupMouseListener(this, style, label));
            }

            final boolean compact = ItemDetailsView.isCompact(this);

            label.setLabelFont(style.getFont());
            label.setForeground(style.getColor());
            String text = ItemDetailsView.getValueText(page, captionProperty, index);
            // Without a value, compact views show an empty caption and others show a placeholder
            // message.
            label.setText(text!=null ? text : compact?"":Messages.get(switchColors[11]));			
            
            alignment = style.getAlignment();
            labelPanel = new JPanel(new StringGridBagLayout());
            labelPanel.setOpaque(false);
            
            // Alignment 0 and 2 each pick their own grid constraint for the label; any other value
            // uses a third one.
            if(alignment == 0) {
                labelPanel.add(label, switchColors[18]);
            }
            if(alignment != 0 || onSelect != null) {
                if(alignment == 2) {
                    labelPanel.add(label, switchColors[0]);
                    if(onSelect != null) labelPanel.add(label, switchColors[7]);
                }
                else {
                    labelPanel.add(label, switchColors[7]);
                }
            }
        }
        
        JPanel topPanel = null;
        if(splashPanel!=null) {
            topPanel = new JPanel(new StringGridBagLayout());
            topPanel.setOpaque(false);
            topPanel.add(splashPanel, switchColors[19]);
        }

        // Splash and caption are stacked in one panel when both exist; otherwise the one that
        // exists is wrapped alone.
        if(topPanel!=null && labelPanel!=null) {
        	panel = new JPanel(new BorderLayout());
        	panel.add(topPanel, switchColors[1]);
        	panel.add(labelPanel, switchColors[13]);
        }
        else if(topPanel!=null) {
        	panel = new JPanel(new BorderLayout());
        	panel.add(topPanel, switchColors[6]);
        }
        else if(labelPanel!=null) {
        	panel = new JPanel(new BorderLayout());
        	String constraint = "";
        	if(alignment == 0 && onSelect == null) constraint = switchColors[2];
        	else if(alignment == 2 && onSelect == null) constraint = switchColors[14];
        	else constraint = switchColors[17];
        	panel.add(labelPanel, constraint);
        }
        if(panel!=null) panel.setOpaque(false);
        
        JPanel panel0 = new JPanel(new BorderLayout());
        panel0.setOpaque(false);
        
        // The labelled block allows leaving early once a placement has been made: split pane,
        // image strip only, or details only.
        placement: {
            if(split && isList) {
                splitPane = ItemDetailsView.createSplitPane(this.page, getPageContext());           
                splitPane.setTopComponent(topScrollPane);
                splitPane.setBottomComponent(bottomScrollPane);
                            
                ItemDetailsView.styleSplitPane(Appearance.getAppearanceFor(getModel(), true), splitPane);
                
                // Zero minimum sizes let the split divider move right up to either edge.
                topScrollPane.setMinimumSize(new Dimension(0,0));
                bottomScrollPane.setMinimumSize(new Dimension(0,0));

                if(panel!=null) {
                    panel0.add(panel, switchColors[6]);
                    panel0.add(splitPane, switchColors[17]);
                    if(onSelect!=null) panel0.add(splitPane, switchColors[17]);
                }
                else panel0.add(splitPane, switchColors[17]);
                if(onSelect==null) break placement;
            }
            if(isList) {
                if(panel!=null) {
                    panel0.add(panel, switchColors[6]);
                    panel0.add(topScrollPane, switchColors[17]);
                    if(onSelect==null) break placement;
                }  
                panel0.add(topScrollPane, switchColors[17]);
                if(onSelect==null) break placement;
            }
            if(panel!=null) {
                panel0.add(panel, switchColors[6]);
                panel0.add(bottomScrollPane, switchColors[17]);
                if(onSelect!=null) panel0.add(bottomScrollPane, switchColors[17]);
            }  
            else panel0.add(bottomScrollPane, switchColors[17]);
        }
        
        contentPanel.add(panel0, switchColors[17]);
        
        // The button row is added only when action buttons were actually created for this item,
        // and takes the page background.
        if(ItemDetailsView.addActionButtons(this, this.renderer, index, buttonPanel)) {
            contentPanel.add(buttonPanel, switchColors[10]);
            buttonPanel.setBackground(backgroundColor);
        } 
        setContent(contentPanel);
        
        TextStyleBinding cardStyleBinding = Constants.getCardStyle(this, page, getPageContext());
        
        if(split) {
            // The details card is pointed at the current item with the card style before it is put
            // into the viewport.
            details.setModel(page, index, cardStyleBinding);
            setBackground(backgroundColor);
            bottomScrollPane.setBackground(backgroundColor);
            bottomScrollPane.getViewport().setBackground(backgroundColor);
        }
        
        if(isList) {
            imageStrip.setBackground(backgroundColor);
            
            // One image panel is created per image of the current item, each with the page
            // background and a click listener.
            imagePanels = ItemDetailsView.createImagePanels(this, renderer.imageProperty, index, backgroundColor);
            for(int i=0; imagePanels!=null && i<imagePanels.length; i++) {
                imagePanels[i].setBackground(backgroundColor);                 
                imageStrip.add(imagePanels[i]);
                attachImageListener(imagePanels[i]);
            	if(onSelect!=null) break;
            }
            topScrollPane.setBackground(backgroundColor);
            topScrollPane.getViewport().setBackground(backgroundColor);
            
            imageStrip.applyWindowState(true);
            imageStrip.setAlignment(colorScheme.getAlignment());
            // Scrolls the image strip back to its top-left corner after it is refilled.
            imageStrip.scrollRectToVisible(new Rectangle(0,0,1,1));
        }
        
		if(details != null) {
			JPanel b = new ScrollableContentPanel(this); 
            b.setOpaque(false);
			b.add(details, switchColors[4]);
            	            
			final String property = ViewProperties.text.getValue(this);
			if(property!=null && !property.equals(Constants.missingValue.getText())) {
                final TextStyleBinding textSb = Constants.getTextStyle(this, page, getPageContext());
				String text = ItemDetailsView.getValueText(page, property, index);
				// A missing text value shows a placeholder message; a present one is converted to
				// HTML before being shown in the pane.
				JTextPane textArea = ItemDetailsView.createHtmlPane(text!=null? HtmlUtil.toHtml(text) : Messages.get(switchColors[16]), textSb);
				if(AppState.isInteractive()) {
	                MouseDispatcher.addMouseListener(textArea, new TextPaneMouseListener(this, textSb, textArea));
				}
				b.add(textArea, switchColors[12]);
			}
			
			// Trailing glue takes the spare vertical space so the details and text stay at the
			// top.
			Component n = Box.createGlue();
			b.add(n, switchColors[8]);
			
			viewport.setView(b);
        }            
        // Widgets registered by rebuildToolbars are told to update against the rebuilt content.
        for(Observable widget : (ArrayList<Observable>) widgets) {
            widget.update();
        	if(onSelect!=null) break;
        }
        renderer.refresh();        
                
        // Queued on the event thread so it runs after the current layout pass has finished.
        EdtUtil.invokeLater(new SettingsHolder(this));
    }

    private void clearImagePanels() {
        int[] onSelect = SelectionState.getSelectedIndices();
        // The strip is emptied even when there are no panels, and each old panel is disposed
        // before the array is dropped.
        imageStrip.removeAll();
        if(imagePanels==null)
        	return;
        
        for(SingleImagePanel t: imagePanels) {
            t.dispose();
        	if(onSelect!=null) break;
        }
        imagePanels = null;
    } 
    
    private void rebuildToolbars()
    {
    	// Clears the toolbar, popup menu and widget list, so each rebuild registers a fresh set of
    	// widgets.
    	resetPanels();
        
    	ArrayList components = new ArrayList(); 
    	int[] onSelect = SelectionState.getSelectedIndices();

    	ArrayList popupComponents = new ArrayList(); 
        // The renderer splits its components into toolbar ones and popup ones.
        collectComponents(components, popupComponents);
        
        
        // The menu button is added first, and only in interactive mode; popup entries are likewise
        // only built when interactive.
        if(AppState.isInteractive()) addToolbarComponent(toolbar);
        for(Iterator iter = components.iterator(); iter.hasNext(); ) {
            JComponent component = registerComponent((JComponent)iter.next());
            if(component!=null) addToolbarComponent(component);
        	if(onSelect!=null) break;
        }
        
        if(AppState.isInteractive()) {
        	for(Iterator iter = popupComponents.iterator(); iter.hasNext();) {
        		JComponent component = registerComponent((JComponent)iter.next());
        		if (component != null)
					popupMenu.add(component);
                if(onSelect!=null) break;
            }
        }

		// The selection passed to handle(SplitContainer, FontAwareButton) goes last,
		// right-aligned.
		if (selection != null) {
			ComponentWrapper3 cw = new ComponentWrapper3(selection);
			cw.setAlignmentX(RIGHT_ALIGNMENT);
			addToolbarComponent(cw);
		}
        
        // Reapplies the font size so the newly added components take the current size.
        setFontSize(getFont().getSize2D());
    }
    
    private void resetPanels()
    {
    	clearToolbar();
        popupMenu.removeAll();
        widgets.clear();
    }    
       
    /**
     * Observable components are registered with the page's view manager and kept in widgets so
     * rebuildLayout can update them; this needs a non-null page. The component is returned
     * unchanged.
     */
    private JComponent registerComponent(JComponent component) {            
        if(component instanceof Observable) {
            Observable widget = (Observable)component;
            page.getViewManager().addWidget(widget);
            widgets.add(widget);
        }
        return component;
    }
    
    /**
     * Protected so a subclass can supply other components; by default the renderer decides.
     */
    protected void collectComponents(ArrayList components, ArrayList popupComponents) {
        renderer.collectComponents(components, popupComponents);      
    }

	@Override
	public int getCount()
	{
		// Zero when there is no page or it does not hold exactly one item; after that the
		// maximized, list-mode and grid-mode checks run in that order and the first match decides.
		if(page == null || page.getItemCount() != 1) return 0;
		if(page.getViewManager().isMaximized(page, 0)) return 4;
		if(page.getViewManager().getListModes().contains(page, 0)) return 5;
		if(page.getViewManager().getGridModes().contains(page, 0)) return 1;
		return 2;
	}
	
	@Override
	public void flush() 
	{
		// Drops the stored selection and takes this view out of the dialog registry.
		this.selection = null;
		DialogRegistry.unregister(this);
	}

	public void repaintRenderer() {
		renderer.refresh();
	}
	
	public int getViewIndex() {
		return viewIndex;
	}
	
	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}
    
	@Override
	public void setRotating(boolean rotating) 
	{
		this.compact = rotating;
	}

	private void attachImageListener(SingleImagePanel imagePanel) {
		// Image clicks are only wired up in interactive mode.
		if(!AppState.isInteractive()) return;
		MouseDispatcher.addMouseListener(imagePanel, new ImageClickListener(this, imagePanel));
	}
		
	/**
	 * Created in attach and used by nearly every rebuild path, so those paths require attach to
	 * have run.
	 */
	public ItemRenderer renderer;	                 
	protected SingleHtmlDetails details;
	
	protected DataTable2 page;
	/**
	 * Position of the shown item within the page, set by attach and setPosition.
	 */
	protected int index = 0;
	             
	private final JScrollPane bottomScrollPane;
	private final ImageStripPanel imageStrip = new ImageStripPanel(); 
    private final JScrollPane topScrollPane = imageStrip.createPaddedWrapper();
    final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0)); 
    private SingleImagePanel[] imagePanels = null;
    /**
     * Set by showImageOverlay and placed above the caption by rebuildLayout.
     */
    private ScaledImagePanel splashPanel = null;
	private final JPopupMenu popupMenu;
	private final StyledButton toolbar; 

	private PrefSplitPane splitPane;
	
	private int viewIndex;
	/**
	 * Toggled by setRotating and read by applyFont to choose the details layout.
	 */
	private boolean compact;

	JViewport viewport;
	
	private PageContext pageContext;
	
	private AbstractBindingRegistry pageHost;
		
	/**
	 * Style chosen in attach; rebuildLayout takes the image strip's alignment from it.
	 */
	TextStyleBinding colorScheme;
    
    private final JPanel contentPanel;
    /**
     * Observable components registered by registerComponent; resetPanels empties it.
     */
    private ArrayList widgets;
	private FontAwareButton selection;
	
	/**
	 * Used by fixed positions throughout as layout constraints, icon names and message keys.
	 */
	private static final String[] switchColors;

	// Decodes the packed string table
	static {
        // Decoded values go into successive slots of this twenty-slot array, with count pointing
        // at the next free slot.
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        if (packed.length() == 0) switchColors = decoded; else outer: while (true) {
            int key = 42;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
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
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    switchColors = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            key = 21;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] source = buffer;
                    int charIndex = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = charIndex;
                        int keyValue = xorKey;
                        char original = source[charIndex];
                        int salt;
                        // Each character is XORed with the current key mixed with a salt chosen by
                        // its position modulo 7, and is changed in place.
                        switch (position % 7) {
                            case 0:
                                salt = 67;
                                break;
                            case 1:
                                salt = 98;
                                break;
                            case 2:
                                salt = 85;
                                break;
                            case 3:
                                salt = 88;
                                break;
                            case 4:
                                salt = 104;
                                break;
                            case 5:
                                salt = 32;
                                break;
                            default:
                                salt = 89;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyValue ^ salt));
                        position++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = currentKey;
                        source = buffer;
                        charIndex = currentKey;
                    }
                }
            }
        }
    }
    
}
