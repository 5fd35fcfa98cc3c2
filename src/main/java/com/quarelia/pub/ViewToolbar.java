/*
 * Wraps a ToolbarPanel for a MinorWindow, connects each control the panel supplies to its own
 * action listener, and fades the panel's opacity. Two animated toggles carry the fade: mainFader
 * tracks whether the active target lies within this panel, and auxFader tracks whether it lies
 * within the panel or the owning window. getTransparency blends their positions onto the
 * appearance's base value. stateChanged drives the toggles, and onSettingsChanged and refresh
 * reapply visibility and opacity. Showing and hiding go through the shared visibility tracker in
 * ActiveWindowHolder, and release detaches the hierarchy listener.
 */
package com.quarelia.pub;

import com.quarelia.ActiveWindowHolder;
import com.quarelia.AnimatedToggle;
import com.quarelia.Appearance;
import com.quarelia.ComponentHostPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.DragState;
import com.quarelia.ComponentWrapper4;
import com.quarelia.Fadeable;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureFlags2;
import com.quarelia.ModifiedTarget;
import com.quarelia.MouseDispatcher;
import com.quarelia.StyledButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.WrapToolBar;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

public class ViewToolbar extends ComponentWrapper4<ToolbarPanel> implements ChangeListener {
	private static final String[] strings;
	private HierarchyListener hierarchyListener;
	/**
	 * Moves toward true while matchesState holds and supplies 80 percent of the fade in
	 * getTransparency.
	 */
	public final AnimatedToggle mainFader;
	/**
	 * Moves toward true while the active target is in this panel or the window, and supplies the
	 * other 20 percent.
	 */
	public final AnimatedToggle auxFader;
	public final MinorWindow window;
	public final WrapToolBar container;
	final StyledButton firstButton;
	final StyledButton secondButton;
	final StyledButton thirdButton;
	final StyledButton fourthButton;
	final StyledButton fifthButton;
	final WheelMenuItem firstToggle;
	final WheelMenuItem secondToggle;
	final WheelMenuItem thirdToggle;
	/**
	 * Controls that exist on the panel, in constructor order; updateTransparency sets their
	 * opacity.
	 */
	private final List<StyledButton> buttons;
	/**
	 * javax.swing.Timer delay of 200 ms between TimerActionListener calls once started.
	 */
	final Timer timer;
	Component activeComponent;
	Point lastPoint;
	private final DragMouseListener mouseHandler;

