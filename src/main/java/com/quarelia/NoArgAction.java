package com.quarelia;

public class NoArgAction extends AbstractDatasetView<ActionKind2, NoArgAction, NoArgActionDescriptor> {

    public NoArgTransform action;

    public NoArgAction() {
        action = new NoArgTransform();
    }

	@Override
	public ActionKind2 getDataset() {
		return ActionKind2.NO_ARG;
	}

    /**
     * Check this view's options (if any). Throw an error if anything 'looks' wrong.
     */
    @Override
    public void applyOptions(boolean permitNull) throws com.quarelia.util.InvalidOptionsException {
    }

	@Override
	public boolean isSkippable() {
		return true;
	}

    @Override
    protected ActionExecutor createExecutor(ActionOption... sources) {
        if (sources.length>0) {
            throw new IllegalArgumentException();
        }
            
        return (ActionExecutor) action.createExecutor();
    }
	
	@Override
	protected void performChanges(ValueResolver params, boolean wasResuming) throws ActionFailedException, com.quarelia.util.InvalidOptionsException {
	}

	/**
	 * Return true if this object is equal to another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.isEqualNested(other, filterForNested))
			return false;
		NoArgAction that = (NoArgAction) other;
		if (this.action==that.action) {
			return true;
		} else if (this.action==null) {
			return false;
		} else if (that.action==null) {
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.isEqualNested(this.action, that.action, filterForNested)) {
			return false;
		}
		return true;
	}

	/**
	 * Return true if this object is equal to another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqual(com.quarelia.bean.Bean other) {
		if (!super.isEqual(other))
			return false;
		NoArgAction that = (NoArgAction) other;
		if (this.action==that.action) {
			return true;
		} else if (this.action==null) {
			return false;
		} else if (that.action==null) {
			return false;
		} else if (!this.action.isEqual((com.quarelia.bean.Bean) that.action)) {
			return false;
		}
		return true;
	}

	/**
	 * Compute a hash code for this object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.action==null ? 0 : this.action.hashCode());
		return result;
	}

	/**
	 * Clone constructor.
	 */
	public NoArgAction(NoArgAction other, com.quarelia.bean.ArgumentHolder foo) {
		super(other, null);
		this.action = other.action==null ? null : new NoArgTransform(other.action, null);
	}

	/**
	 * Set this object's properties from another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(NoArgAction other) {
		super.copyValuesFrom(other);
		this.action = other.action==null ? null : new NoArgTransform(other.action, null);
	}

	/**
	 * Return a deep copy of this object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new NoArgAction(this, null);
	}

}
