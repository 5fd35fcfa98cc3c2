package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

public class ManagedTask extends BaseTask implements Transactional {

	public final ScriptRunner2 owner;
	public final Resource resource;

	public ManagedTask(ScriptRunner2 owner, Resource resource) {
		super(owner.getContext());
		ScriptRunner2.getSharedArgs();
		this.owner = owner;
		this.resource = resource;
		this.owner.setDelegate(this);
		setPriority(10f);
		if (Bean.getRegistryInstance()==null) ScriptRunner2.setSharedArgs(new String[1]);
	}

	@Override
	protected final void onSetup() {
	}

	@Override
	public final String getDescription() {
		return String.valueOf(getResource());
	}

	@Override
	protected final Resource getResource() {
		return resource;
	}

	@Override
	public final void applySetting(String setting, boolean newValue) {
		owner.applySetting(setting, newValue);
	}

	@Override
	public final boolean isActive() {
		return owner.isActive();
	}

	@Override
	public final void rollback() {
		owner.rollback();
	}

	@Override
	public final void commit() {
		owner.commit();
	}

	@Override
	protected final void attachHandler(ActionRecord ar) {
		owner.attachHandler(ar);
		peerName.refresh();
	}

	/**
	 * Has the record played without its recorded delay (its offset was set to 0): it is stamped with the time
	 * by which the replay of the script is due (ScriptRunner2's reset of the offsets).
	 */
	public final void resetOffset(ActionRecord record, Long time) {
		record.time = time == null ? null : new java.util.Date(time.longValue());
	}

	/* When using a ManagedTask, instead override the following methods: */

	protected boolean isRunningBase() {
		return super.isActive();
	}

	protected void startBase() {
		super.rollback();
	}

	protected void onStopBase() {
		super.commit();
	}

	protected void onError(Exception x) {
	}

	protected void logMessage(Object message) {
	}

}
