package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Copyable;
import com.quarelia.bean.DiffListener;
import com.quarelia.bean.PropertyChangeListener2;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.Matchable;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CacheListener;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskAbortedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

public final class ConnectionSession implements Copyable<ConnectionSession>, BeanSerializer<ConnectionSession>, SelectionListener, Matchable, Comparable, PropertyChangeListener2<ConnectionSession>, Refreshable4
{
    private static final boolean verbose;

    private static final int maxEdits = 50;

    private final ArrayList<Action3<?>> done = new ArrayList<Action3<?>>();
    private final transient ArrayList<Action3<?>> undone = new ArrayList<Action3<?>>();

    private final transient EventListenerList listeners = new EventListenerList();
    transient boolean notifyPending = false;

    /** The views' model listeners (ViewController2), told of the session's changes where its change listeners are. */
    public final transient ModelEvents events = new ModelEvents();

    private static final String[] strings;

    // decodes the string table, which is stored in two encoded parts
    static
    {
        String[] decoded = new String[25];
        int count = 0;
        String data = "";
        int length = "".length();
        int chunk = '\u0004';
        int pos = -1;
        int key = 3;
        boolean secondPart = false;
        if (length > 0) while (true)
        {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunk), key);
            if ((pos += chunk) < length)
            {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondPart) break;
            secondPart = true;
            data = "";
            length = "".length();
            chunk = '\u001a';
            pos = -1;
            key = 52;
        }
        strings = decoded;
        verbose = Config.getBoolean(strings[7], false);
    }

    private static String decode(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 48;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public void compact()
    {
        String currentField=null;
    	ArrayList<Action3<?>> compacted = new ArrayList<Action3<?>>(done.size());
    	for (int i = done.size() - 1; i >= 0; i--)
    	{
    		Action3 edit = done.get(i);
    			
    		if (edit instanceof ColumnFormula) 
    		{
	            ColumnFormula formula = (ColumnFormula) edit;
	            if (!com.quarelia.util.TextUtil.equalsIgnoreCase(currentField, formula.fieldName))
	            {
	            	currentField=formula.fieldName;
	        		compacted.add(0,edit);
	            }	
    		} else			
    		{
    			currentField=null;
    			compacted.add(0,edit);
    		}	
    		
    	}	
    	if(compacted.size() < done.size())
    	{
    		done.clear();
    		done.addAll(compacted);
    	}	
    }    

    @Override
    public ConnectionSession get2()
    {
        ConnectionSession copy = new ConnectionSession();
        for (Action3 edit : done)
        {
            copy.done.add((Action3) edit.get2());
        }
        for (Action3 edit : undone)
        {
            copy.undone.add((Action3) edit.get2());
        }
        return copy;
    }

    @Override
    public boolean matches(Matchable other)
    {
        if (!(other instanceof ConnectionSession))
        {
            return false;
        }
        ConnectionSession session = (ConnectionSession) other;
        if (!BeanUtils3.equal((Object) this.done, (Object) session.done))
        {
            return false;
        }
        if (!BeanUtils3.equal((Object) this.undone, (Object) session.undone))
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof ConnectionSession))
        {
            return false;
        }
        return matches((ConnectionSession) other);
    }

    @Override
    public int hashCode()
    {
        return BeanUtils3.hash(this.done) + 37 * BeanUtils3.hash(this.undone);
    }

    @Override
    public int compareTo(Object o)
    {
        int i = BeanUtils3.compareTypes(this, o);
        if (i != 0) return i;
        ConnectionSession session = (ConnectionSession) o;
        i = BeanUtils3.compareLists(this.done, session.done);
        if (i != 0) return i;
        i = BeanUtils3.compareLists(this.undone, session.undone);
        return i;
    }

    @Override
    public void save(ObjectWriter writer)
    {
        writer.writeValue(done);
        writer.writeValue(undone);
    }

    public boolean canUndo()
    {
        if (done.isEmpty()) return false;
        Action3 act = done.get(done.size() - 1);
        return act.isUndoable();
    }

    public String undoName()
    {
        if (!canUndo()) throw new IllegalStateException(strings[20]);
        Action3 act = done.get(done.size() - 1);
        return act.getUndoName();
    }

    public void undo(ChangeSet changeSet, boolean useCopies, Component parentComponent)
    {
        if (!canUndo()) throw new IllegalStateException(strings[2]);

        Action3 act = done.remove(done.size() - 1);
        act.undo(changeSet, useCopies, parentComponent);
        undone.add(act);

        stampEdit(changeSet, act);
         fireStateChanged();
    }


    public Action3 lastDone()
    {
        if (done.isEmpty()) return null;
        return done.get(done.size() - 1);
    }
    
    public List<Action3<?>> getDone()
    {
        return Collections.unmodifiableList(done);
    }
    
    public List<Action3<?>> getUndone()
    {
        return Collections.unmodifiableList(undone);
    }
    

    public void pushEdit(Action3<?> edit)
    {
        done.add(edit);
        pruneUndone();
    }

    public boolean canRedo()
    {
        if (undone.isEmpty()) return false;
        return true;
    }

    public String redoName()
    {
        if (!canRedo()) throw new IllegalStateException(strings[16]);
        Action3 act = undone.get(undone.size() - 1);
        return act.getRedoName();
    }

    public void redo(ChangeSet changeSet)
    {
        if (!canRedo()) throw new IllegalStateException(strings[5]);
        Action3 act = undone.remove(undone.size() - 1);

        try
        {
            act.prepare();
            act.execute(changeSet, true, false, changeSet, null, null, null,new ActionMetadata());
        }
        catch (WrappedException cancelled)
        {
            return;
        }
        catch (Exception ex)
        {
            ErrorReporter2 reporter = new ErrorReporter2(Messages.get(strings[3]));
            reporter.add(ex);
            reporter.add(act.getDebugInfo());
            reporter.report();
            return;
        }
        if (!act.isUndoable()) pruneUndone();
        done.add(act);

        stampEdit(changeSet, changeSet.getEditorFactory(), act, true);
        fireStateChanged();
    }

    private void stampEdit(ChangeSet changeSet, EditorFactory editorFactory, Action3<?> act, boolean stampDiagram)
    {
        if (editorFactory == null) return;
        act.previousLastEdit = editorFactory.getEditTimes().getLastEdit();
        act.previousLastTransientEdit = editorFactory.getEditTimes().getLastTransientEdit();
        act.editTime = System.currentTimeMillis();
        editorFactory.getEditTimes().setLastEdit(act.editTime);
        if(!act.isPersistent()) editorFactory.getEditTimes().setLastTransientEdit(act.editTime);
        if (stampDiagram) editorFactory.setModified(true);
    }

    private void stampEdit(ChangeSet changeSet, Action3<?> act)
    {
        EditorFactory editorFactory = changeSet.getEditorFactory();
        if (editorFactory == null) return;
        editorFactory.getEditTimes().setLastEdit(act.previousLastEdit); // restores where we were
        editorFactory.getEditTimes().setLastTransientEdit(act.previousLastTransientEdit);
    }

    public boolean executeEdit(ChangeSet changeSet, final Action3<?> act, DataTable2 context, OrderedName targetPathname,TaskNode task, boolean revalidate, ActionMetadata context3, Component parentComponent)
    {
        try
        {
            changeSet.prepareEdit();
            executeWithContext(changeSet, changeSet.getEditorFactory(), act, context, targetPathname, task, revalidate, true, context3, parentComponent);
        }
        catch (WrappedException cancelled)
        {
            return false;
        }
        catch (Exception ex)
        {
            if (ErrorInfo.of(ex) != null)
            {
                String edipse = Messages.get(strings[24]);
                String brain = act.getName();
                edipse += strings[17];
                edipse += brain;
                ErrorInfo.show(parentComponent, Messages.get(strings[9]), edipse, ex);
                return false;
            }
            ErrorReporter2 reporter = new ErrorReporter2(Messages.get(strings[12]));
            reporter.add(ex);
            reporter.add(act.getDebugInfo());
            reporter.report();
            return false;
        }
        return true;
    }

    public void executeWithContext(ChangeSet changeSet, EditorFactory editorFactory, Action3<?> act, DataTable2 context, OrderedName targetPathname, TaskNode task, boolean revalidate, boolean canBeInterrupted, ActionMetadata context3, Component parentComponent) throws TaskAbortedException
    {
        if (context == null) context = changeSet;
        if (task != null) task.start();
        act.prepare();
        ActionMetadata ctx3 = context3 == null ? new ActionMetadata() : context3;
        act.execute(changeSet, true, false, context, targetPathname, task, parentComponent,ctx3);
        commitEdit(changeSet, editorFactory, act, revalidate, canBeInterrupted);
    }
    
    private void commitEdit(ChangeSet changeSet, EditorFactory editorFactory, Action3<?> act, boolean revalidate, boolean canBeInterrupted)
    {
        if (!act.isUndoable()) pruneUndone();
        done.add(act);

        undone.clear();
        
        // lose the first few edits if required
        int i = done.size() - maxEdits;
        if(!act.isUndoable())
        	i=done.size();
        
        if (i > 0)
        {
            for (Iterator<Action3<?>> it = done.subList(0, i).iterator(); it.hasNext();)
            {
                Action3<?> old = it.next();
                old.prepare();
                if (!old.isPersistent()) it.remove();
            }
        }
        stampEdit(changeSet, editorFactory, act, revalidate);

        if (canBeInterrupted) fireStateChanged();
    }
    
    public void insertEdit(Action3<?> act)
    {
        done.add(0, act);
    }
    
    public void addEdit(Action3<?> act)
    {
        done.add(act);
    }
 
    public void pruneUndone()
    {
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> edit = it.next();
            edit.prepare();
            if (!edit.isPersistent()) it.remove();
        }
        undone.clear();
        fireStateChanged();
    }

    public void clear()
    {
        done.clear();
        undone.clear();
        fireStateChanged();
    }

    public boolean hasEdits()
    {
        return done.size() > 0 || undone.size() > 0;
    }

    public boolean isEmpty()
    {
        return !hasEdits();
    }

    public void clearHistory()
    {
        clear();
    }

    /** Drops the recorded steps before their values are replaced (AnonymiseFields): none can bring the old values back. */
    public void clearFilters()
    {
        clear();
    }

    public boolean isChanged()
    {
        return hasLiveEdits();
    }

    public boolean hasLiveEdits()
    {
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> edit = it.next();
            if (!edit.isPersistent()) return true;
        }
        return false;
    }

    public String describe()
    {
        String ret = null;
        for (Iterator<Action3> it = getLiveEdits().iterator(); it.hasNext();)
        {
            Action3 act = it.next();
            if (ret == null) ret = strings[0];
            String brain = act.getName();
            ret += strings[6];
            ret += brain;
        }
        if (ret != null) ret += strings[15];

        return ret;
    }

    public List<Action3> getLiveEdits()
    {
        List<Action3> ret = new ArrayList<Action3>(done.size());
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> act = it.next();
            if (!act.isPersistent()) continue;
            ret.add(act);
        }
        return ret;
    }


    public void executeOnCopy(Component component, ChangeSet changeSet, EditorFactory editorFactory, TaskNode parentTask)
    {
        ConnectionSession copy = get2();
        List<Action3> listCamEdit = copy.getLiveEdits();
        copy.done.clear();
        copy.undone.clear();
        copy.executeEdits(component, changeSet, editorFactory, listCamEdit, parentTask);
    }

    public void executeEdits(Component parentComponent, ChangeSet changeSet, EditorFactory editorFactory, List<Action3> edits, TaskNode parentTask)
    {
        // make a set of tasks that will track the edit
        TaskNode[] children = new TaskNode[edits.size()];
        for (int i = 0; i < edits.size(); i++)
        {
            Action3<?> dummy = edits.get(i);
            if (parentTask != null) children[i] = parentTask.addChild(dummy.getName());
        }

        final TaskNode edit2 = (parentTask == null ? null : parentTask.addChild(Messages.get(strings[22])));
        final boolean instant = false;
        if (instant)
        {
            runEdits(parentComponent, changeSet, editorFactory, edits, children);
        }
        else
        {
            changeSet.getTaskRunner().run(new RunEditsTask(this, parentComponent, changeSet, editorFactory, edits, children), edit2, true);
        }
        fireStateChanged();
    }

    void runEdits(Component parentComponent, ChangeSet changeSet, EditorFactory editorFactory, List<Action3> edits, TaskNode childTasks[])
    {
        boolean error = false;
        StringBuilder sb = new StringBuilder();

        if (!Config.isQuiet())
        {
            if (!verbose)
            {
                if (edits.size() > 0) System.out.println(strings[4] + edits.size() + strings[21]);
            }
        }

        // callAction all the edits
        for (int i = 0; i < edits.size(); i++)
        {

            Action3<?> edit = edits.get(i);

            if (!Config.isQuiet())
            {
                if (verbose) System.out.println(strings[23] + edit.getName());
            }

            try
            {
                executeWithContext(changeSet, editorFactory, edit, null, null, childTasks[i], true, false, null, parentComponent);
            }
            catch (Exception ex)
            {

                if (childTasks[i] != null) childTasks[i].skip(strings[14]);

                ErrorInfo info = ErrorInfo.of(ex);
                if (parentComponent == null)
                {
                    if (info != null)
                    {
                        error = true;
                        String enclose = edit.getName();
                        String e2 = info.getMessage();
                        sb.append(enclose + strings[1] + e2 + "\n");
                    }
                    else ErrorReporter2.log((Object) (strings[11] + edit.getName()), (Throwable) ex);
                    continue;
                }
                Boolean carryOn = EdtUtil.callOnEdt(new EditFailurePrompt(this, info, edit, i, edits, parentComponent, ex));
                if (!carryOn) break;
            }
        }

        if (error) MessageDialogs.show(parentComponent, new CacheListener[] { new CacheListener(Messages.get(strings[18]), Messages.get(strings[8])+strings[10]+sb.toString()) });

        changeSet.getEditNotifier().editsExecuted(this);
    }

    @Override
    public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        for (Iterator<Element> it = element.getChildren().iterator(); it.hasNext();)
        {
            Errors.enforceNoStall();
            Element child = it.next();
            Action3 act = (Action3) BeanXml.readBean(options, child);
            if(act!=null)
            	done.add(act);
        }
        compact();
    }

    @Override
    public NamedElement resolve(SerializerOptions options)
    {
        NamedElement ret = new NamedElement(this, options);
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> edit = it.next();
            if (!edit.isPersistent()) continue;
            ret.addContent(edit.resolve(options));
        }
        return ret;
    }

    public void addChangeListener(ChangeListener listener)
    {
        removeChangeListener(listener);
        listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        listeners.remove(ChangeListener.class, listener);
    }

    protected void fireStateChanged()
    {
        notifyPending = false;
        // Guaranteed to return a non-null array
        Object[] listenerList = listeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        if (listenerList.length == 0 && events.isEmpty()) return;
        if (!SwingUtilities.isEventDispatchThread())
        {
            notifyPending = true;
            EdtUtil.invokeLater2(new PendingNotifier(this));
            return;
        }
        ChangeEvent event = null;
        for (int i = listenerList.length - 2; i >= 0; i -= 2)
        {
            if (listenerList[i] == ChangeListener.class)
            {
                // Lazily create the event:
                if (event == null) event = new ChangeEvent(this);
                ((ChangeListener) listenerList[i + 1]).stateChanged(event);
            }
        }
        events.fire();
    }
    
    @Override
    public void onAdded(Resource res) 
    {
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> e = it.next();
            if (!e.isPersistent()) continue;

            if(e instanceof SelectionListener)
            	e.onAdded(res);
        }
       
    }
    
    @Override
    public void onRemoved(Resource res) 
    {
        for (Iterator<Action3<?>> it = done.iterator(); it.hasNext();)
        {
            Action3<?> e = it.next();
            if (!e.isPersistent()) continue;

            if(e instanceof SelectionListener)
            	e.onRemoved(res);
        }
    }    
    
    
    // edits
    // 

    public void removeEditAt(ChangeSet changeSet, int i)
    {
        done.remove(i);
        changeSet.getEditorFactory().getEditTimes().setResetTime(Long.MIN_VALUE);
        pruneUndone();
    }

    public void clearDone(ChangeSet changeSet)
    {
        done.clear();
        changeSet.getEditorFactory().getEditTimes().setResetTime(Long.MIN_VALUE);
        pruneUndone();
    }

    public void copyFrom(ConnectionSession source)
    // copies done edits - NOT undone
    {
        if (source == this) return;
        ConnectionSession before = get2();
        done.clear();
        undone.clear();
        if (source != null)
        {
            source = source.get2();
            done.addAll(source.done);
        }
        if (!before.equals(this)) fireStateChanged();
    }

    @Override
    public void onChange(String p, ConnectionSession a, ConnectionSession b, DiffListener diffListener, String oldPath, String newPath, ExclusionBase exclusions, boolean order)
    {
    	BeanUtils3.diff(p + strings[19], a.done, b.done, diffListener, oldPath, newPath, exclusions, order);
    	BeanUtils3.diff(p + strings[13], a.undone, b.undone, diffListener, oldPath, newPath, exclusions, order);
    }

    @Override
    public void refresh()
    {
        pruneUndone();
    }

    public void refreshAll()
    {
        refresh();
    }

    /** The model listeners of a session, with the table whose edits it holds; they hear a change of that table. */
    public static final class ModelEvents
    {
        private final List<ModelListener> modelListeners = new java.util.concurrent.CopyOnWriteArrayList<ModelListener>();
        private DataTable2 table;

        public void addListener(ModelListener listener)
        {
            if (!modelListeners.contains(listener)) modelListeners.add(listener);
        }

        public void removeListener(ModelListener listener)
        {
            modelListeners.remove(listener);
        }

        /** Sets the table whose edits the session holds (the table that makes it, see DataTable2.getViewState). */
        public void setTable(DataTable2 table)
        {
            this.table = table;
        }

        boolean isEmpty()
        {
            return modelListeners.isEmpty();
        }

        /** Tells each listener of a change of the session's table; nothing while no table is set. */
        void fire()
        {
            if (table == null || modelListeners.isEmpty()) return;
            final ChangeEvent2 event = ChangeEvent2.create(table);
            for (ModelListener listener : modelListeners)
            {
                listener.handle(event);
            }
        }
    }
}
