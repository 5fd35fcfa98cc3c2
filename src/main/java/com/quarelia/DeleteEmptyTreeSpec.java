package com.quarelia;

/**
 * The operation type of the delete empty fields and records step, handed out by its view and by the legacy
 * converter.
 */
public class DeleteEmptyTreeSpec extends AbstractTreeSpec<DeleteEmptyTreeSpec, DeleteEmptyOptions, DeleteEmptyPanel> {

	public static final DeleteEmptyTreeSpec INSTANCE = new DeleteEmptyTreeSpec();

	private DeleteEmptyTreeSpec() {
	}
}
