package com.quarelia;

class RefreshTask9 implements Runnable {

    final ActionTarget owner;

    RefreshTask9(ActionTarget target) {
        owner = target;
    }

    @Override
    public void run() {
        final ModifiedTarget possibleTree = Workbench.instance.getCurrentTarget();
        if (possibleTree != null && possibleTree.isModified())
            owner.editing = true;
        Workbench.instance.changeNotifier.fire(owner.changeListener, true);
    }

}
