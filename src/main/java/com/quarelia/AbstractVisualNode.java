package com.quarelia;

public abstract class AbstractVisualNode implements com.quarelia.util.TypeTokens, RenderableSource
{
   protected boolean required = false;
   protected boolean expanded = false;
   protected int index;
   protected int depth = 0;
   protected AbstractNode host;

   protected AbstractVisualNode(final AbstractNode host, final int index)
   {
      this.host = host;
      this.index = index;
   }

   protected AbstractVisualNode(final AbstractNode host, final AbstractVisualNode bindingNode, final boolean useBindingState)
   {
      this.host = host;
      this.required = bindingNode.required;
      this.expanded = bindingNode.expanded;
      this.index = bindingNode.index;
      this.depth = bindingNode.depth;
   }

   protected final float scaleToRange(final int force)
   {
      return (this.getDepth() + 1 + force) / 2.0F - 1.0F;
   }

   public abstract float measure(Object argument);

   protected abstract com.quarelia.util.ThemeColor createValue(com.quarelia.util.Theme paletteSource, Object additionalInput);

   public AbstractNode getHost()
   {
      return this.host;
   }

   /** The number of the host column's cells that hold no value. */
   public int getEmptyCount()
   {
      return this.host == null ? 0 : this.host.nullCount();
   }

   public boolean isEnabled()
   {
      return this.getHost().getContainer().asGroup();
   }

   protected DefaultValue getStyle()
   {
      return this.getHost().getContainer().getDefaultValue();
   }

   public abstract AbstractVisualNode copyWith(AbstractNode targetNode, boolean retainBinding);

   protected String getIdentity()
   {
      return com.quarelia.util.ResourceStrings.getCurrentText();
   }

   protected com.quarelia.util.ThemeColor createDefaultValue(final Object additionalInput)
   {
      final com.quarelia.util.Theme paletteSource = this.getMetrics().getPalette();
      if (paletteSource == null)
      {
         throw new IllegalStateException();
      }
      return this.createValue(paletteSource, additionalInput);
   }

   public boolean isNested()
   {
      return this.depth > 0;
   }

   public abstract void update();

   public AbstractVariable getMetrics()
   {
      return this.getHost().getInput();
   }

   /** The pattern that the host's values are written in: that of its variable ({@link #getMetrics()}). */
   public String getStringValues()
   {
      return this.getMetrics().getPattern();
   }

   public AbstractVisualNode getParentNode()
   {
      return this.getHost().getGrandparent().getOrCreateBinding();
   }

   public int getDepth()
   {
      return this.depth;
   }

   /** Whether the node's values run over a bounded number of levels: it has a depth (the points a series takes from it). */
   public boolean hasBounds()
   {
      return this.getDepth() > 0;
   }

   public int getIndex()
   {
      return this.index;
   }

   public boolean isRequired()
   {
      return this.required;
   }

   public boolean isExpanded()
   {
      return this.expanded;
   }

   /** Whether the host column holds numbers on a continuous scale. */
   public boolean isContinuous()
   {
      return this.host != null && this.host.isContinuous();
   }

   /** Whether the host column's values are discrete: not on a continuous scale. */
   public boolean isDiscrete()
   {
      return !this.isContinuous();
   }

   /** Whether the host column is a category field. */
   public boolean isCategory()
   {
      return this.host != null && this.host.isCategoryField();
   }

   /** Whether the node is shown in its tree: a top node always, a nested one while its parent is expanded. */
   public boolean isVisible()
   {
      if (!this.isNested() || this.host == null || this.host.getGrandparent() == null)
      {
         return true;
      }
      return this.getParentNode().isExpanded();
   }

   public int resolveState(final boolean enabled)
   {
      final int depth = enabled && this.isNested() ? 1 : 0;
      return !this.isRequired() ? (depth != 0 ? 1 : 0) : (!this.isExpanded() ? (depth != 0 ? 2 : 1) : this.getIndex());
   }

   /** The node's level, as {@link #resolveState(boolean)} works it out (a grid's default mark skips the levels below 2). */
   public int getLevel(final boolean enabled)
   {
      return this.resolveState(enabled);
   }

