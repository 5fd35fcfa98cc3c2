/*
 * Defines one view's standard display settings and builds the Swing menu entries that edit them:
 * enabled flag, point size, sample count, zoom, time scale, labels, markers, fill and line color
 * and opacity. Each setting is created once, added to a static list and to SettingRegistry while
 * the class loads, so static fields must stay in their textual order: the strings table, then the
 * settings list, then the setting fields. Getters read the current value for the held view. The
 * create methods build sliders, toggles and color menus, and some of them register as listeners on
 * the view root. createMenu assembles them in a fixed order, and appendTo moves them into a popup.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.datamodel.BeanArrayHolder;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColorBinding;
import com.quarelia.ColorMenu;
import com.quarelia.ColorProperty;
import com.quarelia.Container2;
import com.quarelia.DecimalSlider;
import com.quarelia.ExactRestriction;
import com.quarelia.IntegerSlider;
import com.quarelia.MenuBase;
import com.quarelia.SettingRegistry;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class StandardViewMenus
{
	/** The change of a view's menu settings that the view's options button follows (ActionPopupMenu). */
	public static final com.quarelia.Property<Object> MENU_CHANGE = new com.quarelia.Property<Object>("menu_change", null, 0);

	
	/**
	 * Filled by the static block below and read by index for setting keys, reserved names and menu
	 * labels; it must be initialised before any field that reads it, since static initialisers run
	 * in textual order.
	 */
	private static final String[] strings;
	
	static
	{
		// count advances once per chunk, so more than 52 chunks across both parts would throw
		// ArrayIndexOutOfBoundsException.
		final String[] decoded = new String[52];
		
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = ')';
		// Starts at -1 because each pass pre-increments past a length character; for the first
		// chunk it lands on 0, then the chunk spans chunkLength characters and position ends on
		// the next chunk's length character.
		int position = -1;
		int partKey = 61;
		boolean secondPart = false;
		
		// The text is stored in length-prefixed chunks, each character XORed with a part key and a rotating key
		if (encoded.length() != 0) while(true)
		{
			position++;
			
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			
			do
			{
				final int rotatingKey;
				
				// The rotating key is chosen by the index within the chunk, so it repeats every 7
				// characters and restarts at each new chunk.
				switch(charIndex % 7)
				{
				case 0:
					rotatingKey = 13;
					break;
				case 1:
					rotatingKey = 72;
					break;
				case 2:
					rotatingKey = 53;
					break;
				case 3:
					rotatingKey = 60;
					break;
				case 4:
					rotatingKey = 67;
					break;
				case 5:
					rotatingKey = 95;
					break;
				default:
					rotatingKey = 111;
					break;
				}
				
				// XOR with the combined key is its own inverse, so applying the same keys again
				// restores the stored characters.
				chars[charIndex] = (char)(chars[charIndex] ^ (partKey ^ rotatingKey));
				charIndex++;
			}
			while(charIndex < chars.length);
			
			// Interned so identical texts share one String instance.
			decoded[count++] = new String(chars).intern();
			
			position += chunkLength;
			
			if(position < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			
			// The first part running out switches to the second text with its own key and first
			// length; running out of the second part ends the loop.
			if(secondPart)
			{
				break;
			}
			
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '.';
			position = -1;
			partKey = 42;
			secondPart = true;
		}
		
		strings = decoded;
	}
	
	
	/**
	 * Must be declared above the setting fields, because registerSetting adds to it during their
	 * initialisation; declared later, it would still be null then and throw NullPointerException.
	 * Its order is registration order, so enabledSetting comes first.
	 */
	static final ArrayList settings = new ArrayList();
	
	
	/**
	 * Returns its argument so each field is registered and assigned in one expression, and the
	 * generic type keeps ColorProperty fields typed as ColorProperty.
	 */
	private static <E extends ExactRestriction<?>> E registerSetting(final E setting)
	{
		settings.add(setting);
		SettingRegistry.register(setting);
		
		return setting;
	}
	
	
	public static void applyToAll(final Container2 target)
	{
		// once the shared holder is set, only the first setting is applied
		final Bean[] guard = BeanArrayHolder.get();
		
		for(Iterator i = StandardViewMenus.settings.iterator(); i.hasNext(); )
		{
			final ExactRestriction setting = (ExactRestriction)i.next();
			setting.applyTo(target);
			
			if(guard != null)
			{
				break;
			}
		}
	}
	
	
	public final static ExactRestriction enabledSetting = registerSetting(new ExactRestriction(strings[28], strings[16], 2, Boolean.TRUE));	
	
	private final static ExactRestriction pointSizeSetting = registerSetting(new ExactRestriction(strings[13], strings[51], 1, new Integer(7)));
	private final static ExactRestriction sampleCountSetting = registerSetting(new ExactRestriction(strings[30], strings[33], 1, new Integer(100)));
	private final static ExactRestriction zoomSetting = registerSetting(new ExactRestriction(strings[42], strings[32], 3, new Double(1.0)));
	/**
	 * Stored on a log scale: log(110) ≈ 4.70, inside the time-scale slider's range from log(1) = 0
	 * to log(370) ≈ 5.91.
	 */
	private final static ExactRestriction timeScaleSetting = registerSetting(new ExactRestriction(strings[39], strings[38], 3, new Double(Math.log(110.0))));
	private final static ExactRestriction showLabelsSetting = registerSetting(new ExactRestriction(strings[37], strings[8], 2, Boolean.FALSE));
	private final static ExactRestriction showMarkersSetting = registerSetting(new ExactRestriction(strings[25], strings[26], 2, Boolean.TRUE));
	private final static ExactRestriction fillEnabledSetting = registerSetting(new ExactRestriction(strings[11], strings[18], 2, Boolean.FALSE));
	private final static ColorProperty fillColorSetting = registerSetting(new ColorProperty(strings[0], strings[44], Color.WHITE));
	private final static ExactRestriction fillOpacitySetting = registerSetting(new ExactRestriction(strings[50], strings[29], 3, new Double(0.5)));
	private final static ColorProperty lineColorSetting = registerSetting(new ColorProperty(strings[14], strings[7], Color.WHITE));
	private final static ExactRestriction lineOpacitySetting = registerSetting(new ExactRestriction(strings[27], strings[12], 3, new Double(0.7)));
	
	
	/**
	 * Returns true only when flag is true, the view is enabled and s, lower-cased with the
	 * Locales.displayName locale, is one of reservedNames; a null s throws NullPointerException
	 * once both checks pass.
	 */
	public boolean isNameAllowed(
		String s,
		boolean flag)
	{
		// both operands are always evaluated
		if((!flag) | (!isEnabled()))
		{
			return false;
		}
		
		return reservedNames.contains(s.toLowerCase(Locales.displayName));
	}
	


	/**
	 * Holds seven entries from the strings table, matched against lower-cased input; the static
	 * block below fills it before any instance can call isNameAllowed.
	 */
	private static final HashSet reservedNames = new HashSet();
	
	static
	{
		reservedNames.add(strings[34]);
		reservedNames.add(strings[24]);
		reservedNames.add(strings[46]);
		reservedNames.add(strings[6]);
		reservedNames.add(strings[40]);
		reservedNames.add(strings[2]);
		reservedNames.add(strings[36]);
	}
	
	
	
	public StandardViewMenus(final ViewContext2 vc)
	{
		view = vc;
	}
	
	
	
	/**
	 * True only for a property change that affects this view through a registered setting; when
	 * the holder is set, only enabledSetting, the first registered, is checked.
	 */
	public boolean accepts(final ChangeEvent2 event)
	{
		final Bean[] guard = BeanArrayHolder.get();
		
		if(!event.isPropertyChange())
		{
			return false;
		}
		
		for(Iterator i = StandardViewMenus.settings.iterator(); i.hasNext(); )
		{
			final ExactRestriction setting = (ExactRestriction)i.next();
			
			if(event.affects(view, setting))
			{
				return true;
			}
			
			if(guard != null)
			{
				break;
			}
		}
		
		return false;
	}



	public boolean isEnabled()
	{
		// The per-view value wins; resolveEnabled supplies the fallback when the view has none.
		return enabledSetting.getBoolean(view, resolveEnabled());
	}



	/**
	 * The view's defaults object, when present, replaces the setting's own default; getDefaults is
	 * called twice, so it must return a non-null object on the second call too.
	 */
	final boolean resolveEnabled()
	{
		boolean flag = enabledSetting.getDefaultBoolean();
		
		final ViewContext2 vc = view;
		
		if(vc.getDefaults() != null)
		{
			flag = vc.getDefaults().isEnabled();
		}
		
		return flag;
	}



	public JMenuItem createResetItem()
	{
		return createItem(Messages.get(strings[47]));
	}



	public JMenuItem createItem(java.lang.String s)
	{
		// Starts from the resolved default and is added to the root's listeners, so the entry can
		// follow later changes of enabledSetting.
		final OwnedEntry item = new OwnedEntry(this, enabledSetting, view, view.getRoot(), resolveEnabled(), s, null, true);
		
		final ViewContext2 vc = view;
		
		vc.getRoot().getListeners().add(item);
		
		return item;
	}
	
	
	
	public int getPointSize()
	{
		// Falls back to the setting's default, 7, when the view has no value.
		return pointSizeSetting.getInt(view, pointSizeSetting.getDefaultInt());
	}



	public JMenuItem createPointSizeSlider()
	{
		return new IntegerSlider(
						Messages.get(strings[43]),
						view,
						pointSizeSetting,
						0,
						10,
						20,
						null,
						null,
						null,
						pointSizeSetting.getDefaultInt()).createMenuItem();
	}



	public int getSampleCount()
	{
		return sampleCountSetting.getInt(view, sampleCountSetting.getDefaultInt());
	}



	public JMenuItem createSampleCountSlider()
	{
		return new IntegerSlider(
						Messages.get(strings[31]),
						view,
						sampleCountSetting,
						0,
						100,
						500,
						null,
						null,
						null,
						sampleCountSetting.getDefaultInt()).createMenuItem();
	}



	public double getZoomFactor()
	{
		// Unlike getPointSize, no fallback is passed here; the setting's own lookup decides it.
		return zoomSetting.getDouble(view);
	}



	public JMenuItem createZoomSlider()
	{
		return new DecimalSlider(
						Messages.get(strings[19]),
						view,
						zoomSetting,
						0.0D,
						1.0D,
						4D,
						null,
						null,
						null,
						zoomSetting.getDefaultDouble()).createMenuItem();
	}



	public double getTimeScale()
	{
		return timeScaleSetting.getDouble(view);
	}



	public JMenuItem createTimeScaleSlider()
	{
		// log(1) = 0 and log(370) ≈ 5.91, so the middle value (0 + 5.91) / 2 ≈ 2.96 corresponds to
		// about 19.2 on the linear scale.
		final double scaledUnordered = Math.log(1.0D);
		final double scale = Math.log(370D);
		
		return new DecimalSlider(
						Messages.get(strings[20]),
						view,
						timeScaleSetting,
						scaledUnordered,
						(scaledUnordered + scale) / 2D,
						scale,
						Messages.get(strings[23]),
						Messages.get(strings[35]),
						Messages.get(strings[49]),
						timeScaleSetting.getDefaultDouble()).createMenuItem();
	}



	public boolean isShowLabels()
	{
		return showLabelsSetting.isTrue(view);
	}



	/**
	 * Both toggles edit the same showLabelsSetting; they differ only in their label and their
	 * final flag, and each is registered as a root listener.
	 */
	public JMenuItem createGridMenu()
	{
		final MenuBase menu = new MenuBase(Messages.get(strings[1]));
		
		final BooleanToggle item = new BooleanToggle(
								showLabelsSetting,
								view,
								view.getRoot(),
								Messages.get(strings[3]),
								null,
								true);
		
		view.getRoot().getListeners().add(item);
		
		final BooleanToggle secondItem = new BooleanToggle(showLabelsSetting, view, view.getRoot(), Messages.get(strings[17]), null, false);
		
		view.getRoot().getListeners().add(secondItem);
		
		menu.add(item);
		menu.add(secondItem);
		
		return menu;
	}



	public boolean isShowMarkers()
	{
		return showMarkersSetting.isTrue(view);
	}



	public JMenuItem createMarkersItem()
	{
		final BooleanToggle toggle = new BooleanToggle(
											showMarkersSetting,
											view,
											view.getRoot(),
											Messages.get(strings[41]),
											null,
											false);
		
		view.getRoot().getListeners().add(toggle);
		
		return toggle;
	}
	
	/**
	 * Returns null when fill is off or opacity is 0 or less; otherwise it keeps the base color's
	 * RGB bits and replaces the alpha.
	 */
	public Color getFillColor()
	{
		if(!isFillEnabled())
		{
			return null;
		}
		
		final float f = getFillOpacity();
		
		if(f <= 0.0F)
		{
			return null;
		}
		else
		{
			final Color color = getBaseFillColor();
			// Example: opacity 0.5 gives (int)127.5 = 127, so 0x7F000000 plus white's 0xFFFFFF
			// gives 0x7FFFFFFF; at 1.0, 255 << 24 is negative as an int, but the top byte is still
			// 0xFF.
			final int alpha = (int)(f * 255F) << 24;
			
			return new Color(alpha + (color.getRGB() & 0xffffff), true);
		}
	}
	
	
	
	private Color getBaseFillColor()
	{
		return fillColorSetting.getColor(view);
	}
	

	private boolean isFillEnabled()
	{
		return fillEnabledSetting.isTrue(view);
	}



	private float getFillOpacity()
	{
		return (float)fillOpacitySetting.getDouble(view);
	}



	public JMenuItem createFillMenu()
	{
		final Bean[] guard = BeanArrayHolder.get();
		
		final MenuBase menu = new MenuBase(Messages.get(strings[48]));
		
		ColorMenu colorMenu = new ColorBinding(view.getRoot(), fillColorSetting, view.getRoot(), view.getLayoutInfo()).createMenu(Messages.get(strings[22]));
		
		final DecimalSlider slider = new DecimalSlider(
								Messages.get(strings[45]),
								view,
								fillOpacitySetting,
								0.0D,
								0.5D,
								1.0D,
								Messages.get(strings[9]),
								null,
								Messages.get(strings[15]),
								fillOpacitySetting.getDefaultDouble());
		
		// The slider object itself is registered, not the menu item created from it; the other
		// sliders in this class are not registered.
		view.getRoot().getListeners().add(slider);
		
		JMenuItem sliderItem = slider.createMenuItem();
		
		// Receives the color menu and slider item so the fill toggle can reach the controls it
		// governs.
		DependentToggle item = new DependentToggle(
				this,
				fillEnabledSetting,
				view,
				view.getRoot(),
				Messages.get(strings[4]),
				null,
				true,
				colorMenu,
				sliderItem);
		
		view.getRoot().getListeners().add(item);
		
		menu.add(item);
		menu.add(colorMenu);
		menu.add(sliderItem);
		
		if(guard != null)
		{
			// Installs a fresh three-element names array whose entries are all null.
			Bean.setNames(new String[3]);
		}
		
		return menu;
	}



	public Color getLineColor()
	{
		return lineColorSetting.getColor(view);
	}



	public JMenuItem createLineColorItem()
	{
		return new ColorBinding(view.getRoot(), lineColorSetting, view.getRoot(), view.getLayoutInfo()).createMenu(Messages.get(strings[10]));
	}



	public float getLineOpacity()
	{
		return (float)lineOpacitySetting.getDouble(view);
	}



	public JMenuItem createLineOpacitySlider()
	{
		return new DecimalSlider(
						Messages.get(strings[21]),
						view,
						lineOpacitySetting,
						0.0D,
						0.5D,
						1.0D,
						null,
						null,
						null,
						lineOpacitySetting.getDefaultDouble()).createMenuItem();
	}



	public JMenu createMenu(String s)
	{
		// The returned value is not used here.
		BeanArrayHolder.get();
		// Items are added in a fixed order, with a separator before the info item.
		final MenuBase menu = new MenuBase(s);
		menu.add(createMarkersItem());
		menu.add(createZoomSlider());
		menu.add(createPointSizeSlider());
		menu.add(createTimeScaleSlider());
		menu.add(createSampleCountSlider());
		menu.add(createGridMenu());
		menu.add(createFillMenu());
		menu.add(createLineColorItem());
		menu.add(createLineOpacitySlider());
		menu.addSeparator();
		menu.add(createInfoItem());
		
		if(Bean.current() == null)
		{
			// Installs a two-element array in BeanArrayHolder, which is the holder that the guard
			// checks in applyToAll, accepts and createFillMenu read.
			BeanArrayHolder.set(new Bean[2]);
		}
		
		return menu;
	}



	/** Appends the entries of the view's menu ({@link #createMenu(String)}) to the popup menu. */
	public void appendTo(final javax.swing.JPopupMenu menu)
	{
		// The null-titled menu serves only as a temporary container; getMenuComponents returns an
		// array, and adding each component to the popup removes it from that menu without
		// disturbing the loop.
		for(final java.awt.Component item : createMenu(null).getMenuComponents())
		{
			menu.add(item);
		}
	}



	public JMenuItem createInfoItem()
	{
		final JMenuItem item = new WheelMenuItem(Messages.get(strings[5]));
		// The action receives this object, so it can reach the same view and its settings.
		item.addActionListener(new InfoAction(this));
		return item;
	}



 
	/**
	 * Set once by the constructor; every getter and create method reads and edits settings for
	 * this view.
	 */
	final ViewContext2 view;
}
