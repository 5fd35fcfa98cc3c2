package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

class CyclingOverlay extends JComponent implements ViewRefresh {

    final CyclingPanel panel;

    private String text = null;

    private double alpha = 0.2f;

    private final OffscreenBuffer buffer = new OffscreenBuffer();

    private Rectangle bounds;
    private float strokeWidth;
    private float scale;
    private boolean layoutDone = false;
    private WrappedText result = null;
    private Shape shape = null;

    CyclingOverlay(CyclingPanel p) {
        this.panel = p;
    }

    public void refresh() {
        updateOverlay();
        updateAlpha();
        panel.owner.getContext().listeners().revalidate();
    }

    private String collectText() {
        int state = CyclingController.getState();
        String text = null;
        for (AbstractSelectionModel model : (List<AbstractSelectionModel>) panel.model.getActiveItems()) {
            if (!model.isSelectionValid()) {
                continue;
            }
            if (text == null) {
                text = "";
                if (state != 0) {
                    text += "\n";
                }
            } else {
                text += "\n";
            }
            text += model.getSelectedItem();
            if (state != 0) {
                break;
            }
        }
        return text;
    }

    private void updateOverlay() {
        String text = collectText();
        if (ValueUtils.equalObjects(text, this.text)) {
            return;
        }
        if (text == null) {
            clearOverlay();
        } else {
            ActionContext context = panel.owner.getContext();
            if (context == null) {
                ErrorReporter2.report(messages[0]);
            } else {
                context.listeners().addListener(this);
                this.text = text;
                resetState();
                repaint();
            }
        }
    }

    private double computeAlpha() {
        return Constants.ALPHA_SCALE.scale(panel.model.keyBinding);
    }

    private void updateAlpha() {
        double newAlpha = computeAlpha();
        if (alpha == newAlpha) {
            return;
        }
        alpha = newAlpha;
        if (text == null) {
            return;
        }
        repaint();
    }

    void reset() {
        clearOverlay();
    }

    void clearOverlay() {
        int mode = CyclingController.getState();
        ActionContext context = panel.owner.getContext();
        if (context == null) {
            ErrorReporter2.report(messages[1]);
            if (mode != 0) {
                return;
            }
        }
        context.listeners().removeListener(this);
        this.text = null;
        resetState();
        this.bounds = null;
    }

    @Override
    public boolean contains(int x, int y) {
        // let mouse events pass through to the components below
        return false;
    }

    @Override
    public Component getView2() {
        return null;
    }

    @Override
    public void refreshView() {
        int mode = CyclingController.getState();
        CyclingPanel ui = panel;

        if (!isShowing()) {
            return;
        }
        Component parent = getParent();
        if (!parent.isShowing()) {
            return;
        }
        Rectangle bounds = new Rectangle(parent.getSize());
        if (ui.owner.getLeftPanel().isShowing() && !ui.owner.isSingleTab()) {
            bounds.x += ui.owner.getLeftPanel().getWidth();
            bounds.width -= ui.owner.getLeftPanel().getWidth();
        }
        if (ui.owner.getRightPanel().isShowing() && !ui.owner.isSingleTab()) {
            bounds.width -= ui.owner.getRightPanel().getWidth();
        }
        if (ui.isShowing()) {
            if (ui.getSelectedIndex() == 1) {
                bounds.height -= ui.getHeight();
            }
        }
        int headerHeight = ui.owner.getHeader().getHeaderHeight();
        bounds.y += headerHeight;
        bounds.height -= headerHeight;
        for (TabStripPanel tabs : ui.owner.tabPanels) {
            if (tabs.isShowing()) {
                bounds.y += tabs.getHeight();
                bounds.height -= tabs.getHeight();
            }
            if (mode == 0) {
                break;
            }
        }

        resetState();
        if (!layoutDone) {
            layoutDone = true;
            result = computeShape(FontManager.getFontOfSize(40f), bounds);
            if (result != null) {
                shape = result.getOutline();
                Rectangle rootBounds = result.getBounds();
                scale = 1;
                if (rootBounds.width > 1 && rootBounds.height > 1) {
                    scale = Math.min(bounds.width / rootBounds.width, bounds.height / rootBounds.height);
                    int centerX = rootBounds.x + rootBounds.width / 2;
                    int centerY = rootBounds.y + rootBounds.height / 2;
                    AffineTransform t = AffineTransform.getTranslateInstance(-centerX, -centerY);
                    t.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
                    t.preConcatenate(AffineTransform.getTranslateInstance(centerX, centerY));
                    shape = t.createTransformedShape(shape);
                }
            }
        }
        if (shape != null) {
            strokeWidth = Math.max(4f, scale * result.settings.font.getSize2D() / 20);
            int strokeInset = 2 + (int) Math.ceil(strokeWidth / 2);
            this.bounds = shape.getBounds();
            this.bounds.grow(strokeInset, strokeInset);
        }
        bounds = new Rectangle(bounds);
        if (this.bounds != null) {
            bounds = new Rectangle(bounds.x + (bounds.width - this.bounds.width) / 2, bounds.y + (bounds.height - this.bounds.height) / 2, this.bounds.width, this.bounds.height);
            if (shape != null) {
                buffer.setup(this.bounds.width, this.bounds.height, getGraphicsConfiguration(), Transparency.TRANSLUCENT);
            }

            setBounds(bounds);
        }
    }

    @Override
    public void doLayout() {
        panel.owner.getContext().listeners().revalidate();
    }

    private void resetState() {
        layoutDone = false;
        result = null;
        shape = null;
        buffer.clear();
    }

    @Override
    protected void paintComponent(Graphics g) {
        int state = CyclingController.getState();
        Graphics2D g2 = (Graphics2D) g;
        if (text == null) {
            clearOverlay();
            return;
        }
        if (shape != null) {
            g2.translate(-bounds.x, -bounds.y);
            if (!buffer.isReady()) {
                Graphics2D g3 = buffer.beginDraw();
                g3.translate(-bounds.x, -bounds.y);
                g3.setColor(Color.BLACK);
                g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Stroke stroke = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
                g3.setColor(Color.BLACK);
                g3.setStroke(stroke);
                g3.draw(shape);
                g3.setColor(Color.WHITE);
                g3.fill(shape);
                g3.translate(bounds.x, bounds.y);
                buffer.endDraw(g3);
            }
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
            buffer.drawTo(g2, bounds.x, bounds.y);
            g2.setComposite(AlphaComposite.SrcOver);
            if (state == 0) {
                return;
            }
        }
        bounds = null;
    }

    private WrappedText computeShape(Font font, Rectangle bounds) {
        int rimWidth = (int) (0.05 * (bounds.width + bounds.height) / 2);
        Rectangle bounds2 = bounds;
        bounds2.grow(-rimWidth, -rimWidth);
        TextFlowLayout tfl = new TextFlowLayout(bounds2, new Point(bounds.width / 2, bounds.height / 2), true, 100, font);
        WrappedText result = tfl.layoutText(text);
        if (result == null) {
            return null;
        }
        result.ellipsize();
        if (!result.hasLayouts()) {
            return null;
        }
        return result;
    }

    @Override
    public boolean isValidateRoot() {
        return true;
    }

    private static final String[] messages;

    // decodes the message table from its encoded form
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 103;
                        break;
                    case 5:
                        key = 112;
                        break;
                    default:
                        key = 58;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (62 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
