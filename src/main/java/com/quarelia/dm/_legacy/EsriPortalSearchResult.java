package com.quarelia.dm._legacy;

import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.StringSource;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Locales;
import com.quarelia.util.Strings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.WeekRules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Search result representing a file in an ESRI web portal.
 * 
 */
@TypeInfo("EsriPortalSearchResult")
public class EsriPortalSearchResult extends ResourceLink {

	public String id;

	public String owner;

	public Long created;

	public Long modified;

	public String title;

	public String description;

	public ArrayList<String> tags;

	public String snippet;

	public Long numberComments;

	public Long numberRatings;

	public Long averageRating;

	public Long numberViews;

	public String access;

	public EsriPortalSearchResult() {
		this.tags = new ArrayList<String>();
	}

	@Override
	public String getTitle() {
		if (this.title != null) {
			return this.title;
		}
		return super.getTitle();
	}

	@Override
	protected LinkedHashMap<String, String> toFieldMap() {
		final SimpleDateFormat sdf = DateFormatCache.forLocale(
				Locales.current(),
				SystemTimeZones.system2(),
				WeekRules.DEFAULT
				).getShortDateTimeFormat();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (this.title != null) {
			map.put(keys[3], this.title);
		}
		map.putAll(super.toFieldMap());
		if (this.id != null) {
			map.put(keys[2], this.id);
		}
		if (this.owner != null) {
			map.put(keys[5], this.owner);
		}
		if (this.created != null) {
			map.put(keys[6], sdf.format(new Date(this.created)));
		}
		if (this.modified != null) {
			map.put(keys[10], sdf.format(new Date(this.modified)));
		}
		if (this.description != null) {
			map.put(keys[7], this.description);
		}
		if (this.tags != null && this.tags.size() > 0) {
			map.put(keys[1], Strings.join(this.tags, keys[12]));
		}
		if (this.snippet != null) {
			map.put(keys[0], this.snippet);
		}
		if (this.numberComments != null) {
			map.put(keys[8], String.valueOf(this.numberComments));
		}
		if (this.numberRatings != null) {
			map.put(keys[4], String.valueOf(this.numberRatings));
		}
		if (this.numberViews != null) {
			map.put(keys[11], String.valueOf(this.numberViews));
		}
		if (this.access != null) {
			map.put(keys[9], this.access);
		}
		return map;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualToFiltered(com.quarelia.bean.Bean bean, com.quarelia.bean.NullResultPolicy filterNullValues) {
		if (!super.isEqualToFiltered(bean, filterNullValues)) {
			return false;
		}
		final EsriPortalSearchResult other = (EsriPortalSearchResult) bean;
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.owner != other.owner && (this.owner == null || other.owner == null || !this.owner.equals(other.owner))) {
			return false;
		}
		if (this.created != other.created && (this.created == null || other.created == null || !this.created.equals(other.created))) {
			return false;
		}
		if (this.modified != other.modified && (this.modified == null || other.modified == null || !this.modified.equals(other.modified))) {
			return false;
		}
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		}
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
			return false;
		}
		if (this.tags != other.tags && (this.tags == null || other.tags == null || this.tags.getClass() != other.tags.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.tags, other.tags, filterNullValues))) {
			return false;
		}
		if (this.snippet != other.snippet && (this.snippet == null || other.snippet == null || !this.snippet.equals(other.snippet))) {
			return false;
		}
		if (this.numberComments != other.numberComments && (this.numberComments == null || other.numberComments == null || !this.numberComments.equals(other.numberComments))) {
			return false;
		}
		if (this.numberRatings != other.numberRatings && (this.numberRatings == null || other.numberRatings == null || !this.numberRatings.equals(other.numberRatings))) {
			return false;
		}
		if (this.averageRating != other.averageRating && (this.averageRating == null || other.averageRating == null || !this.averageRating.equals(other.averageRating))) {
			return false;
		}
		if (this.numberViews != other.numberViews && (this.numberViews == null || other.numberViews == null || !this.numberViews.equals(other.numberViews))) {
			return false;
		}
		if (this.access != other.access && (this.access == null || other.access == null || !this.access.equals(other.access))) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualTo(com.quarelia.bean.Bean bean) {
		if (!super.isEqualTo(bean)) {
			return false;
		}
		final EsriPortalSearchResult other = (EsriPortalSearchResult) bean;
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.owner != other.owner && (this.owner == null || other.owner == null || !this.owner.equals(other.owner))) {
			return false;
		}
		if (this.created != other.created && (this.created == null || other.created == null || !this.created.equals(other.created))) {
			return false;
		}
		if (this.modified != other.modified && (this.modified == null || other.modified == null || !this.modified.equals(other.modified))) {
			return false;
		}
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		}
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
			return false;
		}
		if (this.tags != other.tags && (this.tags == null || other.tags == null || this.tags.getClass() != other.tags.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.tags, other.tags))) {
			return false;
		}
		if (this.snippet != other.snippet && (this.snippet == null || other.snippet == null || !this.snippet.equals(other.snippet))) {
			return false;
		}
		if (this.numberComments != other.numberComments && (this.numberComments == null || other.numberComments == null || !this.numberComments.equals(other.numberComments))) {
			return false;
		}
		if (this.numberRatings != other.numberRatings && (this.numberRatings == null || other.numberRatings == null || !this.numberRatings.equals(other.numberRatings))) {
			return false;
		}
		if (this.averageRating != other.averageRating && (this.averageRating == null || other.averageRating == null || !this.averageRating.equals(other.averageRating))) {
			return false;
		}
		if (this.numberViews != other.numberViews && (this.numberViews == null || other.numberViews == null || !this.numberViews.equals(other.numberViews))) {
			return false;
		}
		if (this.access != other.access && (this.access == null || other.access == null || !this.access.equals(other.access))) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		final String state = StringSource.get();
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (this.id == null ? 0 : this.id.hashCode());
		result = prime * result + (this.owner == null ? 0 : this.owner.hashCode());
		result = prime * result + (this.created == null ? 0 : this.created.hashCode());
		result = prime * result + (this.modified == null ? 0 : this.modified.hashCode());
		result = prime * result + (this.title == null ? 0 : this.title.hashCode());
		result = prime * result + (this.description == null ? 0 : this.description.hashCode());
		result = prime * result + (this.tags == null ? 0 : this.tags.hashCode());
		result = prime * result + (this.snippet == null ? 0 : this.snippet.hashCode());
		result = prime * result + (this.numberComments == null ? 0 : this.numberComments.hashCode());
		result = prime * result + (this.numberRatings == null ? 0 : this.numberRatings.hashCode());
		result = prime * result + (this.averageRating == null ? 0 : this.averageRating.hashCode());
		result = prime * result + (this.numberViews == null ? 0 : this.numberViews.hashCode());
		result = prime * result + (this.access == null ? 0 : this.access.hashCode());
		// only runs when the source yields no value
		if (state == null) {
			com.quarelia.bean.Bean.touch(new String[4]);
		}
		return result;
	}

	public EsriPortalSearchResult(EsriPortalSearchResult source, com.quarelia.bean.ArgumentHolder dummy) {
		super(source, null);
		this.id = source.id;
		this.owner = source.owner;
		this.created = source.created;
		this.modified = source.modified;
		this.title = source.title;
		this.description = source.description;
		this.tags = (source.tags == null ? null : com.quarelia.bean.ListCopier.copy(source.tags));
		this.snippet = source.snippet;
		this.numberComments = source.numberComments;
		this.numberRatings = source.numberRatings;
		this.averageRating = source.averageRating;
		this.numberViews = source.numberViews;
		this.access = source.access;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(EsriPortalSearchResult source) {
		super.copyFieldsFrom(source);
		this.id = source.id;
		this.owner = source.owner;
		this.created = source.created;
		this.modified = source.modified;
		this.title = source.title;
		this.description = source.description;
		this.tags = (source.tags == null ? null : com.quarelia.bean.ListCopier.copy(source.tags));
		this.snippet = source.snippet;
		this.numberComments = source.numberComments;
		this.numberRatings = source.numberRatings;
		this.averageRating = source.averageRating;
		this.numberViews = source.numberViews;
		this.access = source.access;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new EsriPortalSearchResult(this, null);
	}

	private static final String[] keys;
	// decodes the packed key strings
	static {
		final int[] mask = { 97, 63, 28, 3, 19, 19, 23 };
		final String[] result = new String[13];
		int index = 0;
		String pck = "";
		int cnt = pck.length();
		char prev = '\u0007';
		int i = -1;
		if (pck.length() > 0) LOOP: while (true) {
			int key = 105;
			i++;
			String str1 = pck.substring(i, i + prev);
			int mode = -1;
			while (true) {
				final char[] charArr = str1.toCharArray();
				int j = 0;
				if (charArr.length > 0) do {
					charArr[j] = (char) (charArr[j] ^ (key ^ mask[j % 7]));
					j++;
				} while (j < charArr.length);
				result[index++] = new String(charArr).intern();
				if ((i += prev) < cnt) {
					prev = pck.charAt(i);
					if (mode != 0) {
						continue LOOP;
					}
				} else if (mode == 0) {
					break LOOP;
				} else {
					pck = "";
					cnt = pck.length();
					prev = '\u000f';
					i = -1;
				}
				key = 74;
				i++;
				str1 = pck.substring(i, i + prev);
				mode = 0;
			}
		}
		keys = result;
	}

}
