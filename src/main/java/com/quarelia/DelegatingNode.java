/*
 * Node that wraps another node. It takes the delegate's name and renderable, derives its values
 * from the delegate's values through an index array, and forwards input, output, attach and detach
 * to the delegate. It counts as enabled only while both it and the delegate are enabled. The
 * binding is taken from the delegate when the source shares bindings; otherwise the node keeps its
 * own.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ObjectDumper;

/**
 * Binds to another node.
 */
public class DelegatingNode extends AbstractNode {
	private static final String[] STRINGS = new String[] { ">\u0012#+&>=@/_s/\n,\f>t", "[mt[nn[Mp[Dztp", "^)+.bzz+ys^zes[~\u007fi!+^}w;5 " };

	private final AbstractModelWrapper source;
    private final AbstractNode delegate;

    protected final boolean keepAlive;
    /**
     * Null until the constructor's bind call stores the caller's array; reload passes the stored
     * array back into bind.
     */
    private transient int[] indices;

    public DelegatingNode(final AbstractModelWrapper source, AbstractNode delegate, int position, int[] f_indices, boolean keepAlive) {
        super(source, delegate.getName(), position, delegate.getRenderable()); // a name that shadows the node being wrapped
        this.indices = null;
        // The superclass constructor has already run by this point, so a detached source fails
        // only after that work is done.
        if (!source.isAttached()) {
            throw new IllegalArgumentException();
        }

        this.source = source;
        this.delegate = delegate;
        // Must be assigned before bind, because bind passes keepAlive on to derive.
        this.keepAlive = keepAlive;

        this.bind(delegate, f_indices);

        if (Bean.getSharedBeans() == null) {
            AbstractNode.setSharedBeans(new Bean[1]);
        }
    }

    @Override
    public void accept(String v) {
        super.accept(v);
        // After the superclass output, adds keepAlive, the delegate's identity and the index
        // array.
        ObjectDumper.dump(v, DelegatingNode.STRINGS[2], Boolean.valueOf(this.keepAlive));
        ObjectDumper.dump(v, DelegatingNode.STRINGS[0], ObjectDumper.identify(this.delegate));
        ObjectDumper.dump(v, DelegatingNode.STRINGS[1], this.indices);
    }

    public AbstractNode getDelegate() {
        return this.delegate;
    }

    /**
     * Returns true if both this node and the delegate are enabled.
     * @return true if enabled, otherwise false
     */
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && this.delegate.isEnabled();
    }

    @Override
    public AbstractVariable getInput() {
        return this.getDelegate().getInput();
    }

    @Override
    public AbstractVariable getOutput() {
        return this.getDelegate().getOutput();
    }

    @Override
    public AbstractVisualNode getOrCreateBinding() {
        if (this.source.sharesBindings()) {
            return this.getDelegate().getOrCreateBinding();
        }

        return super.getOrCreateBinding();
    }

    public void bind(AbstractNode delegate, int[] indices) {
        this.indices = indices;

        // Replaces this node's values with ones derived from the delegate's values, then clears
        // the binding that was attached before.
        this.values = delegate.values.derive(this, indices, this.keepAlive);

        this.clearBinding();
    }

    public void reload() {
        this.bind(this.delegate, this.indices);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The delegate is attached after this node and detached after it as well.
        this.delegate.onAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.delegate.onDetach();
    }

}
