package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the program's dialogs: it shows a main panel, optionally framed by a border,
 * packs itself when shown, and tells subclasses when it is displayed.
 */
public class BaseDialog extends JDialog
{
    public final FadeLayerPane model;
    private final JPanel frame = new JPanel(new BorderLayout());
    /** The dialog's root panel (its content pane), which holds its main component and button strip. */
    public final JPanel rootComponent = frame;
    /** Registers the dialog with the main window in use, so that it goes with that window. */
    public final WindowRegistrar registry = new WindowRegistrar();
    private JPanel mainPanel;
    private JComponent mainComponent;
    private boolean panelDecorated = true;
    private boolean autoPack = true;
    private Component displaySource;
    /** The strip at the foot of the dialog: its buttons and what a subclass adds beside them (see {@link #init()}). */
    protected final DialogButtonPane contentPane = new DialogButtonPane();
    /** The scale the dialog's parts are drawn at (1 = normal); handed to the panels it runs. */
    protected float config = 1;
    private boolean runStarted;

    public BaseDialog(Window owner)
    {
        this(owner, null, false);
    }

    /** The dialog of an editor panel's owner: owned by the owner's window where the owner is a component. */
    public BaseDialog(Callback4 owner)
    {
        this(owner instanceof Component ? SwingUtilities.getWindowAncestor((Component) owner) : null, null, false);
    }

    public BaseDialog(Window owner, boolean modal)
    {
        this(owner, null, modal);
    }

    public BaseDialog(Window owner, String title, boolean modal)
    {
        this(owner, title, modal, (GraphicsConfiguration) null);
    }

    public BaseDialog(Window owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS, gc);
        this.model = new FadeLayerPane(this);
        setContentPane(frame);
        updateDecoration();
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                onDisplay(displaySource);
            }
        });
    }

    /** The dialog with its content padded or not (as {@link #setContentPadding(boolean)}). */
    public BaseDialog(Window owner, String title, boolean modal, boolean padded)
    {
        this(owner, title, modal, (GraphicsConfiguration) null);
        setContentPadding(padded);
    }

    /** Sets up the dialog's frame: puts the button strip at its foot. */
    protected void init()
    {
        frame.add(contentPane, BorderLayout.SOUTH);
    }

    /** Puts the body in the middle of the dialog (as {@link #setMainComponent(JComponent)}). */
    public void setBody(JComponent body)
    {
        setMainComponent(body);
    }

    /** Registers the dialog with the main window in use, as this dialog is (see {@link WindowRegistrar}). */
    public void register(Window dialog)
    {
        registry.register(dialog);
    }

    /** The strip of buttons at the dialog's foot. */
    public DialogButtonPane getButtonBar()
    {
        return contentPane;
    }

    /** Shows the button strip at the dialog's foot or not. */
    public void setShown(boolean shown)
    {
        contentPane.setVisible(shown);
    }

    /** Puts the component in the middle of the dialog (as {@link #setMainComponent(JComponent)}). */
    public void setContent(JComponent component)
    {
        setMainComponent(component);
    }

    /** Pads the dialog's content or not (the frame's border). */
    public void setContentPadding(boolean padded)
    {
        setPanelDecorated(padded);
    }

    /** The layer pane that fades the dialog's content. */
    public FadeLayerPane getModel()
    {
        return model;
    }

    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    public void setMainPanel(JPanel panel)
    {
        setMainComponent(panel);
    }

    /** Puts the component in the middle of the dialog, in place of the one there (a panel is the main panel too). */
    public void setMainComponent(JComponent component)
    {
        if (mainComponent != null)
            frame.remove(mainComponent);
        mainComponent = component;
        mainPanel = component instanceof JPanel ? (JPanel) component : null;
        if (component != null)
            frame.add(component, BorderLayout.CENTER);
        frame.revalidate();
    }

    public void setPanelDecorated(boolean decorated)
    {
        this.panelDecorated = decorated;
        updateDecoration();
    }

    public boolean isPanelDecorated()
    {
        return panelDecorated;
    }

    public void setAutoPack(boolean autoPack)
    {
        this.autoPack = autoPack;
    }

    public boolean isAutoPack()
    {
        return autoPack;
    }

    /** Shows the dialog for the component that asked for it. */
    public void showFor(Component source)
    {
        this.displaySource = source;
        setVisible(true);
    }

    /** Sets up what the dialog runs; called once, when the dialog is first shown. Nothing by default. */
    protected void startRun() throws DialogException
    {
    }

    /** Brings the dialog up to date after its state changed (as {@link #reset()}). */
    protected void updateState()
    {
        reset();
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible && !runStarted)
        {
            runStarted = true;
            startRun();
        }
        if (visible && autoPack && !isVisible())
            pack();
        super.setVisible(visible);
    }

    /** Called when the dialog has been shown; the source is the component it was shown for, if any. */
    public void onDisplay(Component source)
    {
        if (mainComponent != null)
            mainComponent.requestFocusInWindow();
    }

    /** Lays out the main panel afresh, and packs the dialog again when it packs itself. */
    public void reset()
    {
        if (mainComponent != null)
        {
            mainComponent.revalidate();
            mainComponent.repaint();
        }
        if (autoPack && isDisplayable())
            pack();
    }

    /** Registers dialogs with the main window in use (its FrameRegistry), so that they go with that window. */
    public static final class WindowRegistrar
    {
        public void register(Window dialog)
        {
            final com.quarelia.pub.ActionContext window = com.quarelia.pub.ActionContext.current();
            if (window != null)
                window.registry.register(dialog);
        }
    }

    private void updateDecoration()
    {
        frame.setBorder(panelDecorated ? BorderFactory.createEmptyBorder(10, 10, 10, 10) : null);
    }
}
