/*
 * Extends SelectionBase with 27 public selection fields: three single nested beans, ten
 * ReportEntity arrays, thirteen String arrays and one boolean. Every method first hands the
 * superclass its turn, then works through its own fields in one fixed order. sameAs and
 * sameAsNested decide equality field by field, and hashCode folds the same fields into an int. The
 * copy constructor, copyFieldsFrom and copy give an instance with new arrays and newly built
 * nested beans. hashCode writes Bean tags when IntegrityChecker flags are non-null, and the copy
 * constructor writes IntegrityChecker flags when Bean tags are null, so these calls share static
 * state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.IntegrityChecker;

/**
 * All fields are public and mutable, so callers set them directly; each method below must list
 * every field, and a field added here has to be added to all five methods in the same position.
 */
public class StateLatch extends SelectionBase {

	/**
	 * A single nested entity, unlike the arrays below; equality uses its own sameAs, and copying
	 * uses the ReportEntity copy constructor.
	 */
	public ReportEntity floodlightIDAdvertiser;
	public ReportEntity [] advertisers;
	public ReportEntity [] campaigns;
	public ReportEntity [] ads;
	public ReportEntity [] sites;
	/**
	 * The three WildcardMatch String arrays sit beside the entity arrays for sites, placement
	 * groups and site placements, but every method treats them as independent fields.
	 */
	public String [] sitesWildcardMatch;
	public ReportEntity [] placementGroups;
	public String [] placementGroupsWildcardMatch;
	public ReportEntity [] sitePlacements;
	public String [] sitePlacementsWildcardMatch;
	public ReportEntity [] adTypes;
	public String [] dartSearchCampaign;
	public String [] dartSearchKeywordGroup;
	public String [] dartSearchKeywordType;
	public String [] dartSearchCategory;
	public String [] dartSearchBidStrategy;
	public String [] naturalSearchCountryDomain;
	public String [] naturalSearchEngineProperties;
	public String [] naturalSearchLandingPage;
	public String [] naturalSearchQueryString;
	public String [] naturalSearchTerm;
	/**
	 * One of three single nested beans; adStatus and breakdownType are ReportOption values
	 * compared with sameAs and copied with the ReportOption copy constructor.
	 */
	public ReportOption adStatus;
	public ReportEntity [] spotlightMetrics;
	public ReportEntity [] spotlightCounterActivities;
	public ReportEntity [] spotlightSalesActivities;
	public ReportOption breakdownType;
	/**
	 * The only primitive field; it is compared with != and copied by value, and a new instance
	 * starts with it false.
	 */
	public boolean includeSubtotals;

	/**
	 * Leaves every reference field null and includeSubtotals false; every method below accepts
	 * null fields, treating two nulls as equal and hashing a null as 0.
	 */
	public StateLatch() {
	}

