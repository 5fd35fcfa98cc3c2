package com.quarelia.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Models the state and progress of a task.
 * Can be organised into hierarchical tree-structured progress.
 * Progress figures represent completion ratio, 0..1
 * Nodes can be marked FUTURE, CURRENT, FINISHED or SKIPPED
 * Child nodes may be weighted to contribute differently to the overall progress value.
 */
public class TaskNode implements WorkMonitor, ReadContext {

    private static int counter;

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    /**
     * A short name for the node.
     */
    public final String name;

    /**
     * An optional long human-facing label.
     */
    public final String label = null;

    final WeakReference<TaskNode> selfRef;
    private volatile WeakReference<TaskNode> cacheRef;

    private final Throttle guard = new Throttle();

    private volatile long version = Long.MIN_VALUE;

    private final AtomicReference<WeakReference<TaskNode>> masterRef = new AtomicReference<WeakReference<TaskNode>>(); // the upstream source from which we derive our progress

    private volatile boolean copyOnLink;
    private volatile boolean closed;
    private volatile TaskNode parent;
    private volatile CopyOnWriteArrayList<TaskNode> children = new CopyOnWriteArrayList<TaskNode>();

    private volatile boolean destroyed = false;

    private volatile TaskState state;
    /**
     * 1.0 = finished; 0.0 = just starting; -1 = unspecified
     */
    private volatile float progress = -1.0f;
    private volatile String message = null;
    private volatile float weight = 1;

    private volatile ConcurrentSet<Disposable3> listeners = null;
    private volatile ConcurrentSet<WeakReference<TaskNode>> dependents = null;
    private ThrottledStatusPrinter watcher = null;
    long lastSeenVersion = Long.MIN_VALUE;

