/*
 * View factory for HTML documents that treats one custom tag specially. For that tag it reads the
 * name, type, size, value and id attributes and finds or registers an HtmlInput in the resolver.
 * It then has rootView build the view through a ComponentFactory3, while every other tag goes to
 * the superclass. createComponent turns HtmlInput elements into HtmlAnchorPanel components. Static
 * members hold a shared int array and give package code access to a factory's inherited fields.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

import com.quarelia.util.TextUtil;

public class HtmlComponentViewFactory<T extends DocumentViewPanel> extends HtmlViewFactory<T>
{
    
    public HtmlComponentViewFactory( T context, DataTable2 table, ComponentRegistry resolver, ViewListener listener )
    {
        super( context, table, resolver, listener );
    }

    @Override
    public Component createComponent( Completion element, AttributeSet attributes )
    {
        // Each HtmlInput becomes an anchor panel built from the input's key and id together with
        // this factory's context, resolver, listener and rootView.
        if ( element instanceof HtmlInput )
            return new HtmlAnchorPanel( ((HtmlInput)element).getKey(), "", ((HtmlInput)element).getId(), (DocumentViewPanel)this.context, this.resolver, this.listener, this.rootView );

        return super.createComponent( element, attributes );
    }

    @Override
    public View createView( HTML.Tag elementType, Element element )
    {
        // Tags are matched by comparing customTag with the tag's string form.
        if ( customTag.equals( elementType.toString() ) ) {
            String name = (String)element.getAttributes().getAttribute( HTML.Attribute.NAME );
            String type = (String)element.getAttributes().getAttribute( HTML.Attribute.TYPE );
            Object width_ = element.getAttributes().getAttribute( HTML.Attribute.WIDTH );
            Object height_ = element.getAttributes().getAttribute( HTML.Attribute.HEIGHT );
            // Width and height are parsed from their string form. If that text is not an integer,
            // Integer.valueOf throws a NumberFormatException, which is not caught here.
            Integer width = width_ == null ? null : Integer.valueOf( width_.toString().replace( "", "" ) );
            Integer height = height_ == null ? null : Integer.valueOf( height_.toString().replace( "", "" ) );
            String value = (String)element.getAttributes().getAttribute( HTML.Attribute.VALUE );

            // index stays -1 whenever reading the id fails, for example when it is missing or not
            // numeric.
            int index = -1;
            try {
                index = Integer.valueOf( (String)element.getAttributes().getAttribute( HTML.Attribute.ID ) );
            }
            catch ( Exception ex ) {
            }

            // If no input is registered under the name, a new one with a generated id is put in
            // the resolver. name is then switched to its key, so ComponentFactory3 refers to the
            // registered input.
            HtmlInput input = this.resolver.get( name, HtmlInput.class );
            if ( input == null ) {
                input = new HtmlInput( StringUtil2.generateId(), ((DocumentViewPanel)this.context).getWindowHost() );
                this.resolver.put( input.getKey(), input );
                name = input.getKey();
            }
            
            // The input's value is overwritten, and becomes null when the tag has no value
            // attribute.
            input.value = value;

            // An element with neither a type nor a usable id gets no view. Any new input has
            // already been registered by this point.
            if ( TextUtil.isEmpty( type ) && index == -1 )
                return null;

            return this.rootView.createView( element, width, height, new ComponentFactory3( this, name, type, index ) );
        }
        else
            return super.createView( elementType, element );
    }
    
    /**
     * One array is shared by all factories; both pairs of accessors below read and write this same
     * field.
     */
    private static int[] sharedState;
    private static final String customTag;

    public static void setSharedState( int[] sharedState )
    {
        HtmlComponentViewFactory.sharedState = sharedState;
    }
    
    public static int[] getSharedState()
    {
        return sharedState;
    }

    /** The same as {@link #getSharedState()}. */
    public static int[] getFlags()
    {
        return sharedState;
    }

    /** The same as {@link #setSharedState(int[])}. */
    public static void setFlags( int[] flags )
    {
        HtmlComponentViewFactory.sharedState = flags;
    }

    static {
        // customTag is produced by XOR-ing each character with 38 XOR a key chosen by position
        // modulo 7, then interned.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            chars[i] ^= (char)(38 ^ ((i % 7) == 0 ? 32 : (i % 7) == 1 ? 73 : (i % 7) == 2 ? 99 : (i % 7) == 3 ? 85 : (i % 7) == 4 ? 126 : (i % 7) == 5 ? 2 : 5));
            i++;
        } while ( i < chars.length );
        customTag = new String( chars ).intern();

    	if ( getSharedState() != null )
    	    setSharedState( new int[2] );
    }


    /**
     * These static accessors let package code reach a given factory's inherited context, rootView,
     * resolver and listener.
     */
    static ScaledTextArea getContext( HtmlComponentViewFactory<?> factory )
    {
        return factory.context;
    }
    
    static Renderer getRootView( HtmlComponentViewFactory<?> factory )
    {
        return factory.rootView;
    }
    
    static ComponentRegistry getResolver( HtmlComponentViewFactory<?> factory )
    {
        return factory.resolver;
    }
    
    static ViewListener getListener( HtmlComponentViewFactory<?> factory )
    {
        return factory.listener;
    }
}
