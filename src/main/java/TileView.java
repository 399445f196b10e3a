/**
 * The part of the map in view, set by LevelScreen.computeViewport: where the map is drawn, the
 * first and last visible columns, the visible rows, and the next row to draw.
 */
public final class TileView
{
    public int columnIndex, originX, originY, offsetX, offsetY, firstColumn, lastColumn, firstRow, rowCount;
}
