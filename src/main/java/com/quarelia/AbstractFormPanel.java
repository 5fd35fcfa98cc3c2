/*
 * A form panel base that holds a single body component which collects pages, one for each
 * component handed to the factory methods. buildUi sets a BorderLayout, lets the subclass fill it
 * through initContent, and only then adds the body, so subclass content and body share one layout.
 * The body's look is set in two ways. apply gives it a matte line and a fill blended with white.
 * setLayout and a null line colour reset it to a plain white border.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.SortableName;

public abstract class AbstractFormPanel extends BasePanel implements ComponentFactory5, ColorPairConsumer, ExprMarker {

	/**
	 * The one page container for the panel's lifetime: both factory methods add their pages here,
	 * and every colour method restyles it.
	 */
	private final com.quarelia.BaseTask2 body = new TargetNotifier(this);

	/**
	 * Layout constraint that buildUi uses when adding the body, set once by the static block
	 * below.
	 */
	private static final String BODY_POSITION;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is XORed with a key cycling over seven values
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 74;
				break;
			case 2:
				mask = 59;
				break;
			case 3:
				mask = 108;
				break;
			case 4:
				mask = 2;
				break;
			case 5:
				mask = 77;
				break;
			default:
				mask = 22;
				break;
			}
			chars[i] = (char) (chars[i] ^ (52 ^ mask));
			i++;
		} while (i < chars.length);
		BODY_POSITION = new String(chars).intern();
	}

	public AbstractFormPanel(Owner2 owner) {
		super(owner);
	}

	public com.quarelia.BaseTask2 getBody() {
		return body;
	}

	@Override
	public void setLayout(float rowBevel, int bayonetGap, int outerGap) {
		super.setLayout(rowBevel, bayonetGap, outerGap);

		// The border built by setBodyColor(Color) is sized from textSize, so rebuilding it after
		// each layout change keeps it in step with the new settings.
		setBodyColor(Color.WHITE);
	}

	/** The same as {@link #setLayout(float, int, int)}, as OptionsPanel's: the size of the text and the space between the controls. */
	public void setSpacing(float scale, int gap, int verticalGap) {
		setLayout(scale, gap, verticalGap);
	}

	@Override
	protected final void buildUi() throws Exception {
		// Final, so every subclass gets this order: BorderLayout first (initContent assumes it),
		// then subclass content, then the body last.
		setLayout(new BorderLayout());

		initContent();

		add(body, BODY_POSITION);
	}

	/** The component whose sections the form shows (a SourcePanel's delegate): the form's dialogs belong to it. */
	public void setContent(Component content) {
		setParentComponent(content);
	}

	/** Assumes BorderLayout setup already done */
	abstract protected void initContent() throws Exception;

	protected void setBodyColor(Color backColor) {
		// Each call replaces the body's border with one drawn in the given colour and scaled by
		// the current textSize.
		body.applyBorder(TabPainter.createWithColor(backColor, textSize, 0.5f, 3f));

	}

	/** Gives the body the line and fill colours, as {@link #apply(Color, Color)} does. */
	public void setBodyColor(Color lineColor, Color backColor) {
		apply(lineColor, backColor);
	}

	@Override
	public void apply(Color lineColor, Color backColor) {
		// With a null line colour the panel and body become opaque with no border and a white
		// fill. If getBeans() returns null, that case also runs the lines below.
		Bean[] beans = BasePanel.getBeans();
		if (lineColor == null) {
			setOpaque(true);
			body.setBorder(null);
			body.setOpaque(true);

			setBodyColor(Color.WHITE);
			if (beans != null)
				return;
		}
		setOpaque(false);
		body.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, lineColor));
		body.setOpaque(false);

		// The fill is the given background blended with white at a factor of 0.5, which lets the
		// transparent body show a lighter tone.
		setBodyColor(ColorUtil.overlayScaled(backColor, Color.white, 0.5f));
	}

	@Override
	public <T extends Component> Component createPanelComponent(SortableName name, String text, T component, boolean grow) {
		if (grow) {
			ScrollPolicyPane scrollPane = new ScrollPolicyPane(component);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			body.addPage(name, text, scrollPane);
			return scrollPane;
		}
		body.addPage(name, text, component);
		return component;
	}

	@Override
	public <T extends Component> Component createLabelledComponent(SortableName name, String text, T component, boolean grow) {
		if (grow) {
			ScrollPolicyPane scrollPane = new ScrollPolicyPane(component);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			body.addPage(name, text, scrollPane);
			return scrollPane;
		}
		body.addPage(name, text, component);
		return component;
	}

	/**
	 * Hook with no default action; DelegatingFormPanel overrides it to refresh its context.
	 */
	protected void onActivated() {
		// do nothing
	}
}
