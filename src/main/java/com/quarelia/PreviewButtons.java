/*
 * Builds and maintains the two definition buttons and the image preview for an AppContext2. The
 * constructor makes a plain primary button and a secondary button backed by a popup menu, then
 * builds the preview editor from the image table of the view's EditorFactory. refreshButtons shows
 * one button or the other depending on how many definitions the model has. refreshIcon puts the
 * preview's image bytes, or a named icon, on both buttons. Labels and icon names come from the
 * keys table.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.SettingsMenuButton;
import com.quarelia.util.Messages;

/** Makes buttons and preview for any AppContext. */
public class PreviewButtons
	{
	public StyledButton primaryButton;
	public StyledButton secondaryButton;
	final AppContext2 owner;
	public final ValueEditor2 preview;
	
	/**
	 * Shared with the secondary button and cleared and refilled on each refreshButtons call.
	 */
	private JPopupMenu popupMenu = new SafePopupMenu();
	/**
	 * Created per instance with this as owner, so a click on the primary button reaches this
	 * object.
	 */
	private ActionListener actionListener = new PreviewButtonsListener(this);
	
	public PreviewButtons(AppContext2 pOwner)
		{
		owner = pOwner;
		
		// Get a node target
		final NodeTarget target = owner.getNodeTarget();
		

		final String[] ra = keys;
		primaryButton = new StyledButton(Messages.get(ra[4]));
		primaryButton.addActionListener(actionListener);
		secondaryButton = StyledButton.createButton(ra[6],Messages.get(ra[1]),popupMenu);
		

		
		// The chooser and the preview both come from the same view's EditorFactory, so the preview
		// edits that factory's image table.
		final ImageFileChooser resourceFetcher = SettingsMenuButton.createChooser(target.getView().getEditorFactory());
		
		preview = createPreviewWith(owner, target.getView().getEditorFactory(), resourceFetcher);
		
		SettingsMenuButton.addDisabledItems(preview);

		}
	
	/**
	 * The preview edits the factory's image table, with a null third argument, two message strings
	 * looked up from keys, and the EDITOR_OPTION constant.
	 */
	private static ValueEditor2 createPreviewWith(Component owner_p, EditorFactory editorFactory, ImageFileChooser resourceFetcher)
		{
		final DataTable2 imageDataSource = editorFactory.getImageTable();

final String[] ra = keys;
		return resourceFetcher.createEditor(owner_p,imageDataSource,null,
				Messages.get(ra[3]),Messages.get(ra[2]),
				Constants.EDITOR_OPTION);
		}
	
	/**
	 * Builds the same preview as the constructor for callers that hold only a component and a
	 * factory, creating a fresh chooser for it.
	 */
	public static ValueEditor2 createPreview(Component p_owner, EditorFactory editorFactory)
		{
		final ImageFileChooser resourceFetcher = SettingsMenuButton.createChooser(editorFactory);
		
		return createPreviewWith(p_owner, editorFactory, resourceFetcher);
		}


	/** Updates the visibility, labels and popup menu of the buttons. */
	public void refreshButtons()
		{
		String[] flags =  Resolver2.getFlags();

		DefinitionList rm=null;
		rm = DefinitionList.getDefinitions(owner.getModel(), false);
		// With one definition only the primary button shows, with more than one only the secondary
		// button shows, and with none or a null list both are hidden; for example three
		// definitions give addScript true and alternate false.
		final boolean addScript=rm!=null && rm.size()>1;
		final boolean alternate=rm!=null && rm.size()==1;
		primaryButton.setVisible(alternate);
		secondaryButton.setVisible(addScript);

		// The menu is emptied first so that repeated refreshes do not stack duplicate items.
		popupMenu.removeAll();
		DefinitionMenu.populate(owner,owner.getModel(),popupMenu);
		
		if (alternate)
			{
			final DataSourceSettings rei = rm.toArray()[0];
			primaryButton.setText(rei.getName());
			if (flags == null)
				return;
			}
		if (addScript)
			secondaryButton.setText(BindingHelper.getString(owner.getModel(),Constants.LABEL_KEY,Messages.get(keys[0])));
		}
	
	public byte[] getImageBytes()
		{
		return preview.getImageBytes();
		}
	
	public void refreshIcon()
		{

		final String[] flags =  Resolver2.getFlags();

		// The bytes come from the preview editor, so the icon follows the current preview image.
		final byte[] bytes = getImageBytes();
		
		if (bytes==null)
			{
			final String[] ra = keys;
primaryButton.setIconName(ra[5]);
secondaryButton.setIconName(ra[5]);
			if (flags == null)
				return;
			}
		ImageIcon icon = new ImageIcon(bytes);
		// The same icon object is set on both buttons, since only one of them is visible at a
		// time.
		primaryButton.setIcon(icon);
		secondaryButton.setIcon(icon);
		}
	
	/**
	 * Seven strings, filled by the static initializer below, that serve as message keys and icon
	 * names for the buttons and preview.
	 */
	private static final String[] keys;

	// Decodes the obfuscated string table
	static
		{
		String[] decoded = new String[7];
		int count = 0;
		String[] sources = { "", "" };
		char[] firstLengths = { '\u0015', '\u0019' };
		int[] seeds = { 59, 96 };
		for (int part = 0; part < sources.length; part++)
			{
			String source = sources[part];
			int length = source.length();
			char segmentLength = firstLengths[part];
			int pos = -1;
			while (true)
				{
				pos++;
				char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do
					{
					int key;
					switch (j % 7)
						{
						case 0: key = 66; break;
						case 1: key = 30; break;
						case 2: key = 65; break;
						case 3: key = 24; break;
						case 4: key = 112; break;
						case 5: key = 112; break;
						default: key = 62; break;
						}
					chars[j] = (char) (chars[j] ^ (seeds[part] ^ key));
					j++;
					}
				while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= length)
					break;
				segmentLength = source.charAt(pos);
				}
			}
		keys = decoded;
		}
	}
