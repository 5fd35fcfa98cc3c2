package com.quarelia;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageWriteParam;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.BasePanel;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.ViewController;
import com.quarelia.util.ErrorContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Manager for capturing images of components
 *
 */
public class ComponentImages {

    private static final String[] strings;


    static {
        String[] decoded = new String[18];
        int count = 0;

        // each entry is preceded by its length; characters are XORed with a seed per part
        // and a key cycling over seven values
        String data = "";
        int length = data.length();
        int chunk = '\u0012';
        int seed = 73;
        boolean lastPart = false;
        int pos = -1;

        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();

            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 124;
                        break;

                    case 1:
                        mask = 119;
                        break;

                    case 2:
                        mask = 15;
                        break;

                    case 3:
                        mask = 91;
                        break;

                    case 4:
                        mask = 26;
                        break;

                    case 5:
                        mask = 27;
                        break;

                    default:
                        mask = 64;
                        break;
                }

                chars[j] = (char) (chars[j] ^ seed ^ mask);
                j++;
            } while (j < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }

            if (lastPart) {
                break;
            }

            data = "";
            length = data.length();
            chunk = '\u000f';
            pos = -1;
            seed = 60;
            lastPart = true;
        }

        strings = decoded;
    }

    static final String key;

    static {
        key = strings[10];
    }


    /**
     * Adds menu items for saving a component (image) to a file, printing it, or copying it to
     * the clipboard. Each is added only where the guard permits it.
     * 
     * @param object
     *            The component to be used.
     * @param menu
     *            The menu to which the items should be added.
     */
    public static void addMenuItems(Component object, JPopupMenu menu, LicenceGuard pc) {
        addMenuItems((ComponentDescriptor) new ComponentHolder3(object), menu, pc);
    }


    /**
     * As {@link #addMenuItems(Component, JPopupMenu, LicenceGuard)} but for the provided
     * {@link ComponentDescriptor}.
     */
    public static void addMenuItems(ComponentDescriptor object, JPopupMenu menu, LicenceGuard pc) {

        if (pc.isLocked()) {
            JMenuItem i = createSaveMenuItem(object);
            if (i != null)
                menu.add(i);

            i = createPrintMenuItem(object);
            if (i != null)
                menu.add(i);
        }

        if (pc.isConfigured()) {
            JMenuItem i = createCopyMenuItem(object);
            if (i != null)
                menu.add(i);
        }
    }


    /**
     * @return a menu item that will copy the supplied component as an image
     */
    public static JMenuItem createCopyMenuItem(Component component) {
        return createCopyMenuItem(new ComponentHolder3(component));
    }


    /**
     * As {@link #createCopyMenuItem(Component)} but passing a {@link ComponentDescriptor}
     * implementation instead.
     * 
     * @return the menu item
     */
    public static JMenuItem createCopyMenuItem(ComponentDescriptor descriptor) {

        JMenuItem copyMenuItem = new WheelMenuItem(Messages.getString(strings[13]),
                IconLoader.getIcon(strings[6]));
        copyMenuItem.addActionListener(new CopyActionListener(descriptor));

        return copyMenuItem;
    }


    /**
     * @return a menu item that will save the supplied component as an image
     */
    public static JMenuItem createSaveMenuItem(Component component) {
        return createSaveMenuItem(new ComponentHolder3(component));
    }


    /**
     * As {@link #createSaveMenuItem(Component)} but for the provided {@link ComponentDescriptor}.
     * 
     * @return the created menu item
     */
    public static JMenuItem createSaveMenuItem(ComponentDescriptor descriptor) {
        if (!FeatureFlags.isEnabled()) {
            return null;
        }

        JMenuItem saveMenuItem = new WheelMenuItem(Messages.getString(strings[15]),
                IconLoader.getIcon(strings[16]));
        saveMenuItem.addActionListener(new ClearMenuSelectionListener(descriptor));

        return saveMenuItem;
    }


    /**
     * @return a menu item that will print the supplied component.
     */
    public static JMenuItem createPrintMenuItem(Component component) {
        return createPrintMenuItem(new ComponentHolder3(component));
    }


    /**
     * As {@link #createPrintMenuItem(Component)} but for the provided {@link ComponentDescriptor}.
     */
    public static JMenuItem createPrintMenuItem(ComponentDescriptor descriptor) {
        if (!FeatureFlags.isEnabled()) {
            return null;
        }

        JMenuItem printMenuItem = new WheelMenuItem(Messages.getString(strings[11]));
        printMenuItem.addActionListener(new MenuClearListener(descriptor));

        return printMenuItem;
    }


    private static void printImage(ComponentDescriptor descriptor) throws PrinterException,
            ErrorContext {
        BufferedImage image = captureImage(descriptor);
        if (image == null) {
            return;
        }

        boolean showPrintDialog = true;
        PrintHelper.printImage(image, descriptor.getLabel(), showPrintDialog, null);
    }


    /**
     * Save an image of the given component. The user will be prompted for a file name.
     */
    public static void saveImage(Component component) {
        saveImage(new ComponentHolder3(component));
    }


    /**
     * Writes an image of the given component to the named file.
     * 
     * @return true if successful
     */
    public static boolean saveImageTo(Component component, String file) {
        BufferedImage image = captureImage(new ComponentHolder3(component));
        if (image == null) {
            System.out.println(strings[14]);
            return false;
        }
        Resource resource = ResourceLoader2.load(file, true);
        return writeImage(image, resource, component);
    }


    /**
     * Save an image of the given component. The user will be prompted for a file name.
     */
    public static void saveImage(ComponentDescriptor descriptor) {

        BufferedImage image = captureImage(descriptor);
        if (image == null) {
            return;
        }

        FileChooser3 fileChooser = ImageUtilities.createImageFileFilter(Messages.getString(strings[7]));

        String name = descriptor.getName();
        if (name == null) {
            name = Messages.getString(strings[8]);
        }

        FileDialogs2.configure(fileChooser, strings[2], name);

        if (Clipboard3.isAvailable()) {
            JPanel accessory = new JPanel(new StringGridBagLayout());
            String issues = FontManager.getFontName();
            String save = Messages.getString(strings[1]);
            String labelText = strings[0] + issues + strings[12] + save;
            JButton preview = new FontAwareButton2(labelText);
            accessory.add(preview, strings[17]);

            preview.addActionListener(new SavePreviewListener(fileChooser, image));
            fileChooser.setAccessory(accessory);
        }

        Resource f = FileDialogs2.choose(fileChooser, descriptor.getComponent());
        if (f == null) {
            return;
        }

        KeyValueStore.getValueWithProperty(key, f.getPath());

        writeImage(image, f, descriptor.getComponent());

    }


    protected static boolean writeImage(BufferedImage image, Resource f, Component component) {
        ImageWriteParam param = null;

        try {
            if (f.getType().equals(strings[4]) || f.getType().equals(strings[3])) {
                // explicit compression at maximum quality
                param = new JPEGImageWriteParam(null);
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(1);
            }

            ImageUtilities.writeImageToFileWithParams(image, f.getType(), f.getFile(), param);
            return true;
        } catch (Exception e) {
            ErrorInfo.show(component, Messages.getString(strings[9]), e);
            return false;
        } finally {
            try {
                image.flush();
            } catch (Exception e1) {
            }
        }
    }


    /**
     * Put an image of the given component on the clipboard
     */
    public static void copyImage(Component component) {
        copyImage(new ComponentHolder3(component));
    }


    /**
     * Put an image of the given component on the clipboard
     */
    public static void copyImage(ComponentDescriptor descriptor) {
        BufferedImage image = captureImage(descriptor);
        if (image == null) {
            return;
        }

        try {
            copyToClipboard(descriptor.getComponent(), image);
        } finally {
            try {
                image.flush();
            } catch (Exception e1) {
            }
        }
        try {
            image.flush();
        } catch (Exception e1) {
        }
    }


    private static void copyToClipboard(Component component, BufferedImage image) {

        try {
            FileDialogs.runWithProgress(component, Messages.getString(strings[5]), new ImageTask(image,
                    component));
        } catch (WrappedException e) {
            // ignore
        } catch (Exception e) {
            ErrorReporter2.log(e);
        }
    }


    /**
     * Capture an image of the component.
     * 
     * @return the image
     */
    public static BufferedImage captureImage(Component component) {
        return captureImage(new ComponentHolder3(component));
    }


    /**
     * Capture an image of the component at a given scale.
     * 
     * @return the image
     */
    public static BufferedImage captureImage(Component component, double scale) {
        return captureImage(new ComponentHolder3(component), scale);
    }


    /**
     * Capture an image of the component descriptors component.
     * 
     * @return the image
     */
    public static BufferedImage captureImage(ComponentDescriptor descriptor) {
        return captureImage(descriptor, 1.0);
    }


    /**
     * Capture an image of the component descriptors component.
     * 
     * @return the image
     */
    public static BufferedImage captureImage(ComponentDescriptor descriptor, double scale) {
        Component component = descriptor.getComponent();
        Rectangle bounds = descriptor.getBounds();
        if (bounds.isEmpty() || component == null) {
            return null;
        }

        FadeLayerPane.acquire();
        try {

            BufferedImage image = component
                    .getGraphicsConfiguration()
                    .createCompatibleImage((int) (scale * bounds.width),
                            (int) (scale * bounds.height));

            Graphics graphics = image.createGraphics();
            ((Graphics2D) graphics).scale(scale, scale);
            graphics.setColor(Color.WHITE);

            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.translate(-bounds.x, -bounds.y);
            graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);

            component.print(graphics);
            graphics.dispose();

            return image;
        } finally {
            FadeLayerPane.release();
        }
    }


    /**
     * As {@link #captureImage(Component, double)} but capturing the screen.
     * 
     * @return the image
     */
    public static BufferedImage captureScreen(Component component) throws AWTException {
        return captureScreen(new ComponentHolder3(component));
    }


    /**
     * As {@link #captureScreen(Component)} for the given {@link ComponentDescriptor}.
     * 
     * @return the image
     */
    public static BufferedImage captureScreen(ComponentDescriptor descriptor) throws AWTException {
        Component component = descriptor.getComponent();
        int[] flags = ComponentUtil.snapshot();
        Map<Object, Point> originalPositions = new HashMap<>();

        // move floating windows out of the captured area
        for (FileDialogs dialogs : FileDialogs.all()) {
            OverlayWindow dialog = dialogs.getWindow(false);
            if (dialog != null) {
                originalPositions.put(dialog, dialog.getLocation());
                dialog.setLocation(20000, 20000);
            }
            if (flags == null) {
                break;
            }
        }

        FadeLayerPane.acquire();
        try {
            Robot robot = new Robot(component.getGraphicsConfiguration().getDevice());

            Rectangle bounds = descriptor.getBounds();
            ComponentUtil.clipTo(bounds, component);
            bounds.translate(-component.getGraphicsConfiguration().getBounds().x,
                    -component.getGraphicsConfiguration().getBounds().y);

            Window window = WindowPositioner.getWindowOf(component);
            if (window instanceof ActionContext) {
                BasePanel panel = ((ActionContext) window).getPanelHost().getActivePanel();
                if (panel instanceof AppContext2) {
                    ViewController controller = ((AppContext2) panel).getViewController();
                    if (controller.hasDialog()) {
                        JDialog d = controller.getDialog();
                        originalPositions.put(d, d.getLocation());
                        d.setLocation(20000, 20000);
                    }
                }
            }

            window.toFront();

            BufferedImage capture = robot.createScreenCapture(bounds);

            // put the moved dialogs back
            for (Object moved : originalPositions.keySet()) {
                JDialog d = (JDialog) moved;
                d.setLocation(originalPositions.get(d));
                if (flags == null) {
                    break;
                }
            }

            return capture;
        } finally {
            FadeLayerPane.release();
        }

    }
}
