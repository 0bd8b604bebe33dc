/*
 * Part of the stand-in for the group.pals lock-pattern library, which no registry serves:
 * the 3x3 dot grid the user draws a pattern on by dragging a finger across the dots. A dot passed
 * over between two chosen dots in a straight line is taken too. Lifting the finger hands the
 * drawn cells to the listener. In stealth mode nothing of the path is shown.
 */
package group.pals.android.lib.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

	/**
	 * Stand-in for the grid cell class (LockPatternView.Cell) of the group.pals lock-pattern
	 * library: one dot of the 3x3 pattern grid, one shared instance per dot.
	 */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					CELLS[row][column] = new Cell(row, column);
				}
			}
		}

		private final int mRow;
		private final int mColumn;

		private Cell(int row, int column) {
			mRow = row;
			mColumn = column;
		}

		/** The cell at row and column, each 0-2. */
		public static Cell of(int row, int column) {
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

	/** Told of each finished pattern (finger lifted). */
	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}

	private final ArrayList<Cell> mPattern = new ArrayList<Cell>();
	private final boolean[][] mUsed = new boolean[3][3];
	private OnPatternListener mListener;
	private boolean mInStealthMode;
	private boolean mWrong;
	private boolean mDrawing;
	private float mTouchX;
	private float mTouchY;

	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		super(context);
		mDotPaint.setColor(Color.GRAY);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** True: the chosen dots and the path are not drawn. */
	public void setInStealthMode(boolean inStealthMode) {
		mInStealthMode = inStealthMode;
		invalidate();
	}

	/** Shows the current pattern as wrong (red) until the next one is started. */
	public void setDisplayWrong() {
		mWrong = true;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		for (boolean[] row : mUsed) {
			java.util.Arrays.fill(row, false);
		}
		mWrong = false;
		mDrawing = false;
		invalidate();
	}

	/** Enters the given cells as if they had been drawn, and reports them to the listener. */
	public void enterPattern(List<Cell> pattern) {
		clearPattern();
		for (Cell cell : pattern) {
			addCell(cell);
		}
		finishPattern();
	}

	private void addCell(Cell cell) {
		if (mUsed[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (!mPattern.isEmpty()) {
			// A straight move over a dot (1 to 3, 1 to 9, ...) takes the dot in between.
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!mUsed[middle.getRow()][middle.getColumn()]) {
					mUsed[middle.getRow()][middle.getColumn()] = true;
					mPattern.add(middle);
				}
			}
		}
		mUsed[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
	}

	private void finishPattern() {
		mDrawing = false;
		invalidate();
		if (!mPattern.isEmpty() && mListener != null) {
			mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
		}
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	/** The dot within reach of the point, or null. */
	private Cell cellAt(float x, float y) {
		float reach = Math.min(cellWidth(), cellHeight()) * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if (dx * dx + dy * dy <= reach * reach) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				clearPattern();
				mDrawing = true;
				// the down point may already be on a dot: handled as a move
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					Cell passed = cellAt(event.getHistoricalX(i), event.getHistoricalY(i));
					if (passed != null) {
						addCell(passed);
					}
				}
				mTouchX = event.getX();
				mTouchY = event.getY();
				Cell cell = cellAt(mTouchX, mTouchY);
				if (cell != null) {
					addCell(cell);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				finishPattern();
				return true;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square, as large as the space allows.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(cellWidth(), cellHeight());
		boolean showPath = !mInStealthMode;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				canvas.drawCircle(centerX(column), centerY(row), size * 0.08f, mDotPaint);
			}
		}
		if (!showPath || mPattern.isEmpty()) {
			return;
		}
		mPathPaint.setColor(mWrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff));
		mPathPaint.setStrokeWidth(size * 0.06f);
		Cell previous = null;
		for (Cell cell : mPattern) {
			canvas.drawCircle(centerX(cell.getColumn()), centerY(cell.getRow()), size * 0.2f, mPathPaint);
			if (previous != null) {
				canvas.drawLine(centerX(previous.getColumn()), centerY(previous.getRow()),
						centerX(cell.getColumn()), centerY(cell.getRow()), mPathPaint);
			}
			previous = cell;
		}
		if (mDrawing) {
			canvas.drawLine(centerX(previous.getColumn()), centerY(previous.getRow()),
					mTouchX, mTouchY, mPathPaint);
		}
	}
}
