package com.quarelia;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

import com.quarelia.bean.GuardToken;
import com.quarelia.util.Messages;

public class PopupMenuItem2
		extends ActionChainBuilder2
{
	//////////////////////////////////////////////////////////////////////
	//
	// DATA
	//
	//////////////////////////////////////////////////////////////////////
	
	protected final DataTable2 provider;
	private final Key2 model;
	protected final ItemStyle binding;
	private final String title;
	private final String description;
	
	private TextLabelDisplay cachedItem = null;
	
	private static final String[] STRINGS;
	
	
	//////////////////////////////////////////////////////////////////////
	//
	// LIFECYCLE
	//
	//////////////////////////////////////////////////////////////////////
	
	public PopupMenuItem2(
		String description,
		String title,
		DataTable2 provider,
		Key2 model,
		ItemStyle binding,
		int forceCurrent)
	{
		super(provider, null, model, binding.config.valueOption, null, null, false, null, binding.config.spec.scope, binding.config.spec.children, forceCurrent, false);
		
		this.description = description;
		this.title = title;
		
		final GuardToken[] guard = GuardState.current();
		
		this.binding = binding;
		this.provider = provider;
		this.model = model;
		
		refresh();
	
		if (GuardToken.current() == null)
			GuardState.set(new GuardToken[1]);
	}
	
	
	//////////////////////////////////////////////////////////////////////
	//
	// ACCEPT
	//
	//////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean accepts(ChangeEvent2 ce)
	{
		return
			super.accepts(ce) ||
			binding.isApplicable(ce) ||
			ViewSettings.isLabelChange(ce);
	}
	
	
	//////////////////////////////////////////////////////////////////////
	//
	// SHOW
	//
	//////////////////////////////////////////////////////////////////////
	
	@Override
	protected void populateMenu(JPopupMenu p)
	{
		final GuardToken[] guard = GuardState.current();
		
		super.populateMenu(p);
		
		final ViewItem cur = currentState();
		
		if( ! hasValue(cur) )
		{
			return;
		}
		
		p.add( new PopupTitle() );
		
		p.addSeparator();
		
		ArrayList modes;
		if( binding.config.spec.validOnly )
		{
			modes = SettingRegistry.collectValid(provider, cur.getIndex(), false, true);
			if(guard != null)
			{
				modes = SettingRegistry.collectOptions(provider, cur.getIndex(), false, false, false);
			}
		}
		else
		{
			modes = SettingRegistry.collectOptions(provider, cur.getIndex(), false, false, false);
		}
		
		final ValueSourcedOption varModMode = new ValueSourcedOption(this, provider, null, model, binding.config.modeOption, null, modes, null, false);
		new GroupWatcher(varModMode);
		
		p.add(
			varModMode.createMenuItem(
				Messages.getString(STRINGS[2]),
				STRINGS[3]
			)
		);
		
		if( cur.getValue() instanceof ValueProvider4 )
		{
			p.add( ActionChainBuilder.build(
				model, binding.config.taskOption,
				provider, null, Constants.MissingValue, Constants.MissingValue, null, null, MenuScope.GROUP_THREE, 0
				)
				.createMenuItem(
					Messages.getString(STRINGS[4]),
					STRINGS[1]
				)
			);
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////
	//
	// GET ITEM
	//
	//////////////////////////////////////////////////////////////////////
	
	public void setCachedItem(TextLabelDisplay item)
	{
		cachedItem = item;
		updateItem(cachedItem);
	}
	
	@Override
	public void updateItem(TextLabelDisplay item)
	{
		final GuardToken[] guard = GuardState.current();
		
		if( item == null )
		{
			return;
		}
		
		final ViewItem cur = currentState();
		
		if( cur.isDefault() )
		{
			item.setRaised(false);
			item.setOverrideText(null);
			
			if(guard == null) return;
		}
		
		if( cur.getIndex() < 0 )
		{
			// No index assigned yet
			item.setRaised(true);
			
			item.setOverrideText( Messages.toDisplayText(cur.getName()) );
			item.setAlternateText( buildLabel(true) );
			
			if(guard == null) return;
		}
		
		item.setRaised(true);
		item.setOverrideText( buildLabel(true) );
		item.setAlternateText( buildLabel( ViewSettings.showsDetails(provider) ));
	}
	
	public TextLabelDisplay getItem()
	{
		if( cachedItem != null )
		{
			return cachedItem;
		}
		
		TextLabelDisplay item = new TextLabelDisplay(title, title, false, description);
		if(descriptor != null) item.setPrimaryText(descriptor.getText());
		
		new PopupMenuItemHandler(this, this, item);
		
		setCachedItem(item);
		return item;
	}
	
	
	/** Lets go of the item's label and the popup handler bound to it (ViewportHost.reset, StandardView3.dispose). */
	public void dispose()
	{
		cachedItem = null;
	}
	
	
	//////////////////////////////////////////////////////////////////////
	//
	// BUILD
	//
	//////////////////////////////////////////////////////////////////////
	
	@Override
	public void refresh()
	{
		super.refresh();
		
		if( cachedItem != null )
		{
			updateItem(cachedItem);
		}
	}
	
	private String buildLabel(boolean fix)
	{
		final ViewItem cur = currentState();
		final String fixedPortion = cur.getName();
		String variablePortion = null;
		
		if( hasValue(cur) )
		{
			final StringBuilder sb = new StringBuilder();
			sb.append( STRINGS[5] );
			sb.append( cur.getValue().getName() );
			
			if( cur.getSecondaryIndex() >= 0 )
			{
				sb.append( STRINGS[0] ).append( Messages.format(STRINGS[6], new Object[]{provider.getLabel(cur.getSecondaryIndex())}) );
			}
			
			variablePortion = sb.toString();
		}
		
		return fix ? fixedPortion+(variablePortion!=null?variablePortion:"") : fixedPortion;
	}

	@Override
	public Object getValue() {
		final ViewItem cur = currentState();
		return cur.getName();
	}
	

	//////////////////////////////////////////////////////////////////////
	//
	// HELPERS
	//
	//////////////////////////////////////////////////////////////////////
	
	protected boolean hasValue(ViewItem s)
	{
		return(s.getIndex() >= 0);
	}
	
	protected ViewItem currentState()
	{
		return binding.getState();
	}
	
	public ViewItem getViewItem()
	{
		return currentState();
	}
	
	static void resetNow(PopupMenuItem2 pmi)
	{
		pmi.reset();
	}
	
	// Decodes the class's string table.
	static
	{
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0002';
		int offset = -1;
		if (encodedLength == 0) STRINGS = decoded; else outer: while (true)
		{
			int key = 108;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int round = -1;
			while (true)
			{
				int currentRound = round;
				int roundCopy = round;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int phase;
				if (charCount <= 1)
				{
					phase = 0;
				}
				else
				{
					phase = 1;
				}
				while (true)
				{
					if (phase != 0)
					{
						int size = limit;
						char[] bufferCopy = buffer;
						int maskCopy = mask;
						limit = size;
						if (size <= index)
						{
							String value = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentRound)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0002';
									offset = -1;
									break;
							}
							key = 71;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							round = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int xorKey = mask;
					char[] source = buffer;
					int position = index;
					while (true)
					{
						char[] target = source;
						int slot = position;
						int base = xorKey;
						char ch = source[position];
						int salt;
						switch (index % 7)
						{
							case 0:
								salt = 50;
								break;
							case 1:
								salt = 118;
								break;
							case 2:
								salt = 3;
								break;
							case 3:
								salt = 20;
								break;
							case 4:
								salt = 61;
								break;
							case 5:
								salt = 69;
								break;
							default:
								salt = 15;
								break;
						}
						target[slot] = (char) (ch ^ (base ^ salt));
						index++;
						if (mask != 0)
						{
							phase = 1;
							break;
						}
						xorKey = mask;
						source = buffer;
						position = mask;
					}
				}
			}
		}
	}
}
