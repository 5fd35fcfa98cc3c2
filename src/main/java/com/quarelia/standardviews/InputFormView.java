package com.quarelia.standardviews;

import java.awt.Component;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;

/**
 * A {@link FormView} button and input component renderer.
 * 
 */
public class InputFormView extends FormView
{
    /**
     * The view context that is responsible for views.
     * 
     */
    final StandardViewContext owner;
    
    private static final String[] inputTypes;
    
    public InputFormView(final StandardViewContext owner, final Element elem) {
        super(elem);
        this.owner = owner;
    }
    
    @Override
    protected Component createComponent() {
        final AttributeSet attrs = this.getElement().getAttributes();
        final HTML.Tag tag = (HTML.Tag) attrs.getAttribute(StyleConstants.NameAttribute);
        Component comp = null;
        final Object model = attrs.getAttribute(StyleConstants.ModelAttribute);
        if (tag == HTML.Tag.INPUT) {
            comp = this.createInput(attrs, model);
        }
        if (comp != null) {
            return comp;
        }
        return super.createComponent();
    }
    
    private Component createInput(final AttributeSet attrs, final Object model) {
        final String type = (String) attrs.getAttribute(HTML.Attribute.TYPE);
        final String firstType = InputFormView.inputTypes[0];
        if (firstType.equals(type)) {
            return this.owner.firstComponent;
        }
        final String secondType = InputFormView.inputTypes[1];
        if (secondType.equals(type)) {
            return this.owner.secondComponent;
        }
        return null;
    }
    
    // decodes the packed string table
    static {
        final String[] array = new String[2];
        int n = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            ++pos;
            final char[] charArray = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 104;
                        break;
                    case 4:
                        key = 51;
                        break;
                    case 5:
                        key = 83;
                        break;
                    default:
                        key = 58;
                        break;
                }
                charArray[index] = (char) (charArray[index] ^ (92 ^ key));
                index++;
            } while (index < charArray.length);
            array[n++] = new String(charArray).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        inputTypes = array;
    }
}