	/**
	 * Policy-aware equality: the same field order as sameAs, but each non-identical pair is passed
	 * whole to BeanUtils3.nestedEquals along with filterForNested, and scalar beans go through
	 * that path too.
	 */
	@Override
@com.quarelia.bean.MethodAnnotation
			public boolean sameAsNested(Bean obj, NullResultPolicy filterForNested) {
		// Superclass fields are checked first, and a false there returns before the cast; obj must
		// be a StateLatch by the time the cast runs, or it throws ClassCastException.
		if (!super.sameAsNested(obj,filterForNested)) return false;
		StateLatch other = (StateLatch)obj;
		// Each block follows the same rule: identical references, including both null, skip the
		// block; exactly one null returns false; otherwise nestedEquals decides. For example,
		// this.advertisers null and other.advertisers set gives false without calling
		// nestedEquals.
		if (this.floodlightIDAdvertiser != other.floodlightIDAdvertiser
			&& (this.floodlightIDAdvertiser == null|| other.floodlightIDAdvertiser==null
				|| !BeanUtils3.nestedEquals(this.floodlightIDAdvertiser,other.floodlightIDAdvertiser,filterForNested))) return false;
		// Whole arrays are passed to nestedEquals just like single beans, so the
		// element-by-element comparison and the use of the policy happen inside BeanUtils3.
		if (this.advertisers != other.advertisers
			&& (this.advertisers == null|| other.advertisers==null
				|| !BeanUtils3.nestedEquals(this.advertisers,other.advertisers,filterForNested))) return false;
		if (this.campaigns != other.campaigns
			&& (this.campaigns == null|| other.campaigns==null
				|| !BeanUtils3.nestedEquals(this.campaigns,other.campaigns,filterForNested))) return false;
		if (this.ads != other.ads
			&& (this.ads == null|| other.ads==null
				|| !BeanUtils3.nestedEquals(this.ads,other.ads,filterForNested))) return false;
		if (this.sites != other.sites
			&& (this.sites == null|| other.sites==null
				|| !BeanUtils3.nestedEquals(this.sites,other.sites,filterForNested))) return false;
		// String arrays take the same nestedEquals path with the same policy.
		if (this.sitesWildcardMatch != other.sitesWildcardMatch
			&& (this.sitesWildcardMatch == null|| other.sitesWildcardMatch==null
				|| !BeanUtils3.nestedEquals(this.sitesWildcardMatch,other.sitesWildcardMatch,filterForNested))) return false;
		if (this.placementGroups != other.placementGroups
			&& (this.placementGroups == null|| other.placementGroups==null
				|| !BeanUtils3.nestedEquals(this.placementGroups,other.placementGroups,filterForNested))) return false;
		if (this.placementGroupsWildcardMatch != other.placementGroupsWildcardMatch
			&& (this.placementGroupsWildcardMatch == null|| other.placementGroupsWildcardMatch==null
				|| !BeanUtils3.nestedEquals(this.placementGroupsWildcardMatch,other.placementGroupsWildcardMatch,filterForNested))) return false;
		if (this.sitePlacements != other.sitePlacements
			&& (this.sitePlacements == null|| other.sitePlacements==null
				|| !BeanUtils3.nestedEquals(this.sitePlacements,other.sitePlacements,filterForNested))) return false;
		if (this.sitePlacementsWildcardMatch != other.sitePlacementsWildcardMatch
			&& (this.sitePlacementsWildcardMatch == null|| other.sitePlacementsWildcardMatch==null
				|| !BeanUtils3.nestedEquals(this.sitePlacementsWildcardMatch,other.sitePlacementsWildcardMatch,filterForNested))) return false;
		if (this.adTypes != other.adTypes
			&& (this.adTypes == null|| other.adTypes==null
				|| !BeanUtils3.nestedEquals(this.adTypes,other.adTypes,filterForNested))) return false;
		if (this.dartSearchCampaign != other.dartSearchCampaign
			&& (this.dartSearchCampaign == null|| other.dartSearchCampaign==null
				|| !BeanUtils3.nestedEquals(this.dartSearchCampaign,other.dartSearchCampaign,filterForNested))) return false;
		if (this.dartSearchKeywordGroup != other.dartSearchKeywordGroup
			&& (this.dartSearchKeywordGroup == null|| other.dartSearchKeywordGroup==null
				|| !BeanUtils3.nestedEquals(this.dartSearchKeywordGroup,other.dartSearchKeywordGroup,filterForNested))) return false;
		if (this.dartSearchKeywordType != other.dartSearchKeywordType
			&& (this.dartSearchKeywordType == null|| other.dartSearchKeywordType==null
				|| !BeanUtils3.nestedEquals(this.dartSearchKeywordType,other.dartSearchKeywordType,filterForNested))) return false;
		if (this.dartSearchCategory != other.dartSearchCategory
			&& (this.dartSearchCategory == null|| other.dartSearchCategory==null
				|| !BeanUtils3.nestedEquals(this.dartSearchCategory,other.dartSearchCategory,filterForNested))) return false;
		if (this.dartSearchBidStrategy != other.dartSearchBidStrategy
			&& (this.dartSearchBidStrategy == null|| other.dartSearchBidStrategy==null
				|| !BeanUtils3.nestedEquals(this.dartSearchBidStrategy,other.dartSearchBidStrategy,filterForNested))) return false;
		if (this.naturalSearchCountryDomain != other.naturalSearchCountryDomain
			&& (this.naturalSearchCountryDomain == null|| other.naturalSearchCountryDomain==null
				|| !BeanUtils3.nestedEquals(this.naturalSearchCountryDomain,other.naturalSearchCountryDomain,filterForNested))) return false;
		if (this.naturalSearchEngineProperties != other.naturalSearchEngineProperties
			&& (this.naturalSearchEngineProperties == null|| other.naturalSearchEngineProperties==null
				|| !BeanUtils3.nestedEquals(this.naturalSearchEngineProperties,other.naturalSearchEngineProperties,filterForNested))) return false;
		if (this.naturalSearchLandingPage != other.naturalSearchLandingPage
			&& (this.naturalSearchLandingPage == null|| other.naturalSearchLandingPage==null
				|| !BeanUtils3.nestedEquals(this.naturalSearchLandingPage,other.naturalSearchLandingPage,filterForNested))) return false;
		if (this.naturalSearchQueryString != other.naturalSearchQueryString
			&& (this.naturalSearchQueryString == null|| other.naturalSearchQueryString==null
				|| !BeanUtils3.nestedEquals(this.naturalSearchQueryString,other.naturalSearchQueryString,filterForNested))) return false;
		if (this.naturalSearchTerm != other.naturalSearchTerm
			&& (this.naturalSearchTerm == null|| other.naturalSearchTerm==null
				|| !BeanUtils3.nestedEquals(this.naturalSearchTerm,other.naturalSearchTerm,filterForNested))) return false;
		// ReportOption fields go through nestedEquals as well, unlike sameAs, which calls their
		// own sameAs.
		if (this.adStatus != other.adStatus
			&& (this.adStatus == null|| other.adStatus==null
				|| !BeanUtils3.nestedEquals(this.adStatus,other.adStatus,filterForNested))) return false;
		if (this.spotlightMetrics != other.spotlightMetrics
			&& (this.spotlightMetrics == null|| other.spotlightMetrics==null
				|| !BeanUtils3.nestedEquals(this.spotlightMetrics,other.spotlightMetrics,filterForNested))) return false;
		if (this.spotlightCounterActivities != other.spotlightCounterActivities
			&& (this.spotlightCounterActivities == null|| other.spotlightCounterActivities==null
				|| !BeanUtils3.nestedEquals(this.spotlightCounterActivities,other.spotlightCounterActivities,filterForNested))) return false;
		if (this.spotlightSalesActivities != other.spotlightSalesActivities
			&& (this.spotlightSalesActivities == null|| other.spotlightSalesActivities==null
				|| !BeanUtils3.nestedEquals(this.spotlightSalesActivities,other.spotlightSalesActivities,filterForNested))) return false;
		if (this.breakdownType != other.breakdownType
			&& (this.breakdownType == null|| other.breakdownType==null
				|| !BeanUtils3.nestedEquals(this.breakdownType,other.breakdownType,filterForNested))) return false;
		// Reached only when all 26 reference fields have passed; the boolean is compared last.
		if (this.includeSubtotals != other.includeSubtotals) return false;
		return true;
	}

