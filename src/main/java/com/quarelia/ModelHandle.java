package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.util.HttpRequest2;

/**
 * A handle to an {@link ConversationState} held within a session.
 */
public class ModelHandle extends BeanHolder<ConversationState> {

	ModelHandle(CursorSession session, ConversationState conversation) {
		super(session, conversation);
	}

	/**
	 * Releases the held bean and wraps a new one created from it.
	 * @return The new bean, or an empty one when nothing is held.
	 */
	public DefaultBean getResult() {
		if (!this.hasBean()) {
			return new DefaultBean(this, null);
		}
		synchronized (getContextValue()) {
			this.release();

			return new DefaultBean(this, this.getBean().newAiCall());
		}
	}

	/**
	 * Runs the post-processing of the held bean.
	 */
	public void postProcess() {
		this.withBean((book) -> {
			book.postProcess();
		});
	}

	/**
	 * Apply options to the session's controller.
	 * @param options The options to apply.
	 */
	public void execute(HttpRequest2 options) {
		ControlFlags bean = (ControlFlags) parent.controller;
		bean.setOptions(options);
	}

	/**
	 * Runs an action on the held conversation state, under the session's lock.
	 * @param action The action to run; nothing runs when nothing is held.
	 */
	public void execute(Consumer<ConversationState> action) {
		this.withBean(action);
	}

	/**
	 * Creates a handle which is not assigned to a particular model.
	 * @return The new model handle.
	 */
	static public ModelHandle create() {
		return new ModelHandle(CursorSession.create(), null);
	}
}
