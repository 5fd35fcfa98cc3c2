/*
 * Action that succeeds only when its text field reports a valid value; otherwise it beeps, puts a
 * line border on the field and returns false so the caller can stop.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

public class ValidatingAction extends BaseAction2
{

    final IValidatedTextField textField;

    ValidatingAction( BaseAction2 parent, IValidatedTextField field )
    {
        super( parent );
        this .textField = field;
    }

    /**
     * For a subclass that checks something other than a text field; it overrides perform.
     */
    protected ValidatingAction( BaseAction2 parent )
    {
        this( parent, null );
    }

    @Override
    public boolean perform( ActionEvent event )
    {
        // perform uses textField directly, so it needs a field; the protected constructor leaves
        // it null.
        if( !this .textField.isValueValid() )
        {
            Toolkit .getDefaultToolkit() .beep();
            // The border marks the field as rejected, and perform does not remove it again.
            this .textField.setBorder( BorderFactory
                    .createLineBorder( new Color( 12255232 ) ) );
            return false;
        }
        return true;
    }

}
