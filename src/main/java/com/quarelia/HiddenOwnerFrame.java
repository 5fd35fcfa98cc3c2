package com.quarelia;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
* Hidden frame that acts as the owner of other windows. It listens to its owned windows and
* disposes itself once none of them is displayable any more.
*/

class HiddenOwnerFrame extends PopupFrame implements WindowListener
{

    /**
    * Disabled: this frame is never shown.
    */
    @Override
    public void show() {}

    /**
    *  Registers this frame as listener upon its owned windows to keep track of them being closed.
    */
    @Override
    public void addNotify()
    {
        super.addNotify();
        addListenersToOwnedWindows();
    }

    void addListenersToOwnedWindows()
    {
        for ( Window $ : getOwnedWindows() )
            if ( $ != null ) {
                $.removeWindowListener( this );
                $.addWindowListener( this );
            }
    }

    /**
    * When an owned window is closed all of them are checked for displayability.
    * If none is displayable then this window is disposed.
    * @param e the associated event
    *
    */
    @Override
    public void windowClosed( WindowEvent e )
    {
        synchronized ( getTreeLock() ) {
            for ( Window $ : getOwnedWindows() ) {
                if ( $ == null ) continue;
                if ( $.isDisplayable() ) return;
                $.removeWindowListener( this );
            }
            dispose();
        }
    }

    @Override
    public void windowOpened(WindowEvent e) {}

    @Override
    public void windowClosing(WindowEvent e) {}

    @Override
    public void windowIconified(WindowEvent e) {}

    @Override
    public void windowDeiconified(WindowEvent e) {}

    @Override
    public void windowActivated(WindowEvent e) {}

    @Override
    public void windowDeactivated(WindowEvent e) {}

    /**
    * Disposes this frame, ignoring any exception raised while doing so.
    */
    @Override
    public void dispose()
    {
        try {
            getToolkit().getSystemEventQueue();
            super.dispose();
        }
        catch ( Exception ex ) {

        }
    }

    private static Frame instance;

    private HiddenOwnerFrame() {}

    static Frame getInstance() throws HeadlessException
    {
        if ( instance == null )
            instance = new HiddenOwnerFrame();
        return instance;
    }
    
}
