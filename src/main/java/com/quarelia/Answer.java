/*
 * Carries the structured answer to a question: a headline, optional badge chips, the ordered
 * content blocks and a footnote. Equality comes in two forms: equalsNested passes the
 * NullResultPolicy into BeanUtils3.listEquals for both lists, while equalsBean compares the lists
 * without it. The copy constructor sends each non-null list through ListCopier.copy and assigns
 * the strings directly. copyFieldsFrom repeats the same steps onto an existing instance.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

/**
 * Holds a headline, up to six badges, at least one block and an optional limitations footnote, as
 * declared by the ListBounds annotations.
 */
public class Answer
extends StatusBean
{
    @FieldTag
    @ApiNameAnnotation("A single-sentence headline that directly answers the user's question. " +
    		"This should state the key conclusion or finding in plain language. " +
    		"It acts as both the title and the primary answer. " +
    		"If it's not possible to answer the user's question in a single sentence, this should carry a title.")
    public String headline;

    @FieldMarkerF
    @ListBounds(maxItems=6)
    @ApiNameAnnotation("Small chips that help users quickly understand scope, method, assumptions, or limitations. These are explanatory and may summarize the approach at a high level.")
    public ArrayList<Badge> explanatory_badges;

    @FieldTag
    @FieldMarkerF
    @ListBounds(minItems=1)
    @ApiNameAnnotation("Ordered list of content blocks that, together, form the detailed answer. " +
    		"Blocks may be narrative `markdown`, or data-driven interactive blocks such as `bar`, `kpi_first`, `kpi_aggregate`, `table` linked to a `dataset_id`, with configurations referencing fields that must exist in the dataset's schema. " +
    		"Use `kpi_first` to read field values directly from one row of a dataset — either the top-ranked row of a multi-row dataset (with or without an explicit sort), or the single summary row of a dataset that has already been reduced upstream by an `aggregate` query; in the latter case `value_fields` names the alias columns produced by that aggregation. " +
    		"Use `kpi_aggregate` only when the bound dataset has multiple rows that the block itself needs to roll up. Do not apply `kpi_aggregate` to a dataset that is already a single row — read its fields with `kpi_first`. " +
    		"Prefer visually rich charts and kpi's over tables or markdown. You can mix multiple blocks of any type in any order as needed to compose the answer.")
    public ArrayList<ChartBlock> blocks;

    /**
     * Free text with no list bounds. Under equality, null and an empty string are distinct values,
     * because the comparison falls through to String.equals only when both are non-null.
     */
    @ApiNameAnnotation("An optional short small-print footnote where you should list any assumptions or limitations.")
    public String limitations;

    public Answer ()
    {
    }
    @MethodAnnotation
    @Override
    public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
        // The superclass state is compared first. The cast below runs only if that check matches,
        // and it throws ClassCastException when obj is of another type.
        if (!super.equalsNested(obj, filterForNested)) return false;
        final Answer other = (Answer)obj;
        if (this.headline != other.headline && (this.headline == null || other.headline == null || !this.headline.equals(other.headline))) return false;
        // A list passes when both are the same reference or both are null. Otherwise both must be
        // non-null, share the same runtime class (an ArrayList never matches a subclass of it) and
        // pass BeanUtils3.listEquals under filterForNested.
        if (this.explanatory_badges != other.explanatory_badges && (this.explanatory_badges == null || other.explanatory_badges == null || this.explanatory_badges.getClass() != other.explanatory_badges.getClass() || !BeanUtils3.listEquals(this.explanatory_badges, other.explanatory_badges, filterForNested))) return false;
        if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !BeanUtils3.listEquals(this.blocks, other.blocks, filterForNested))) return false;
        if (this.limitations != other.limitations && (this.limitations == null || other.limitations == null || !this.limitations.equals(other.limitations))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsBean (Bean obj) {
        if (!super.equalsBean(obj)) return false;
        final Answer other = (Answer)obj;
        if (this.headline != other.headline && (this.headline == null || other.headline == null || !this.headline.equals(other.headline))) return false;
        // Uses the same reference, null and runtime-class checks as equalsNested, but listEquals
        // is called without a policy argument.
        if (this.explanatory_badges != other.explanatory_badges && (this.explanatory_badges == null || other.explanatory_badges == null || this.explanatory_badges.getClass() != other.explanatory_badges.getClass() || !BeanUtils3.listEquals(this.explanatory_badges, other.explanatory_badges))) return false;
        if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !BeanUtils3.listEquals(this.blocks, other.blocks))) return false;
        if (this.limitations != other.limitations && (this.limitations == null || other.limitations == null || !this.limitations.equals(other.limitations))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Each field folds in as hash * 31 + fieldHash, with null contributing 0. For example, a
        // superclass hash of 1 with all four fields null gives 1*31^4 = 923521.
        int hash = super.hashCode();

        hash = hash * 31 + (headline == null ? 0 : headline.hashCode());
        // List hashes come from each list's own hashCode, which for ArrayList combines the element
        // hashes in order.
        hash = hash * 31 + (explanatory_badges == null ? 0 : explanatory_badges.hashCode());
        hash = hash * 31 + (blocks == null ? 0 : blocks.hashCode());
        hash = hash * 31 + (limitations == null ? 0 : limitations.hashCode());

        return hash;
    }

    public Answer (final Answer copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.headline = copyFrom.headline;
        // A null list stays null rather than becoming empty, so this field still compares equal
        // between the source and the copy.
        this.explanatory_badges = copyFrom.explanatory_badges == null ? null : ListCopier.<Badge>copy(copyFrom.explanatory_badges);
        this.blocks = copyFrom.blocks == null ? null : ListCopier.<ChartBlock>copy(copyFrom.blocks);
        this.limitations = copyFrom.limitations;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom (final Answer copyFrom)
    {
        super.copyFrom(copyFrom);
        this.headline = copyFrom.headline;
        // Mirrors the copy constructor on an existing object. Any lists this instance held before
        // are replaced, not merged.
        this.explanatory_badges = copyFrom.explanatory_badges == null ? null : ListCopier.<Badge>copy(copyFrom.explanatory_badges);
        this.blocks = copyFrom.blocks == null ? null : ListCopier.<ChartBlock>copy(copyFrom.blocks);
        this.limitations = copyFrom.limitations;
    }

    @MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy () {
        // Returns a new Answer built by the copy constructor, typed as Bean to match the
        // overridden signature.
        return new Answer(this, null);
    }
}
