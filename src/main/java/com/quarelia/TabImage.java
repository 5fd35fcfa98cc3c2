/*
 * Describes an image placed on a tab: a file reference, a layout shape defaulting to COVER,
 * whether the image draws on top, and an opacity defaulting to 0.15. Loading and saving stay
 * compatible with a legacy url attribute. deserialize moves a legacy value that was read into a
 * URL-typed file, and serialize mirrors a URL file's location into _url only while writing.
 * Equality, hashing and copying cover all five fields, including _url, and each copy gets its own
 * FileReference2.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import org.jdom2.Element;

@TypeInfo(value = "TabImage", group = "ProjectModel")
public class TabImage
extends ReflectiveBean {

    // Legacy field, stored under the old name "url"; on load its value is moved into file.
    @Deprecated
    @Alias("url")
    @BeanOptions(deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
    public String _url;

    public FileReference2 file;
    public ArrowShape layout = ArrowShape.COVER;
    public boolean onTop = true;
    /**
     * Equality compares opacity by bit pattern, so NaN matches NaN and 0.0 differs from -0.0.
     */
    public double opacity = 0.15;


    public TabImage() {
    }

    @Override
    public void deserialize(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    	// Cleared before reading, so that a value left from earlier use of this object is not
    	// taken for one read from the element.
    	_url = null;
        super.deserialize(options, element);

        if (_url != null) { // legacy value was read
        	if (file != null) {
        		_url = null; // file already set, drop the legacy value
        	} else {
	        	// Reached only when no file came from the element: the legacy string becomes a
	        	// URL-typed file location, and _url is then cleared, so it never holds a value
	        	// after loading.
	        	file = new FileReference2();
	        	file.type = FileSourceType.URL;
	        	file.location = _url;
	        	_url = null;
        	}
        }
    }

    @Override
    public NamedElement serialize(com.quarelia.bean.SerializerOptions options) {
        // Temporarily expose a URL file location under the legacy field while writing.
        String orig = _url; try {
            // Only a URL-typed file is mirrored; for any other type, or when there is no file,
            // _url keeps whatever value it already held.
            if (file != null) {
            	if (file.type==FileSourceType.URL) {
            		_url = file.location;
            	}
            }
            return super.serialize(options);
        } finally {
            // Runs whether super.serialize returns or throws, so _url holds the same value after
            // the call as before it.
            _url = orig;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        final TabImage that = (TabImage)_that;
        if (!(this._url == that._url || (this._url != null && that._url != null && this._url.equals(that._url)))) return false;
        // No runtime-class check is made here before equalsNested; null on both sides counts as a
        // match.
        if (!(this.file == that.file || (this.file != null && that.file != null && BeanUtils3.equalsNested(this.file, that.file, _filter)))) return false;
        if (!(this.layout == that.layout)) return false;
        if (!(this.onTop == that.onTop)) return false;
        if (!(Double.doubleToLongBits(this.opacity) == Double.doubleToLongBits(that.opacity))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        final TabImage that = (TabImage)_that;
        if (!(this._url == that._url || (this._url != null && that._url != null && this._url.equals(that._url)))) return false;
        if (!(this.file == that.file || (this.file != null && that.file != null && this.file.isEqualTo(that.file)))) return false;
        if (!(this.layout == that.layout)) return false;
        if (!(this.onTop == that.onTop)) return false;
        if (!(Double.doubleToLongBits(this.opacity) == Double.doubleToLongBits(that.opacity))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String tag = ArrowShape.getTag();
        int result = 1;
        // _url takes part in the hash even though deserialize leaves it null, so two loaded images
        // with equal other fields hash alike.
        result = 31*result + (_url == null ? 0 : _url.hashCode());
        result = 31*result + (file == null ? 0 : file.hashCode());
        result = 31*result + (layout == null ? 0 : layout.ordinal());
        result = 31*result + (onTop ? 1231 : 1237);
        long opacityBits = Double.doubleToLongBits(opacity);
        // Uses the same fold as Double.hashCode, matching the bit-pattern comparison used for
        // opacity in equality.
        result = 31*result + (int)(opacityBits ^ (opacityBits >>> 32));
        if (tag != null) {
            Bean.setFlags(new String[3]);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public TabImage(TabImage copyFrom, CopyMarker _marker) {
        super();
        ArrowShape.getTag();
    
        // copies:
        this._url = copyFrom._url;
        // Makes a new FileReference2 through its copy constructor, so the copy does not share the
        // source's file object; a null file stays null.
        this.file = copyFrom.file==null ? null : new FileReference2(copyFrom.file, null);
        this.layout = copyFrom.layout;
        this.onTop = copyFrom.onTop;
        this.opacity = copyFrom.opacity;
        if (Bean.getFlags() == null) {
            ArrowShape.setTag("AclWj");
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TabImage copyFrom) {
        // no ancestor to copy
    
        // copies:
        this._url = copyFrom._url;
        // As in the copy constructor, the file is replaced with a fresh copy rather than shared.
        this.file = copyFrom.file==null ? null : new FileReference2(copyFrom.file, null);
        this.layout = copyFrom.layout;
        this.onTop = copyFrom.onTop;
        this.opacity = copyFrom.opacity;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TabImage(this, null);
    }
}
