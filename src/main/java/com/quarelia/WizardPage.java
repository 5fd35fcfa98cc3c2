package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.quarelia.util.ErrorReporter2;

/**
 * A wizard shown as one panel: a heading that names it, its pages, each under its own title, and an optional
 * component below them. The subclass adds its pages in {@link #buildPages()}, which runs once, when the wizard is
 * first shown (after the subclass has been constructed).
 */
@SuppressWarnings("serial")
public abstract class WizardPage extends JPanel {

	private final JLabel titleLabel = new JLabel();
	private final JTabbedPane pages = new JTabbedPane();
	private Component component;
	private boolean built = false;

	protected WizardPage() {
		super(new BorderLayout());
		titleLabel.setVisible(false);
		add(titleLabel, BorderLayout.NORTH);
		add(pages, BorderLayout.CENTER);
	}

	/** Adds the wizard's pages (through {@link #addPage}) and sets its title. */
	protected abstract void buildPages() throws WizardException;

	/** Adds a page under the given title. */
	public void addPage(String title, Component page) {
		pages.addTab(title, page);
	}

	/** Shows the title as the wizard's heading; null or empty hides the heading. */
	public void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(title != null && title.length() > 0);
	}

	/** Shows the component below the pages, in place of the one shown before; null shows none. */
	public void setComponent(Component component) {
		if (this.component != null) {
			remove(this.component);
		}
		this.component = component;
		if (component != null) {
			add(component, BorderLayout.SOUTH);
		}
		revalidate();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) {
			built = true;
			try {
				buildPages();
			} catch (WizardException e) {
				ErrorReporter2.reportThrowable(e);
			}
		}
	}
}
