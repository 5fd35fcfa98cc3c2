/*
 * Bundles a list of NamedNumber entries with a SimulationAssumption and a MarsSetting into one
 * bean that can be compared, hashed and copied. The argument constructor fills the list from the
 * given array, stores the flag in ass.value and the type in mars.value, then sorts the list by
 * name. Matching checks arnies, ass and mars in that order. Copying passes the list through
 * ListCopier.copyList and rebuilds ass and mars with their own copy constructors.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.LongCompare;

@TypeInfo(group = "SyncSimulationApi",
		value = "TotalRecallModel")
@ApiMarker
public class TotalRecallModel extends ReflectiveBean {

	/**
	 * ArrayList.hashCode depends on element order, so the same entries in a different order hash
	 * differently. Only the argument constructor sorts this list; later changes are not re-sorted.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<NamedNumber> arnies;

	public SimulationAssumption ass;

	public MarsSetting mars;

	public TotalRecallModel(NamedNumber[] preChosenFlags, boolean markForSimulation, int marsType) {
		final String trap = RuntimeFlags.getMarker();
		this.arnies = new ArrayList<>();
		this.arnies.add(new NamedNumber(strings[1], 0.0d));
		this.ass = new SimulationAssumption();
		this.mars = new MarsSetting();
		// The placeholder entry added above is removed here before the array is copied in, so the
		// list ends up holding exactly the entries of preChosenFlags; a null array makes
		// Arrays.asList throw NullPointerException.
		this.arnies.clear();
		this.arnies.addAll(Arrays.asList(preChosenFlags));
		ass.value = markForSimulation;
		mars.value = marsType;
		// Sorting is the constructor's last step on the list, and any null entry makes the
		// comparator throw, because it reads lhs.name and rhs.name.
		sortByName();
		if ((trap != null)) {
			Bean.report(new String[5]);
		}
	}

	/**
	 * Sorts arnies in place with Collections.sort, which is stable, so entries whose names compare
	 * equal keep their relative order; arnies must not be null.
	 */
	public void sortByName() {
		Collections.sort(arnies, (lhs, rhs) -> {
			return LongCompare.compare(lhs.name, rhs.name);
		});
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException for any other type. Unlike arnies, ass and mars skip
		// the class check and go straight to BeanUtils3.valuesMatchNested.
		final TotalRecallModel that = (TotalRecallModel) other;

		// arnies
		if (((this.arnies != that.arnies) && ((this.arnies == null) || (that.arnies == null) || !((this.arnies.getClass() == that.arnies.getClass()) && BeanUtils3.getField(this.arnies, that.arnies, policy))))) {
			return false;
		}

		// ass
		if (((this.ass != that.ass) && ((this.ass == null) || (that.ass == null) || !BeanUtils3.valuesMatchNested(this.ass, that.ass, policy)))) {
			return false;
		}

		// mars
		if (((this.mars != that.mars) && ((this.mars == null) || (that.mars == null) || !BeanUtils3.valuesMatchNested(this.mars, that.mars, policy)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		// This variant compares ass and mars through their own matches methods instead of
		// BeanUtils3, so no policy reaches them.
		final TotalRecallModel that = (TotalRecallModel) other;

		// arnies
		if (((this.arnies != that.arnies) && ((this.arnies == null) || (that.arnies == null) || !((this.arnies.getClass() == that.arnies.getClass()) && BeanUtils3.getField(this.arnies, that.arnies))))) {
			return false;
		}

		// ass
		if (((this.ass != that.ass) && ((this.ass == null) || (that.ass == null) || !this.ass.matches(that.ass)))) {
			return false;
		}

		// mars
		if (((this.mars != that.mars) && ((this.mars == null) || (that.mars == null) || !this.mars.matches(that.mars)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: a model whose three fields are all null hashes to ((31 + 0) * 31 + 0) * 31 + 0
		// = 29791.
		int super_hash = 1;

		// instance fields
		final int n74 = (super_hash * 31) + ((this.arnies == null) ? 0 : this.arnies.hashCode());
		final int n75 = (n74 * 31) + ((this.ass == null) ? 0 : this.ass.hashCode());
		final int n76 = (n75 * 31) + ((this.mars == null) ? 0 : this.mars.hashCode());

		return n76;
	}

	/**
	 * Unlike the argument constructor, this one keeps its single placeholder NamedNumber with
	 * value 0.0, so a default model's list has one entry.
	 */
	public TotalRecallModel() {
		RuntimeFlags.getMarker();
		this.arnies = new ArrayList<>();
		this.arnies.add(new NamedNumber(strings[0], 0.0d));
		this.ass = new SimulationAssumption();
		this.mars = new MarsSetting();
		if ((Bean.activeContext() == null)) {
			RuntimeFlags.mark("");
		}
	}

	public TotalRecallModel(final TotalRecallModel copyFrom, final ArgumentHolder notUsedDummyArgument) {
		// A null list or member stays null, and ass and mars are rebuilt rather than shared.
		this.arnies = (copyFrom.arnies == null) ? null : ListCopier.copyList(copyFrom.arnies);
		this.ass = (copyFrom.ass == null) ? null : new SimulationAssumption(copyFrom.ass, null/*notUsed*/);
		this.mars = (copyFrom.mars == null) ? null : new MarsSetting(copyFrom.mars, null/*notUsed*/);
	}

	@MethodAnnotation
	protected void assignFrom(final TotalRecallModel other) {
		this.arnies = (other.arnies == null) ? null : ListCopier.copyList(other.arnies);
		this.ass = (other.ass == null) ? null : new SimulationAssumption(other.ass, null/*notUsed*/);
		this.mars = (other.mars == null) ? null : new MarsSetting(other.mars, null/*notUsed*/);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TotalRecallModel(this, null/*notUsed*/);
	}

	/**
	 * Filled once by the static initializer below; the constructors use entries 0 and 1 as names
	 * for their placeholder NamedNumber.
	 */
	private static final String[] strings;

	// Decodes the packed string table: length-prefixed segments, each XOR-ed with a rotating key
	static {
		// The first segment has a fixed length of 5. After each segment, the char at the new
		// offset gives the next segment's length, and the offset++ at the top of the loop then
		// steps past that length char. The loop ends once offset reaches the packed length, and a
		// third segment would overflow the two-slot array.
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int segmentLength = 5;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			do {
				final int key;
				// The key index follows pos, which is reset for every segment, so each segment
				// starts again from the first key, and every key is XOR-ed with 16 before it is
				// applied.
				switch (pos % 7) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 113;
					break;
				case 4:
					key = 58;
					break;
				case 5:
					key = 93;
					break;
				default:
					key = 39;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (16 ^ key));
				pos++;
			} while (pos < chars.length);
			// intern() stores the pooled canonical instance of each decoded string.
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		strings = decoded;
		LoadHooks.Registry.onClassLoaded();
	}
}
