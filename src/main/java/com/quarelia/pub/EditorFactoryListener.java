package com.quarelia.pub;

/**
 * Listens to open documents through {@link GlobalListeners}: is told of the first, second and third notice that a
 * document gives, and may refuse a document.
 */
public interface EditorFactoryListener {

	void onFirst(EditorFactory factory);

	void onSecond(EditorFactory factory);

	void onThird(EditorFactory factory);

	boolean accepts(EditorFactory factory);
}
