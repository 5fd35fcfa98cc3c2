package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.quarelia.util.AppException;
import com.quarelia.util.TaskNode;

/**
 * A form panel that connects with the details entered in it: the subclass lays out its fields around the status
 * panel, builds the details from them, and does the connecting work; the panel runs that work in the background,
 * shows its outcome, and hands a successful response on to its {@link ResponseHandler}.
 *
 * @param <T> the connection details the panel builds
 * @param <U> the response a connection gives
 */
public abstract class ConnectionPanelBase<T extends ConnectionStatusProvider, U> extends BasePanel {

	private static final long serialVersionUID = 1L;

	/** Where a connection attempt of the panel stands. */
	public enum State {
		/** No attempt made yet. */
		IDLE,
		/** An attempt is running. */
		CONNECTING,
		/** The last attempt gave a response. */
		CONNECTED,
		/** The last attempt failed. */
		FAILED;

		public boolean isConnecting() {
			return this == CONNECTING;
		}
	}

	/** The font from which the panel's fields and buttons draw their text. */
	protected Font baseFont;

	/** The space by which the fields of a section stand in from its left edge. */
	protected int indent;

	private final ResponseHandler<T, U> responseHandler;
	private final ConnectionStatusPanel<T, U> statusPanel;
	private T initialDetails;
	private U lastResponse;
	private boolean failed;
	private boolean laidOut;

	protected ConnectionPanelBase(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		this.baseFont = getFont();
		this.indent = this.gap;
		this.statusPanel = new ConnectionStatusPanel<T, U>(new Callback());
		this.statusPanel.setAutoRun(true);
	}

	// --- building

	/**
	 * Builds the panel through {@link #buildUi()} alone: the subclass builds its fields within
	 * {@link #layoutContent(Component)}, so the form's separate field-building step does not run (it would build them
	 * twice).
	 */
	@Override
	protected void buildComponents() throws Exception {
		initComponents();
	}

	/**
	 * Lays out the subclass's content around the status panel, then fills the fields with the initial details.
	 */
	@Override
	protected void buildUi() throws Exception {
		layoutContent(this.statusPanel);
		this.laidOut = true;
		fillFields(this.initialDetails);
		updateButtons();
	}

	/**
	 * Adds the panel's fields and buttons, and {@code statusComponent}, which shows the outcome of a connection.
	 */
	protected abstract void layoutContent(Component statusComponent);

	/** Puts the values of {@code details} (null: none) into the fields. */
	protected void fillFields(T details) {
	}

	/** Sets the details that the fields start with. */
	public void setInitialDetails(T details) {
		this.initialDetails = details;
		if (this.laidOut) {
			fillFields(details);
		}
	}

	/** A new section of the panel that holds {@code content} under the title {@code title}. */
	protected JPanel createTitledPanel(String title, JPanel content) {
		JPanel section = new JPanel(new BorderLayout());
		section.setOpaque(false);
		section.setBorder(BorderFactory.createTitledBorder(title));
		section.add(content, BorderLayout.CENTER);
		addRow(section);
		return section;
	}

	/** A drop-down that offers the entries remembered under {@code rememberKey}. */
	protected RememberingDropDown createDropDown(String rememberKey) {
		RememberingDropDown dropDown = new RememberingDropDown(rememberKey);
		if (this.baseFont != null) {
			dropDown.setFont(this.baseFont);
		}
		return dropDown;
	}

	@Override
	protected void setBaseFont(Font font) {
		this.baseFont = font;
		super.setBaseFont(font);
	}

	// --- connecting

	/** Builds the details from the fields. */
	public abstract T buildDetails() throws AppException;

	/** Connects with {@code details}; runs in the background. */
	protected abstract U buildResult(TaskNode task, T details) throws Exception;

	/** Takes the text of fields that commit it after a delay, before the details are built. */
	protected void flushInput() {
	}

	/** Keeps what was entered for the next time, after a successful connection. */
	protected void rememberInput() {
	}

	/**
	 * Whether the details entered can be connected with (ArcGisConnectionDialog asks before it connects): where they
	 * can't be built, the status panel shows why.
	 */
	protected boolean validateInput() {
		flushInput();
		try {
			buildDetails();
			return true;
		} catch (AppException e) {
			this.failed = true;
			this.statusPanel.showError(e);
			updateButtons();
			return false;
		}
	}

	/** Connects with the details entered, in the background; the status panel shows the outcome. */
	protected void startConnection() {
		flushInput();
		T details;
		try {
			details = buildDetails();
		} catch (AppException e) {
			this.failed = true;
			this.statusPanel.showError(e);
			updateButtons();
			return;
		}
		this.statusPanel.setInput(details);
		updateButtons();
	}

	/** Stops a running connection attempt. */
	public void stopConnection() {
		this.statusPanel.stop();
		updateButtons();
	}

	/** The text that the status panel shows for {@code response}. */
	public String describeResponse(U response) {
		return String.valueOf(response);
	}

	/**
	 * A connection attempt ended, with {@code response} or with {@code error}: a response is kept, the input
	 * remembered, and both are handed on to the response handler.
	 */
	public void onConnectionResult(T details, U response, Exception error) {
		this.lastResponse = error == null ? response : null;
		this.failed = error != null;
		if (error == null && response != null) {
			rememberInput();
			if (this.responseHandler != null) {
				this.responseHandler.handle(details, response);
			}
		}
		updateButtons();
	}

	/** The response of the last successful connection; null if there is none. */
	public U getLastResponse() {
		return this.lastResponse;
	}

	/** Where the connection of the panel stands. */
	public State getConnectionState() {
		if (this.statusPanel.isBusy()) {
			return State.CONNECTING;
		}
		if (this.lastResponse != null) {
			return State.CONNECTED;
		}
		return this.failed ? State.FAILED : State.IDLE;
	}

	/** Brings the buttons up to date with the state of the connection and the input. */
	protected void updateButtons() {
		updateEnabled();
		revalidate();
		repaint();
	}

	/** The status panel's way back to this panel. */
	private final class Callback implements ConnectionCallback<T, U> {

		@Override
		public U connect(TaskNode task, T def) throws Exception {
			return buildResult(task, def);
		}

		@Override
		public void onResult(T def, U response, Exception error) {
			onConnectionResult(def, response, error);
		}

		/** A new attempt starts: the last response no longer stands. */
		@Override
		public void dispose() {
			lastResponse = null;
			failed = false;
		}

		@Override
		public String describeResponse(U response) {
			return ConnectionPanelBase.this.describeResponse(response);
		}
	}
}