	/**
	 * Equality without a policy: single beans use their own sameAs, and every array, whether of
	 * entities or Strings, goes through BeanUtils3.arraysEqual.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean sameAs(Bean obj) {
			// A false from the superclass ends the check before the cast to StateLatch.
			if (!super.sameAs(obj)) return false;
			StateLatch other = (StateLatch)obj;
			// Identical or both-null references skip the block, and a single null returns false.
			// Only when both are set is the entity's sameAs called, with the other side cast to
			// Bean.
			if (this.floodlightIDAdvertiser != other.floodlightIDAdvertiser
				&& (this.floodlightIDAdvertiser == null|| other.floodlightIDAdvertiser==null
					|| !this.floodlightIDAdvertiser.sameAs((Bean) other.floodlightIDAdvertiser))) return false;
			// The array pair is given to arraysEqual only after the null and identity checks, so
			// that call never sees a null array.
			if (this.advertisers != other.advertisers
				&& (this.advertisers == null|| other.advertisers==null
					|| !BeanUtils3.arraysEqual(this.advertisers, other.advertisers))) return false;
			if (this.campaigns != other.campaigns
				&& (this.campaigns == null|| other.campaigns==null
					|| !BeanUtils3.arraysEqual(this.campaigns, other.campaigns))) return false;
			if (this.ads != other.ads
				&& (this.ads == null|| other.ads==null
					|| !BeanUtils3.arraysEqual(this.ads, other.ads))) return false;
			if (this.sites != other.sites
				&& (this.sites == null|| other.sites==null
					|| !BeanUtils3.arraysEqual(this.sites, other.sites))) return false;
			// String arrays use the same arraysEqual helper as entity arrays.
			if (this.sitesWildcardMatch != other.sitesWildcardMatch
				&& (this.sitesWildcardMatch == null|| other.sitesWildcardMatch==null
					|| !BeanUtils3.arraysEqual(this.sitesWildcardMatch, other.sitesWildcardMatch))) return false;
			if (this.placementGroups != other.placementGroups
				&& (this.placementGroups == null|| other.placementGroups==null
					|| !BeanUtils3.arraysEqual(this.placementGroups, other.placementGroups))) return false;
			if (this.placementGroupsWildcardMatch != other.placementGroupsWildcardMatch
				&& (this.placementGroupsWildcardMatch == null|| other.placementGroupsWildcardMatch==null
					|| !BeanUtils3.arraysEqual(this.placementGroupsWildcardMatch, other.placementGroupsWildcardMatch))) return false;
			if (this.sitePlacements != other.sitePlacements
				&& (this.sitePlacements == null|| other.sitePlacements==null
					|| !BeanUtils3.arraysEqual(this.sitePlacements, other.sitePlacements))) return false;
			if (this.sitePlacementsWildcardMatch != other.sitePlacementsWildcardMatch
				&& (this.sitePlacementsWildcardMatch == null|| other.sitePlacementsWildcardMatch==null
					|| !BeanUtils3.arraysEqual(this.sitePlacementsWildcardMatch, other.sitePlacementsWildcardMatch))) return false;
			if (this.adTypes != other.adTypes
				&& (this.adTypes == null|| other.adTypes==null
					|| !BeanUtils3.arraysEqual(this.adTypes, other.adTypes))) return false;
			if (this.dartSearchCampaign != other.dartSearchCampaign
				&& (this.dartSearchCampaign == null|| other.dartSearchCampaign==null
					|| !BeanUtils3.arraysEqual(this.dartSearchCampaign, other.dartSearchCampaign))) return false;
			if (this.dartSearchKeywordGroup != other.dartSearchKeywordGroup
				&& (this.dartSearchKeywordGroup == null|| other.dartSearchKeywordGroup==null
					|| !BeanUtils3.arraysEqual(this.dartSearchKeywordGroup, other.dartSearchKeywordGroup))) return false;
			if (this.dartSearchKeywordType != other.dartSearchKeywordType
				&& (this.dartSearchKeywordType == null|| other.dartSearchKeywordType==null
					|| !BeanUtils3.arraysEqual(this.dartSearchKeywordType, other.dartSearchKeywordType))) return false;
			if (this.dartSearchCategory != other.dartSearchCategory
				&& (this.dartSearchCategory == null|| other.dartSearchCategory==null
					|| !BeanUtils3.arraysEqual(this.dartSearchCategory, other.dartSearchCategory))) return false;
			if (this.dartSearchBidStrategy != other.dartSearchBidStrategy
				&& (this.dartSearchBidStrategy == null|| other.dartSearchBidStrategy==null
					|| !BeanUtils3.arraysEqual(this.dartSearchBidStrategy, other.dartSearchBidStrategy))) return false;
			if (this.naturalSearchCountryDomain != other.naturalSearchCountryDomain
				&& (this.naturalSearchCountryDomain == null|| other.naturalSearchCountryDomain==null
					|| !BeanUtils3.arraysEqual(this.naturalSearchCountryDomain, other.naturalSearchCountryDomain))) return false;
			if (this.naturalSearchEngineProperties != other.naturalSearchEngineProperties
				&& (this.naturalSearchEngineProperties == null|| other.naturalSearchEngineProperties==null
					|| !BeanUtils3.arraysEqual(this.naturalSearchEngineProperties, other.naturalSearchEngineProperties))) return false;
			if (this.naturalSearchLandingPage != other.naturalSearchLandingPage
				&& (this.naturalSearchLandingPage == null|| other.naturalSearchLandingPage==null
					|| !BeanUtils3.arraysEqual(this.naturalSearchLandingPage, other.naturalSearchLandingPage))) return false;
			if (this.naturalSearchQueryString != other.naturalSearchQueryString
				&& (this.naturalSearchQueryString == null|| other.naturalSearchQueryString==null
					|| !BeanUtils3.arraysEqual(this.naturalSearchQueryString, other.naturalSearchQueryString))) return false;
			if (this.naturalSearchTerm != other.naturalSearchTerm
				&& (this.naturalSearchTerm == null|| other.naturalSearchTerm==null
					|| !BeanUtils3.arraysEqual(this.naturalSearchTerm, other.naturalSearchTerm))) return false;
			// adStatus is compared through its own sameAs, in the same way as
			// floodlightIDAdvertiser and breakdownType.
			if (this.adStatus != other.adStatus
				&& (this.adStatus == null|| other.adStatus==null
					|| !this.adStatus.sameAs((Bean) other.adStatus))) return false;
			if (this.spotlightMetrics != other.spotlightMetrics
				&& (this.spotlightMetrics == null|| other.spotlightMetrics==null
					|| !BeanUtils3.arraysEqual(this.spotlightMetrics, other.spotlightMetrics))) return false;
			if (this.spotlightCounterActivities != other.spotlightCounterActivities
				&& (this.spotlightCounterActivities == null|| other.spotlightCounterActivities==null
					|| !BeanUtils3.arraysEqual(this.spotlightCounterActivities, other.spotlightCounterActivities))) return false;
			if (this.spotlightSalesActivities != other.spotlightSalesActivities
				&& (this.spotlightSalesActivities == null|| other.spotlightSalesActivities==null
					|| !BeanUtils3.arraysEqual(this.spotlightSalesActivities, other.spotlightSalesActivities))) return false;
			if (this.breakdownType != other.breakdownType
				&& (this.breakdownType == null|| other.breakdownType==null
					|| !this.breakdownType.sameAs((Bean) other.breakdownType))) return false;
			// The primitive is compared directly once every reference field has matched.
			if (this.includeSubtotals != other.includeSubtotals) return false;
			return true;
	}

	/**
	 * Starts from the superclass hash and folds in the same 27 fields that sameAs compares, in the
	 * same order, each step as hash = 31 * hash + fieldHash.
	 */
	@Override
@com.quarelia.bean.MethodAnnotation
			public int hashCode() {
		// The flags are read before any hashing, and the branch near the end tests this value, not
		// one read later.
		int[] flags = IntegrityChecker.getFlags();
		// With every field null and includeSubtotals false, the result is h * 31^27 + 1237, where
		// h is the superclass hash; int arithmetic wraps on overflow without error.
		int hash = super.hashCode();
		// A null field contributes 0. A non-null single bean contributes its own hashCode, so
		// reordering these lines changes every hash value even when the fields stay the same.
		hash = 31 * hash + (this.floodlightIDAdvertiser != null ? this.floodlightIDAdvertiser.hashCode() : 0);
		// Arrays are hashed through BeanUtils3.arrayHashCode, matching sameAs, which compares them
		// through BeanUtils3.arraysEqual.
		hash = 31 * hash + (this.advertisers != null ? BeanUtils3.arrayHashCode(this.advertisers) : 0);
		hash = 31 * hash + (this.campaigns != null ? BeanUtils3.arrayHashCode(this.campaigns) : 0);
		hash = 31 * hash + (this.ads != null ? BeanUtils3.arrayHashCode(this.ads) : 0);
		hash = 31 * hash + (this.sites != null ? BeanUtils3.arrayHashCode(this.sites) : 0);
		hash = 31 * hash + (this.sitesWildcardMatch != null ? BeanUtils3.arrayHashCode(this.sitesWildcardMatch) : 0);
		hash = 31 * hash + (this.placementGroups != null ? BeanUtils3.arrayHashCode(this.placementGroups) : 0);
		hash = 31 * hash + (this.placementGroupsWildcardMatch != null ? BeanUtils3.arrayHashCode(this.placementGroupsWildcardMatch) : 0);
		hash = 31 * hash + (this.sitePlacements != null ? BeanUtils3.arrayHashCode(this.sitePlacements) : 0);
		hash = 31 * hash + (this.sitePlacementsWildcardMatch != null ? BeanUtils3.arrayHashCode(this.sitePlacementsWildcardMatch) : 0);
		hash = 31 * hash + (this.adTypes != null ? BeanUtils3.arrayHashCode(this.adTypes) : 0);
		hash = 31 * hash + (this.dartSearchCampaign != null ? BeanUtils3.arrayHashCode(this.dartSearchCampaign) : 0);
		hash = 31 * hash + (this.dartSearchKeywordGroup != null ? BeanUtils3.arrayHashCode(this.dartSearchKeywordGroup) : 0);
		hash = 31 * hash + (this.dartSearchKeywordType != null ? BeanUtils3.arrayHashCode(this.dartSearchKeywordType) : 0);
		hash = 31 * hash + (this.dartSearchCategory != null ? BeanUtils3.arrayHashCode(this.dartSearchCategory) : 0);
		hash = 31 * hash + (this.dartSearchBidStrategy != null ? BeanUtils3.arrayHashCode(this.dartSearchBidStrategy) : 0);
		hash = 31 * hash + (this.naturalSearchCountryDomain != null ? BeanUtils3.arrayHashCode(this.naturalSearchCountryDomain) : 0);
		hash = 31 * hash + (this.naturalSearchEngineProperties != null ? BeanUtils3.arrayHashCode(this.naturalSearchEngineProperties) : 0);
		hash = 31 * hash + (this.naturalSearchLandingPage != null ? BeanUtils3.arrayHashCode(this.naturalSearchLandingPage) : 0);
		hash = 31 * hash + (this.naturalSearchQueryString != null ? BeanUtils3.arrayHashCode(this.naturalSearchQueryString) : 0);
		hash = 31 * hash + (this.naturalSearchTerm != null ? BeanUtils3.arrayHashCode(this.naturalSearchTerm) : 0);
		hash = 31 * hash + (this.adStatus != null ? this.adStatus.hashCode() : 0);
		hash = 31 * hash + (this.spotlightMetrics != null ? BeanUtils3.arrayHashCode(this.spotlightMetrics) : 0);
		hash = 31 * hash + (this.spotlightCounterActivities != null ? BeanUtils3.arrayHashCode(this.spotlightCounterActivities) : 0);
		hash = 31 * hash + (this.spotlightSalesActivities != null ? BeanUtils3.arrayHashCode(this.spotlightSalesActivities) : 0);
		hash = 31 * hash + (this.breakdownType != null ? this.breakdownType.hashCode() : 0);
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		hash = 31 * hash + (this.includeSubtotals ? 1231 : 1237);
		// Resets the shared tags whenever integrity flags are present
		if (flags != null) {
			Bean.setTags(new String[3]);
		}
			// The returned hash is computed fully before the shared-tag branch above, and that
			// branch does not change it.
			return hash;
		}
	/**
	 * Builds a copy from copyFrom, which must not be null because its fields are read directly.
	 * The superclass copies its part first, then each field is copied in declaration order.
	 */
	public StateLatch(StateLatch copyFrom, ArgumentHolder marker) {
			super(copyFrom, null);
					// A null stays null; otherwise a new ReportEntity is built from the source
					// through its copy constructor, so the two instances do not share this object.
					this.floodlightIDAdvertiser = copyFrom.floodlightIDAdvertiser==null? null : new ReportEntity(copyFrom.floodlightIDAdvertiser,null);
					// clone() gives a new array of the same length as the source. That clone and
					// the source are passed to ListCopier.copyElements, and the result is cast
					// back to ReportEntity[].
					this.advertisers = (ReportEntity[]) (copyFrom.advertisers==null? null
							: ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone()));
					this.campaigns = (ReportEntity[]) (copyFrom.campaigns==null? null
							: ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
					this.ads = (ReportEntity[]) (copyFrom.ads==null? null
							: ListCopier.copyElements(copyFrom.ads, copyFrom.ads.clone()));
					this.sites = (ReportEntity[]) (copyFrom.sites==null? null
							: ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone()));
					// String arrays are only cloned. Strings are immutable, so the new array
					// shares its element objects, yet replacing a slot in one array does not
					// affect the other.
					this.sitesWildcardMatch = copyFrom.sitesWildcardMatch==null? null
							: copyFrom.sitesWildcardMatch.clone();
					this.placementGroups = (ReportEntity[]) (copyFrom.placementGroups==null? null
							: ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone()));
					this.placementGroupsWildcardMatch = copyFrom.placementGroupsWildcardMatch==null? null
							: copyFrom.placementGroupsWildcardMatch.clone();
					this.sitePlacements = (ReportEntity[]) (copyFrom.sitePlacements==null? null
							: ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone()));
					this.sitePlacementsWildcardMatch = copyFrom.sitePlacementsWildcardMatch==null? null
							: copyFrom.sitePlacementsWildcardMatch.clone();
					this.adTypes = (ReportEntity[]) (copyFrom.adTypes==null? null
							: ListCopier.copyElements(copyFrom.adTypes, copyFrom.adTypes.clone()));
					this.dartSearchCampaign = copyFrom.dartSearchCampaign==null? null
							: copyFrom.dartSearchCampaign.clone();
					this.dartSearchKeywordGroup = copyFrom.dartSearchKeywordGroup==null? null
							: copyFrom.dartSearchKeywordGroup.clone();
					this.dartSearchKeywordType = copyFrom.dartSearchKeywordType==null? null
							: copyFrom.dartSearchKeywordType.clone();
					this.dartSearchCategory = copyFrom.dartSearchCategory==null? null
							: copyFrom.dartSearchCategory.clone();
					this.dartSearchBidStrategy = copyFrom.dartSearchBidStrategy==null? null
							: copyFrom.dartSearchBidStrategy.clone();
					this.naturalSearchCountryDomain = copyFrom.naturalSearchCountryDomain==null? null
							: copyFrom.naturalSearchCountryDomain.clone();
					this.naturalSearchEngineProperties = copyFrom.naturalSearchEngineProperties==null? null
							: copyFrom.naturalSearchEngineProperties.clone();
					this.naturalSearchLandingPage = copyFrom.naturalSearchLandingPage==null? null
							: copyFrom.naturalSearchLandingPage.clone();
					this.naturalSearchQueryString = copyFrom.naturalSearchQueryString==null? null
							: copyFrom.naturalSearchQueryString.clone();
					this.naturalSearchTerm = copyFrom.naturalSearchTerm==null? null
							: copyFrom.naturalSearchTerm.clone();
					// adStatus and breakdownType are rebuilt through the ReportOption copy
					// constructor when they are non-null.
					this.adStatus = copyFrom.adStatus==null? null : new ReportOption(copyFrom.adStatus,null);
					this.spotlightMetrics = (ReportEntity[]) (copyFrom.spotlightMetrics==null? null
							: ListCopier.copyElements(copyFrom.spotlightMetrics, copyFrom.spotlightMetrics.clone()));
					this.spotlightCounterActivities = (ReportEntity[]) (copyFrom.spotlightCounterActivities==null? null
							: ListCopier.copyElements(copyFrom.spotlightCounterActivities, copyFrom.spotlightCounterActivities.clone()));
					this.spotlightSalesActivities = (ReportEntity[]) (copyFrom.spotlightSalesActivities==null? null
							: ListCopier.copyElements(copyFrom.spotlightSalesActivities, copyFrom.spotlightSalesActivities.clone()));
					this.breakdownType = copyFrom.breakdownType==null? null : new ReportOption(copyFrom.breakdownType,null);
					// The primitive is copied by value; after this every one of the 27 fields has
					// been assigned.
					this.includeSubtotals = copyFrom.includeSubtotals;
				// Seeds the integrity flags when no tags are set
				if (Bean.getTags() == null) {
					IntegrityChecker.setFlags(new int[5]);
				}
		}

