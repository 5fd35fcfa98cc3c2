/*
 * Focus listener holding a TextEditController, whose focus-gained and focus-lost handlers both do
 * nothing.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler3 extends FocusAdapter
{

    final TextEditController controller;

    FocusHandler3( TextEditController controller )
    {
        this .controller = controller;
    }

    @Override
    public void focusLost( FocusEvent event )
    {

    }

    @Override
    public void focusGained( FocusEvent event )
    {

    }

}
