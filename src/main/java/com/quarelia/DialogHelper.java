package com.quarelia;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

import com.quarelia.util.DestroyMode;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LinkHandler;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.Launcher;

public class DialogHelper
{
    private static final String[] strings;

    static {
        // two blocks of length-prefixed segments, each segment XOR-masked with its block's key
        final int[] mask = { 124, 30, 60, 100, 16, 14, 43 };
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0004';
        int key = 50;
        boolean lastBlock = false;
        int pos = -1;
        if (packed.length() != 0) while( true )
        {
            pos++;
            char[] chars = packed.substring( pos, pos + segmentLength ).toCharArray();
            int j = 0;
            do
            {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            }
            while( j < chars.length );
            decoded[count++] = new String( chars ).intern();
            if( (pos += segmentLength) < packedLength )
            {
                segmentLength = packed.charAt( pos );
                continue;
            }
            if( lastBlock )
            {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\t';
            key = 47;
            pos = -1;
        }
        strings = decoded;
    }

    public static void browse2( Resource handle ) {
        browse2(handle, false);
    }

    public static void browse2( Resource handle, boolean originalDocument ) {
        if (printDebug(handle, originalDocument)) {
            return;
        }

        try
        {
            Desktop d = Desktop.getDesktop();
            d.browse( new URI( handle.getUriString() ) );
        }
        catch( IOException | URISyntaxException | UnsupportedOperationException ex )
        {
            if( FeatureFlags2.isTrace() )
            {
                // fall back to an external opener process
                try
                {
                    if( ProcessResult.run( Runtime.getRuntime().exec( new String[]{ strings[11], handle.getUriString() } ), DestroyMode.LEAVE_RUNNING, true ).exitCode == 0 )
                    {
                        return;
                    }
                }
                catch( Exception ex2 )
                {
                    ex2.printStackTrace();
                }
            }

            ex.printStackTrace();
            ErrorDialogs.showInformation( null, Messages.get( strings[5] ) + strings[9] + handle + strings[2] + handle + strings[0] );
        }
    }

    public static boolean tryPrintDebug( Resource res ) {
        return printDebug(res, false);
    }

    public static boolean printDebug(Resource res, boolean originalDocument) {
        if ( originalDocument || !DisplayEnvironment.fallbackFlag) {
            return false;
        }
        String url = res.getDisplayName();
        System.out.println(strings[6] + url);
        return true;
    }

    public static void showInRootFrame( Resource c ) {
        Component comp = JOptionPane.getRootFrame();
        showMessage( comp, c );
    }

    public static void showMessage( Component parent, Resource res )
    {
        showMessage( parent, res, Messages.get( strings[7] ) );
    }

    public static void showMessage( Component parent, Resource res, String title ) {
        if (res == null) {
            ErrorReporter2.report( (Object) Messages.get( strings[3] ), new NullPointerException());
            return;
        }
        if (res.isUnavailable()) {
            ErrorDialogs.show( parent, Messages.get( strings[4] ), title + strings[8] + res.getDisplayName() );
            return;
        }
        if (FeatureFlags2.isTrace()) {
            browse2(res);
        } else {
            Launcher.launch( parent, res );
        }
    }

    /** Shows the resource over the application's root frame (see {@link #showInRootFrame(Resource)}). */
    public static void showMessage( Resource res ) {
        showInRootFrame( res );
    }

    /** Opens the resource (a link) for the view or component that asks for it (see {@link #showMessage(Component, Resource)}). */
    public static void show( Object parent, Resource res ) {
        showMessage( parent instanceof Component ? (Component) parent : null, res );
    }

    public static void showMessage( String msg ) {
        showWindow( null, ResourceLoader2.resolve(msg) );
    }

    public static void showWindow(Component parent, Resource res) {
        showWindow( parent, res, (String) null);
    }

    public static Window showWindow( Component parent, Resource res, String title ) {
        JScrollPane pane = createPane(res, title);
        if( pane == null )
        {
            return null;
        }
        return showWindow( parent, res, pane );
    }

    public static Window showWindow( Component parent, Resource res, JScrollPane pane ) {
        Window root = null;
        int[] dragState = DragState.getIndexes();
        if( parent != null )
        {
            root = WindowPositioner.getWindowOf( parent );
        }
        String title = null;
        if (pane.getViewport().getView() instanceof JEditorPane) {
            JEditorPane jepOld = (JEditorPane)pane.getViewport().getView();
            Object documentTitle = jepOld.getDocument().getProperty( strings[1] );
            if (documentTitle != null) {
                title = (String)documentTitle;
            }
        }
        if (title == null) {
            title = res != null ? res.getDisplayName() : AppInfo.getApplicationName();
            if( res != null && dragState == null )
            {
                title = AppInfo.getApplicationName();
            }
        }
        Window win;
        if( root instanceof Frame )
        {
            win = new ComponentWindow( (Frame) root, title, false );
            if( dragState == null )
            {
                win = new PopupFrame( title );
            }
        }
        else if( root instanceof Dialog )
        {
            win = new ComponentWindow( (Dialog) root, title, false );
            if( dragState == null )
            {
                win = new PopupFrame( title );
            }
        }
        else
        {
            win = new PopupFrame( title );
        }
        if( win instanceof JFrame )
        {
            ((JFrame)win).setContentPane(pane);
            ((JFrame)win).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
        if( !(win instanceof JFrame) || dragState == null )
        {
            ((ComponentWindow)win).setComponent(pane);
            ((ComponentWindow)win).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }

        WindowPositioner.excludeFromModality( win );
        BaseAction.install( win, pane );

        win.pack();
        win.validate();
        pane.validate();
        WindowPositioner.showCascaded( null, win );
        win.setVisible( true );
        if( !SwingUtilities.isEventDispatchThread() )
        {
            return win;
        }
        if( !(win instanceof Dialog) )
        {
            return win;
        }
        if( !((Dialog)win).isModal() )
        {
            return win;
        }
        win.dispose();
        return win;
    }

    /** Shows the content of the resource in a window (see {@link #showWindow(Component, Resource)}). */
    public static void showResource( Component parent, Resource res ) {
        showWindow( parent, res );
    }

    /** Shows the html text in a window; its links resolve against {@code base}, which may be null. */
    public static Window showText( Component parent, Resource base, String html ) {
        JScrollPane pane = createPane( base, html );
        if( pane == null )
        {
            return null;
        }
        return showWindow( parent, base, pane );
    }

    public static JScrollPane createPane( Resource c, String html ) {
        HyperlinkListener hll = LinkHandler.hyperlinkListener;
        if (Launcher.isEnabled()) {
            hll = new WebLinkHandler2();
        }
        return createPane( c, html, hll );
    }

    public static JScrollPane createPane( Resource c, String html, HyperlinkListener hyperlinkListener ) {
        try
        {
        	JTextComponent jte = null;
        	if (c != null) {
	            String mimeType = c.getMimeType();
	            if( mimeType != null && mimeType.trim().toLowerCase( Locales.ROOT ).equals(strings[10]) )
	            {
	            	jte = new StyledPanel( c.getText() );
	                ((StyledPanel)jte).applyFont( new Font( strings[13], Font.PLAIN, 13) );
	                ((StyledPanel)jte).setLineWrap(true);
	                ((StyledPanel)jte).setWrapStyleWord(true);
	            }
        	}

        	if (jte == null) {
            	if( html == null )
	            {
	                jte = new StyledEditorPane( c.getUrl() );
	            }
	            else
	            {
	                jte = new AntialiasedPanel();
	                ((JEditorPane)jte).setFont( new CaptionLabel().getFont() );
	                ((JEditorPane)jte).setContentType( strings[12] );
	            	((HTMLDocument)((JEditorPane)jte).getDocument()).setAsynchronousLoadPriority( -1 );
	                ((JEditorPane)jte).setText( html );
	                if( c != null )
	                {
	                    ((HTMLDocument)((JEditorPane)jte).getDocument()).setBase( c.getUrl() );
	                }
	            }
	            ((JEditorPane)jte).addHyperlinkListener( hyperlinkListener );
            }

            jte.setEditable( false );
            return new BoundedScrollPane( jte );
        }
        catch( IOException ex )
        {
            ErrorReporter2.reportLoadFailure( ex, c );
            return null;
        }
    }

    // --- questions

    /** The buttons of a dialog that asks for a value: OK and Cancel (see {@link #showDialog(Component, String, String, int, int, Component)}). */
    public static final int buttonSet = JOptionPane.OK_CANCEL_OPTION;

    /** The kind of message of a dialog that asks for a value: a question. */
    public static final int messageStyle = JOptionPane.QUESTION_MESSAGE;

    /** Shows the message (plain or html text) in a message dialog with the title. */
    public static void showMessage( Component parent, String title, String message ) {
        JOptionPane.showMessageDialog( parent, message, title, JOptionPane.INFORMATION_MESSAGE );
    }

    /** Asks the user a question with two answers; true where the first ({@code yes}) was chosen. */
    public static boolean confirm( Object parent, String title, String message, String yes, String no ) {
        return Dialogs.confirm( parent, title, message, yes, no );
    }

    /** Asks the user to confirm an action (see {@link #confirm(Object, String, String, String, String)}). */
    public static boolean showConfirmation( Object parent, String title, String message, String yes, String no ) {
        return confirm( parent, title, message, yes, no );
    }

    /** Shows the editor in a dialog with an OK and a Cancel button; true where OK was pressed. */
    public static boolean showEditorDialog( Object parent, String title, Component editor, String ok, String cancel ) {
        return Dialogs.confirm( parent, title, editor, ok, cancel );
    }

    /** Shows the message and the field below it with the given buttons and kind of message; true where OK was pressed. */
    public static boolean showDialog( Component parent, String title, String message, int buttons, int style, Component field ) {
        return JOptionPane.showConfirmDialog( parent, new Object[] { message, field }, title, buttons, style ) == JOptionPane.OK_OPTION;
    }

    /** Shows the content with one button per action; the action chosen, or null where the dialog was closed. */
    public static BaseAction2 showDialog( Component parent, String title, Component content, BaseAction2[] actions,
                                          boolean resizable, DimensionStore sizeStore ) {
        return OptionDialogs.showOptionDialog( parent, title, content, actions, resizable, sizeStore );
    }

}
