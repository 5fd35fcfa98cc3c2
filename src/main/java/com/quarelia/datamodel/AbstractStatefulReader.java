package com.quarelia.datamodel;

/**
 * A reader that keeps a state while it reads (AbstractDataReader3): the state is made by {@link #createState()} the
 * first time the reader asks for it, and kept for the rest of its reads.
 *
 * @param <OPTIONS> the options of the block read
 * @param <STATE> the state kept
 */
public abstract class AbstractStatefulReader<OPTIONS extends BlockOptions, STATE> extends AbstractReader<OPTIONS> {

	private STATE state;

	protected AbstractStatefulReader(ExecutionContext2<OPTIONS> context) {
		super(context);
	}

	/** Makes the state that the reader keeps. */
	public abstract STATE createState();

	/** The state that the reader keeps, made the first time it is asked for. */
	protected synchronized STATE getState() {
		if (state == null) {
			state = createState();
		}
		return state;
	}
}
