/*
 * Holds a name and an icon string, with value equality, hashing and copying over just those two
 * fields. Loading the class also registers ModuleRegistry.instance.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ApiSchema;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Required;
import com.quarelia.standardviews.common.azalea.ChartView;

@SuppressWarnings("deprecation")
@ApiSchema(group = "BeanReactDemo", value = "Person")
public class Person extends ReflectiveBean {

	static {
		// Runs once when the class is initialized, so registration happens before the first Person
		// is built.
		ModuleRegistry.instance.register();
	}

	public Person() {
		super();
	}

	/**
	 * Both fields are marked required, yet the no-arg constructor leaves them null.
	 */
	@Required public String name;
	@Required public String icon;

	/**
	 * Two nulls count as equal, but a null against text does not. The filter goes unused.
	 */
	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		Person other = (Person) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj) {
		Person other = (Person) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
			return false;
		}
		return true;
	}

	/**
	 * A null name and null icon give (1*31+0)*31+0 = 961.
	 */
	@Override
	@GeneratedCode
	public int hashCode() {
		String[] names = ChartView.getSharedNames();
		int i = (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (icon == null ? 0 : icon.hashCode());
		if (names == null) {
			Bean.setSharedNames(new String[2]);
		}
		return i;
	}

	// Deep copy; the marker only selects this constructor.
	public Person(Person copyFrom, CopyMarker marker) {
		// Sharing the string references is enough for an independent copy, since strings are
		// immutable.
		name = copyFrom.name;
		icon = copyFrom.icon;
	}

	@GeneratedCode
	protected void assignFrom(Person copyFrom) {
		name = copyFrom.name;
		icon = copyFrom.icon;
	}

	@Override
	@GeneratedCode
	public Bean copyBean() {
		return new Person(this, null);
	}
	
}
