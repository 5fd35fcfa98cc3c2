package com.quarelia.standardviews;

import com.quarelia.ActionDef;
import com.quarelia.Appearance;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.NodeProperty;
import com.quarelia.OptionValue;
import com.quarelia.Property;
import com.quarelia.pub.DataView;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

/**
 * The layout of an item's details in a details view ({@link ItemDetailsView}, and the card of {@link StandardView5}
 * through {@link ItemRenderer}): which of the table's fields are shown as images and which as details, the banner
 * image above them, whether the view highlights the item it shows, and the actions offered for the item. Each is a
 * setting read for the view (see {@link DetailsSettings.Setting}) and read again when a change touches it.
 */
public class DetailsLayout {

    /** The image shown as a banner above the item, as image data; none by default. */
    static final DetailsSettings.Setting<byte[]> BANNER_IMAGE = new DetailsSettings.Setting<byte[]>("details.bannerImage", 0, null);

    /** The names of the fields shown as images, separated by commas; none by default. */
    static final DetailsSettings.Setting<String> IMAGE_FIELDS = new DetailsSettings.Setting<String>("details.imageFields", 0, null);

    /** Whether the view highlights the item it shows in the other views of its table. */
    static final DetailsSettings.Setting<Boolean> HIGHLIGHT = new DetailsSettings.Setting<Boolean>("details.highlight", 2, Boolean.FALSE);

    /** The actions (links and buttons) offered for the item; none by default. */
    static final NodeProperty<ActionDef[]> ACTIONS = new NodeProperty<ActionDef[]>("details.actions", null, 0);

    /** The view whose details these are; null once disposed. */
    private DataView view;

    /** Whether the layout offers its controls (the highlight toggle) to the view's menus. */
    private final boolean offersControls;

    /** Whether the view's rows can be edited (the table keeps a saved row). */
    private boolean editable;

    public final Setting bannerImage = new Setting(BANNER_IMAGE);

    /** The banner image under the name that {@link StandardView5} reads it. */
    public final Setting imageSource = bannerImage;

    public final Setting highlightState = new Setting(HIGHLIGHT);

    /** The settings of the layout's style; a change of them lays the view out again. */
    public final Setting styleSettings = new Setting(DetailsSettings.CENTERED, DetailsSettings.COMPACT, DetailsSettings.WRAPPED,
            DetailsSettings.BORDERED, DetailsSettings.TITLE_FIELD, DetailsSettings.BODY_FIELD);

    public final ImageFieldList imageFields = new ImageFieldList();

    /** The image fields under the name that {@link StandardView5} reads them. */
    public final ImageFieldList imageProperty = imageFields;

    private final Setting imageFieldNames = new Setting(IMAGE_FIELDS);

    /** Paints the background of the details (the panel of {@link ItemDetailsView}). */
    public final Background toolbar = new Background();

    /** The background under the name that the viewport of {@link StandardView5} paints it. */
    public final Background canvas = toolbar;

    public DetailsLayout(final DataView view, final boolean offersControls) {
        this.view = view;
        this.offersControls = offersControls;
    }

    /** Reads the settings for the view. */
    public void initialize() {
        bannerImage.read();
        highlightState.read();
        styleSettings.read();
        readImageFields();
    }

    /** The same as {@link #initialize()}. */
    public void init() {
        initialize();
    }

    public void dispose() {
        imageFields.clear();
        view = null;
    }

    /** Whether the view shows the item's fields other than its images. */
    public boolean showsDetails() {
        final DataTable2 model = getModel();
        return model != null && model.getColumnCount() > imageFields.size();
    }

    /** Whether the view shows images of the item. */
    public boolean showsImages() {
        return imageFields.size() > 0;
    }

    /** Reads the settings again as the view is opened (another view may have changed them meanwhile). */
    public void openDetails() {
        initialize();
    }

