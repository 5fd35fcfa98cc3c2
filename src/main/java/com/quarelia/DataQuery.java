package com.quarelia;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.IconLoader;

abstract public class DataQuery<D extends DataQuery<D,P,C>,P extends ExportTask<D,P,C>,C extends AbstractFileSelector<D,P,C>> extends Bound<P> {
	
	static {
		if(!isInitialized())
			setInitialized(true);
	}
	
	protected boolean matchesName(String name) {
		return name.equalsIgnoreCase(getName());
	}
	
	public abstract String getId();

	/** The name under which the definition is registered, looked up and its cache kept: its id. */
	@Override
	public String getName() {
		return getId();
	}

	/** The name of the kind of block that this output makes: its id, unless an output says otherwise. */
	public String getType() {
		return getId();
	}

	/** The name of the kind of block that this output makes (see {@link #getType()}). */
	public String getTypeName() {
		return getType();
	}

	/** Whether the output reaches its target through an SSH tunnel: not unless an output says so. */
	public boolean requiresTunnel() {
		return false;
	}

	/** Whether the output's target is on another host: not unless an output says so. */
	public boolean isRemoteHost() {
		return false;
	}
	
	public String getDisplayName() {
		return getTitle();
	}

	public String getLabel() {
		return getDisplayName();
	}
	
	public abstract String getIconName();
	
	public String getGroup() {
		return null;
	}
	
	public String getTooltip() {
		return null;
	}
	
	public String getHint() {
		return null;
	}
	
	public String getCategory() {
		return null;
	}
	
	abstract public P newPublisher(boolean command);
	
	public PublisherCache<P> createEmptyCache() {
		
		P publisher = newPublisher(false);
		
		PublisherCache<P> cacheBackup = new PublisherCache<P>();
		
		cacheBackup.publisher = publisher;
		
		return cacheBackup;
	}
	
	public PublisherCache<P> loadCache(WorkspacePanel workspacePanel) {
		
		PublisherCache<P> cache = Constants.getCache(workspacePanel.getDocument(), getName());
		
		if (cache == null || cache.publisher == null) {
			
			cache = createEmptyCache();
			
		}
		
		return cache;
	}
		
	public void storeCache(WorkspacePanel workspacePanel, PublisherCache<P> cache) {
		
		Constants.putCache(workspacePanel.getDocument(), getName(), cache);
	}
	
	// Actions
	
	public KeyStroke[] getKeyStrokes() {
		return null;
	}
	
	public int getMnemonic() {
		return -1;
	}
	private final static String suffix;
	// Decodes the menu label suffix
	static {
		
		char[] chars = (new String("")).toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			char c = chars[i];
			int map = 0;
			switch (i % 7) {
			
			default:
				map = 33;
				break;
			case 0:
				map = 98;
				break;
			case 1:
				map = 75;
				break;
			case 2:
				map = 19;
				break;
			case 3:
				map = 88;
				break;
			case 4:
				map = 24;
				break;
			case 5:
				map = 77;
				break;
			}
			chars[i] = (char) (c ^ (82 ^ map));
			i++;
		} while (i < chars.length);
		
		String decodedSuffix = new String(chars).intern();
		suffix = decodedSuffix;
	}
	
	public BaseAction createMenuItem(ActionContext actionContext) {
		Icon icon= IconLoader.loadIcon(getIconName());
		return new SelectAction(this, this.getDisplayName()+suffix, icon, this.getKeyStrokes(), this.getMnemonic(), actionContext);
	}
	
	protected void saveFrom(ActionContext context) {
		
		WorkspacePanel workspacePanel= context.getWorkspacePanel();
		saveCache(workspacePanel);
	}
	
	public final void saveCache(WorkspacePanel workspacePanel) {
		
		PublisherCache<P> cache = PublisherFieldEditor.editFields(this, workspacePanel);
		
			if(cache == null) {
				return;
			}
			
			if(cache.publish(workspacePanel)) {
				storeCache(workspacePanel, cache);
			}
		
	}
	
	protected boolean isVisible() {
		return true;
	}
	
	abstract public C createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable);
	
	public boolean isAvailable() {
		return true;
	}
	
	/** Whether the export takes a document of the given type (EditorFactory.getEditorType()): any type, as {@link #isAvailable()}, unless an export says otherwise. */
	public boolean supports(String editorType) {
		return true;
	}
	
	public boolean isApplicableTo(LicenceGuard licence) {
		if (licence == null)
			return false;
		
		return licence.isReadyToSave();
	}
	
	private static boolean initialized;
	public static void setInitialized(boolean initialized) {
		DataQuery.initialized = initialized;
	}
	public static boolean isInitialized() {
		return initialized;
	}
	public static boolean isUninitialized() {
		return !isInitialized();
	}
}
