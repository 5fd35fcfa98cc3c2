/*
 * Carries server-wide options: error count and last error time, the custom-block execution
 * environment, community-block and experimental-feature flags, queue position, a maintenance
 * warning, the default app style, an oEmbed base URL and app parameters. createDefault fills a
 * baseline, mergeFrom fills unset fields from another instance, and the copy constructor and
 * copyFields clone the mutable members. Unlike the device classes, equality, hashing and copying
 * do not defer to the superclass: ReflectiveBean is built with super() and the hash seed is 1.
 * Nested beans are compared through BeanUtils3.beansEqual or their own isEqualTo.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.resman.AppMaintenanceWarning;

@TypeInfo(value="ServerOptions", group="CommonApi")
@ApiMarker()
@DependsOn(AppMaintenanceWarning.class)
public class ServerOptions extends ReflectiveBean {

	/**
	 * Null means unset; createDefault sets it to 0.
	 */
	@FieldTagThree() public Integer unreportedErrorCount;
	@FieldTagThree() public ExecutionEnvironment customBlockExecutionEnvironment;
	public Boolean hideCommunityBlocks;
	public Date unreportedErrorLastTime;
	public Integer queuedJobPosition;
	public AppMaintenanceWarning appMaintenanceWarning;
	@FieldTagThree() public AppStyle defaultAppStyle;
	public String oEmbedRequestBaseUrl;
	/**
	 * A primitive, so it can never be unset: it defaults to false, and mergeFrom leaves it alone.
	 */
	@FieldTagThree() public boolean showExperimentalFeatures;
	@FieldTagThree() public ParamRegistry appParameters;

	/**
	 * Only appParameters is created here; every other object field stays null, so mergeFrom can
	 * fill them from another instance.
	 */
	public ServerOptions() {
		appParameters = new ParamRegistry();
	}

	/**
	 * Sets the error count to 0, disables custom block execution and gives a fresh AppStyle. The
	 * other fields stay null, apart from the appParameters built by the constructor.
	 */
	public static ServerOptions createDefault() {
		ServerOptions options = new ServerOptions();
		options.unreportedErrorCount = 0;
		options.customBlockExecutionEnvironment = ExecutionEnvironment.DISABLED;
		options.defaultAppStyle = new AppStyle();
		return options;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj, final NullResultPolicy filterForNested) {
		// No superclass check runs, so only the fields listed below decide equality.
		ServerOptions __objc = (ServerOptions)__obj;
		// == on Integer compares references, and two equal values above the small cached range can
		// be distinct objects; the identity test is only a shortcut before equals.
		if(this.unreportedErrorCount!=__objc.unreportedErrorCount){
			if (this.unreportedErrorCount==null || __objc.unreportedErrorCount==null) return false;
			if(!this.unreportedErrorCount.equals(__objc.unreportedErrorCount)) return false;
		}
		if(this.customBlockExecutionEnvironment!=__objc.customBlockExecutionEnvironment) return false;
		if(this.hideCommunityBlocks!=__objc.hideCommunityBlocks){
			if (this.hideCommunityBlocks==null || __objc.hideCommunityBlocks==null) return false;
			if(!this.hideCommunityBlocks.equals(__objc.hideCommunityBlocks)) return false;
		}
		// The same runtime class is also required, so a java.sql.Timestamp and a Date holding the
		// same instant do not match.
		if(this.unreportedErrorLastTime!=__objc.unreportedErrorLastTime){
			if (this.unreportedErrorLastTime==null || __objc.unreportedErrorLastTime==null) return false;
			if (this.unreportedErrorLastTime.getClass()!=__objc.unreportedErrorLastTime.getClass()) return false;
			if(!this.unreportedErrorLastTime.equals(__objc.unreportedErrorLastTime)) return false;
		}
		if(this.queuedJobPosition!=__objc.queuedJobPosition){
			if (this.queuedJobPosition==null || __objc.queuedJobPosition==null) return false;
			if(!this.queuedJobPosition.equals(__objc.queuedJobPosition)) return false;
		}
		// Nested beans go through BeanUtils3.beansEqual with the caller's policy, so the policy
		// reaches nested comparisons; the overload without a policy calls isEqualTo directly.
		if(this.appMaintenanceWarning!=__objc.appMaintenanceWarning){
			if (this.appMaintenanceWarning==null || __objc.appMaintenanceWarning==null) return false;
			if (!BeanUtils3.beansEqual(this.appMaintenanceWarning, __objc.appMaintenanceWarning, filterForNested)) return false;
		}
		if(this.defaultAppStyle!=__objc.defaultAppStyle){
			if (this.defaultAppStyle==null || __objc.defaultAppStyle==null) return false;
			if (!BeanUtils3.beansEqual(this.defaultAppStyle, __objc.defaultAppStyle, filterForNested)) return false;
		}
		if(this.oEmbedRequestBaseUrl!=__objc.oEmbedRequestBaseUrl){
			if (this.oEmbedRequestBaseUrl==null || __objc.oEmbedRequestBaseUrl==null) return false;
			if(!this.oEmbedRequestBaseUrl.equals(__objc.oEmbedRequestBaseUrl)) return false;
		}
		if(this.showExperimentalFeatures!=__objc.showExperimentalFeatures) return false;
		if(this.appParameters!=__objc.appParameters){
			if (this.appParameters==null || __objc.appParameters==null) return false;
			if (!BeanUtils3.beansEqual(this.appParameters, __objc.appParameters, filterForNested)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj) {
		ServerOptions __objc = (ServerOptions)__obj;
		if(this.unreportedErrorCount!=__objc.unreportedErrorCount){
			if (this.unreportedErrorCount==null || __objc.unreportedErrorCount==null) return false;
			if(!this.unreportedErrorCount.equals(__objc.unreportedErrorCount)) return false;
		}
		if(this.customBlockExecutionEnvironment!=__objc.customBlockExecutionEnvironment) return false;
		if(this.hideCommunityBlocks!=__objc.hideCommunityBlocks){
			if (this.hideCommunityBlocks==null || __objc.hideCommunityBlocks==null) return false;
			if(!this.hideCommunityBlocks.equals(__objc.hideCommunityBlocks)) return false;
		}
		if(this.unreportedErrorLastTime!=__objc.unreportedErrorLastTime){
			if (this.unreportedErrorLastTime==null || __objc.unreportedErrorLastTime==null) return false;
			if (this.unreportedErrorLastTime.getClass()!=__objc.unreportedErrorLastTime.getClass()) return false;
			if(!this.unreportedErrorLastTime.equals(__objc.unreportedErrorLastTime)) return false;
		}
		if(this.queuedJobPosition!=__objc.queuedJobPosition){
			if (this.queuedJobPosition==null || __objc.queuedJobPosition==null) return false;
			if(!this.queuedJobPosition.equals(__objc.queuedJobPosition)) return false;
		}
		if(this.appMaintenanceWarning!=__objc.appMaintenanceWarning){
			if (this.appMaintenanceWarning==null || __objc.appMaintenanceWarning==null) return false;
			if (!this.appMaintenanceWarning.isEqualTo(__objc.appMaintenanceWarning)) return false;
		}
		if(this.defaultAppStyle!=__objc.defaultAppStyle){
			if (this.defaultAppStyle==null || __objc.defaultAppStyle==null) return false;
			if (!this.defaultAppStyle.isEqualTo(__objc.defaultAppStyle)) return false;
		}
		if(this.oEmbedRequestBaseUrl!=__objc.oEmbedRequestBaseUrl){
			if (this.oEmbedRequestBaseUrl==null || __objc.oEmbedRequestBaseUrl==null) return false;
			if(!this.oEmbedRequestBaseUrl.equals(__objc.oEmbedRequestBaseUrl)) return false;
		}
		if(this.showExperimentalFeatures!=__objc.showExperimentalFeatures) return false;
		if(this.appParameters!=__objc.appParameters){
			if (this.appParameters==null || __objc.appParameters==null) return false;
			if (!this.appParameters.isEqualTo(__objc.appParameters)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		int __state = ExecutionEnvironment.getState();
		int __ve;
		// The seed is 1 rather than super.hashCode(), matching equality, which ignores the
		// superclass.
		int __value = 1;
		__ve=(this.unreportedErrorCount == null? 0 : this.unreportedErrorCount.hashCode());
		__value=31*__value +__ve;
		__ve=(this.customBlockExecutionEnvironment == null? 0 : this.customBlockExecutionEnvironment.ordinal());
		__value=31*__value +__ve;
		__ve=(this.hideCommunityBlocks == null? 0 : this.hideCommunityBlocks.hashCode());
		__value=31*__value +__ve;
		__ve=(this.unreportedErrorLastTime == null? 0 : this.unreportedErrorLastTime.hashCode());
		__value=31*__value +__ve;
		__ve=(this.queuedJobPosition == null? 0 : this.queuedJobPosition.hashCode());
		__value=31*__value +__ve;
		__ve=(this.appMaintenanceWarning == null? 0 : this.appMaintenanceWarning.hashCode());
		__value=31*__value +__ve;
		__ve=(this.defaultAppStyle == null? 0 : this.defaultAppStyle.hashCode());
		__value=31*__value +__ve;
		__ve=(this.oEmbedRequestBaseUrl == null? 0 : this.oEmbedRequestBaseUrl.hashCode());
		__value=31*__value +__ve;
		__value=31*__value+(this.showExperimentalFeatures? 1231 : 1237);
		__ve=(this.appParameters == null? 0 : this.appParameters.hashCode());
		__value=31*__value +__ve;
		if (__state == 0) Bean.setState(new String[1]);
		return __value;
	}

	/**
	 * Date is mutable and is cloned, and nested beans are rebuilt through their copy constructors.
	 * Integer, Boolean, String and enum values are immutable and are shared.
	 */
	public ServerOptions(final ServerOptions copyFrom, final ArgumentHolder marker) {
		super();
		int __counter = ExecutionEnvironment.getCounter();
		this.unreportedErrorCount = copyFrom.unreportedErrorCount;
		this.customBlockExecutionEnvironment = copyFrom.customBlockExecutionEnvironment;
		this.hideCommunityBlocks = copyFrom.hideCommunityBlocks;
		// Date.clone returns Object, hence the cast; a null source time stays null.
		this.unreportedErrorLastTime = (Date) ((copyFrom.unreportedErrorLastTime == null)? null : copyFrom.unreportedErrorLastTime.clone());
		this.queuedJobPosition = copyFrom.queuedJobPosition;
		this.appMaintenanceWarning = ((copyFrom.appMaintenanceWarning == null)? null : new AppMaintenanceWarning(copyFrom.appMaintenanceWarning, null));
		this.defaultAppStyle = ((copyFrom.defaultAppStyle == null)? null : new AppStyle(copyFrom.defaultAppStyle, null));
		this.oEmbedRequestBaseUrl = copyFrom.oEmbedRequestBaseUrl;
		this.showExperimentalFeatures = copyFrom.showExperimentalFeatures;
		this.appParameters = ((copyFrom.appParameters == null)? null : new ParamRegistry(copyFrom.appParameters, null));
		if (Bean.getSharedState() == null) {
			__counter++;
			ExecutionEnvironment.setCounter(__counter);
		}
	}

	@MethodAnnotation()
	protected void copyFields(final ServerOptions copyFrom) {
		this.unreportedErrorCount = copyFrom.unreportedErrorCount;
		this.customBlockExecutionEnvironment = copyFrom.customBlockExecutionEnvironment;
		this.hideCommunityBlocks = copyFrom.hideCommunityBlocks;
		this.unreportedErrorLastTime = (Date) ((copyFrom.unreportedErrorLastTime == null)? null : copyFrom.unreportedErrorLastTime.clone());
		this.queuedJobPosition = copyFrom.queuedJobPosition;
		this.appMaintenanceWarning = ((copyFrom.appMaintenanceWarning == null)? null : new AppMaintenanceWarning(copyFrom.appMaintenanceWarning, null));
		this.defaultAppStyle = ((copyFrom.defaultAppStyle == null)? null : new AppStyle(copyFrom.defaultAppStyle, null));
		this.oEmbedRequestBaseUrl = copyFrom.oEmbedRequestBaseUrl;
		this.showExperimentalFeatures = copyFrom.showExperimentalFeatures;
		this.appParameters = ((copyFrom.appParameters == null)? null : new ParamRegistry(copyFrom.appParameters, null));
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		return new ServerOptions(this, null);
	}

	/**
	 * Takes the given options' values for the fields that these options leave unset (null), copied as the copy
	 * constructor copies them; showExperimentalFeatures, never unset, stays.
	 */
	public void mergeFrom(final ServerOptions from) {
		// A null source leaves these options unchanged.
		if (from == null) {
			return;
		}
		// Example: with this count null and the source's 3, the result is 3; with this count 0, 0
		// stays even though the source holds 3.
		if (this.unreportedErrorCount == null) this.unreportedErrorCount = from.unreportedErrorCount;
		if (this.customBlockExecutionEnvironment == null) this.customBlockExecutionEnvironment = from.customBlockExecutionEnvironment;
		if (this.hideCommunityBlocks == null) this.hideCommunityBlocks = from.hideCommunityBlocks;
		// The Date is cloned only when the source has one; if both are null there is nothing to
		// do.
		if (this.unreportedErrorLastTime == null && from.unreportedErrorLastTime != null) this.unreportedErrorLastTime = (Date) from.unreportedErrorLastTime.clone();
		if (this.queuedJobPosition == null) this.queuedJobPosition = from.queuedJobPosition;
		if (this.appMaintenanceWarning == null && from.appMaintenanceWarning != null) this.appMaintenanceWarning = new AppMaintenanceWarning(from.appMaintenanceWarning, null);
		if (this.defaultAppStyle == null && from.defaultAppStyle != null) this.defaultAppStyle = new AppStyle(from.defaultAppStyle, null);
		if (this.oEmbedRequestBaseUrl == null) this.oEmbedRequestBaseUrl = from.oEmbedRequestBaseUrl;
		// The constructor always creates appParameters, so this branch fills it only after it has
		// been set to null.
		if (this.appParameters == null && from.appParameters != null) this.appParameters = new ParamRegistry(from.appParameters, null);
	}
}