   /**
    * The mean of the host column's values in each of {@code segments} runs of its rows, in row order: a double[] for
    * a column of decimals, else a long[] (the types ChartSeriesView reads an offset as). Missing values are left out;
    * a run with none gives 0.
    */
   public Object getAverage(final int segments)
   {
      final int count = Math.max(segments, 1);
      final boolean decimal = this.host.getContainer().getColumnType(this.host.getIndex()) == DOUBLE;
      final double[] doubles = decimal ? this.host.getDoubleValues() : null;
      final long[] longs = decimal ? null : this.host.getLongValues();
      final int rows = decimal ? doubles.length : longs.length;
      final double[] sums = new double[count];
      final int[] counts = new int[count];
      for (int row = 0; row < rows; row++)
      {
         final int segment = (int) ((long) row * count / rows);
         if (decimal ? !Double.isNaN(doubles[row]) : longs[row] != Long.MIN_VALUE)
         {
            sums[segment] += decimal ? doubles[row] : longs[row];
            counts[segment]++;
         }
      }
      if (decimal)
      {
         final double[] means = new double[count];
         for (int i = 0; i < count; i++)
            means[i] = counts[i] == 0 ? 0 : sums[i] / counts[i];
         return means;
      }
      final long[] means = new long[count];
      for (int i = 0; i < count; i++)
         means[i] = counts[i] == 0 ? 0 : Math.round(sums[i] / counts[i]);
      return means;
   }

   boolean canEdit()
   {
      return this.isEnabled() || this.getMetrics().isNumeric();
   }

   public final com.quarelia.util.ThemeColor findValue(final Object additionalInput)
   {
      return !canEdit() ? getParentNode().findValue(additionalInput) : (additionalInput == null || additionalInput.equals(getIdentity())) ? com.quarelia.util.Alignment.DEFAULT_COLOR : createDefaultValue(additionalInput);
   }

   /** The colour that the node gives a value (as {@link #findValue(Object)}). */
   public com.quarelia.util.ThemeColor colourFor(final Object value)
   {
      return findValue(value);
   }

   /** The colour that the node maps a value to (as {@link #findValue(Object)}). */
   public com.quarelia.util.ThemeColor mapValue(final Object value)
   {
      return findValue(value);
   }

   /** The colour that the node gives a value in a row of a split-rows view (as {@link #findValue(Object)}). */
   public com.quarelia.util.ThemeColor getColorFor(final Object value)
   {
      return findValue(value);
   }

   /** The colour that the node looks up for a value (as {@link #findValue(Object)}; AbstractLineChart colours a group so). */
   public com.quarelia.util.ThemeColor lookup(final Object value)
   {
      return findValue(value);
   }

   /** The values of the host column in row order, as its column data holds them (see {@link AbstractNode#getData()}); null without a host. */
   public Object getRaw()
   {
      return this.host == null ? null : this.host.getData().toArray();
   }

   /** The column (node) whose values this node shows. */
   public AbstractNode getColumn()
   {
      return getHost();
   }

   /** The column node whose values this node shows (as {@link #getColumn()}). */
   public AbstractNode getNode()
   {
      return getHost();
   }

   /** The name of the column whose values this node shows; null where it shows none. */
   public String getName()
   {
      return this.host == null ? null : this.host.getName();
   }

   /** Whether the node, used as a filter, lets the table's row through: the row holds a value in the node's column. */
   public boolean matches(final DataTable2 table, final int row)
   {
      return this.host != null && table.getValue(this.host.getIndex(), row) != null;
   }

   /** Whether the node, used as a filter, leaves the table's row out (see {@link #matches(DataTable2, int)}). */
   public boolean excludes(final DataTable2 table, final int row)
   {
      return !matches(table, row);
   }

   public void acceptVisitor(final ChangeEvent3 visitor)
   {
      if (visitor.visit(null, this, true))
      {
         onVisit(visitor);
      }
   }

   protected void onVisit(final ChangeEvent3 visitor)
   {
   }

   public boolean supportsFocus()
   {
      return false;
   }

   @Override
   public PanelDescriptor getPrimaryView()
   {
      return this.getRenderable();
   }

   @Override
   public ValueOwner getSecondaryView()
   {
      return this.getPrimaryView().getSecondaryView();
   }

   @Override
   public CaseInsensitiveName getRenderable()
   {
      return this.host.getRenderable();
   }

   private static String[] sharedArgs;

   static
   {
      if (AbstractVisualNode.getSharedArgs() != null)
      {
         AbstractVisualNode.setSharedArgs(new String[5]);
      }

      // Decodes the separator string.
      final char[] chars = "".toCharArray();
      int pos = 0;
      if (chars.length > 0) do
      {
         final int key;
         switch (pos % 7)
         {
            case 0:
               key = 54;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 75;
               break;
            case 3:
               key = 4;
               break;
            case 4:
               key = 36;
               break;
            case 5:
               key = 59;
               break;
            default:
               key = 33;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (46 ^ key));
         pos++;
      }
      while (pos < chars.length);
      separator = new String(chars).intern();
   }

   private static final String separator;

   @Override
   public String toString()
   {
      return com.quarelia.util.ObjectDescriber.abbreviatedName(this.getClass()) + separator + this.getHost().getName() + "\"";
   }

   public static void setSharedArgs(final String[] sharedArgs)
   {
      AbstractVisualNode.sharedArgs = sharedArgs;
   }

   public static String[] getSharedArgs()
   {
      return AbstractVisualNode.sharedArgs;
   }
}
