/*
 * Builds a popup menu whose entries are panels holding a styled button, plus, unless hidden by the
 * settings, a version dropdown and a help button. When a parent binding is given, the entry is
 * wrapped in a LayeredVersionPanel. rebuild empties the popup and both submenus, then calls
 * buildMenu. afterBuild appends a separator and one layered panel that is created once and reused.
 * openVersion clears the menu selection, skips opening when the active editor already shows the
 * version, and otherwise opens a file dialog running a SaveTask.
 */
package com.quarelia.pub;

import com.quarelia.ArrowStyle;
import com.quarelia.Cursors;
import com.quarelia.DvrTypes;
import com.quarelia.LayeredVersionPanel;
import com.quarelia.MenuComponent;
import com.quarelia.MouseDispatcher;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TriangleMenuButton;
import com.quarelia.DvrType;
import com.quarelia.ViewConfig;
import com.quarelia.ViewSettings;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

/**
 * The menu used to list version objects.
 */
public class VersionMenu extends BaseMenu {

	
	boolean versionsShown = false;
	
	/**
	 * Created on the first afterBuild and kept, so later builds re-add the same component instead
	 * of making a new one.
	 */
	private MenuComponent<LayeredVersionPanel,ViewConfig> versionPanel = null;
	
	/**
	 * Sixteen-slot table filled by the static block; its entries serve as message keys, format
	 * patterns, layout constraints and icon names.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table: each segment is prefixed by its length
	// and each char is XOR-ed with the part key and a rotating 7-entry mask.
	static {
		String[] decoded = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\f';
		int pos = -1;
		int key = 59;
		boolean secondPart = false;
		if (!packed.isEmpty()) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 54;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Each segment is interned and stored in order, so indexes into STRINGS follow segment
			// order across both parts.
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			// When the first part is used up, the loop restarts on the second part with its own
			// first length and key; finishing the second part ends it.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u001a';
			pos = -1;
			key = 28;
			secondPart = true;
		}
		STRINGS = decoded;
	}
	
	public VersionMenu(AppContext2 c) {
		super(c, Messages.getString(STRINGS[1]), STRINGS[9]);
		// The listener gets both this menu and the context so it can react to the popup opening
		// and closing.
		popup.addPopupMenuListener(new PopupListener(this,c) );
	}
	
	/**
	 * Lazily creates the version panel and appends it below a separator.
	 */
	
	@Override
	protected void afterBuild() {
	
		// Only the first call builds the binding and its panel; a non-null parent makes
		// createPanel return a LayeredVersionPanel, which the cast relies on.
		if (versionPanel == null) {
			versionPanel=new LayeredPanelBinding(this);
			
				
				LayeredVersionPanel layersVersionComponent=(LayeredVersionPanel)createPanel(null, versionPanel, "");
				
				versionPanel.setComponent(layersVersionComponent);
				
		}
		
			// Added on every build, because rebuild empties the popup beforehand.
			popup.addSeparator();
			popup.add(versionPanel.getComponent()); 
		
	}	

	
	@Override
	protected void rebuild() {
		
		// Clearing the popup and both submenus first keeps entries from a previous build from
		// staying beside the new ones.
		popup.removeAll();
		
		if( firstSubMenu != null ) firstSubMenu.removeAll();
		if( secondSubMenu != null ) secondSubMenu.removeAll();
		
		buildMenu();
		

	}

	
	
	/**
	 * Creates a panel with the version name on it.
	 * @param v
	 * @return comp
	 */
	@Override
	protected Component createItem(DvrType v, String title) {
		
		return createPanel(v, null, title);	
	}

	/**
	 * Returns the component to be added to the version menu.
	 * @param v
	 * @return panel
	 */
	
	@Override
	protected Component getOrCreateItem(DvrType v, String title) {
		// Always makes a fresh component; nothing is cached per version.
		return  createItem(v, title);
	
		
	}


	
	/**
	 * Builds the panel for one version entry. When a parent is given the panel
	 * is wrapped in a {@link LayeredVersionPanel}.
	 */
	protected JComponent createPanel(DvrType v, MenuComponent<LayeredVersionPanel,ViewConfig> parent, String title){
	

		JPanel panel = new JPanel(new StringGridBagLayout());
		Bean[] beans=ValueSourceHolder.getBeans();
		panel.setOpaque(true);

		// The big catalog icon is used when there is no parent or no beans; a layered entry with
		// beans gets no icon.
		StyledButton button = createButton( 
				title, parent == null || beans==null? IconLoader.getIcon(v.catalog.getIcon(Item.BIG)) : null, new ComputeActionListener (this, v, parent,title));

		// Emphasized catalogs get a bold font; a null version gets plain.
		button.setFont(button.getFont().deriveFont(v!=null&&v.catalog.isEmphasized()?Font.BOLD:Font.PLAIN));
		// A catalog colour shows only while beans exist; otherwise the theme text colour replaces
		// it.
		if(v!=null&&v.catalog.getColor()!=null){
			button.setForeground(v.catalog.getColor());
			if(beans==null){
				button.setForeground(ThemeColor.getTextColor());
			}
		}
		else{
			button.setForeground(ThemeColor.getTextColor());
		}
		if(v!=null&&v.catalog.isEmphasized()){
			button.setToolTipText(Messages.getString(STRINGS[11]));
		}
		
		panel.add(button, STRINGS[0]);
		
		addMouseHandler(v, parent, title, button,null);
		
		// The dropdown and help button are left out when the current settings are in HIDDEN_ITEMS.
		if (!ViewSettings.HIDDEN_ITEMS.contains(context.getSettings())) {
		
			addVersionDropdown(v, parent, title, panel);
		
			StyledButton help=new StyledButton(IconLoader.getIcon(STRINGS[14]));
			// With a parent and beans, the help tooltip is a fixed message; in every other case it
			// is formatted with the title.
			if(parent!=null){
				help.setToolTipText(Messages.getString(STRINGS[4]));
				if(beans==null){
					help.setToolTipText(Messages.format(STRINGS[6],new Object[]{title}));
				}
			}
			else{
				help.setToolTipText(Messages.format(STRINGS[6],new Object[]{title}));
			}
			
			help.addActionListener(new ActionBinding(this, v, parent, title));
			panel.add(help, STRINGS[3]);
		
		}
		
		if(parent!=null){
			// Entries with a parent are returned inside a layered pane sized to the inner panel's
			// preferred size.
			LayeredVersionPanel layers = new LayeredVersionPanel(panel, parent, button);
	
			layers.add(panel, JLayeredPane.DEFAULT_LAYER);
			
			layers.setPreferredSize(panel.getPreferredSize());
	
			return layers;
		}
		else if(Bean.getRegistryInstance()==null){
			ValueSourceHolder.setBeans(new Bean[5]);
			

		}
		

		
		return panel;
	}



