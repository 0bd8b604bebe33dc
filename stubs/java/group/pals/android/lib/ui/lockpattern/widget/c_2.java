/*
 * Stand-in for the grid cell class of the (shrunk) group.pals lock-pattern library, which no
 * registry serves: one dot of the 3x3 pattern grid. There is one shared instance per dot.
 */
package group.pals.android.lib.ui.lockpattern.widget;

public class c_2 {
	private static final c_2[][] CELLS = new c_2[3][3];

	static {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				CELLS[row][column] = new c_2(row, column);
			}
		}
	}

	private final int mRow;
	private final int mColumn;

	private c_2(int row, int column) {
		mRow = row;
		mColumn = column;
	}

	/** The cell at row and column, each 0-2. */
	public static c_2 a(int row, int column) {
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			throw new IllegalArgumentException("row and column must be 0-2");
		}
		return CELLS[row][column];
	}

	public int getRow() {
		return mRow;
	}

	public int getColumn() {
		return mColumn;
	}
}
