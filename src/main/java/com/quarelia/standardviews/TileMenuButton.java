/*
 * Toolbar button whose popup edits tile-view display options: the constructor labels the button
 * from a string table built once in the static block, and createMenu builds a fresh popup from the
 * current state of tileView.display each time it is called. Every visible label is a strings entry
 * passed through Messages.get, and each menu control is bound to a TileOptions key on the display
 * or its filter and table. Which controls appear depends on a feature flag, the display's lock,
 * axis, overlay and selection state, and the application debug setting.
 */
package com.quarelia.standardviews;

import com.quarelia.AppSettings;
import com.quarelia.BooleanToggle;
import com.quarelia.StyledButton;
import com.quarelia.ChoiceMenuFactory;
import com.quarelia.ChoiceMenuItem;
import com.quarelia.ColourOption;
import com.quarelia.Column;
import com.quarelia.ComponentFactory;
import com.quarelia.DebugTables;
import com.quarelia.DecimalSlider;
import com.quarelia.FeatureFlags;
import com.quarelia.Key2;
import com.quarelia.LabeledFileChooserItem;
import com.quarelia.MenuHeader;
import com.quarelia.NumericColumn;
import com.quarelia.PanelSource;
import com.quarelia.SafePopupMenu;
import com.quarelia.WheelMenuItem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Button that opens the tile settings menu.
 */
public class TileMenuButton extends StyledButton {

    /**
     * Source of the display, table, filter and selected field and value that createMenu reads on
     * every call.
     */
    final SelectingDataSetTileView tileView;

    /**
     * Filled once by the static block below; the constructor and createMenu read it only by fixed
     * index.
     */
    private static final String[] strings;

