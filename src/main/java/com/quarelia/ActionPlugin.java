/*
 * A workspace plug-in that offers one button and, while attached, links that button to a running
 * message session. attach creates the session handler, starts it, binds the button to the
 * handler's message queue, and builds a closer and a progress dialog on the same queue. The dialog
 * is placed near the workspace's owner registry. close and applyValue both undo this through
 * release, which disposes each resource and clears its reference. The button is offered only while
 * the host reports itself active.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.Closable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import java.awt.Component;
import java.util.Collections;
import java.util.List;

class ActionPlugin implements ActionHandler, Closable {

    static {
        // Decodes the string table from its packed, XOR-encoded chunks.
        String[] decoded = new String[4];
        int count = 0;
        String join = "";
        int num = join.length();
        int boff = 18;
        int offset = -1;
        int key = 19;
        boolean secondPart = false;
        if (join.length() > 0) while (true) {
            offset++;
            char[] word = join.substring(offset, offset + boff).toCharArray();
            int i = 0;
            do {
                int constant = 0;
                switch (i % 7) {
                    case 0:
                        constant = 78;
                        break;
                    case 1:
                        constant = 6;
                        break;
                    case 2:
                        constant = 18;
                        break;
                    case 3:
                        constant = 66;
                        break;
                    case 4:
                        constant = 64;
                        break;
                    case 5:
                        constant = 115;
                        break;
                    default:
                        constant = 78;
                        break;
                }
                word[i] = (char) (word[i] ^ (key ^ constant));
                i++;
            } while (i < word.length);
            decoded[count++] = new String(word).intern();
            offset += boff;
            if (offset < num) {
                boff = join.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            join = "";
            num = join.length();
            boff = 19;
            offset = -1;
            key = 58;
            secondPart = true;
        }
        strings = decoded;
    }
    /**
     * Filled once by the static block. Indices 0 to 3 are read below: 1 and 0 when the button is
     * built, 2 for the name key and 3 for the exception code.
     */
    private static final String[] strings;

    public final ActionHost2 host;
    WorkspacePanel context;
    private Closer state;
    ReceivedMessageHandler session;
    private MessageInputDialog dialog;
    private ProgressDialog monitor;
    /**
     * Built with the instance, so it exists before attach and survives release. release only
     * detaches it from its parent, so a later attach reuses the same button and listener.
     */
    private StyledButton button = new StyledButton(Messages.getMessage(strings[1]), strings[0]);
    ButtonBinding bridge;

    /**
     * The listener is registered once per instance, in the constructor, and is never removed.
     */
    ActionPlugin(ActionHost2 host) {
        this.host = host;
        this.button.addActionListener(new PluginActionListener(this));
    }

    @Override
    public String getName() {
        return Messages.getMessage(strings[2]);
    }

    @Override
    public void setValue(DataTable2 value) {
    }

    @Override
    public void attach(WorkspacePanel context) {
        // The pending flag is read before any attach work, so the value set below is the negation
        // of what it was on entry. For example, true on entry becomes false when no registry bean
        // exists.
        boolean reload = ReloadNotifier.isPending();
        this.context = context;
        context.addListener(this);
        this.session = new ReceivedMessageHandler(this, context);
        this.session.start();
        // The session must exist before this line, because the binding takes its message queue.
        this.bridge = new ButtonBinding(this.session.messageQueue, this.button, this.button);
        this.state = new Closer(this.session.messageQueue, context);
        // The progress dialog is given the closer, so the closer is built first and is closed
        // before the dialog is disposed in release.
        this.monitor = new ProgressDialog(context.getOwnerRegistry(), this.state);
        WindowPositioner.showNear(context.getOwnerRegistry(), this.monitor);
        if (Bean.getRegistryInstance() == null) {
            ReloadNotifier.setPending(!reload);
        }

    }

    @Override
    public void applyValue(DataTable2 value) {
        this.teardown();
    }

    @Override
    public void close() {
        this.teardown();
    }

    /**
     * Resources are released while context is still set; only then is the reference cleared.
     */
    private void teardown() {
        this.release();
        this.context = null;
    }

    /**
     * Each non-null resource is disposed and its field set to null. A second call therefore skips
     * everything except clearing the host error and detaching the button. The binding is released
     * before the session whose queue it uses.
     */
    void release() {
        try {
            this.host.setError((Exception) null);
            if (this.bridge != null) {
                this.bridge.release();
                this.bridge = null;
            }

            if (this.session != null) {
                this.session.stop();
                this.session = null;
            }

            if (this.dialog != null) {
                this.dialog.dispose();
                this.dialog = null;
            }

            if (this.button.getParent() != null) {
                this.button.getParent().remove(this.button);
            }

            if (this.state != null) {
                this.state.close();
                this.state = null;
            }

            if (this.monitor != null) {
                this.monitor.dispose();
                this.monitor = null;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    public boolean isEnabled() {
        return this.host.isActive();
    }

    /** Runs the plug-in's action, as its button does: the session bridge is handed the open workspace. */
    @Override
    public void performAction() {
        // bridge is set only in attach and cleared in release, so this needs an attach with no
        // release after it.
        this.bridge.invoke(this.context);
    }

    /**
     * Returns null while the host is inactive, without creating anything. Otherwise one send
     * dialog is created lazily and reused until release disposes it.
     */
    public MessageInputDialog getDialog() {
        try {
            if (!this.host.isActive()) {
                return null;
            }

            if (this.dialog == null) {
                this.dialog = new MessageSendDialog(this, this.host.messages, this.context.getOwnerRegistry());
            }

            return this.dialog;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public List getItems() {
        try {
            if (!this.isEnabled()) {
                return null;
            }

            return Collections.singletonList(this.button);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void execute(Component focusComponent, StateManager context, Action3 executor) throws Exception {
        try {
            // An executor owned by this plug-in is ignored. Any other executor is passed to the
            // state manager's access request with the focused component.
            if (executor.plugin == this) {
                return;
            }

            context.requestAccess(focusComponent, executor);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void executeAlternate(Component focusComponent, StateManager context, Action3 executor) {
        try {
            // An executor owned by this plug-in returns quietly; any other one gets a
            // CodedException.
            if (executor.plugin == this) {
                return;
            }

            throw new CodedException(strings[3]);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void executeOn(StateManager context, Action3 executor) {
        try {
            if (executor.plugin == this) {
                return;
            }

        } catch (Exception e) {
            throw e;
        }
    }
}
