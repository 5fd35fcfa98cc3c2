/*
 * Describes an included section: a list of cell metas plus four strings, built either from a
 * RestApiTypeDoc or by copying another IncludeMeta. Both copy paths pass the cell list through
 * ListCopier instead of assigning it. Equality and hash take the list into account alongside the
 * strings, with a null list or string matching only another null.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

@TypeInfo(group = "OptionMetaApi", value = "IncludeMeta")
public class IncludeMeta extends ReflectiveBean {

    /**
     * Stays null through copying when the source list is null.
     */
    public ArrayList<CellMeta> cells;

    public String sectionByPath;

    public String sectionByPathTitle;

    public String optionsByPath;

    public String markdownTextValueByPath;

    public IncludeMeta() {
    }

    /**
     * Builds one CellMeta per entry of params(), in order, each given the same resolver and
     * language, and collects them into a new ArrayList. An empty params() gives an empty, non-null
     * list. The four strings come from path(), name(), summary() and since() respectively.
     */
    public IncludeMeta(RestApiTypeDoc rootRestApiTypeDoc, StringResolver resolver, String currentProjectLanguage) {
        cells = Arrays.stream(rootRestApiTypeDoc.params())
                .map(param -> new CellMeta(param, resolver, currentProjectLanguage))
                .collect(Collectors.toCollection(ArrayList::new));
        sectionByPath = rootRestApiTypeDoc.path();
        sectionByPathTitle = rootRestApiTypeDoc.name();
        optionsByPath = rootRestApiTypeDoc.summary();
        markdownTextValueByPath = rootRestApiTypeDoc.since();
    }

    /**
     * The cell list is passed through ListCopier.copy rather than assigned, with null kept as
     * null, while the immutable strings are shared. marker is not read.
     */
    public IncludeMeta(IncludeMeta copyFrom, ArgumentHolder marker) {
        super();
        cells = copyFrom.cells == null ? null : ListCopier.copy(copyFrom.cells);
        sectionByPath = copyFrom.sectionByPath;
        sectionByPathTitle = copyFrom.sectionByPathTitle;
        optionsByPath = copyFrom.optionsByPath;
        markdownTextValueByPath = copyFrom.markdownTextValueByPath;
    }

    /**
     * Applies the same assignments as the copy constructor to an existing instance.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(IncludeMeta copyFrom) {
        cells = copyFrom.cells == null ? null : ListCopier.copy(copyFrom.cells);
        sectionByPath = copyFrom.sectionByPath;
        sectionByPathTitle = copyFrom.sectionByPathTitle;
        optionsByPath = copyFrom.optionsByPath;
        markdownTextValueByPath = copyFrom.markdownTextValueByPath;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new IncludeMeta(this, null);
    }

    /**
     * Lists match when they are the same reference, or when both are non-null, of exactly the same
     * class and accepted by BeanUtils3.getField. This means an ArrayList subclass never matches a
     * plain ArrayList. The strings then use the null-aware equals in declaration order.
     */
    @MethodAnnotation
    @Override
    public boolean equalsFields(Bean o) {
        IncludeMeta rhs = (IncludeMeta) o;
        if (cells != rhs.cells && (cells == null || rhs.cells == null || cells.getClass() != rhs.cells.getClass() || !BeanUtils3.getField(cells, rhs.cells))) {
            return false;
        }
        if (sectionByPath != rhs.sectionByPath && (sectionByPath == null || rhs.sectionByPath == null || !sectionByPath.equals(rhs.sectionByPath))) {
            return false;
        }
        if (sectionByPathTitle != rhs.sectionByPathTitle && (sectionByPathTitle == null || rhs.sectionByPathTitle == null || !sectionByPathTitle.equals(rhs.sectionByPathTitle))) {
            return false;
        }
        if (optionsByPath != rhs.optionsByPath && (optionsByPath == null || rhs.optionsByPath == null || !optionsByPath.equals(rhs.optionsByPath))) {
            return false;
        }
        if (markdownTextValueByPath != rhs.markdownTextValueByPath && (markdownTextValueByPath == null || rhs.markdownTextValueByPath == null || !markdownTextValueByPath.equals(rhs.markdownTextValueByPath))) {
            return false;
        }
        return true;
    }

    /**
     * Differs from equalsFields only by passing filterForNested into the list comparison.
     */
    @MethodAnnotation
    @Override
    public boolean equalsWithFilter(Bean o, NullResultPolicy filterForNested) {
        IncludeMeta rhs = (IncludeMeta) o;
        if (cells != rhs.cells && (cells == null || rhs.cells == null || cells.getClass() != rhs.cells.getClass() || !BeanUtils3.getField(cells, rhs.cells, filterForNested))) {
            return false;
        }
        if (sectionByPath != rhs.sectionByPath && (sectionByPath == null || rhs.sectionByPath == null || !sectionByPath.equals(rhs.sectionByPath))) {
            return false;
        }
        if (sectionByPathTitle != rhs.sectionByPathTitle && (sectionByPathTitle == null || rhs.sectionByPathTitle == null || !sectionByPathTitle.equals(rhs.sectionByPathTitle))) {
            return false;
        }
        if (optionsByPath != rhs.optionsByPath && (optionsByPath == null || rhs.optionsByPath == null || !optionsByPath.equals(rhs.optionsByPath))) {
            return false;
        }
        if (markdownTextValueByPath != rhs.markdownTextValueByPath && (markdownTextValueByPath == null || rhs.markdownTextValueByPath == null || !markdownTextValueByPath.equals(rhs.markdownTextValueByPath))) {
            return false;
        }
        return true;
    }

    /**
     * The list contributes its own hashCode, which for an ArrayList combines its elements' hashes.
     * The strings follow in declaration order, with null as 0, so all five null gives 31^5 =
     * 28629151.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (cells == null ? 0 : cells.hashCode());
        result = 31 * result + (sectionByPath == null ? 0 : sectionByPath.hashCode());
        result = 31 * result + (sectionByPathTitle == null ? 0 : sectionByPathTitle.hashCode());
        result = 31 * result + (optionsByPath == null ? 0 : optionsByPath.hashCode());
        result = 31 * result + (markdownTextValueByPath == null ? 0 : markdownTextValueByPath.hashCode());
        return result;
    }
}