    // Decodes the packed string table: two packed parts, each a sequence of
    // length-prefixed chunks, XOR-ed with a per-part key and a 7-step mask.
    static {
        // Holds 29 slots; each decoded chunk takes the next slot, so a chunk's position across
        // both parts is its index in strings.
        String[] decoded = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0011';
        // Starts at -1 because each pass increments before taking a substring; for example, with a
        // first length of 17 the chunk is [0,17), offset then becomes 17, the char at 17 gives the
        // next length, and the next pass starts at 18, skipping that length char.
        int offset = -1;
        int key = 44;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles every seven characters, so index 8 uses the case 1 value, and
                // each char is XOR-ed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // When a part runs out, the block stops after the second part; otherwise it switches
            // to the second part with its own first length and key, and resets offset.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\b';
                offset = -1;
                key = 88;
                lastPart = true;
            }
        }
        strings = decoded;
    }

    public TileMenuButton(SelectingDataSetTileView tileView) {
        super(com.quarelia.util.Messages.get(strings[10]), strings[9]);
        this.setKeyAndLabel(strings[3], com.quarelia.util.Messages.get(strings[26]));
        setScale(-100.0F);
        this.tileView = tileView;
        new ToolbarPopupAdapter(this, this);
    }

    /**
     * Builds a new popup on each call, so items that depend on lock, axis, overlay, selection and
     * debug state reflect that state at the moment the menu is built.
     */
    final JPopupMenu createMenu() {
        JPopupMenu menu = new SafePopupMenu();
        
        // Add white slider bar
        DecimalSlider slider = new DecimalSlider(com.quarelia.util.Messages.get(strings[20]), tileView.display, TileOptions.FRACTION, 0.0, 0.5, 1.0, com.quarelia.util.Messages.get(strings[18]), null, com.quarelia.util.Messages.get(strings[12]), 0.0);
		// Header and slider are both opaque white, and a light-gray bottom border sits under the
		// slider, so the two read as one block above the remaining items.
		MenuHeader header = ComponentFactory.addHeader(menu, slider.getTitle());
		header.setOpaque(true);
		header.setBackground(Color.WHITE);
		slider.setOpaque(true);
		slider.setBackground(Color.WHITE);
		slider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		slider.setSliderWidth(180);
		menu.add(slider);
		
		// With tile options disabled, the popup holds only the slider and its header.
		if(!FeatureFlags.isTileOptionsEnabled()){return menu;}
        final ArrayList<Object> nonvaryingOptions;
        ComponentFactory.addHeader(menu,com.quarelia.util.Messages.get(strings[7]));

        menu.add(new ChoiceMenuItem(TileChoices.primaryChoices(tileView.display), tileView.display.getTable(), com.quarelia.util.Messages.get(strings[13]), null));
       
        menu.add(new ChoiceMenuItem(TileChoices.secondaryChoices(tileView.display), tileView.display.getTable(), com.quarelia.util.Messages.get(strings[27]), null));

        ComponentFactory.addHeader(menu, com.quarelia.util.Messages.get(strings[11]));
        JMenuItem hiddenItem = new WheelMenuItem("");
		hiddenItem.setVisible(false);
		menu.add(hiddenItem);
        // These toggles appear only while the display is unlocked; both are bound to
        // TileOptions.HIDE_EMPTY, the second passing an extra false argument.
        if(!tileView.display.isLocked()){
	        menu.add(BooleanToggle.create(TileOptions.HIDE_EMPTY, tileView.display, com.quarelia.util.Messages.get(strings[15]), null));
	       	menu.add(BooleanToggle.create(TileOptions.HIDE_EMPTY, tileView.display, com.quarelia.util.Messages.get(strings[6]), null,false));
	        menu.addSeparator();
        }
        menu.add(BooleanToggle.create(TileOptions.SHOW_ALL_SETS, tileView.display, com.quarelia.util.Messages.get(strings[23]), null));
        
        // The numeric-axis toggle needs a selected field and value, a display with a numeric axis,
        // and a continuous NumericColumn for that field.
        if (tileView.selectedField!=null && tileView.selectedValue!=null){
            int columnIndex = tileView.display.getTable().indexOf(tileView.selectedField);
            Column column = tileView.display.getTable().getColumn(columnIndex);
            if (tileView.display.hasNumericAxis() && column instanceof NumericColumn && column.isContinuous())
                menu.add(BooleanToggle.create(TileOptions.NUMERIC_AXIS, tileView.display,com.quarelia.util.Messages.get(strings[1]), null));
        }
        // The overlay chooser is added only when the overlay weight is strictly above 0.0.
        if (tileView.display.getOverlayWeight()>0.0)
            menu.add(ChoiceMenuFactory.create(tileView.display.getFilter(), TileOptions.OVERLAY, tileView.display, tileView.display.getTable(), TileOptions.OVERLAY.getChoices((PanelSource) tileView.display.getTable(), tileView.display.getFilter()), com.quarelia.util.Messages.get(strings[24]), null));

        menu.add(BooleanToggle.create(TileOptions.SHOW_BOX, tileView.display,com.quarelia.util.Messages.get(strings[4]), null));
        // The box-style chooser is offered a single-element list holding TileChoices.STYLE_BOX.
        menu.add(ChoiceMenuFactory.create(tileView.display.getFilter(), TileOptions.BOX_STYLE, tileView.display.getTable(), Arrays.asList(new Object[]{TileChoices.STYLE_BOX}), com.quarelia.util.Messages.get(strings[21]), null));

        menu.add(new ColourOption(tileView.display.getTable().getColourScheme(), TileOptions.DOT_COLOUR, tileView.display.getTable(), tileView.display.getFilter(), com.quarelia.util.Messages.get(strings[0])));
        menu.add(ChoiceMenuFactory.create(tileView.display.getFilter(), TileOptions.DOT_STYLE, tileView.display.getTable(), Arrays.asList(new Object[]{TileChoices.STYLE_DOTS}), com.quarelia.util.Messages.get(strings[28]), null));
        
        // Takes 0, 0.25 and 0.5 as its numeric arguments and VERTICAL_SPREAD's own default as its
        // last one; asMenuItem supplies the component that is added.
        menu.add(new DecimalSlider(com.quarelia.util.Messages.get(strings[16]), tileView.display, TileOptions.VERTICAL_SPREAD, 0d, 0.25d, 0.5d, com.quarelia.util.Messages.get(strings[5]), com.quarelia.util.Messages.get(strings[22]), com.quarelia.util.Messages.get(strings[17]), TileOptions.VERTICAL_SPREAD.getDefault().doubleValue()).asMenuItem());

        menu.addSeparator();
        // Seeds the options passed to FilterMenu with STRATIFICATION's initial value only when
        // that value is a Collection; otherwise the list stays empty.
        nonvaryingOptions = new ArrayList<>();
        Object defaultValue = TileOptions.STRATIFICATION.getInitialValue();
        if(defaultValue instanceof Collection){nonvaryingOptions.addAll((Collection<?>)defaultValue); 
        };
        
        menu.add(new FilterMenu(this, tileView.display.getTable(), null, tileView.display.getFilter(), TileOptions.STRATIFICATION, 
        		TileOptions.STRATIFICATION.getDefault(), nonvaryingOptions, null, false).createSubMenu(com.quarelia.util.Messages.get(strings[14])));
        menu.add(BooleanToggle.create(TileOptions.SHOW_SUMMARY, tileView.display,com.quarelia.util.Messages.get(strings[2]), null));
        
        // Some debugging options.
        if (AppSettings.DEBUG.isEnabled() && tileView.display.isDebugVisible()) {
            menu.addSeparator();
            menu.add(debugItem = new DebugTableItem(this,tileView.display.getFilter(), TileOptions.DEBUG_ROWS, tileView.display.debugRows, this,com.quarelia.util.Messages.get(strings[25]), com.quarelia.util.Messages.get(strings[19]), com.quarelia.util.Messages.get(strings[8]), DebugTables.createModel()));
            debugItem.setForeground(com.quarelia.util.Palette.DEBUG_TEXT);
        }

        return menu;
    }

	/**
	 * Holds the debug item from the most recent menu built with debugging on; it stays null until
	 * such a menu is built and is replaced on each such build.
	 */
	private LabeledFileChooserItem debugItem;

}
