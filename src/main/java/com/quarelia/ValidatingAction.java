package com.quarelia;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

class ValidatingAction extends BaseAction2
{

    final IValidatedTextField textField;

    ValidatingAction( BaseAction2 parent, IValidatedTextField field )
    {
        super( parent );
        this .textField = field;
    }

    @Override
    public boolean perform( ActionEvent event )
    {
        if( !this .textField.isValueValid() )
        {
            Toolkit .getDefaultToolkit() .beep();
            this .textField.setBorder( BorderFactory
                    .createLineBorder( new Color( 12255232 ) ) );
            return false;
        }
        return true;
    }

}
