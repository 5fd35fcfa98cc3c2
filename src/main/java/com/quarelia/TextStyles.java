/*
 * Defines shared colors and Swing attribute sets for formula tokens and applies them to styled
 * documents, embedded components, markup strings and AttributedStrings. attributesFor is the
 * single place that maps a token's type and binding to a style, and styleRange, styleComponent,
 * toMarkup and applyAttributes all go through it. The range methods set background-only sets on
 * document ranges. They also push the matching color into any EmbeddedButton at those positions,
 * because text attributes do not recolor a component. A static state value, set to 96 during class
 * initialization, decides whether those loops visit every position or stop after the first.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

/**
 * Text styles for formula tokens and for the components embedded in formula documents.
 */
public class TextStyles {

    /**
     * Built in the static block from 0xRRGGBB integers; for example GREEN 0x228822 is red 34,
     * green 136, blue 34.
     */
    public static final Color GREEN;
    static final Color BLUE;
    static final Color TEAL;
    static final Color ORANGE;
    static final Color GREY;
    static final Color SLATE;
    static final Color BLACK;

    static final Color BROWN;
    static final Color PINK;
    static final Color CREAM;

    /**
     * PLAIN explicitly turns bold and italic off and sets a black foreground. Every token style
     * starts as a copy of it, so each one carries a foreground.
     */
    static final SimpleAttributeSet PLAIN;
    static final SimpleAttributeSet WHITE_BACKGROUND;

    /**
     * Background-only sets. The range methods apply them with replace=false, so a token's font and
     * color under them stay as they were.
     */
    static final SimpleAttributeSet HIGHLIGHT;
    static final SimpleAttributeSet CLEARED;
    static final SimpleAttributeSet FLAGGED;


    static final SimpleAttributeSet COMBINED;
    static final SimpleAttributeSet BOLD;
    static final SimpleAttributeSet BOLD_GREEN;
    static final SimpleAttributeSet BOLD_BLUE;
    static final SimpleAttributeSet BOLD_TEAL;
    static final  SimpleAttributeSet BOLD_ORANGE;

    static final SimpleAttributeSet SLATE_TEXT;
    static final SimpleAttributeSet GREY_TEXT;
    static final SimpleAttributeSet GREY_TEXT_ALT;
    static final SimpleAttributeSet BLACK_TEXT;
    static final SimpleAttributeSet BROWN_BOLD;

