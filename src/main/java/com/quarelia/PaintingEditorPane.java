/*
 * An editor pane that paints its TextComponentBinding over the normal content and disposes it when
 * the pane is removed. install must run before the first paint, because paintComponent uses the
 * binding without a null check.
 */
package com.quarelia;

import java.awt.Graphics;

public class PaintingEditorPane extends StyledEditorPane implements SourceProvider {

	private TextComponentBinding painter;

	public void install(final CommitHandler source) {
		installWithDelay(source, 1500);
	}

	public void installWithDelay(final CommitHandler source, final int delayMillis) {
		painter = new TextComponentBinding(this, source, delayMillis);
	}

	@Override
	public TextComponentBinding getSource() {
		return painter;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		painter.paint(g);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		if (painter != null) {
			painter.dispose();
		}
	}

}
