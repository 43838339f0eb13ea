/*
 * A mutable row and column pair with no behaviour beyond holding the two indices.
 */
package game.board;

/**
 * One cell of the 15 by 15 Ludo grid. Row 0 is the top row and column 0 the left column.
 */
public class TrackCell {
	public int row;
	public int column;

	public TrackCell(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
