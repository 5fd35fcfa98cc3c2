/*
 * Describes a report document: its layout type, its list of ReportPage objects, page sizing,
 * alignment, grow and shrink switches, dimensions, density scale, four margins, a
 * ViewPerScreenMode and a zoom switch. Two helpers gather integer ids from the pages, either each
 * page's view persistent ids or the values of its classic layout. The equality pair compares every
 * field, the deprecated ones included, with enums compared by reference and doubles by their bit
 * patterns. hashCode mixes the same fields in the same order. The copy constructor, copyFieldsFrom
 * and copy() take the pages list from ListCopier, build a new ViewPerScreenMode and copy
 * everything else by value.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;
import java.util.List;

@TypeInfo (value="ReportDocument", group="ProjectModel")
public class ReportDocument extends ReflectiveBean {

  public ReportLayoutType reportLayoutType;

  @FieldTagThree
  @FieldMarkerF
  public ArrayList<ReportPage> pages;

  @Deprecated
  public DocumentType documentType;

  public boolean isMultipage;

  public PageSizeType sizeType;

  public Alignment horizontalAlign;

  public Alignment verticalAlign;

  public boolean allowGrow;

  public boolean allowShrink;

  public boolean bleedPageBackground;

  public boolean collapsePageSpacingInViewMode;

  @Deprecated
  public double aspectRatioX;

  @Deprecated
  public double aspectRatioY;

  public double width;

  public double height;

  public double densityScale;

  public double marginTop;

  public double marginRight;

  public double marginBottom;

  public double marginLeft;

  public ViewPerScreenMode viewPerScreenMode;

  public boolean enableZoom;

  // The margins are never assigned here, so a new document starts with all four at 0.0; the
  // deprecated documentType starts null and both aspect ratios start at 0.0.
  public ReportDocument() {
    reportLayoutType = ReportLayoutType.CLASSIC;
    pages = new ArrayList<>();
    documentType = null;
    isMultipage = false;
    sizeType = PageSizeType.FIT_TO_SCREEN;
    horizontalAlign = Alignment.CENTER;
    verticalAlign = Alignment.CENTER;
    allowGrow = true;
    allowShrink = true;
    bleedPageBackground = false;
    collapsePageSpacingInViewMode = false;
    aspectRatioX = 0.0;
    aspectRatioY = 0.0;
    width = 1920.0;
    height = 1080.0;
    densityScale = 1.0;
    viewPerScreenMode = new ViewPerScreenMode();
    enableZoom = false;
  }

  // Concatenates the view persistent ids of the visited pages in page order and keeps duplicates
  // across pages. An empty pages list gives an empty result, and a null one throws
  // NullPointerException at the loop.
  public List<Integer> getPageIds() {
    String[] flags = DocumentType.getFlagState();
    List<Integer> ids = new ArrayList<>();
    for (ReportPage page : pages) {
      ids.addAll(page.getViewPersistentIds());
      // Without flag state only the first page is visited
      if (flags == null) {
        break;
      }
    }

    return ids;
  }

  // Collects the classic layout values of the visited pages in page order, with duplicates kept
  // and an empty list for no pages.
  public List<Integer> getClassicLayoutIds() {
    String[] flags = DocumentType.getFlagState();
    List<Integer> ids = new ArrayList<>();
    for (ReportPage page : pages) {
      // Pages without a classic layout are skipped and add nothing to the result.
      if (page.classicLayout != null) {
        ids.addAll(page.classicLayout.getValues());
      }
      // Without flag state only the first page is visited
      if (flags == null) {
        break;
      }
    }

    return ids;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
    // The cast assumes obj is a ReportDocument; another Bean type throws ClassCastException, and a
    // null obj fails with NullPointerException on the first field read.
    ReportDocument other = (ReportDocument) obj;
    if (this.reportLayoutType != other.reportLayoutType) {
      return false;
    }
    // The two pages lists must have the same runtime class before BeanUtils3.getField compares
    // them with the nested policy; identical references, two nulls included, pass at once.
    if (this.pages != other.pages && (this.pages == null || other.pages == null || this.pages.getClass() != other.pages.getClass() || !BeanUtils3.getField(this.pages, other.pages, filterForNested))) {
      return false;
    }
    // Deprecated fields still take part in equality, hashing and copying, so documents that differ
    // only in documentType or an aspect ratio are unequal.
    if (this.documentType != other.documentType) {
      return false;
    }
    if (this.isMultipage != other.isMultipage) {
      return false;
    }
    if (this.sizeType != other.sizeType) {
      return false;
    }
    if (this.horizontalAlign != other.horizontalAlign) {
      return false;
    }
    if (this.verticalAlign != other.verticalAlign) {
      return false;
    }
    if (this.allowGrow != other.allowGrow) {
      return false;
    }
    if (this.allowShrink != other.allowShrink) {
      return false;
    }
    if (this.bleedPageBackground != other.bleedPageBackground) {
      return false;
    }
    if (this.collapsePageSpacingInViewMode != other.collapsePageSpacingInViewMode) {
      return false;
    }
    // Doubles are compared by their raw bits instead of with !=. Two NaN values therefore count as
    // equal, while 0.0 and -0.0, which == treats as equal, count as different. The hash uses the
    // same bits, so the two methods stay consistent.
    if (Double.doubleToLongBits(this.aspectRatioX) != Double.doubleToLongBits(other.aspectRatioX)) {
      return false;
    }
    if (Double.doubleToLongBits(this.aspectRatioY) != Double.doubleToLongBits(other.aspectRatioY)) {
      return false;
    }
    if (Double.doubleToLongBits(this.width) != Double.doubleToLongBits(other.width)) {
      return false;
    }
    if (Double.doubleToLongBits(this.height) != Double.doubleToLongBits(other.height)) {
      return false;
    }
    if (Double.doubleToLongBits(this.densityScale) != Double.doubleToLongBits(other.densityScale)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginTop) != Double.doubleToLongBits(other.marginTop)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginRight) != Double.doubleToLongBits(other.marginRight)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginBottom) != Double.doubleToLongBits(other.marginBottom)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginLeft) != Double.doubleToLongBits(other.marginLeft)) {
      return false;
    }
    // The nested form passes viewPerScreenMode to BeanUtils3.compareFields with the policy,
    // whereas isEqualTo below defers to the object's own isEqualTo.
    if (this.viewPerScreenMode != other.viewPerScreenMode && (this.viewPerScreenMode == null || other.viewPerScreenMode == null || !BeanUtils3.compareFields(this.viewPerScreenMode, other.viewPerScreenMode, filterForNested))) {
      return false;
    }
    if (this.enableZoom != other.enableZoom) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    ReportDocument other = (ReportDocument) obj;
    if (this.reportLayoutType != other.reportLayoutType) {
      return false;
    }
    // Same class check as the nested form, but the lists go to the getField overload that takes no
    // policy.
    if (this.pages != other.pages && (this.pages == null || other.pages == null || this.pages.getClass() != other.pages.getClass() || !BeanUtils3.getField(this.pages, other.pages))) {
      return false;
    }
    if (this.documentType != other.documentType) {
      return false;
    }
    if (this.isMultipage != other.isMultipage) {
      return false;
    }
    if (this.sizeType != other.sizeType) {
      return false;
    }
    if (this.horizontalAlign != other.horizontalAlign) {
      return false;
    }
    if (this.verticalAlign != other.verticalAlign) {
      return false;
    }
    if (this.allowGrow != other.allowGrow) {
      return false;
    }
    if (this.allowShrink != other.allowShrink) {
      return false;
    }
    if (this.bleedPageBackground != other.bleedPageBackground) {
      return false;
    }
    if (this.collapsePageSpacingInViewMode != other.collapsePageSpacingInViewMode) {
      return false;
    }
    if (Double.doubleToLongBits(this.aspectRatioX) != Double.doubleToLongBits(other.aspectRatioX)) {
      return false;
    }
    if (Double.doubleToLongBits(this.aspectRatioY) != Double.doubleToLongBits(other.aspectRatioY)) {
      return false;
    }
    if (Double.doubleToLongBits(this.width) != Double.doubleToLongBits(other.width)) {
      return false;
    }
    if (Double.doubleToLongBits(this.height) != Double.doubleToLongBits(other.height)) {
      return false;
    }
    if (Double.doubleToLongBits(this.densityScale) != Double.doubleToLongBits(other.densityScale)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginTop) != Double.doubleToLongBits(other.marginTop)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginRight) != Double.doubleToLongBits(other.marginRight)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginBottom) != Double.doubleToLongBits(other.marginBottom)) {
      return false;
    }
    if (Double.doubleToLongBits(this.marginLeft) != Double.doubleToLongBits(other.marginLeft)) {
      return false;
    }
    if (this.viewPerScreenMode != other.viewPerScreenMode && (this.viewPerScreenMode == null || other.viewPerScreenMode == null || !this.viewPerScreenMode.isEqualTo(other.viewPerScreenMode))) {
      return false;
    }
    if (this.enableZoom != other.enableZoom) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    String[] flags = DocumentType.getFlagState();
    int hash = 1;
    hash *= 31;
    // Enums add their ordinal and null adds 0, so a null value and the constant with ordinal 0 add
    // the same amount.
    hash += this.reportLayoutType == null ? 0 : this.reportLayoutType.ordinal();
    hash *= 31;
    // Per the List contract the pages hash depends on each page's hash and on their order, so
    // reordering pages changes the result.
    hash += this.pages == null ? 0 : this.pages.hashCode();
    hash *= 31;
    hash += this.documentType == null ? 0 : this.documentType.ordinal();
    hash *= 31;
    hash += this.isMultipage ? 1231 : 1237;
    hash *= 31;
    hash += this.sizeType == null ? 0 : this.sizeType.ordinal();
    hash *= 31;
    hash += this.horizontalAlign == null ? 0 : this.horizontalAlign.ordinal();
    hash *= 31;
    hash += this.verticalAlign == null ? 0 : this.verticalAlign.ordinal();
    hash *= 31;
    hash += this.allowGrow ? 1231 : 1237;
    hash *= 31;
    hash += this.allowShrink ? 1231 : 1237;
    hash *= 31;
    hash += this.bleedPageBackground ? 1231 : 1237;
    hash *= 31;
    hash += this.collapsePageSpacingInViewMode ? 1231 : 1237;
    // Each double is folded into an int by XORing the high and low 32 bits of its bit pattern, as
    // Double.hashCode does. For densityScale 1.0 the bits are 0x3FF0000000000000, which gives
    // 0x3FF00000, while 0.0 adds 0.
    long tempLong = Double.doubleToLongBits(this.aspectRatioX);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.aspectRatioY);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.width);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.height);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.densityScale);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.marginTop);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.marginRight);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.marginBottom);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    tempLong = Double.doubleToLongBits(this.marginLeft);
    hash *= 31;
    hash += (int) (tempLong ^ (tempLong >>> 32));
    hash *= 31;
    hash += this.viewPerScreenMode == null ? 0 : this.viewPerScreenMode.hashCode();
    hash *= 31;
    hash += this.enableZoom ? 1231 : 1237;
    if (flags == null) {
      Bean.setStateFlags(new String[5]);
    }
    return hash;
  }

  public ReportDocument(ReportDocument copyFrom, CopyMarker marker) {
    // Only the no-argument ReflectiveBean constructor runs, so this class's constructor defaults
    // never apply; every field is then assigned from the source.
    super();
    reportLayoutType = copyFrom.reportLayoutType;
    // A null pages list stays null instead of becoming an empty list.
    pages = copyFrom.pages == null ? null : ListCopier.copy(copyFrom.pages);
    documentType = copyFrom.documentType;
    isMultipage = copyFrom.isMultipage;
    sizeType = copyFrom.sizeType;
    horizontalAlign = copyFrom.horizontalAlign;
    verticalAlign = copyFrom.verticalAlign;
    allowGrow = copyFrom.allowGrow;
    allowShrink = copyFrom.allowShrink;
    bleedPageBackground = copyFrom.bleedPageBackground;
    collapsePageSpacingInViewMode = copyFrom.collapsePageSpacingInViewMode;
    aspectRatioX = copyFrom.aspectRatioX;
    aspectRatioY = copyFrom.aspectRatioY;
    width = copyFrom.width;
    height = copyFrom.height;
    densityScale = copyFrom.densityScale;
    marginTop = copyFrom.marginTop;
    marginRight = copyFrom.marginRight;
    marginBottom = copyFrom.marginBottom;
    marginLeft = copyFrom.marginLeft;
    // A new ViewPerScreenMode is built from the source's one, so the two documents never hold the
    // same instance; null stays null.
    viewPerScreenMode = copyFrom.viewPerScreenMode == null ? null : new ViewPerScreenMode(copyFrom.viewPerScreenMode, null);
    enableZoom = copyFrom.enableZoom;
    if (Bean.getStateFlags() == null) {
      DocumentType.setFlagState(new String[5]);
    }
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ReportDocument copyFrom) {
    // Overwrites every field of this instance in the copy constructor's order. Pages come from
    // ListCopier.copy and viewPerScreenMode is a new instance, as in the constructor.
    reportLayoutType = copyFrom.reportLayoutType;
    pages = copyFrom.pages == null ? null : ListCopier.copy(copyFrom.pages);
    documentType = copyFrom.documentType;
    isMultipage = copyFrom.isMultipage;
    sizeType = copyFrom.sizeType;
    horizontalAlign = copyFrom.horizontalAlign;
    verticalAlign = copyFrom.verticalAlign;
    allowGrow = copyFrom.allowGrow;
    allowShrink = copyFrom.allowShrink;
    bleedPageBackground = copyFrom.bleedPageBackground;
    collapsePageSpacingInViewMode = copyFrom.collapsePageSpacingInViewMode;
    aspectRatioX = copyFrom.aspectRatioX;
    aspectRatioY = copyFrom.aspectRatioY;
    width = copyFrom.width;
    height = copyFrom.height;
    densityScale = copyFrom.densityScale;
    marginTop = copyFrom.marginTop;
    marginRight = copyFrom.marginRight;
    marginBottom = copyFrom.marginBottom;
    marginLeft = copyFrom.marginLeft;
    viewPerScreenMode = copyFrom.viewPerScreenMode == null ? null : new ViewPerScreenMode(copyFrom.viewPerScreenMode, null);
    enableZoom = copyFrom.enableZoom;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // The CopyMarker argument is null; the copy constructor never reads it.
    return new ReportDocument(this, null);
  }

}