	// Decodes the packed message keys into strings.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int offset = -1;
		if (packedLength == 0) strings = decoded; else decode: while (true) {
			int seed = 6;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int nextStage = -1;
			while (true) {
				int stage = nextStage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int key = seed;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (stage) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								break decode;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue decode;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\t';
								offset = -1;
								break;
							}
							seed = 41;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							nextStage = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int mask = key;
					int position = index;
					while (true) {
						char original = chars[position];
						int salt;
						switch (index % 7) {
						case 0:
							salt = 50;
							break;
						case 1:
							salt = 74;
							break;
						case 2:
							salt = 110;
							break;
						case 3:
							salt = 44;
							break;
						case 4:
							salt = 32;
							break;
						case 5:
							salt = 9;
							break;
						default:
							salt = 114;
							break;
						}
						chars[position] = (char) (original ^ (mask ^ salt));
						index++;
						if (key != 0) {
							checkEnd = 1;
							break;
						}
						mask = key;
						position = key;
					}
				}
			}
		}
	}

	public ViewToolbar(final MinorWindow window) {
		// The superclass stores the panel as this.component before any field below is set, so the
		// assignments can read its controls.
		super(new WindowBackgroundPanel(Messages.getMessage(ViewToolbar.strings[0]), Messages.getMessage(ViewToolbar.strings[2]),
				Messages.getMessage(ViewToolbar.strings[3]), Messages.getMessage(ViewToolbar.strings[1]), window));
		this.hierarchyListener = new ShowingHierarchyListener(this);
		this.mainFader = new StreamProvider(this, 300, 1200);
		this.auxFader = new AuxAnimator(this, 700, 700);
		this.buttons = new ArrayList<>();
		this.timer = new Timer(200, new TimerActionListener(this));
		this.container = this.component.content;
		// Each optional control comes from the panel, and a null control gets no listener and is
		// kept out of buttons.
		if ((this.firstButton = this.component.modeButton) != null) {
			this.buttons.add(this.firstButton);
			this.firstButton.setVisible(true);
			this.firstButton.addActionListener(new ToggleActionListener(this, window));
		}
		// The listener above was built with the constructor argument, since this field is still
		// unset at that point.
		this.window = window;
		// mainButton is added and wired with no null check, so the panel must supply it.
		this.buttons.add(this.secondButton = this.component.mainButton);
		this.secondButton.addActionListener(new MinorWindowActionListener2(this, window));
		if ((this.thirdButton = this.component.secondaryButton) != null) {
			this.buttons.add(this.thirdButton);
			this.thirdButton.addActionListener(new WindowCloseListener(this, window));
		}
		if ((this.firstToggle = this.component.leftIcon) != null) {
			this.firstToggle.addActionListener(new ButtonClickListener(this));
		}
		if ((this.fourthButton = this.component.tertiaryButton) != null) {
			this.buttons.add(this.fourthButton);
			this.fourthButton.addActionListener(new WindowRefreshListener(this, window));
		}
		if ((this.secondToggle = this.component.centerIcon) != null) {
			this.secondToggle.addActionListener(new ClickTriggerListener(this));
		}
		if ((this.fifthButton = this.component.quaternaryButton) != null) {
			this.buttons.add(this.fifthButton);
			this.fifthButton.addActionListener(new ToolbarActionListener(this, window));
		}
		if ((this.thirdToggle = this.component.rightIcon) != null) {
			this.thirdToggle.addActionListener(new ButtonClickRelay(this));
		}
		// The drag listener must exist before installMouseListener runs, because that method
		// registers this instance.
		this.mouseHandler = new DragMouseListener(this);
		this.installMouseListener(this.thirdButton);
		this.installMouseListener(this.firstToggle);
		this.installMouseListener(this.component);
		this.installMouseListener(this.container);
		// Registered here and removed in release, so each toolbar should be released once it is no
		// longer used.
		this.component.addHierarchyListener(this.hierarchyListener);
		// Sets the starting tracker and fader state from the current window state.
		this.updateVisibility();
		if (Bean.getRegistryInstance() == null) {
			MinorWindow.setArgs(new String[4]);
		}
	}

	final WindowHost2 getSettings() {
		return this.window.getHost();
	}

	public void openConfig() {
		MenuHelper.updateMenuState(this.window, this.component);
	}

	public void installMouseListener(final Component component) {
		// When the flag is off, no drag handling is attached to any component.
		if (FeatureFlags.isEnabled()) {
			MouseDispatcher.addInputListener(component, (MouseInputListener) this.mouseHandler);
		}
	}

	/**
	 * Hiding first resets both faders and the tracker entry before the hierarchy listener is
	 * removed.
	 */
	public void release() {
		this.hideToolbar();
		this.component.removeHierarchyListener(this.hierarchyListener);
	}

	public MouseInputListener getMouseListener() {
		return this.mouseHandler;
	}

	public void onSettingsChanged() {
		// Read before the updates, so a window without an appearance fails here and not in
		// shouldShow.
		final Appearance appearance = this.window.getAppearance();
		this.updateVisibility();
		this.updateTransparency();
		this.applyTextColour(appearance.viewToolbarTextColour);
	}

	private void applyTextColour(final Color textColour) {
		final Component[] components = this.container.getComponents();
		final String[] args = MinorWindow.getArgs();
		for (int i = 0, length = components.length; i < length; ++i) {
			final Component component = components[i];
			component.setForeground(textColour);
			if (args == null) {
				break;
			}
		}
	}

	private void resetFaders() {
		this.mainFader.start();
		this.auxFader.start();
	}

	/**
	 * The checks run from cheapest to deepest, and each null or not-ready case means hidden. A
	 * base transparency of exactly 1.0 also keeps the toolbar out of fading.
	 */
	private boolean shouldShow() {
		if (!this.component.isShowing()) {
			return false;
		}
		if (!this.isReady()) {
			return false;
		}
		if (this.window == null) {
			return false;
		}
		final Appearance appearance = this.window.getAppearance();
		if (appearance == null) {
			return false;
		}
		if (appearance.viewToolbarTransparency.floatValue() == 1.0f) {
			return false;
		}
		return true;
	}

	final void updateVisibility() {
		final String[] args = MinorWindow.getArgs();
		if (this.shouldShow()) {
			this.showToolbar();
			if (args != null) {
				return;
			}
		}
		this.hideToolbar();
	}

	/**
	 * Returns 1.0 for every case that shouldShow rejects, apart from the panel not showing.
	 */
	private float getTransparency() {
		if (!this.isReady()) {
			return 1.0f;
		}
		if (this.window == null) {
			return 1.0f;
		}
		final Appearance appearance = this.window.getAppearance();
		if (appearance == null) {
			return 1.0f;
		}
		if (appearance.viewToolbarTransparency.floatValue() == 1.0f) {
			return 1.0f;
		}
		final float baseTransparency = appearance.viewToolbarTransparency;
		final float fullDelta = 1.0f - baseTransparency;
		final float auxDelta = this.auxFader.getPosition() * 0.2f;
		final float mainDelta = this.mainFader.getPosition() * 0.8f;
		// With a base of 0.4, fullDelta is 0.6. An auxFader position of 1 and a mainFader position
		// of 0.5 give 0.2 + 0.4 = 0.6, so the result is 0.4 + 0.6 × 0.6 = 0.76. With both
		// positions at 1 the sum reaches 1.0 and is capped at 0.99.
		return Math.min(baseTransparency + fullDelta * (auxDelta + mainDelta), 0.99f);
	}

	/**
	 * Computes one value and applies it to the panel alpha, the tracked buttons and any Fadeable
	 * children of the container, then passes it to the hook.
	 */
	final void updateTransparency() {
		final String[] args = MinorWindow.getArgs();
		final float opacity = this.getTransparency();
		this.component.setAlpha(opacity);
		for (final StyledButton button : this.buttons) {
			button.setOpacity(opacity);
			if (args == null) {
				break;
			}
		}
		final Component[] components = this.container.getComponents();
		for (int i = 0, length = components.length; i < length; ++i) {
			final Component component = components[i];
			if (component instanceof Fadeable) {
				((Fadeable) component).setOpacity(opacity);
			}
			if (args == null) {
				break;
			}
		}
		this.onTransparencyChanged(opacity);
	}

	/**
	 * Runs last and receives the same value that was applied to the panel.
	 */
	protected void onTransparencyChanged(final float opacity) {
	}

	private void showToolbar() {
		// Calling hide first restarts both faders and clears the tracker entry, so each show
		// begins from a reset state.
		this.hideToolbar();
		ActiveWindowHolder.instance.visibilityTracker.track(this, true);
	}

	private void hideToolbar() {
		this.resetFaders();
		ActiveWindowHolder.instance.visibilityTracker.track(this);
	}

	@Override
	public void stateChanged(final ChangeEvent changeEvent) {
		this.updateFaders();
	}

	/**
	 * When the toolbar should not show, both faders restart and no target is checked.
	 */
	private void updateFaders() {
		if (!this.shouldShow()) {
			this.resetFaders();
			return;
		}
		final ModifiedTarget activeState = ActiveWindowHolder.instance.getCurrent();
		final boolean myState = this.matchesState(activeState);
		boolean parentState = DragState.isWithin(activeState, this.window);
		// In sandboxed mode, a ComponentHostPanel in the window with a visible child also counts
		// as being inside the window, which keeps auxFader on.
		if (FeatureFlags2.isSandboxed() && !parentState) {
			final ComponentHostPanel host = ComponentUtil.findInstance(ComponentHostPanel.class, this.window);
			if (host != null && host.hasVisibleChild()) {
				parentState = true;
			}
		}
		this.mainFader.animateTo(myState);
		this.auxFader.animateTo(myState || parentState);
	}

	/**
	 * Subclasses can override this to widen the area that counts as this toolbar, which drives
	 * mainFader.
	 */
	protected boolean matchesState(final ModifiedTarget state) {
		return DragState.isWithin(state, this.component);
	}

	private boolean isReady() {
		// Ready needs a non-null window, a non-null session and that session's isReady2 to be
		// true.
		return this.window != null && this.window.getSession() != null && this.window.getSession().isReady2();
	}

	/**
	 * Visibility comes first so the tracker and faders are settled before the opacity is computed
	 * from the fader positions.
	 */
	public void refresh() {
		this.updateVisibility();
		this.updateTransparency();
	}

}