    /** Puts the names of the table's fields in the two lists: those shown as details, and those shown as images. */
    @SuppressWarnings("unchecked")
    public void fillItems(final List variableFields, final List imageFieldList) {
        readImageFields();
        final DataTable2 model = getModel();
        if (model == null) {
            return;
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
            final String name = model.getColumnName(i);
            if (imageFields.contains(name)) {
                imageFieldList.add(name);
            } else {
                variableFields.add(name);
            }
        }
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Called when the view has laid its item out: shows it. */
    public void finishLayout() {
        refresh();
    }

    /** Repaints the view. */
    public void refresh() {
        if (view instanceof Component) {
            ((Component) view).repaint();
        }
    }

    /** Reads the highlight setting again, as the highlight of the table changed, and repaints the view. */
    public void updateHighlight() {
        highlightState.read();
        refresh();
    }

    /** The actions offered for the item; null where none are set. */
    public ActionDef[] getActions() {
        final DataTable2 model = getModel();
        return model == null ? null : ACTIONS.getValueOrDefault(model);
    }

    /** Adds the layout's controls: the toggle of the highlight setting goes to the view's popup menu. */
    @SuppressWarnings("unchecked")
    public void collectComponents(final List components, final List popupComponents) {
        if (!offersControls || view == null) {
            return;
        }
        final JCheckBoxMenuItem highlight = new JCheckBoxMenuItem(Messages.get("details.highlight"), highlightState.isEnabled());
        highlight.addActionListener(e -> {
            if (view != null) {
                HIGHLIGHT.setValue(view.getModel(), view, Boolean.valueOf(highlight.isSelected()));
                updateHighlight();
            }
        });
        popupComponents.add(highlight);
    }

    private DataTable2 getModel() {
        return view == null ? null : view.getModel();
    }

    private void readImageFields() {
        imageFieldNames.read();
        imageFields.setNames((String) imageFieldNames.getValue());
    }

    /**
     * The background of the details: the view's colour in the theme of its table (the canvas colour where views are
     * transparent).
     */
    public final class Background {

        public void paint(final Graphics g) {
            final DataTable2 model = getModel();
            if (model == null) {
                return;
            }
            final Appearance appearance = Appearance.forModel(model, true);
            final Color colour = appearance.viewTransparent ? appearance.canvasColour : appearance.viewBgColour;
            Rectangle area = g.getClipBounds();
            if (area == null && view instanceof Component) {
                area = new Rectangle(((Component) view).getSize());
            }
            if (colour == null || area == null) {
                return;
            }
            final Color previous = g.getColor();
            g.setColor(colour);
            g.fillRect(area.x, area.y, area.width, area.height);
            g.setColor(previous);
        }
    }

    /**
     * One of the layout's settings (or a group of them) as the view holds it; the value is that of the first.
     */
    public final class Setting {

        private final OptionValue<?>[] properties;

        private Object value;

        Setting(final OptionValue<?>... properties) {
            this.properties = properties;
        }

        void read() {
            final OptionValue<?> first = properties[0];
            value = view == null ? first.getDefault() : first.peekOrDefault(view.getModel(), view);
        }

        public Object getValue() {
            return value;
        }

        public boolean isEnabled() {
            return Boolean.TRUE.equals(value);
        }

        /** The image data that the setting holds; null where it holds none. */
        public byte[] getImageData() {
            return value instanceof byte[] ? (byte[]) value : null;
        }

        /** Whether the change touches the setting; if so its value is read again. */
        public boolean isChangedBy(final ChangeEvent2 change) {
            for (final Property<?> property : properties) {
                if (change.affects(property)) {
                    read();
                    return true;
                }
            }
            return false;
        }

        /** The same as {@link #isChangedBy(ChangeEvent2)}. */
        public boolean wasChangedBy(final ChangeEvent2 change) {
            return isChangedBy(change);
        }

        /** The same as {@link #isChangedBy(ChangeEvent2)}. */
        public boolean isAffectedBy(final ChangeEvent2 change) {
            return isChangedBy(change);
        }
    }
}
