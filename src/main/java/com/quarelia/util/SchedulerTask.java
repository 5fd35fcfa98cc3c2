package com.quarelia.util;

class SchedulerTask extends TrackedWeakReference<ReportConfig2> {
    final TileFilter scheduler;
    final HashedValue context;

    SchedulerTask(ReportConfig2 owner, TileFilter scheduler) {
        super(owner);
        this.scheduler =scheduler;
        context = owner.context;
    }

    @Override
    public void refresh() {
        scheduler.handle(this);
    }
}
