package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

public final class StateManager
{
    public final DataTable2 context;

    private ActionHandler state = null;
    private ArrayList listeners = null;
    private ArrayList extensions = null;
    
    
    public StateManager(DataTable2 context) {
        this.context = context;
    }
    
    
    /**
     * Clears the current state and all installed listeners.
     */
    public void reset() {
        this.state = null;
        this.listeners = null;
    }
    
    
    //
    // current state
    //
    
    public ActionHandler getState() {
        return state;
    }

    /** Whether the table's set-up is still pending, so its views are notified later (see {@link DataTable2#isDeferred()}). */
    public boolean isDeferred() {
        return context.isDeferred();
    }

    /** Whether a state is current (see {@link #setState(ActionHandler)}). */
    public boolean isActive() {
        return state != null;
    }
    
    /**
     * Deactivates the old state and activates the new one.
     */
    public void setState(ActionHandler state)
    {
        boolean release = isReleaseMode();

        if (this.state != null) {
            this.state.applyValue(context);
        }

        this.state = state;

        if (this.state != null) {
            this.state.setValue(context);
        }
        
        WorkspacePanel wpan = context.getAppContext().getWorkspace();
        wpan.getOwner().start();

        if (Bean.getRegistryInstance() == null)
        {
            setDebugMode(!release);
        }
    }
    
    
    //
    // installed listeners
    //
    
