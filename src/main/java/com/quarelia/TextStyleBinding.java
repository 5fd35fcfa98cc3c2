package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import com.quarelia.util.ColorVariant;
import com.quarelia.util.ThemeColor;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class TextStyleBinding implements com.quarelia.util.Theme {
        
        public final AppContext3 settings;
        public final Component component;
        public final WorkspaceManager model;
        public final PanelSource state;
        public final Key2 context;

        /** A non-null value makes the property loops stop after their first element. */
        private static int[] loopGuard;
        private static final String[] strings;

        static {
                String[] decoded = new String[15];
                int count = 0;
                String packed = "";
                int packedLength = "".length();
                setLoopGuard(null);
                int chunkLength = '\u000f';
                int pos = -1;
                int key = 30;
                boolean secondPart = false;
                if (packedLength != 0) while (true) {
                        pos++;
                        char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                        int index = 0;
                        do {
                                int mask;
                                switch (index % 7) {
                                case 0:
                                        mask = 110;
                                        break;
                                case 1:
                                        mask = 20;
                                        break;
                                case 2:
                                        mask = 113;
                                        break;
                                case 3:
                                        mask = 11;
                                        break;
                                case 4:
                                        mask = 18;
                                        break;
                                case 5:
                                        mask = 68;
                                        break;
                                default:
                                        mask = 6;
                                        break;
                                }
                                chars[index] = (char) (chars[index] ^ (key ^ mask));
                                index++;
                        } while (index < chars.length);
                        decoded[count++] = new String(chars).intern();
                        pos += chunkLength;
                        if (pos < packedLength) {
                                chunkLength = packed.charAt(pos);
                                continue;
                        }
                        if (secondPart)
                                break;
                        // the remaining strings come from a second block with its own key
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000e';
                        pos = -1;
                        key = 52;
                        secondPart = true;
                }
                strings = decoded;
        }
        
        public TextStyleBinding(AppContext3 settings, Component component, WorkspaceManager model, PanelSource state, Key2 context) {
                this.component = component;
                this.settings = settings;
                this.model = model;
                this.state = state;
                this.context = context;
        }

        // Generic accessor for values
        
        private Object readValue(NodeProperty property) {
                return PreferenceAccessor.getValue(state, property, context);
        }
        
        /**
         * @return true if value has changed
         */
        private boolean writeValue(NodeProperty property, Object value) {
                final Object oldValue = readValue(property);
                PreferenceAccessor.setValue(state, property, context, value);
                final Object newValue = readValue(property);
                return oldValue != newValue && (oldValue == null || newValue == null || !oldValue.equals(newValue));
        }
        
        /**
         * @return true if any value has been cleared
         */
        private boolean clearValue(NodeProperty property) {
                return writeValue(property, null);
        }

        // Consistent accessor for properties
        
        public String getFontName() {
                return (String) readValue(settings.fontNameProperty);
        }
        
        public int getFontStyle() {
                return ((Number) readValue(settings.fontStyleProperty)).intValue();
        }
        
        public String getBoldLabel() {
                return (getFontStyle() & Font.ITALIC) > 0 ? strings[2] : strings[11];
        }

        public String getItalicLabel() {
                return (getFontStyle() & Font.BOLD) > 0 ? strings[4] : strings[5];
        }
        
        public float getFontSize() {
                return FontManager.clampFloatSize(
                                                ((Number) readValue(settings.fontSizeProperty)).floatValue(), settings.getSizeLimits());
        }

        public Color getColor() {
                return (Color) readValue(settings.colorProperty);
        }
        
        /** The shade of the style: its colour. */
        public ThemeColor getShade(float alpha) {
                return new ColorVariant(getColor());
        }

        /** The text of the style is drawn in its colour. */
        public Color getForegroundColor() {
                return getColor();
        }

        /** The border of an editor in this style is drawn in the style's colour (see {@link #getBorder()}). */
        public Color getBorderColor() {
                return getColor();
        }

        /** Whether the component the style is shown on is enabled; a style without a component always is. */
        public boolean isEnabled() {
                return component == null || component.isEnabled();
        }

        /** Labels in this style are drawn in its colour. */
        public Color getLabelColor() {
                return getColor();
        }

        /** Labels in this style are drawn in its font (see {@link #getFont()}). */
        public Font getLabelFont() {
                return getFont();
        }
        
        public String getColorHex() {
                return com.quarelia.util.ColorUtil.toHex(getColor());
        }
        
        public Color getBackgroundColor() {
                return (Color) readValue(settings.backgroundColorProperty);
        }
        
        public String getBackgroundColorHex() {
                return com.quarelia.util.ColorUtil.toHex(getBackgroundColor());
        }
        
        public int getAlignment() {
                return ((Number) readValue(settings.alignmentProperty)).intValue();
        }
        
        public char getAlignmentChar() {
                final int alignment = getAlignment();
                return alignment == 1 ? 'c' : (alignment == 2 ? 'e' : 'w');
        }
        
        /**
         * Where an editor shown in this style stands beside the content it goes with: 0 before it
         * (aligned west), 2 after it (aligned east), any other value (centred) the layout's default place.
         */
        public int getEditorPosition() {
                return getAlignment();
        }
        
        /** The border of an editor shown in this style: a line in the style's colour. */
        public Border getBorder() {
                final Color color = getColor();
                return color == null ? TextInputField.darkGrayBorder : BorderFactory.createLineBorder(color);
        }
        
        public String getAlignmentName() {
                final int alignment = getAlignment();
                return alignment == 1 ? strings[7] :
                				(alignment == 3 ? strings[6] :
                				(alignment == 2 ? strings[3] : strings[1]));
        }
        
        /**
         * Use this method with Graphics.setFont(Font) or JComponent.setFont(Font) to
         * ensure that font sizes support precise float values, not just int values.
         */
        public Font getFont() {
                float size = getFontSize();
                Font font = new Font(getFontName(), getFontStyle(), (int) size);
                if (size != (int) size)
                        font = font.deriveFont(size);
                return font;
        }
        
        // Uniform stringification of style
        
        public String toStyleString() {
                String s = getFontName();
                float f = FontManager.scaleSize(getFontSize() / 11.0F);
                s = strings[12] + s + strings[13] + 
                                f + strings[14] + 
                                getBoldLabel() + strings[0] + 
                                getItalicLabel();
                if (settings.hasColor()) {
                        s += strings[9] + getColorHex();
                }
                if (settings.hasBackgroundColor()) {
                        s += strings[8] + getBackgroundColorHex();
                }
                if (settings.hasAlignment()) {
                        s += strings[10] + getAlignmentName();
                }
                return s;
        }
        
        // Shortcuts to update values

        public boolean setFontName(String name) {
                return writeValue(settings.fontNameProperty, name);
        }
        
        public boolean setFontStyle(Integer style) {
                return writeValue(settings.fontStyleProperty, style);
        }
        
        public boolean setFontSize(Float size) {
                return writeValue(settings.fontSizeProperty, size == null ? null : FontManager.clampFloatSize(size, settings.getSizeLimits()));
        }
        
        public boolean setColor(Color color) {
                return writeValue(settings.colorProperty, color);
        }
        
        public boolean setBackgroundColor(Color color) {
                return writeValue(settings.backgroundColorProperty, color);
        }

        public boolean setAlignment(Integer alignment) {
                return writeValue(settings.alignmentProperty, alignment);
        }
        
        public boolean allValuesMatch() {
                final int[] guard = getLoopGuard();
                for (NodeProperty property : settings.properties) {
                        final Object storedValue = readValue(property);
                        if (storedValue != null && !storedValue.equals(property.resolve(state, context)))
                                return false;
                        if (guard != null)
                                break;
                }
                return true;
        }
        
        public boolean anyValueChanged() {
                final int[] guard = getLoopGuard();
                boolean changed = false;
                for (NodeProperty property : settings.properties) {
                        if (clearValue(property))
                                changed = true;
                        if (guard != null)
                                break;
                }
                return changed;
        }

        // Application to change events
        
        public boolean isApplicableTo(NodeProperty property, ChangeEvent2 change) {
                return change.isActive() 
                                && change.appliesTo((PropertyRestriction) property, state, (StyleTarget) context);
        }

        public boolean isApplicableToAny(ChangeEvent2 change) {
                final int[] guard = getLoopGuard();
                if (!change.isActive() || change.isExcluded(context, false))
                        return false;
                for (NodeProperty property : settings.properties) {
                        if (isApplicableTo(property, change))
                                return true;
                        if (guard != null)
                                break;
                }
                return false;
        }

        /** Shows the style again on its component (the style is read afresh on each use); none without a component. */
        public void refresh() {
                if (component != null) {
                        component.revalidate();
                        component.repaint();
                }
        }

        public void applyTo(ChangeEvent2 change) {
                final int[] guard = getLoopGuard();
                final List<NodeProperty> properties = settings.getProperties();
                for (NodeProperty p : properties) {
                        change.apply(p, state, context);
                        if (guard != null)
                                break;
                }
        }
        
        // Common GUI components
        
        /**
         Creates a menu builder for editing this bound style.
         */
        public ContextMenuBuilder2 createEditor() {
                return new ContextMenuBuilder2(this);
        }

        /** The menu builder of this bound style (a new one, as {@link #createEditor()}). */
        public ContextMenuBuilder2 getProvider() {
                return createEditor();
        }

        /** The control of this bound style in a settings list: its menu builder (see {@link ContextMenuBuilder2#withLabel(String)}). */
        public ContextMenuBuilder2 getControl() {
                return createEditor();
        }

        public static void setLoopGuard(int[] guard) {
                loopGuard = guard;
        }

        public static int[] getLoopGuard() {
                return loopGuard;
        }
        }