    private static int mode;

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        setMode(0);
        int key = 5;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            key = 41;
            secondPart = true;
        }
        strings = decoded;
    }

    private TaskNode(TaskNode parent, String name, TaskState state, float weight, boolean closed) {
        if (!closed && parent != null) {
            parent.checkWritable();
        }
        this.closed = closed;
        if (!closed) {
            listeners = new LinkedSet<Disposable3>();
            dependents = new LinkedSet<WeakReference<TaskNode>>();
        }
        this.selfRef = new WeakReference<TaskNode>(this);
        this.parent = parent;
        this.name = name;
        this.state = state;
        this.weight = weight;
        if (parent != null) {
            TaskNode p = parent;
            if (p.cacheRef != null) {
                this.activate();
            }
        }
    }

    public void activate() {
        if (this.closed) {
            return;
        }
        if (this.cacheRef == null) {
            this.cacheRef = TimerScheduler.INSTANCE.register(this);
            for (TaskNode child : this.getChildren()) {
                child.activate();
            }
            if (this.masterRef != null) {
                WeakReference<TaskNode> wref = this.masterRef.get();
                if (wref != null) {
                    TaskNode p = wref.get();
                    if (p != null) {
                        p.activate();
                    }
                }
            }
        }
    }

    public TaskNode setWeight(float w) {
        if (w < 0) {
            throw new IllegalArgumentException();
        }
        if (this.weight == w) {
            return this;
        }
        this.weight = w;
        this.notifyChanged();
        return this;
    }

    public float getProgress() {
        return this.progress;
    }

    public String getMessage() {
        return this.message;
    }

    public TaskState getState() {
        return this.state;
    }

    public Iterable<TaskNode> getChildren() {
        return childrenView();
    }

    /** The task as JSON: its name, state, progress and message, with its children. */
    public String toJson() {
        return toJsonObject().toString();
    }

    private org.json.JSONObject toJsonObject() {
        final org.json.JSONObject json = new org.json.JSONObject();
        json.put("name", this.name == null ? org.json.JSONObject.NULL : this.name);
        json.put("state", this.state == null ? org.json.JSONObject.NULL : this.state.toString());
        json.put("progress", (double) this.progress);
        json.put("message", this.message == null ? org.json.JSONObject.NULL : this.message);
        final org.json.JSONArray children = new org.json.JSONArray();
        for (final TaskNode child : getChildrenList()) {
            children.put(child.toJsonObject());
        }
        json.put("children", children);
        return json;
    }

    public ArrayList<TaskNode> getChildrenList() {
        return new ArrayList<TaskNode>(childrenView());
    }

    /**
     * @return a live view of the child list. never null
     */
    private List<TaskNode> childrenView() {
        CopyOnWriteArrayList<TaskNode> kids = this.children;
        if (kids == null) {
            return Collections.emptyList();
        }
        return kids;
    }

    public void collectActive(ArrayList<TaskNode> active) {
        active.add(this);
        TaskState s = this.state;
        if (s == TaskState.FINISHED || s == TaskState.SKIPPED) {
            return;
        }
        for (TaskNode child : this.getChildren()) {
            child.collectActive(active);
        }
    }

    private void linkChild(TaskNode child) {
        List<TaskNode> kids = this.children;
        if (kids == null) {
            return;
        }
        kids.add(child);
    }

    /**
     * Replace our entire children list
     * @param newChildren -- can be null
     */
    private void setChildren(Collection<TaskNode> newChildren) {
        List<TaskNode> kids = this.children;
        if (kids == null) {
            return;
        }
        kids.clear();
        if (newChildren == null) {
            return;
        }
        if (!(newChildren instanceof ArrayList)) {
            newChildren = new ArrayList<TaskNode>(newChildren);
        }
        kids.addAll(newChildren);
    }

    // Begin* (Start + attach at end of children)

    public TaskNode startChild(String name) {
        return this.startChild(name, 1);
    }

    /** The task of a piece of work that starts now, named by its key: a started child, as {@link #startChild(String)}. */
    public TaskNode createTask(String key) {
        return this.startChild(key);
    }

    public TaskNode startChild(String name, float weight) {
        this.checkWritable();
        TaskNode child = new TaskNode(this, name, TaskState.FUTURE, weight, /*closed=*/false);
        this.linkChild(child);
        child.start();
        return child;
    }

    public TaskNode addChild(String name) {
        return this.addChild(name, 1);
    }

    /** Adds a step that is still to come, as {@link #addChild(String)}. */
    public TaskNode createChild(String name) {
        return this.addChild(name);
    }

    public TaskNode addChild(String name, float weight) {
        this.checkWritable();
        TaskNode child = new TaskNode(this, name, TaskState.FUTURE, weight, /*closed=*/false);
        this.linkChild(child);
        this.notifyChanged();
        return child;
    }

    public void refreshActive() {

        ArrayList<TaskNode> active = new ArrayList<TaskNode>(this.childrenView().size());

        for (TaskNode child : this.childrenView()) {
            TaskState s = child.state;
            if (s == TaskState.FINISHED || s == TaskState.SKIPPED) {
                continue;
            }
            child.refreshActive();
            active.add(child);
        }

        this.setChildren(active);
    }

    public TaskNode findCurrent() {
        if (this.getState() != TaskState.CURRENT) {
            return null;
        }
        for (TaskNode child : this.childrenView()) {
            TaskNode c = child.findCurrent();
            if (c != null) {
                return c;
            }
        }
        return this;
    }

    public void setProgress(float value) {
        this.setProgress(value, null);
    }

    public void setIndeterminate(String message) {
        setProgress(-1, message);
    }

    /** Reports the work done out of the whole (as {@link #setProgressRatio(long, long)}). */
    public void progressChanged(long done, long total) {
        setProgressRatio(done, total);
    }

    public void setProgressRatio(long numerator, long denominator) {
        if (denominator > 0) {
            setProgress((float) numerator / denominator);
        } else {
            setIndeterminate("" + numerator);
        }
    }

    /** Reports that the length of the work is not known: the message stands for the progress (as {@link #setIndeterminate(String)}). */
    public void onLengthUnknown(String message) {
        setIndeterminate(message);
    }

    /** Reports the work done out of the whole (as {@link #setProgressRatio(long, long)}). */
    public void update(long done, long total) {
        setProgressRatio(done, total);
    }

    /** Reports the work done out of the whole (as {@link #setProgressRatio(long, long)}). */
    public void setProgress(long done, long total) {
        setProgressRatio(done, total);
    }

    public void setProgressRatio(long numerator, long denominator, String message) {
        if (denominator > 0) {
            setProgress((float) numerator / denominator, message);
        } else {
            setIndeterminate(message);
        }
    }

    public void setProgress(float value, String message) {
        updateProgress(value, message, true);
    }

    private void updateProgress(float value, String message, boolean auto) {
        this.checkWritable();
        float displayValue = roundProgress(value);
        if (this.state == TaskState.CURRENT && ValueUtils.equalObjects(this.message, message)) {
            if (this.progress == displayValue) {
                return;
            }
        }

        if (auto) {
            this.makeCurrent(); // makes this node and its parents current before changing progress values
        }

        this.progress = displayValue;
        this.message = message;
        this.notifyChanged();
    }

    /**
     * @param n -- numerator
     * @param d -- denominator
     * if n>d then progress will be clamped at 100%
     * if d <= 0 then nothing is changed
     */
    public void setProgressValue(long n, long d) {
        if (d > 0) {
            setProgressValue((float) n / d);
        }
    }

    /**
     * Silently updates the progress value and makes this node current.
     * @param value 1 = finished; 0 = just starting; negative = unspecified
     */
    public void setProgressValue(float value) {
        this.checkWritable();
        float displayValue = roundProgress(value);
        this.start();
        if (this.progress != displayValue) {
            if (!Float.isFinite(displayValue)) {
                ErrorReporter2.log(strings[1] + displayValue);
                displayValue = 0;
            }
            this.progress = displayValue;
            this.notifyChanged();
        }
    }

    public void setMessage(String newValue) {
        this.checkWritable();
        this.start();
        if (ValueUtils.equalObjects(this.message, newValue)) {
            return;
        }
        this.message = newValue;
        this.notifyChanged();
    }

    private boolean changeState(TaskState newState) {
        if (this.state == newState) {
            return false;
        }
        this.state = newState;
        return true;
    }

    private void startNextSibling(TaskNode justFinished) {
        List<TaskNode> siblings = this.getChildrenList();
        int pos = siblings.indexOf(justFinished);
        if (pos < 0) {
            throw new RuntimeException(strings[21]);
        }
        for (int i = pos + 1; i < siblings.size(); i++) {
            TaskNode sib = siblings.get(i);
            if (sib.state == TaskState.FUTURE) {
                sib.start();
                return;
            }
        }
    }

    public void start() {
        this.checkWritable();
        if (!this.makeCurrent()) {
            return;
        }
        this.notifyChanged();
    }

    /**
     * Recursively modify our structure:
     * - each parent state must be CURRENT
     * - each older sibling must be FINISHED or SKIPPED
     * @return true if there was a change
     */
    private boolean makeCurrent() {
        if (!this.changeState(TaskState.CURRENT)) {
            return false;
        }
        TaskNode parent = this.parent;
        if (parent == null) {
            return true;
        }

        // Mark all older siblings finished
        ArrayList<TaskNode> siblings = parent.getChildrenList();
        int pos = siblings.indexOf(this);
        for (int i = 0; i < pos; i++) {
            siblings.get(i).finishIfActive();
        }
        parent.start();
        return true;
    }

    public void finish() {
        this.markFinished(true);
    }

    /** Ends the task: the same as {@link #finish()}. */
    public void complete() {
        finish();
    }

    /**
     * Set state to FINISHED, reset progress and message.
     * Propagate downwards.
     * @param alsoUp -- false when part of a downward-propagating operation
     */
    private void markFinished(boolean alsoUp) {
        this.checkWritable();
        if (!this.changeState(TaskState.FINISHED)) {
            return;
        }
        this.progress = -1;
        this.message = null;
        for (TaskNode child : this.getChildren()) {
            child.markFinished(false);
        }
        TaskNode parent = this.parent;
        if (alsoUp && parent != null) {
            parent.startNextSibling(this);
        }
        this.notifyChanged();
    }

    public void skip(String reason) {
        markSkipped(reason, true);
    }

    public void skip() {
        markSkipped(null, true);
    }

    private void markSkipped(String reason, boolean alsoUp) {
        this.checkWritable();
        if (!this.changeState(TaskState.SKIPPED)) {
            return;
        }
        this.updateProgress(-1, reason, false);
        for (TaskNode child : this.getChildren()) {
            child.markSkipped(null, /*alsoUp=*/false);
        }
        TaskNode parent = this.parent;
        if (alsoUp && parent != null) {
            parent.startNextSibling(this);
        }
        this.notifyChanged();
    }

    private void finishIfActive() {
        if (this.getState() == TaskState.FINISHED) {
            return;
        }
        if (this.getState() == TaskState.SKIPPED) {
            return;
        }
        this.markFinished(false);
    }

    public void reset() {
        applyState(TaskState.FUTURE, /*value=*/-1,/*message=*/null, /*recursive=*/true);
    }

    public void setCurrent() {
        applyState(TaskState.CURRENT, /*value=*/-1,/*message=*/null, /*recursive=*/true);
    }

    public void setFinished() {
        applyState(TaskState.FINISHED, /*value=*/-1,/*message=*/null, /*recursive=*/true);
    }

    public void setSkipped(String message) {
        applyState(TaskState.SKIPPED, -1, message, true);
    }

    private void applyState(TaskState newState, float newValue, String newMessage, boolean delete) {
        if (this.state == newState && this.progress == newValue && ValueUtils.equalObjects(this.message, newMessage) && this.childrenView().isEmpty()) {
            return;
        }
        if (delete) {
            this.checkWritable();
            this.changeState(newState);
            this.progress = newValue;
            this.message = newMessage;
            this.destroyChildren();
            this.notifyChanged();
        }
    }

    private void destroy() {
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        this.parent = null;
        this.unlinkMaster();
        this.close();
        this.destroyChildren();
        this.children = null;
    }

    private void destroyChildren() {
        for (TaskNode child : this.getChildren()) {
            child.destroy();
        }
        setChildren(null); // become empty
    }

    public void close() {
        if (closed) {
            return;
        }
        this.closed = true;
        this.clearLinks();
        if (this.cacheRef != null) {
            TimerScheduler.INSTANCE.unregister(this.cacheRef);
        }
    }

    public boolean clearLinks() {
        boolean linked = (this.listeners != null && !this.listeners.isEmpty()) || (this.dependents != null && !this.dependents.isEmpty());
        if (this.listeners != null) {
            this.listeners.clear();
        }
        if (this.dependents != null) {
            this.dependents.clear();
        }
        this.listeners = null;
        this.dependents = null;
        return linked;
    }

    private void checkWritable() {
        this.guard.tick();
        if (destroyed) {
            throw new FeatureStateException();
        }
    }

    /**
     * Fails because this node has no listener sets.
     * @throws IllegalStateException -- always
     */
    private void fail() {
        Errors.enforceNoStall();
        throw new IllegalStateException(strings[9]);
    }

    public void addListener(Disposable3 monitor) {
        if (this.listeners == null) {
            fail();
        }
        this.listeners.add(monitor);
        this.activate();
    }

    public void removeListener(Disposable3 monitor) {
        if (this.listeners == null) {
            return;
        }
        this.listeners.remove(monitor);
    }

    private void notifyChanged() {
        this.version++; // incrementing the version signals an update
        if (this.watcher != null) {
            this.watcher.printIfDue();
        }
    }

    public boolean pollChanged() {
        if (version == lastSeenVersion) {
            return false;
        }
        this.lastSeenVersion = version;
        return true;
    }


    public void addListenersTo(Set<Disposable3> target) {
        if (this.listeners == null) {
            return;
        }
        target.addAll(listeners);
    }

    public void linkTo(TaskNode newMaster, final boolean copyOnLink) {
        this.checkWritable();
        this.unlinkMaster();
        if (newMaster.dependents == null) {
            this.fail();
        }
        if (!this.masterRef.compareAndSet(null, newMaster.selfRef)) {
            return;
        }

        this.copyOnLink = copyOnLink;
        newMaster.dependents.add(this.selfRef);

        if (this.cacheRef != null) {
            // if we are registered with the TimerScheduler, activate the master too
            newMaster.activate();
        }

        //sanity check: the dependency tree must not be circular:
        if (dependsOn(this)) {
            ErrorReporter2.warn((Object) strings[11]);
        }
    }

    private boolean dependsOn(TaskNode potentialParent) {
        for (TaskNode child : this.getChildren()) {
            if (child == potentialParent) {
                return true;
            }
            if (child.dependsOn(potentialParent)) {
                return true;
            }
        }
        if (this.masterRef == null) {
            return false;
        }
        WeakReference<TaskNode> wref = this.masterRef.get();
        if (wref == null) {
            return false;
        }
        TaskNode p = wref.get();
        if (p == null) {
            return false;
        }
        if (p == potentialParent) {
            return true;
        }
        return (p.dependsOn(potentialParent));
    }

    public void unlinkFrom(TaskNode oldMaster) {
        if (destroyed) {
            return;
        }
        if (!masterRef.compareAndSet(oldMaster.selfRef, null)) {
            return;
        }
        if (oldMaster.dependents != null) {
            oldMaster.dependents.remove(this.selfRef);
        }
    }

    private void unlinkMaster() {
        WeakReference<TaskNode> oldMasterWRef = this.masterRef.getAndSet(null); // unlink from old source
        if (oldMasterWRef == null) {
            return;
        }
        TaskNode oldMaster = oldMasterWRef.get(); // null if the old master has been garbage-collected
        if (oldMaster == null) {
            return;
        }
        if (oldMaster.dependents == null) {
            return;
        }
        oldMaster.dependents.remove(this.selfRef);
    }

    private TaskNode getMaster() {
        WeakReference<TaskNode> wref = masterRef.get();
        if (wref == null) {
            return null;
        }
        TaskNode p = wref.get();
        if (p == null) {
            this.masterRef.compareAndSet(wref, null); // remove the ghost
        }
        return p;
    }

    /**
     * Propagate from this TaskNode downwards to any attached ModelListeners (recursively).
     * @param already -- records all completed nodes, to avoid running them twice.
     */
    public void propagate(Set<TaskNode> already) {
        if (destroyed) {
            return;
        }
        if (this.dependents == null) {
            return;
        }
        if (!already.add(this)) {
            return;
        }
        TaskNode master = getMaster();
        if (master != null) {
            if (master.dependents != null && master.dependents.contains(this.selfRef)) {
                master.propagate(already);
            }
        } else {
            for (TaskNode child : getChildren()) {
                child.propagate(already);
            }
        }

        TaskNode snapshot;
        if (this.copyOnLink) {
            snapshot = makeSummary();
        } else {
            snapshot = this.snapshot();
        }

        for (WeakReference<TaskNode> childRef : new HashSet<WeakReference<TaskNode>>(dependents)) {
            TaskNode child = childRef.get();
            if (child == null) {
                this.dependents.remove(childRef); // remove the ghost
                continue;
            }
            child.copyFrom(snapshot);
            child.propagate(already);
        }
    }

    private void copyFrom(TaskNode snapshot) {
        if (destroyed) {
            return;
        }
        this.changeState(snapshot.state);
        this.progress = snapshot.progress;
        this.message = snapshot.message;
        setChildren(snapshot.childrenView());
        this.notifyChanged();
    }


    /**
     * Collect this node, its ancestors and its dependents (recursively).
     * @param nodes
     */
    public void collectConnected(Set<TaskNode> nodes) {

        if (!nodes.add(this)) { // yes including ourselves
            return;
        }

        if (this.parent != null) { // go upwards to our parents, not to our siblings
            this.parent.collectConnected(nodes);
        }

        if (this.dependents != null) {
            for (WeakReference<TaskNode> childRef : new HashSet<WeakReference<TaskNode>>(dependents)) {
                TaskNode child = childRef.get();
                if (child == null) {
                    this.dependents.remove(childRef); // remove the ghost
                    continue;
                }
                child.collectConnected(nodes);
            }
        }
    }

    private boolean aggregate = false;
    private boolean focused = false;

    public void setAggregate(boolean on) {
        this.aggregate = on;
    }

    public void setFocused(boolean on) {
        this.focused = on;
    }


    /**
     * Return a new closed instance describing the current state of this node.
     * Children are copied only for CURRENT or FUTURE nodes.
     * Aggregate nodes get a single summary child taken from the focused node on the current path.
     */
    public TaskNode snapshot() {
        return copyTree(null);
    }

    private TaskNode copyTree(TaskNode newParent) { // (dependencies not copied)
        TaskNode snapCopy = new TaskNode(newParent, this.name, this.state, this.weight, true);
        snapCopy.progress = this.progress;
        snapCopy.message = this.message;
        snapCopy.focused = this.focused;
        snapCopy.aggregate = this.aggregate;
        if (this.state == TaskState.CURRENT || this.state == TaskState.FUTURE) {
            if (this.aggregate) {
                snapCopy.progress = this.computeProgress();
                ArrayList<TaskNode> path = this.getPathFromRoot();
                if (!path.isEmpty()) {
                    TaskNode focTer = null;
                    for (int i = path.size() - 1; i >= 0; i--) {
                        TaskNode node = path.get(i);
                        if (node.focused) {
                            focTer = node;
                            break;
                        }
                    }
                    if (focTer == null) {
                        focTer = path.get(path.size() - 1);
                    }
                    snapCopy.linkChild(focTer.makeSummary());
                }
            } else {
                for (TaskNode child : this.getChildren()) {
                    snapCopy.linkChild(child.copyTree(snapCopy));
                }
            }
        }
        return snapCopy;

    }

    /**
     * Return an unlinked leaf-node summarizing the overall progress of this node.
     */
    public TaskNode makeSummary() {
        float progress = computeProgress();
        progress = roundProgress(progress);
        String message = null;
        for (TaskNode node : getPathFromRoot()) {
            message = node.getMessage();
            if (message != null) {
                break;
            }
        }
        String name2 = this.name;
        boolean current = this.state == TaskState.CURRENT;
        TaskNode snapCopy = createLightweight(name2, current);
        snapCopy.updateProgress(progress, message, false);
        return snapCopy;
    }

    private float computeProgress() {
        if (destroyed) return -1;
        TaskState state = this.getState();
        if (state == TaskState.FUTURE) {
            return 0;
        }
        if (state == TaskState.SKIPPED) {
            return 1;
        }
        if (state == TaskState.FINISHED) {
            return 1;
        }

        float childProgress = this.getProgress();
        if (childProgress >= 0) {
            return childProgress;
        }

        if (this.childrenView().isEmpty()) {
            return -1;
        }

        List<TaskNode> childList = getChildrenList();
        if (childList.isEmpty()){
            return -1;
        }

        float effective = 0;
        float max = 0;
        for (TaskNode child : childList) {
            max += child.weight;
            float p = child.computeProgress();
            if (p < 0) {
                p = 0; // treat unspecified progress as 0% completion
            }
            effective += child.weight * p;
        }
        if (max == 0) {
            return 0;
        }
        float result = effective / max;
        if (!Float.isFinite(result)) {
            ErrorReporter2.log(strings[23] + result);
            result = 0;
        }
        return MathUtils.clamp(result,0,1);
    }

    private ArrayList<TaskNode> getPathFromRoot() {
        ArrayList<TaskNode> path = new ArrayList<TaskNode>();
        TaskNode x = findCurrentLeaf();
        while (x != null && x != this) {
            path.add(x);
            x = x.parent;
        }
        path.add(this);
        Collections.reverse(path);
        return path;
    }

    private TaskNode findCurrentLeaf() {
        if (this.state != TaskState.CURRENT) {
            return null;
        }
        for (TaskNode child : this.getChildren()) {
            TaskNode result = child.findCurrentLeaf();
            if (result != null) {
                return result;
            }
        }
        return this;
    }


    public String describe() {
        StringBuilder b = new StringBuilder(strings[25]);
        this.appendDescription(b);
        b.append(strings[8]);
        return b.toString();
    }

    private void appendDescription(StringBuilder b) {
        float progress = this.progress;
        String message = this.message;

        final TaskState state = this.state;
        if (state == TaskState.CURRENT) {
            b.append(strings[7]);
        } else if (state == TaskState.FINISHED || state == TaskState.SKIPPED) {
            b.append(strings[12]);
        }
        b.append(name);
        if (state == TaskState.CURRENT) {
            b.append(strings[2]);
        } else if (state == TaskState.FINISHED || state == TaskState.SKIPPED) {
            b.append(strings[5]);
        }
        if (state == TaskState.CURRENT) {
            b.append(strings[3]);
            if (progress >= 0) {
                b.append(" " + ((int) (progress * 100)) + "");
            }
            if (message != null) {
                b.append(strings[14] + message + "");
            }

        } else if (state == TaskState.FINISHED) {
            String finish = MessageFormatter.format(strings[0]);
            b.append(strings[6] + finish + strings[17]);
        } else if (state == TaskState.SKIPPED) {
            if (message == null) {
                String skipby = MessageFormatter.format(strings[20]);
                b.append(strings[13] + skipby + strings[22]);
            } else {
                b.append(strings[13] + message + strings[22]);
            }

        }

        List<TaskNode> children = this.getChildrenList();
        if (children.size() > 0) {
            b.append(strings[15]);
            for (TaskNode child : children) {
                b.append(strings[26]);
                child.appendDescription(b);
                b.append(strings[18]);
            }
            b.append(strings[10]);
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        appendTree(b, "");
        return b.toString();
    }

    private void appendTree(StringBuilder b, String prefix) {
        b.append(prefix + name);
        b.append(" " + state);
        float progress = this.computeProgress();
        if (progress < 0) {
            b.append(strings[19]);
        } else {
            b.append(" " + SizeAndTimeFormatter.forUserLocale().formatPercent(progress));
        }
        if (state != TaskState.FINISHED && state != TaskState.FUTURE && message != null) {
            b.append(" " + message);
        }
        if (weight != 1) {
            String formattedWeight = SizeAndTimeFormatter.forUserLocale().formatPreciseDouble(weight);
            b.append(strings[4] + formattedWeight + "");
        }
        b.append("\n");
        for (TaskNode child : getChildren()) {
            child.appendTree(b, prefix + strings[16]);
        }
    }

    /** The task at the top of the tree this task belongs to: itself where it has no parent. */
    public TaskNode getRoot() {
        TaskNode node = this;
        for (TaskNode p = node.parent; p != null; p = p.parent) {
            node = p;
        }
        return node;
    }

    public String getPath() {
        TaskNode parent = this.parent;
        if (parent == null) {
            return this.name;
        }
        return parent.getPath() + strings[24] + this.name;
    }

    /**
     * Prints this tree to standard error
     */
    public void dump() {
        System.err.println(this);
    }

    /**
     * @param name -- name for the TaskNode.
     */
    public static TaskNode createRoot(String name, boolean active) {
        return new TaskNode(/*parent=*/null, name, active ? TaskState.CURRENT : TaskState.FUTURE, /*weight=*/1, /*closed=*/false);
    }

    /**
     * Root TaskNode that has no listeners or dependents
     */
    public static TaskNode createLightweight(String name, boolean active) {
        return new TaskNode(/*parent=*/null, name, active ? TaskState.CURRENT : TaskState.FUTURE, /*weight=*/1, /*closed=*/true);
    }

    private static float roundProgress(float value) {
        if (value < 0) {
            return -1; // signifies an unspecified value
        }
        float displayValue = ((int) (value * 200)) / (float) 200; // round down to steps of 0.5%
        if (!Float.isFinite(displayValue)) {
            ErrorReporter2.log(strings[23] + displayValue);
            displayValue = 0;
        }
        return MathUtils.clamp(displayValue, 0,1);

    }


    public static TaskNode createWatchedRoot(String reportPrefix) {
        TaskNode result = createRoot(reportPrefix, false);
        result.watcher = new ThrottledStatusPrinter(result);
        return result;
    }

    public static void setMode(int p) {
        mode = p;
    }

    public static int getMode() {
        return mode;
    }

    public static int modeCheckCode() {
        return (getMode() == 0) ? 1350 - 1244 : 1 - 1;
    }
}
