/*
 * Swing action bound to a mode and a coarse flag that moves a ScrollBarModel taken from the event
 * source. Modes -1 and 1 add a signed step to the current value, 2 sets the value to 0.0 and 3
 * sets it to 1.0. Coarse steps read stepAt, fine steps read valueAt.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StepAction extends AbstractAction {
    private int mode;
    private boolean coarse;

    StepAction( final int mode, final boolean coarse ) {
        this.mode = mode;
        this.coarse = coarse;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String tag = BasicScrollBarUI2.getTag();
        // Throws ClassCastException unless the event comes from a ScrollBarModel.
        ScrollBarModel model = (ScrollBarModel)event.getSource();

        // -1 and 1 step down and up, 2 jumps to the start, 3 to the end
        if(mode==-1||mode==1) {           
            double delta;
            computeDelta: {
                // With tag null: coarse mode -1 gives -stepAt(-1), and coarse mode 1 gives
                // +stepAt(1).
                if(coarse) {
                    if(mode==-1) {
                        delta = -1.0 * model.stepAt(-1);
                        if(tag == null)
                            break computeDelta;
                    }
                    delta = +1.0 * model.stepAt(1);
                    if(tag == null)
                        break computeDelta;
                }
                // With tag null and fine steps, mode -1 gives -valueAt(-1), and mode 1 gives
                // +valueAt(1).
                if(mode==-1) {
                    delta = -1.0 * model.valueAt(-1);
                    if(tag != null)
                        delta = +1.0 * model.valueAt(1);
                } else
                    delta = +1.0 * model.valueAt(1);
            }

            model.setValue(model.getValue() + delta);
            if(tag == null)
                return;
        }
        
        if(mode==2) {
            model.setValue(0.0);
            if(tag == null)
                return;
        }

        if(mode==3)
            model.setValue(1.0);
    }
}
