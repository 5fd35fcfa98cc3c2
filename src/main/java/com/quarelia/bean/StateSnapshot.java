/*
 * Records a JSON writer's output length, column and line count so that restore can truncate the
 * output and reset both counters.
 */
package com.quarelia.bean;

class StateSnapshot {
	final int savedPosition;
	final int savedLimit;
	final int savedMark;
	final JsonWriter2 owner;
	
	StateSnapshot(JsonWriter2 owner) {
		this.owner = owner;
		this.savedPosition = owner.root.length();
		this.savedLimit = owner.column;
		this.savedMark = owner.lineCount;
	}

	void restore() {
		this.owner.root.truncate(this.savedPosition);
		this.owner.column = this.savedLimit;
		this.owner.lineCount = this.savedMark;
	}
}