    /**
     * Nonzero from class initialization onward unless setState changes it. The range methods stop
     * their component loops after one position when it is zero.
     */
    private static int state;
    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        int count = 0;
        setState(96);
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 2;
        int index = -1;
        int key = 103;
        boolean lastPart = false;
        // Same chunk-and-XOR scheme as the other string blocks: a cycling seven-value mask is
        // combined with key, each chunk's length is read from the char after the previous chunk,
        // and a second source is processed once with its own key.
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                encoded = "";
                length = encoded.length();
                chunkLength = 2;
                index = -1;
                key = 99;
            }
        }
        strings = decoded;

        // colors
        GREEN=new Color(0x228822);
        BLUE=new Color(0x444499);
        TEAL=new Color(0x0099aa);
        ORANGE=new Color(0xff8800);
        GREY=new Color(0x666666);
        SLATE=new Color(0x8888dd);
        BLACK=Color.BLACK;
        BROWN=new Color(0xaa7722);
        PINK=new Color(0xff9999);
        CREAM=new Color(0xffffaa);

        // basic styles
        PLAIN = new SimpleAttributeSet();
        StyleConstants.setBold(PLAIN, false);
        StyleConstants.setItalic(PLAIN, false);
        StyleConstants.setForeground(PLAIN, Color.BLACK);

        WHITE_BACKGROUND = new SimpleAttributeSet();
        StyleConstants.setBackground(WHITE_BACKGROUND, Color.WHITE);
        HIGHLIGHT = new SimpleAttributeSet();
        StyleConstants.setBackground(HIGHLIGHT, PINK);
        CLEARED = new SimpleAttributeSet();
        StyleConstants.setBackground(CLEARED, Color.WHITE);
        FLAGGED = new SimpleAttributeSet();
        StyleConstants.setBackground(FLAGGED, CREAM);
        COMBINED = new SimpleAttributeSet();
        // Copies both sets' attributes into one, giving PLAIN's font and foreground on a white
        // background.
        COMBINED.addAttributes(PLAIN);
        COMBINED.addAttributes(WHITE_BACKGROUND);

        // The copy constructor takes PLAIN's attributes as they are at this point. PLAIN must
        // therefore be complete first, and later edits to PLAIN would not reach BOLD or the sets
        // built from it.
        BOLD = new SimpleAttributeSet(PLAIN);
        StyleConstants.setBold(BOLD, true);
        // Built from BOLD, which must exist first; each of these stays bold and changes only the
        // foreground.
        BOLD_GREEN = new SimpleAttributeSet(BOLD);
        StyleConstants.setForeground(BOLD_GREEN, GREEN);
        BOLD_BLUE = new SimpleAttributeSet(BOLD);
        StyleConstants.setItalic(BOLD_BLUE, false);
        StyleConstants.setForeground(BOLD_BLUE, BLUE);
        BOLD_TEAL = new SimpleAttributeSet(BOLD);
        StyleConstants.setItalic(BOLD_TEAL, false);
        StyleConstants.setForeground(BOLD_TEAL, TEAL);
        BOLD_ORANGE = new SimpleAttributeSet(BOLD);
        StyleConstants.setItalic(BOLD_ORANGE, false);
        StyleConstants.setForeground(BOLD_ORANGE, ORANGE);

        // context-specific styles
        SLATE_TEXT = new SimpleAttributeSet(PLAIN);
        StyleConstants.setForeground(SLATE_TEXT, SLATE);
        GREY_TEXT = new SimpleAttributeSet(PLAIN);
        StyleConstants.setForeground(GREY_TEXT, GREY);
        // Built the same as GREY_TEXT but a separate object: attributesFor uses this one for
        // comments and GREY_TEXT for identifiers not bound to an ExpressionNode.
        GREY_TEXT_ALT = new SimpleAttributeSet(PLAIN);
        StyleConstants.setForeground(GREY_TEXT_ALT, GREY);
        BLACK_TEXT = new SimpleAttributeSet(PLAIN);
        StyleConstants.setForeground(BLACK_TEXT, BLACK);
        BROWN_BOLD = new SimpleAttributeSet(PLAIN);
        StyleConstants.setForeground(BROWN_BOLD, BROWN);
        StyleConstants.setBold(BROWN_BOLD, true);
    }

    /**
     * Styles the given component as bold blue text at the given font size.
     */
    public static void applyBoldBlue(Component c,float size) {
        // BOLD_BLUE is package-private; this exposes its look to other packages, with size
        // becoming the component font's point size.
        applyStyle(c,BOLD_BLUE,size);
    }


    public static void applyBoldGreen(Component c,float size){
        applyStyle(c,BOLD_GREEN,size);
    }

    public static void applyBoldTeal(Component c,float size){
        applyStyle(c,BOLD_TEAL,size);
    }

    /**
     * Styles the inclusive range start..end, so start 4 and end 6 gives length 3. It merges rather
     * than replaces, so a background set by highlightRange or flagRange survives. A one-position
     * range may hold an embedded component, which is then styled directly as well.
     */
    static void styleRange(StyledDocument d,Token2 token,int start,int end,boolean faded,float size){
        SimpleAttributeSet attrs=attributesFor(token,faded);

        d.setCharacterAttributes(start,end-start+1,attrs,false);

        // if this is a component, apply style now
        if(end==start){
            // getCharacterElement gives the leaf element at start; StyleConstants.getComponent
            // returns null unless a component was inserted there.
            AttributeSet elementAttrs=d.getCharacterElement(start).getAttributes();
            Component c=StyleConstants.getComponent(elementAttrs);
            if(c!=null){
                applyStyle(c,attrs,size);
            }
        }
    }

    /**
     * Same style choice as styleRange without fading, for a component that is not looked up in a
     * document.
     */
    static void styleComponent(Token2 token,Component c,float size){
        applyStyle(c,attributesFor(token,false),size);
    }


    /**
     * The font is resized first and then given a style mask built from the flags. Bold alone gives
     * Font.BOLD (1), bold and italic give 3, and neither gives Font.PLAIN (0).
     */
    private static void applyStyle(Component c,SimpleAttributeSet attrs,float size){
        c.setForeground(StyleConstants.getForeground(attrs));
        c.setBackground(StyleConstants.getBackground(attrs));
        boolean bold=StyleConstants.isBold(attrs);
        boolean italic=StyleConstants.isItalic(attrs);
        c.setFont(c.getFont().deriveFont(size).deriveFont((bold?Font.BOLD:0)|(italic?Font.ITALIC:0)));
    }


    /**
     * Tests the token type in a fixed order (keyword, delimiter, identifier, comment, field
     * reference, operators, literal), and the first match wins. It returns one of the shared
     * static sets unless faded, so callers must not modify the result.
     */
    private static SimpleAttributeSet attributesFor(Token2 token,boolean faded){
        SimpleAttributeSet style=PLAIN;
        Object binding=token.getBinding();
        if(token.type.isKeyword()){
            style=BROWN_BOLD;
        }
        else if(token.type.isDelimiter()){
            style=BLACK_TEXT;
        }
        else if(token.type==FormulaFormatter.IDENTIFIER){
            // identifier rendering depends on binding
            if(binding instanceof ExpressionNode){
                style=BOLD_GREEN;
            }
            else{
                // Any other binding, including null, is drawn as grey text.
                style=GREY_TEXT;
            }
        }
        else if(token.type==FormulaFormatter.COMMENT){
            style=GREY_TEXT_ALT;
        }
        else if(token.type==FormulaFormatter.FIELD_REFERENCE){
            // Field references default to bold blue. A CalculatedField binding switches on its
            // source: ValueBinding gives teal, ModelBinding gives orange, and any other source
            // keeps blue.
            style=BOLD_BLUE;
            if (binding instanceof CalculatedField){
                CalculatedField field=(CalculatedField)binding;
                if(field.source instanceof ValueBinding){
                    style=BOLD_TEAL;
                }
                else if(field.source instanceof ModelBinding){
                    style=BOLD_ORANGE;
                }
            }
        }
        else if(token.type==FormulaFormatter.IDENTIFIER){
            if(binding==null){
                style=BOLD;
            }
            else if(binding instanceof ExpressionNode){
                style=BOLD_GREEN;
            }
            else if(binding instanceof CalculatedField){
                style=BOLD_BLUE;
                CalculatedField field=(CalculatedField)binding;
                if(field.source instanceof ValueBinding){
                    style=BOLD_TEAL;
                }
                else if(field.source instanceof ModelBinding){
                    style=BOLD_ORANGE;
                }
            }
            else{
                ErrorReporter2.warn(Messages.substitute(strings[7],binding.toString(),token.toString()));
            }
        }
        else if(token.type.isArithmetic()||token.type.isComparison()||token.type==FormulaFormatter.CONCAT){
            style=SLATE_TEXT;
        }
        else if(token.type.isLiteral()){
            // literals keep the plain style
        }
        else{
            // Unrecognized kinds are reported through ErrorReporter2 but still get PLAIN, so
            // rendering carries on.
            ErrorReporter2.warn(Messages.format(strings[2],new Object[] {token.toString()}));
        }

        if(faded){
            // Cloning keeps the shared static set unchanged; changing it in place would fade every
            // later token that uses this style.
            style=(SimpleAttributeSet)style.clone();
            Color color=StyleConstants.getForeground(style);
            // Only the foreground changes; weight, posture and any background stay as in the
            // chosen style.
            color=ColorUtil.scaleSaturation(color,0.4f);
            color=ColorUtil.interpolate(Color.WHITE,color,0.5f);
            StyleConstants.setForeground(style,color);
        }
        return style;
    }


    /**
     * Sets the inclusive range start..end to the HIGHLIGHT background, merged so token colors
     * stay, then gives each EmbeddedButton in the range the same pink.
     */
    static void highlightRange(StyledDocument d,int start,int end){
        int flag=getState();
        d.setCharacterAttributes(start,end-start+1,HIGHLIGHT,false);

        // if target components are EmbeddedButtons, really highlight now
        for (int i=start;i<=end;i++){
            AttributeSet elementAttrs=d.getCharacterElement(i).getAttributes();
            Component c=StyleConstants.getComponent(elementAttrs);
            if(c instanceof EmbeddedButton){
                ((EmbeddedButton)c).setHighlight(PINK);

            }
            // with a zero state only the first position is visited
            if(flag==0){
                break;
            }
        }
    }


    /**
     * Whites out the background of the whole document and removes the highlight from embedded
     * buttons. For an empty document the length is 0 and the loop body never runs.
     */
    static void clearBackgrounds(StyledDocument d){
        int flag=getState();
        d.setCharacterAttributes(0,d.getLength(),WHITE_BACKGROUND,false);
        for(int i=0;i<=d.getLength()-1;i++){
            AttributeSet elementAttrs=d.getCharacterElement(i).getAttributes();
            Component c=StyleConstants.getComponent(elementAttrs);
            if(c instanceof EmbeddedButton){
                ((EmbeddedButton)c).setHighlight((Color)null);
            }
            // with a zero state only the first position is visited
            if(flag==0){
                break;
            }
        }
    }


    /**
     * Marks the inclusive range with the FLAGGED cream background and gives embedded buttons the
     * same color. getFlag is nonzero exactly when state is zero, so the loop stops early in the
     * same case as in the other range methods.
     */
    static void flagRange(StyledDocument d,int start,int end){
        int flag=getFlag();
        d.setCharacterAttributes(start,end-start+1,FLAGGED,false);

        // if target components are EmbeddedButtons, really highlight now
        for (int i=start;i<=end;i++){
            AttributeSet elementAttrs=d.getCharacterElement(i).getAttributes();
            Component c=StyleConstants.getComponent(elementAttrs);
            if(c instanceof EmbeddedButton){
                ((EmbeddedButton)c).setHighlight(CREAM);

            }
            // with a non-zero flag only the first position is visited
            if(flag!=0){
                break;
            }
        }
    }


    /**
     * Same walk as clearBackgrounds but with CLEARED; both sets hold only a white background, so
     * the visible result is the same.
     */
    static void resetDocument(StyledDocument d){
        int flag=getState();
        d.setCharacterAttributes(0,d.getLength(),CLEARED,false);

        // if target components are EmbeddedButtons, really clear them now
        for (int i=0;i<=d.getLength()-1;i++){
            AttributeSet elementAttrs=d.getCharacterElement(i).getAttributes();
            Component c=StyleConstants.getComponent(elementAttrs);
            if(c instanceof EmbeddedButton){
                ((EmbeddedButton)c).setHighlight((Color)null);
            }
            // with a zero state only the first position is visited
            if(flag==0){
                break;
            }
        }
    }


    /**
     * Builds a prefix for the token's style from fixed pieces held in strings: bold and italic
     * markers first, then the foreground hex between two pieces, then the background hex likewise.
     */
    public static String toMarkup(Token2 token){
        StringBuilder builder=new StringBuilder();
        SimpleAttributeSet attrs=attributesFor(token,false);
        if(StyleConstants.isBold(attrs)){
            builder.append(TextStyles.strings[5]);
        }
        if(StyleConstants.isItalic(attrs)){
            builder.append(TextStyles.strings[4]);
        }
        // getForeground falls back to Color.BLACK when unset, but each token style takes a
        // foreground from PLAIN.
        Color fg=StyleConstants.getForeground(attrs);
        if(fg!=null){
            String fgHex=ColorUtil.toHex(fg);
            builder.append(strings[1]+fgHex+strings[6]);
        }
        Color bg=StyleConstants.getBackground(attrs);
        // StyleConstants.getBackground returns Color.BLACK when no background is set, and that is
        // the same object as Color.black. The reference test therefore skips styles without a
        // background, which covers every token style.
        if(bg!=null&&bg!=Color.black){
            String bgHex=ColorUtil.toHex(bg);
            builder.append(strings[3]+bgHex+strings[0]);
        }
        return builder.toString();
    }


    /**
     * Given an AttributedString, apply formatting for a token.
     */
    public static void applyAttributes(Token2 token,AttributedString as){
        // addAttribute without a range covers the whole string. Posture and weight are always
        // written, as regular when off, so they overwrite values already there. Foreground and
        // background are added only when present, with the background skipping the unset default
        // as in toMarkup.
        SimpleAttributeSet sas=attributesFor(token,false);
        as.addAttribute(TextAttribute.POSTURE,StyleConstants.isItalic(sas)?TextAttribute.POSTURE_OBLIQUE:TextAttribute.POSTURE_REGULAR);
        as.addAttribute(TextAttribute.WEIGHT,StyleConstants.isBold(sas)?TextAttribute.WEIGHT_BOLD:TextAttribute.WEIGHT_REGULAR);
        Color fg=StyleConstants.getForeground(sas);
        if(fg!=null){
            as.addAttribute(TextAttribute.FOREGROUND,fg);
        }
        Color bg=StyleConstants.getBackground(sas);
        if(bg!=null&&bg!=Color.black){
            as.addAttribute(TextAttribute.BACKGROUND,bg);
        }
    }
    public static void setState(int state) {
        TextStyles.state = state;
    }
    public static int getState() {
        return state;
    }
    /**
     * Inverts getState's zero test: it returns a nonzero value when state is zero and 0 otherwise,
     * and flagRange uses only that zero-or-not distinction.
     */
    public static int getFlag() {
        if (getState() == 0) {
            return 59;
        }
        return 0;
    }
}
