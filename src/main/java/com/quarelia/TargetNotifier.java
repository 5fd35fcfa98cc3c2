/*
 * Its notifyTarget hook calls onActivated on the panel passed to the constructor.
 */
package com.quarelia;

class TargetNotifier extends BaseTask2 {
    final AbstractFormPanel target;

    TargetNotifier(AbstractFormPanel abstractformpanel) {
        target = abstractformpanel;
    }

    @Override
    protected void notifyTarget() {
        target.onActivated();
    }
}
