/*
 * Bundles the drawing attributes of a text label: size, fill, outline, font and colours. derive
 * scales a style to a new size and fades its colours, and STYLES holds five presets. Every field
 * except fontName is final.
 */
package com.quarelia.standardviews;

import com.quarelia.Fonts;
import com.quarelia.standardviews.common.StandardViewRegistry;
import com.quarelia.util.SortableName;

import java.awt.Color;
import java.awt.Font;

// public fields so can be referenced directly
public class TextStyle {
    public final int size;
    final Color fillColor;
    public final float outlineWidth;
    final Color outlineColor;
    public final Font font; 
    public String fontName;
    final Color textColor;
    final boolean highlight;
        
    public TextStyle(int size, Color fillColor, float outlineWidth, Color outlineColor, SortableName fontSpec, Font font, Color textColor, boolean highlight) {
        // The font name comes from the SortableName's text, so fontSpec must not be null.
        this(size, fillColor, outlineWidth, outlineColor, fontSpec.getText(), font, textColor, highlight);
    }
    
    public TextStyle(int size, Color fillColor, float outlineWidth, Color outlineColor, String fontName, Font font, Color textColor, boolean highlight) {
        super();
        this.size = size;
        this.fillColor = fillColor;
        this.outlineWidth = outlineWidth;
        this.outlineColor = outlineColor;
        this.fontName = fontName;
        this.font = font;
        this.textColor = textColor;
        this.highlight = highlight;
    }
    
    public TextStyle derive(float size, Color outlineColor, float alpha) {
        // Size is read against an 11-point base: an 11pt font with size 8 targets
        // Fonts.scaleSize(8), while a 22pt font targets Fonts.scaleSize(16).
        float scaleFontBase = font.getSize2D()/11.0f;
        Font derivedFont = font.deriveFont(Fonts.scaleSize(size*scaleFontBase));
        // scaleFont is the ratio actually reached after Fonts.scaleSize, so the integer size and
        // the outline width follow the real font, with the outline rounded up.
        float scaleFont = derivedFont.getSize2D()/font.getSize2D();
        return new TextStyle((int)(this.size*scaleFont), 
                withAlpha(fillColor, alpha), 
                (float)Math.ceil(this.outlineWidth*scaleFont),
                withAlpha(outlineColor, alpha),
                fontName,
                derivedFont,  
                withAlpha(textColor, alpha), highlight);
    }
    
    private static Color withAlpha(Color color, float alpha) {
        // Alpha multiplies the colour's existing alpha, so 0.5 on an opaque colour gives 127;
        // alpha must stay between 0 and 1, or the Color constructor rejects the value.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(alpha*color.getAlpha()));    
    }
    
    public float getExtent() {
        // Adds the outline width to the size, so size 7 with outline 0.8 gives 7.8.
        return size + outlineWidth;
    }
    
    /**
     * The first preset uses the optionsView name, font size argument 11 and highlight on. The rest
     * use fileTree with size arguments 10, 10, 9 and 9 and smaller text sizes, and the last has a
     * full-width outline.
     */
    public final static TextStyle[] STYLES = new TextStyle[] {
        new TextStyle(7, Color.BLACK, 0.8f, Color.BLACK, 
                StandardViewRegistry.optionsView,
                Fonts.getFont(0, 11),
                Color.BLACK, true),
                
        new TextStyle(7, Color.BLACK, 0.8f, Color.BLACK, 
                StandardViewRegistry.fileTree,
                Fonts.getFont(0, 10),
                Color.BLACK, false),
                
        new TextStyle(5, Color.BLACK, 0.8f, Color.BLACK, 
                StandardViewRegistry.fileTree, 
                Fonts.getFont(0, 10),
                Color.BLACK, false),
                
        new TextStyle(5, Color.BLACK, 0.8f, Color.BLACK, 
                StandardViewRegistry.fileTree,
                Fonts.getFont(0, 9),
                Color.BLACK, false), 

        new TextStyle(5, Color.BLACK, 1f, Color.BLACK,
                StandardViewRegistry.fileTree,
                Fonts.getFont(0, 9),
                Color.BLACK, false),
    };

}
