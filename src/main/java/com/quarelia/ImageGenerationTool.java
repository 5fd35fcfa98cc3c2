/*
 * Holds settings for an image generation tool: background, input fidelity, an optional mask image,
 * model, compression, output format, partial image count, quality and size. The item type is set
 * to IMAGE_GENERATION at construction. matches and matchesWithFilter walk the ten fields in
 * declaration order and return false at the first difference. The mask is a nested bean, compared
 * through BeanUtils3.valuesEqual with a policy in matchesWithFilter and through its own matches
 * method in matches. hashCode folds the same ten fields, and every copy path rebuilds the mask
 * through the ImageFile copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class ImageGenerationTool extends AbstractEmptyBean {
    @FieldTagThree
    @Enumerated
    public ItemType type;
    public Background background;
    public InputFidelity input_fidelity;
    public ImageFile input_image_mask;
    public String model;
    public Integer output_compression;
    public OutputFormat2 output_format;
    public Integer partial_images;
    public ImageQuality quality;
    public String size;
    public ImageGenerationTool() {
        // New instances carry IMAGE_GENERATION, and copies take the type from their source
        // instead.
        this.type=ItemType.IMAGE_GENERATION;
    }
    @Override
    @MethodAnnotation
    public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // A non-matching bean class throws ClassCastException here. A null obj throws
        // NullPointerException when type is read.
        final ImageGenerationTool other2 = (ImageGenerationTool)obj;
        if (this.type != other2.type)  {
            return false;
        }
        // background, input_fidelity, output_format and quality are enums, so one reference check
        // settles both null and value differences.
        if (this.background != other2.background)  {
            return false;
        }
        if (this.input_fidelity != other2.input_fidelity)  {
            return false;
        }
        // The mask reaches BeanUtils3.valuesEqual with the caller's policy only when both sides
        // are non-null and distinct objects. A mask on one side only fails before that call.
        if (this.input_image_mask != other2.input_image_mask && (this.input_image_mask == null || other2.input_image_mask == null || !BeanUtils3.valuesEqual(this.input_image_mask,other2.input_image_mask,filterForNested)))  {
            return false;
        }
        if (this.model != other2.model && (this.model == null || other2.model == null || !this.model.equals(other2.model)))  {
            return false;
        }
        // Boxed Integers fall through to equals after the reference test. So two separate boxes
        // holding 1000 still match, even though != between them is true.
        if (this.output_compression != other2.output_compression && (this.output_compression == null || other2.output_compression == null || !this.output_compression.equals(other2.output_compression)))  {
            return false;
        }
        if (this.output_format != other2.output_format)  {
            return false;
        }
        // partial_images follows the same boxed rule, so null against 0 fails the check.
        if (this.partial_images != other2.partial_images && (this.partial_images == null || other2.partial_images == null || !this.partial_images.equals(other2.partial_images)))  {
            return false;
        }
        if (this.quality != other2.quality)  {
            return false;
        }
        // size is a free-form String, compared by exact text, so "1024x1024" and "1024X1024"
        // differ.
        if (this.size != other2.size && (this.size == null || other2.size == null || !this.size.equals(other2.size)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        final ImageGenerationTool other2 = (ImageGenerationTool)obj;
        if (this.type != other2.type)  {
            return false;
        }
        if (this.background != other2.background)  {
            return false;
        }
        if (this.input_fidelity != other2.input_fidelity)  {
            return false;
        }
        // Without a policy parameter, this path compares the mask through its own matches method
        // instead of BeanUtils3.
        if (this.input_image_mask != other2.input_image_mask && (this.input_image_mask == null || other2.input_image_mask == null || !this.input_image_mask.matches((Bean) other2.input_image_mask)))  {
            return false;
        }
        if (this.model != other2.model && (this.model == null || other2.model == null || !this.model.equals(other2.model)))  {
            return false;
        }
        if (this.output_compression != other2.output_compression && (this.output_compression == null || other2.output_compression == null || !this.output_compression.equals(other2.output_compression)))  {
            return false;
        }
        if (this.output_format != other2.output_format)  {
            return false;
        }
        if (this.partial_images != other2.partial_images && (this.partial_images == null || other2.partial_images == null || !this.partial_images.equals(other2.partial_images)))  {
            return false;
        }
        if (this.quality != other2.quality)  {
            return false;
        }
        if (this.size != other2.size && (this.size == null || other2.size == null || !this.size.equals(other2.size)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Ten multiply-add steps follow from a start of 1, and int overflow wraps silently, which
        // is ordinary for Java hashes. Integer.hashCode is the int value itself, so an
        // output_compression of 80 adds 80 at its step.
        int result = 1;
        result = result * 31 + (this.type == null ? 0 : this.type.ordinal());
        result = result * 31 + (this.background == null ? 0 : this.background.ordinal());
        result = result * 31 + (this.input_fidelity == null ? 0 : this.input_fidelity.ordinal());
        // The mask contributes its own hashCode, and a null mask adds 0.
        result = result * 31 + (this.input_image_mask == null ? 0 : this.input_image_mask.hashCode());
        result = result * 31 + (this.model == null ? 0 : this.model.hashCode());
        result = result * 31 + (this.output_compression == null ? 0 : this.output_compression.hashCode());
        result = result * 31 + (this.output_format == null ? 0 : this.output_format.ordinal());
        result = result * 31 + (this.partial_images == null ? 0 : this.partial_images.hashCode());
        result = result * 31 + (this.quality == null ? 0 : this.quality.ordinal());
        result = result * 31 + (this.size == null ? 0 : this.size.hashCode());
        return result;
    }
    public ImageGenerationTool(ImageGenerationTool copyFrom, ArgumentHolder marker) {
        // The marker is not read, and superclass state is copied before the fields.
        super(copyFrom,null);
        this.type = copyFrom.type;
        this.background = copyFrom.background;
        this.input_fidelity = copyFrom.input_fidelity;
        // The new keyword always creates a fresh ImageFile, so this copy never shares the source's
        // mask object. A null mask stays null.
        this.input_image_mask = copyFrom.input_image_mask == null ? null : new ImageFile(copyFrom.input_image_mask,null);
        this.model = copyFrom.model;
        this.output_compression = copyFrom.output_compression;
        this.output_format = copyFrom.output_format;
        this.partial_images = copyFrom.partial_images;
        this.quality = copyFrom.quality;
        this.size = copyFrom.size;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(ImageGenerationTool copyFrom) {
        // Inherited state is copied first through assignFrom. Then each field is set as in the
        // copy constructor, including a fresh mask.
        super.assignFrom (copyFrom);
        this.type = copyFrom.type;
        this.background = copyFrom.background;
        this.input_fidelity = copyFrom.input_fidelity;
        this.input_image_mask = copyFrom.input_image_mask == null ? null : new ImageFile(copyFrom.input_image_mask,null);
        this.model = copyFrom.model;
        this.output_compression = copyFrom.output_compression;
        this.output_format = copyFrom.output_format;
        this.partial_images = copyFrom.partial_images;
        this.quality = copyFrom.quality;
        this.size = copyFrom.size;
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new ImageGenerationTool(this,null); }
}
