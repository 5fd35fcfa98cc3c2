package com.quarelia.datamodel;

/**
 * A 2-dimensional grid of NumericPair objects.
 */
public class ObjectGrid extends AbstractGrid<NumericPair> {
    private final NumericPair[][] cells;

/**
 * Create an ObjectGrid with the specified x and y sizes.
 */
public ObjectGrid(int xSize, int ySize)
{
    super(xSize, ySize);
        
    cells = new NumericPair[xSize][ySize];

                if (com.quarelia.bean.Bean.getRegistryInstance() == null)    NumericPair.setNames (new com.quarelia.bean.Bean [4]);

}

    @Override
    public void set(int x, int y, NumericPair newValue)
{
    cells[x][y] = newValue;
}

@Override
public NumericPair get(int x, int y)
{
    return cells[x][y];
}

}