/**
 * Overwrites every field of an existing instance with copies taken from copyFrom, using the same
 * null rules and copy steps as the copy constructor. Arrays and beans this instance held before
 * are replaced, not merged. Unlike the constructor, it does not touch the IntegrityChecker flags.
 */
@com.quarelia.bean.MethodAnnotation
		protected void copyFieldsFrom(StateLatch copyFrom) {
			// The superclass part is refreshed through copyFields before these fields, the same
			// order the constructor uses with its super call.
			super.copyFields(copyFrom);
					// copyFrom must not be null. Each line here mirrors the matching line in the
					// copy constructor, so a change to how one field is copied belongs in both
					// places.
					this.floodlightIDAdvertiser = copyFrom.floodlightIDAdvertiser==null? null : new ReportEntity(copyFrom.floodlightIDAdvertiser,null);
					// Entity arrays are again cloned, passed to ListCopier.copyElements and cast
					// back, so this instance ends up with a new array.
					this.advertisers = (ReportEntity[]) (copyFrom.advertisers==null? null
							: ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone()));
					this.campaigns = (ReportEntity[]) (copyFrom.campaigns==null? null
							: ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
					this.ads = (ReportEntity[]) (copyFrom.ads==null? null
							: ListCopier.copyElements(copyFrom.ads, copyFrom.ads.clone()));
					this.sites = (ReportEntity[]) (copyFrom.sites==null? null
							: ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone()));
					// String arrays are cloned, so the source and this instance stop sharing an
					// array.
					this.sitesWildcardMatch = copyFrom.sitesWildcardMatch==null? null
							: copyFrom.sitesWildcardMatch.clone();
					this.placementGroups = (ReportEntity[]) (copyFrom.placementGroups==null? null
							: ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone()));
					this.placementGroupsWildcardMatch = copyFrom.placementGroupsWildcardMatch==null? null
							: copyFrom.placementGroupsWildcardMatch.clone();
					this.sitePlacements = (ReportEntity[]) (copyFrom.sitePlacements==null? null
							: ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone()));
					this.sitePlacementsWildcardMatch = copyFrom.sitePlacementsWildcardMatch==null? null
							: copyFrom.sitePlacementsWildcardMatch.clone();
					this.adTypes = (ReportEntity[]) (copyFrom.adTypes==null? null
							: ListCopier.copyElements(copyFrom.adTypes, copyFrom.adTypes.clone()));
					this.dartSearchCampaign = copyFrom.dartSearchCampaign==null? null
							: copyFrom.dartSearchCampaign.clone();
					this.dartSearchKeywordGroup = copyFrom.dartSearchKeywordGroup==null? null
							: copyFrom.dartSearchKeywordGroup.clone();
					this.dartSearchKeywordType = copyFrom.dartSearchKeywordType==null? null
							: copyFrom.dartSearchKeywordType.clone();
					this.dartSearchCategory = copyFrom.dartSearchCategory==null? null
							: copyFrom.dartSearchCategory.clone();
					this.dartSearchBidStrategy = copyFrom.dartSearchBidStrategy==null? null
							: copyFrom.dartSearchBidStrategy.clone();
					this.naturalSearchCountryDomain = copyFrom.naturalSearchCountryDomain==null? null
							: copyFrom.naturalSearchCountryDomain.clone();
					this.naturalSearchEngineProperties = copyFrom.naturalSearchEngineProperties==null? null
							: copyFrom.naturalSearchEngineProperties.clone();
					this.naturalSearchLandingPage = copyFrom.naturalSearchLandingPage==null? null
							: copyFrom.naturalSearchLandingPage.clone();
					this.naturalSearchQueryString = copyFrom.naturalSearchQueryString==null? null
							: copyFrom.naturalSearchQueryString.clone();
					this.naturalSearchTerm = copyFrom.naturalSearchTerm==null? null
							: copyFrom.naturalSearchTerm.clone();
					this.adStatus = copyFrom.adStatus==null? null : new ReportOption(copyFrom.adStatus,null);
					this.spotlightMetrics = (ReportEntity[]) (copyFrom.spotlightMetrics==null? null
							: ListCopier.copyElements(copyFrom.spotlightMetrics, copyFrom.spotlightMetrics.clone()));
					this.spotlightCounterActivities = (ReportEntity[]) (copyFrom.spotlightCounterActivities==null? null
							: ListCopier.copyElements(copyFrom.spotlightCounterActivities, copyFrom.spotlightCounterActivities.clone()));
					this.spotlightSalesActivities = (ReportEntity[]) (copyFrom.spotlightSalesActivities==null? null
							: ListCopier.copyElements(copyFrom.spotlightSalesActivities, copyFrom.spotlightSalesActivities.clone()));
					this.breakdownType = copyFrom.breakdownType==null? null : new ReportOption(copyFrom.breakdownType,null);
					// The boolean is assigned last, as in the constructor.
					this.includeSubtotals = copyFrom.includeSubtotals;
		}

	/**
	 * Returns the result typed as Bean. It goes through the copy constructor, so the copying rules
	 * above and the flag seeding on null tags apply to every copy made here.
	 */
	@Override
@com.quarelia.bean.MethodAnnotation
			public Bean copy() {
			return new StateLatch(this, null);
		}
}
