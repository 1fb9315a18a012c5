/*
 * Builds one horizontal row of CoverView cells that split the row's width equally, and gives
 * access to them by column index.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.app.Activity;
import android.widget.LinearLayout;

import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revvejanoandroid3.library.preview.PreviewLoadPriority;

/**
 * One row of the grid: numColumns covers of equal width.
 */
public class CoverGroup extends LinearLayout
{
	private final CoverView[] _coverViews;

	public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
			PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
	{
		super(activity);
		setOrientation(HORIZONTAL);
		// Left padding plus each cell's right margin put horizontalSpacing on both outer edges and
		// between cells, and the bottom padding separates rows; for example, 3 columns with
		// spacing 8 give four 8-pixel gaps.
		setPadding(horizontalSpacing, 0, 0, verticalSpacing);
		_coverViews = new CoverView[numColumns];
		for (int column = 0; column < numColumns; column++)
		{
			_coverViews[column] = new CoverView(activity, loadPriorityGenerator, previewProvider);
			// Width 0 with weight 1 shares the row's width evenly among the cells whatever their
			// content.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.rightMargin = horizontalSpacing;
			addView(_coverViews[column], params);
		}
	}

	public int getNumColumns()
	{
		return _coverViews.length;
	}

	public CoverView getCoverView(int column)
	{
		// Throws ArrayIndexOutOfBoundsException for a column outside 0 to getNumColumns() - 1.
		return _coverViews[column];
	}
}
