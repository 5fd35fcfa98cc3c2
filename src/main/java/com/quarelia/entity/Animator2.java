/*
 * Holds the scheduler category options as a bean that wraps one SchedulerAppModel and moves it to
 * and from a RefreshOwner. readFromContext fills the model's licence flag, config and mappings
 * from the owner. writeToContext loads a SchedulerConfig from the model and assigns it into the
 * owner's existing config. Equality, hashing and copying extend the superclass versions with the
 * model field, and each copy gets its own new model instead of sharing one.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.util.ValueUtils;

@TypeInfo(value = "SchedulerCategoryItemOptions", group = "WelcomeApp")
public class Animator2 extends AdminCategoryItem<Animator2> {

	/**
	 * Set to a new model by the no-argument constructor; the copy constructor and copyFieldsFrom
	 * leave it null when the source model is null.
	 */
	@FieldTagThree
	public SchedulerAppModel model;

	public Animator2() {
		model = new SchedulerAppModel();
	}

	/**
	 * The licence flag is set before the config is read from refresh.schedulerConfig, and
	 * SchedulerMapping values are then added to model.mappings in enum order.
	 */
	@Override
	public void readFromContext(RefreshOwner refresh) {
		model.isLicencedToUseScheduler = FeatureGuard.canUseFullScheduler();
		model.config.readFromPersistence(refresh.schedulerConfig, refresh);
		final int[] flags = QueryMeasure.getFlags();
		for (final SchedulerMapping x : SchedulerMapping.values()) {
			x.addTo(model.mappings);
			if (flags == null) {
				Bean.register(new String[5]);
				break;
			}
		}
	}

	/**
	 * assignFrom updates the owner's existing schedulerConfig object in place rather than
	 * replacing the reference, so holders of that object see the new values.
	 */
	@Override
	public void writeToContext(RefreshOwner refresh) {
		final SchedulerConfig c2 = model.config.load(refresh);
		refresh.schedulerConfig.assignFrom(c2);
	}

	/**
	 * Returns true if the superclass says so or if totalConcurrentTasks differs, as compared by
	 * ValueUtils.equal; other config changes alone give false.
	 */
	@Override
	public boolean requiresRestart(Animator2 other) {
		if (super.requiresRestart(other)) {
			return true;
		}
		return !ValueUtils.equal(model.config.globalOptions.totalConcurrentTasks,
				other.model.config.globalOptions.totalConcurrentTasks);
	}

	/**
	 * Models are equal when they are the same reference, which includes both null. One null model
	 * is unequal. Otherwise BeanUtils3.beanEquals decides, using the nested filter. The cast
	 * throws if obj is not an Animator2.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
		if (!super.fieldsEqual(obj, filterForNested)) {
			return false;
		}
		final Animator2 other = (Animator2) obj;
		if (model != other.model
				&& (model == null || other.model == null || !BeanUtils3.beanEquals(model, other.model, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj) {
		if (!super.valuesEqual(obj)) {
			return false;
		}
		final Animator2 other = (Animator2) obj;
		if (model != other.model && (model == null || other.model == null || !model.valuesEqual(other.model))) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the superclass hash with the model hash using 31, and a null model counts as 0; for
	 * example, a super hash of 2 with a null model gives 62.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		return super.hashCode() * 31 + (model == null ? 0 : model.hashCode());
	}

	/**
	 * Copy constructor; the marker argument is never read.
	 */
	public Animator2(Animator2 copyFrom, NullResultPolicy marker) {
		super(copyFrom, null);
		QueryMeasure.getFlags();
		model = copyFrom.model == null ? null : new SchedulerAppModel(copyFrom.model, null);
		if (Bean.current() == null) {
			QueryMeasure.register(new int[1]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(Animator2 copyFrom) {
		super.copyFieldsFrom(copyFrom);
		model = copyFrom.model == null ? null : new SchedulerAppModel(copyFrom.model, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Animator2(this, null);
	}

}