    public List getListeners() {
        if (listeners == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(new ArrayList(listeners));
    }
    
    public void addListener(ViewBinding x)
    {
        boolean release = isReleaseMode();

        if (x == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList();
        } else if (listeners.contains(x)) {
            return;
        }
        listeners.add(x);
        x.init(context);
    }

    public void removeListener(ViewBinding x)
    {
        if (x == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (!listeners.remove(x)) {
            return;
        }
        x.release(context);
    }

    /** The extension of the given class attached to the table; null where none is. */
    public ProjectExtension get(Class type)
    {
        if (extensions == null) {
            return null;
        }
        for (Iterator iter = extensions.iterator(); iter.hasNext(); ) {
            ProjectExtension x = (ProjectExtension)iter.next();
            if (type.isInstance(x)) {
                return x;
            }
        }
        return null;
    }

    /** Attaches the extension to the table (once). */
    public void add(ProjectExtension x)
    {
        if (x == null) {
            return;
        }
        if (extensions == null) {
            extensions = new ArrayList();
        } else if (extensions.contains(x)) {
            return;
        }
        extensions.add(x);
    }

    /** Takes the extension off the table. */
    public void remove(ProjectExtension x)
    {
        if (extensions != null) {
            extensions.remove(x);
        }
    }

    private List collectHandlers() 
    {
        if (state == null)
        {
            return getListeners();
        }
        if (listeners == null)
        {
            return Collections.singletonList(state);
        }

        ArrayList temp = new ArrayList(listeners);
        temp.add(state);

        return Collections.unmodifiableList(temp);
    }

    public ViewBinding findListener(Class x)
    {
        boolean debug = isDebugMode();

        if (listeners == null) {
            return null;
        }

        for (Iterator iter = listeners.iterator(); iter.hasNext(); )
        {
            ViewBinding vb = (ViewBinding)iter.next();
            if (x.isInstance(vb))
            {
                return vb;
            }

            if (!debug)
            {
                // outside debug mode only the first listener is checked
                break;
            }
        }

        return null;
    }

    /**
     * Passes the workspace to all listeners and to the current state.
     */
    public void fireEvent(WorkspacePanel workspace)
    {
        boolean release = isReleaseMode();

        List list = collectHandlers();
        for (Iterator iter = list.iterator(); iter.hasNext(); )
        {
            ValueSource2 x = (ValueSource2)iter.next();
            x.attach(workspace);

            if (release)
            {
                return;
            }
        }
    }

    
    /**
     * Asks all installed listeners to refresh.
     */
    public void refreshListeners()
    {
        boolean debug = isDebugMode();

        if (listeners == null) {
            return;
        }

        for (Iterator iter = listeners.iterator(); iter.hasNext(); )
        {
            ViewBinding vb = (ViewBinding)iter.next();
            vb.refresh();

            if (!debug)
            {
                break;
            }
        }
    }
    
    
    /**
     * Passes a query item to all installed listeners.
     */
    public void forwardEvent(QueryItem event)
    {
        boolean debug = isDebugMode();

        if (listeners == null) {
            return;
        }

        for (Iterator iter = listeners.iterator(); iter.hasNext(); )
        {
            ViewBinding vb = (ViewBinding)iter.next();
            vb.bindView(event);

            if (!debug)
            {
                break;
            }
        }
    }

    //
    // event handling
    //

    /**
     * Passes an action to the current state; on failure shows an error dialog and
     * throws a WrappedException.
     */
    public void performAction(Component source, Action3 a) throws WrappedException
    {
        try
        {
            if (state != null)
            {
                state.execute(source, this, a);
            }
        }
        catch (Exception x)
        {
            ErrorInfo.show(source, Messages.getString(strings[7]),
                    Messages.format(strings[0], new Object[] { a.getDisplayName() }) + " " + Messages.getString(strings[4]), x);

            throw new WrappedException();
        }
    }

    /**
     * Asks the user whether the current state may be abandoned for the given action;
     * if so, clears the state.
     */
    public void requestAccess(Component source, Action3 a) throws ContextException
    {
        boolean debug = isDebugMode();

        if (!canInteract(source))
        {
            throw new ContextException(Messages.format(strings[8], a.getDisplayName(), state.getName()));
        }

        if (!Dialogs.confirm(source, Messages.getString(strings[7]),
                Messages.format(strings[10], state.getName(), a.getDisplayName()) + " " + Messages.getString(strings[13]),
                Messages.getString(strings[6]), Messages.getString(strings[5])))
        {
            throw new WrappedException();
        }
        setState(null);
        if (!debug)
        {
            Bean.setArgs(new String[4]);
        }
    }

    /**
     * Passes an action to the current state; on failure clears the state and, where
     * possible, shows an error dialog.
     */
    public void replaceAction(Component source, Action3 invoked, Action3 a)
    {
        try
        {
            if (state != null)
            {
                state.execute(source, this, a);
            }
        }
        catch (Exception x)
        {
            setState(null);

            if (!canInteract(source))
            {
                return;
            }

            ErrorInfo.show(source, Messages.getString(strings[11]),
                    Messages.format(strings[2], new Object[] { invoked.getDisplayName() }) + " " + Messages.getString(strings[9]), x);
        }
    }

    /**
     * Passes an action to the current state and then to the installed listeners; on
     * failure clears the state and, where possible, shows an error dialog.
     */
    public void notifyAction(Component source, Action3 a)
    {
        boolean release = isReleaseMode();

        try
        {
            if (state != null)
            {
                state.executeAlternate(source, this, a);
            }
        }
        catch (Exception x)
        {
            setState(null);

            // a WrappedException without a cause has already been reported
            if (canInteract(source)
                    && (!(x instanceof WrappedException) || (x.getCause() != null)))
            {
                Dialogs.showError(source, Messages.getString(strings[7]),
                        Messages.format(strings[0], new Object[] { a.getDisplayName() }) + " " + Messages.getString(strings[1]), x);
            }
        }

        if (listeners != null)
        {
            for (Iterator iter = listeners.iterator(); iter.hasNext(); )
            {
                ViewBinding vb = (ViewBinding)iter.next();
                vb.bindModel(a);
                if (release)
                {
                    return;
                }
            }
        }
    }

    /**
     * Passes an action to the current state; on failure clears the state and, where
     * possible, shows an error dialog.
     */
    public void reportFailure(Component source, Action3 a)
    {
        try
        {
            if (state != null)
            {
                state.executeOn(this, a);
            }
        }
        catch (Exception x)
        {
            setState(null);

            if (!canInteract(source))
            {
                return;
            }

            Dialogs.showError(source, Messages.getString(strings[7]),
                    Messages.format(strings[12], new Object[] { a.getDisplayName() }) + " " + Messages.getString(strings[1]), x);
        }
    }

    /**
     * Passes the new action to the current state and then to the installed listeners;
     * on failure clears the state and, where possible, shows an error dialog.
     */
    public void notifyTransition(Component source, Action3 old, Action3 a)
    {
        boolean release = isReleaseMode();

        try
        {
            if (state != null)
            {
                state.executeAlternate(source, this, a);
            }
        }
        catch (Exception x)
        {
            setState(null);

            // a WrappedException without a cause has already been reported
            if (canInteract(source)
                    && (!(x instanceof WrappedException) || (x.getCause() != null)))
            {
                Dialogs.showError(source, Messages.getString(strings[7]),
                        Messages.format(strings[3], new Object[] { old.getDisplayName() }) + " " + Messages.getString(strings[1]), x);
            }
        }

        if (listeners != null)
        {
            for (Iterator iter = listeners.iterator(); iter.hasNext(); )
            {
                ViewBinding vb = (ViewBinding)iter.next();
                vb.bindModel(a);
                if (release)
                {
                    return;
                }
            }
        }
    }


    /**
     * Returns true if dialogs may be shown over the given component.
     */
    public boolean canInteract(Component source)
    {
        if (source == null)
        {
            return false;
        }

        if (SwingUtilities.isEventDispatchThread())
        {
            return true;
        }

        if (FileDialogs.isAvailable())
        {
            return true;
        }

        return false;
    }

    public static void setDebugMode(boolean debugMode)
    {
        StateManager.debugMode = debugMode;
    }

    public static boolean isDebugMode()
    {
        return debugMode;
    }

    public static boolean isReleaseMode()
    {
        return !isDebugMode();
    }

    private static boolean debugMode;
    private static final String[] strings;

    // decodes the string table from two blocks of length-prefixed chunks
    static 
    {
        String[] pa = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setDebugMode(true);
        char chunkLength = 'A';
        int pos = -1;
        int key = 27;
        boolean lastBlock = false;

        if (dataLength != 0) while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            pa[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
            {
                break;
            }

            data = "";
            dataLength = "".length();
            chunkLength = 'S';
            pos = -1;
            key = 94;
            lastBlock = true;
        }

        strings = pa;
    }
}
