package com.quarelia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.BitSet;
import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * The render module of a workspace ({@link WorkspaceManager#getRenderModule()}): the rows that the views
 * show as selected, rendered from the last selection requested of it. While its refreshing is suspended
 * ({@link RefreshPolicy#NEVER}) a request waits, and the module is busy, until it is refreshed.
 */
public class SelectionController extends CachedBitSetNode {

	/** The table of the module's rows, under the names its users give it. */
	public final DataTable2 table;
	public final DataTable2 model;
	public final DataTable2 module;
	public final DataTable2 state;
	public final DataTable2 target;

	private SelectionTreeNode selector = NoSelection.INSTANCE;
	private SubsetOptions subset = null;
	private RefreshPolicy policy = RefreshPolicy.AS_NEEDED;
	/** Set while what is rendered does not follow the last request or change yet. */
	private boolean pending = false;

	SelectionController(final WorkspaceManager workspace) {
		super(workspace, true, 3);
		this.table = this.column;
		this.model = this.column;
		this.module = this.column;
		this.state = this.column;
		this.target = this.column;
	}

	/**
	 * Whether the keyboard focus may leave its owner for {@code target}: the focus owner's input verifier,
	 * if it has one, must accept its content.
	 */
	public static boolean canYieldFocus(final JComponent target) {
		final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (!(owner instanceof JComponent) || owner == target) {
			return true;
		}
		final InputVerifier verifier = ((JComponent) owner).getInputVerifier();
		return verifier == null || verifier.shouldYieldFocus((JComponent) owner, target);
	}

	/**
	 * Requests the rows of {@code selector} to be rendered, in the given subset; they are rendered at once unless
	 * the policy (the given one, or the current one when null) holds them back. The rows do not depend on the
	 * level.
	 *
	 * @return whether the rendered rows changed
	 */
	public boolean requestUpdate(final SelectionTreeNode selector, final SubsetOptions option, final int level,
			final RefreshPolicy control) {
		this.selector = (selector != null) ? selector : NoSelection.INSTANCE;
		this.subset = option;
		this.pending = true;
		if (control != null) {
			this.policy = control;
		}
		if (this.policy == RefreshPolicy.NEVER) {
			return false;
		}
		return render(true);
	}

	/**
	 * Sets the refresh policy: {@link RefreshPolicy#ALWAYS} renders now, {@link RefreshPolicy#AS_NEEDED} renders
	 * what waits, {@link RefreshPolicy#NEVER} holds the rendering back until the next refresh.
	 */
	public void refresh(final RefreshPolicy policy) {
		this.policy = policy;
		if (policy == RefreshPolicy.NEVER) {
			this.pending = true;
		} else if (policy == RefreshPolicy.ALWAYS || this.pending) {
			render(true);
		}
	}

	/** Whether a request or change waits to be rendered. */
	public boolean isBusy() {
		return this.pending;
	}

	/** Renders the last request again over the rows of a rebuilt table. */
	public void recompute(final ChangeEvent2 change, final boolean emit) {
		render(emit);
	}

	/** Tells the listeners of the module that an update has ended. */
	public void finishUpdate() {
		this.bitSource.fireChange((OrderedName) null);
	}

	/** Renders what waits, unless refreshing is suspended. */
	public void flush() {
		if (this.pending && this.policy != RefreshPolicy.NEVER) {
			render(true);
		}
	}

	private boolean render(final boolean emit) {
		this.pending = false;
		final BitSet bits = this.selector.getAllBits(this.dataset.getContext().column);
		return applyBitsWith(bits, emit, null);
	}

	/** The subset of the last request. */
	public SubsetOptions getSubset() {
		return this.subset;
	}

	/** The subset (universe and filters) in which the rows are rendered. */
	public SubsetOptions getSpace() {
		return this.subset;
	}

	/** The rows of {@code table} that are rendered. */
	public BitSet computeMask(final DataTable2 table) {
		return selectFrom(table);
	}

	/** The rows of {@code table} that are rendered. */
	public BitSet bitsFor(final DataTable2 table) {
		return selectFrom(table);
	}

	/** Whether row {@code index} of {@code table} is rendered. */
	public boolean isRendered(final DataTable2 table, final int index) {
		return containsIndex(table, index);
	}

	public boolean isRenderedAt(final DataTable2 table, final int row) {
		return containsIndex(table, row);
	}

	public boolean isSelectedIndex(final DataTable2 table, final int index) {
		return containsIndex(table, index);
	}

	public boolean isIncluded(final DataTable2 table, final int row) {
		return containsIndex(table, row);
	}

	public boolean isRowVisible(final DataTable2 table, final int row) {
		return containsIndex(table, row);
	}

	@Override
	public SelectionTreeNode getSelectionModel() {
		return this.selector;
	}
}
