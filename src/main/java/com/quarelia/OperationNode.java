package com.quarelia;

/**
 * An element kind that is an operation on other elements rather than a primary node: the file menu lists such kinds
 * after the primary ones, the data manager leaves them out of its plain lists, and the editor of its value
 * (FeedValueEditor) names itself after the operation's context.
 */
public abstract class OperationNode extends ElementType2<ValueOperation> {

	/** The context of the operation, whose name the editor of its value shows. */
	public ActionContext2 context;

	protected OperationNode(ActionContext2 context) {
		this.context = context;
	}
}