	/**
	 * Adds a dropdown for switching between versions when the native type allows it.
	 */
	private void addVersionDropdown(DvrType v, MenuComponent<LayeredVersionPanel, ViewConfig> parent, String title, JPanel panel) {
		// No dropdown for a null version, a type that disallows switching, an empty version map,
		// or a single catalog with exactly one version; a single catalog with two versions still
		// gets one.
		if( v == null ) return;
		
		NativeViewType nvt = v.catalog.getNativeViewType();
		if( !nvt.allowViewVersioningSwitching ) return;
		
		Map versionMap = nvt.getVersionMap(false, false, false);
		if( versionMap.isEmpty() ) return;
		
		if( v.catalog.isSingle() && versionMap.size() == 1 ) return;
		
		TriangleMenuButton verButton = new VersionDropdown(this,Messages.getString(STRINGS[5]), null, ArrowStyle.DROP_RIGHT_TRIANGLE, null, versionMap, nvt, v, parent, title );		
		verButton.setOpaque(false);

		panel.add(verButton, STRINGS[10]);
	}
	
	
	
	final void addMouseHandler(DvrType v,
			MenuComponent<LayeredVersionPanel, ViewConfig> parent, String title, StyledButton button, String id) {
		// Mouse input on the button goes to a DragHandler that carries the version, parent, title
		// and id.
		MouseDispatcher.addInputListener((Component) button,
				(MouseInputListener) new DragHandler(this, v,parent,title,id));
	}

	protected StyledButton createButton(String title, Icon icon,ActionListener listener) {
		StyledButton button = new StyledButton(title, icon );
		// Tooltip is the formatted pattern with the title; the hover cursor marks the button as
		// clickable.
		button.setToolTipText (Messages.format(STRINGS[7], new Object[]{title}));
		button.setCustomIcon( IconLoader.getIconByName(STRINGS[13]));
		button.addActionListener(listener);
		
		button.setCursor(Cursors.getHoverCursor());
		return button;
	}

	/**
	 * Resolves the version from the parent's settings when a parent is given.
	 * @param v
	 * @return v
	 */
	protected DvrType resolveVersion(DvrType v, MenuComponent<LayeredVersionPanel, ViewConfig> parent) {
		// With a parent, v is replaced by the type found through the parent's view id; without
		// one, v is returned unchanged. Null settings are reported before the lookup.
		if ( parent != null ) {
			ViewConfig s = parent.getSettings();			
			if ( s == null )
				ErrorReporter2.report((Object)STRINGS[15],true);
			
			v = DvrTypes.findType (s.viewInternalId);
		}
		
		return v;
	}

	public static  void openVersion(AppContext2 context,DvrType v, boolean simple, boolean force, String icon, String id) {
		
		// Closes any open menu path before the dialog appears.
		MenuSelectionManager.defaultManager( ).clearSelectedPath();
		
		// Becomes false only when the active window is a BaseEditorPanel whose session is allowed
		// and which already has v open.
		boolean go = true;
		try {
			if (context.getWindows().getActive() instanceof BaseEditorPanel) {
				BaseEditorPanel p = (BaseEditorPanel) context.getWindows()
						.getActive();
				if (p.getSession().isAllowed())
					if (p.isOpen(v))
						go = false;
			}
		} catch (Exception e) {
			// The exception is rethrown as is, without wrapping or declaring it.
			throw rethrow(unwrapException(e));
		}
		
		if (go) {
			try {
				FileDialogs.open(context, Messages.format(STRINGS[2],
						new Object[]{v.catalog.getTitle()}), new SaveTask( simple, context,v ,
						force, icon,id));
			} catch (Exception e) {
				// Open failures are reported, with the icon appended to the message, instead of
				// propagating.
				ErrorReporter2.report(e, Messages.getString(STRINGS[8])
						+ STRINGS[12] + icon);
			}
		}

		
	}

	/**
	 * The unchecked cast to T lets any Throwable escape undeclared; the return type only lets
	 * callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	private static Exception unwrapException(Exception e) {
		// Returns its argument, so rethrow gets the original exception.
		return e;
	}

}
