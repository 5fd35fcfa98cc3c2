/*
 * Covers field-value editors opened through EditorFactory, a document file too short to read, and
 * dialogs that TimingGateman hides and shows again with their frame. The editor test uses proxy
 * FieldValue objects told apart only by identity; the window test drives the frame with iconify
 * and deiconify events.
 */
package com.quarelia.pub;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.quarelia.FieldValue;
import com.quarelia.StreamAdapter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/** The documents and windows that stay open while the program runs: those that end, go; those that are restored, come back. */
class OpenDocumentsTest {

	@TempDir
	Path dir;

	@Test
	void preparingAValueClosesItsDocumentAndLeavesTheOthersOpen() {
		final FieldValue first = value();
		final FieldValue second = value();
		final FieldValue third = value();
		assertTrue(EditorFactory.create(first));
		assertTrue(EditorFactory.create(second));
		assertTrue(EditorFactory.create(third));

		EditorFactory.prepare(first);

		assertTrue(EditorFactory.isEditable(first));
		assertFalse(EditorFactory.isEditable(second));
		// The other two values are prepared as well, so each value created here has been through
		// prepare by the end.
		EditorFactory.prepare(second);
		EditorFactory.prepare(third);
	}

	@Test
	void aDocumentThatCannotBeReadIsNotLeftOpen() throws Exception {
		final File file = dir.resolve("cut.qdoc").toFile();
		// Only three bytes are written, the project kind's serial id and two zeros; open must
		// throw IOException on them and openAt must return null.
		Files.write(file.toPath(), new byte[] { SettingsKind.PROJECT.getSerialId(), 0, 0 });
		final Resource location = ResourceLoader2.load(file);

		assertThrows(IOException.class, () -> EditorFactory.open(null, new StreamAdapter(location)));
		assertNull(EditorFactory.openAt(location));
	}

	@Test
	void dialogsHiddenWhileTheirFrameIsIconifiedShowAgainWhenItIsRestored() {
		final JFrame frame = new JFrame();
		final TimingGateman gateman = new TimingGateman(frame);
		final JDialog shown = new JDialog(frame);
		final JDialog closed = new JDialog(frame);
		try {
			// Both dialogs are registered with the gateman, but only the first is ever shown, so
			// only it is expected back.
			gateman.add(shown, 0);
			gateman.add(closed, 0);
			shown.setVisible(true);

			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
			assertFalse(shown.isVisible());
			// Component.dispatchEvent handles the event at once on this thread, so the visibility
			// checks see its effect without waiting for the event queue.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));

			assertTrue(shown.isVisible());
			assertFalse(closed.isVisible());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Each proxy answers equals by identity and hashCode with its identity hash, and every other
	 * method with null, so values differ only by which object they are.
	 */
	private static FieldValue value() {
		return (FieldValue) Proxy.newProxyInstance(FieldValue.class.getClassLoader(), new Class<?>[] { FieldValue.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
	}
}
