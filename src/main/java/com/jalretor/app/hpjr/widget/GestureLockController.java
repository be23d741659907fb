package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.LockNode;
import com.jalretor.app.hpjr.model.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GestureLockController is the main implementation of gesture lock
 * 
 */
public class GestureLockController extends ViewGroup {
	/** The nodes for the gesture lock */
	private List<LockNode> nodes;

	/** Pointer to {@link GestureCallbacks} object which does the view draw */
	private GestureCallbacks drawView;

	/** The ratio of padding which is used to inset each node within its cell */
	private int paddingRatio = 6; 

	/** The screen size , also the size of GestureController */
	private int[] screenSize;

	/** The size of GestureController */
	public int size = 300;

	/** the measure of a single cell */
	private int cellSize;

	/** Context of the app */
	private Context context;

	/** The GestureController is in setUp mode */
	private boolean setupMode;

	/**
	 * View Constructor
	 * @param context The context of the app
	 * @param setupMode The GestureController is in setup mode
	 * @param password The password to check against
	 * @param callback The callback when a gesture function is triggered
	 */
	public GestureLockController(Context context, boolean setupMode, String password, GestureCallbacks.GestureCallback callback) {
		super(context);

		// Adjust the width of the component, in dp
		int defaultDp = size;
		// Converts the 300dp default to pixels; on a 2.0 density screen that gives 600.
		size 
		= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultDp, context.getResources().getDisplayMetrics());

		// Get the screen size
		screenSize = ScreenUtils.getScreenSize(context);
		// The component side is the smaller of size and the screen width. From here on,
		// screenSize[0] holds that side.
		if (size != 0 && size < screenSize[0]) {
			screenSize[0] = size;
		}
		
		// Each of the 3x3 cells is a third of the side, so a 600px side gives 200px cells.
		cellSize = screenSize[0] / 3;

		// Initialize node list
		nodes = new ArrayList<LockNode>();

		// Set context
		this.context = context;

		// GestureController setup mode
		this.setupMode = setupMode;

		// create nodes
		createNodes();

		// Initialize drawView
		drawView = new GestureCallbacks(context, nodes, setupMode, password, callback);
	}

	/**
	 * create 9 nodes for the layout
	 */
	private void createNodes() {
		// Node ids run 1 to 9 in row-major order. The skip-node table in GestureCallbacks depends
		// on these ids.
		for (int i = 0; i < 9; i++) {
			ImageView imgV = new ImageView(context);
			imgV.setBackgroundResource(R.drawable.gesture_node_normal);
			addView(imgV);
			invalidate();

			// Generate the node with coordinates
			int row = i / 3;
			int col = i % 3;
			// Each node is inset by cellSize/paddingRatio on every side. With a 200px cell the
			// inset is 33, so node 2 spans x 233 to 367.
			int left = col * cellSize + cellSize / paddingRatio;
			int top = row * cellSize + cellSize / paddingRatio;
			int right = col * cellSize + cellSize - cellSize / paddingRatio;
			int bottom = row * cellSize + cellSize - cellSize / paddingRatio;
			LockNode node = new LockNode(left, right, top, bottom, imgV, i + 1);
			nodes.add(node);
		}
	}
	
	/**
	 * Inform the user of input errors for some duration
	 * of time
	 */
	public void showErrorFor(long delay) {
		drawView.showErrorFor(delay);
	}

	/**
	 * Override onLayout to layout the ImageView
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Must use the same formula as createNodes. Otherwise the hit boxes stored in LockNode
		// would not match the images drawn.
		for (int i = 0; i < getChildCount(); i++) {
			int row = i / 3;
			int col = i % 3;
			int left = col * cellSize + cellSize / paddingRatio;
			int top = row * cellSize + cellSize / paddingRatio;
			int right = col * cellSize + cellSize - cellSize / paddingRatio;
			int bottom = row * cellSize + cellSize - cellSize / paddingRatio;
			getChildAt(i).layout(left, top, right, bottom);
		}
	}

	/**
	 * Override onMeasure to measure the ImageView
	 * @param widthMeasureSpec specified the width to measure
	 *         heightMeasureSpec specified the height to measure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// The size passed here does not decide placement; onLayout positions each child at
			// fixed bounds.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Set the parent ViewGroup to place the ImageView
	 * @param parent The parent of the GestureController
	 */
	public void setParentView(ViewGroup parent) {
		// Both views get the same square size so touch coordinates and node bounds line up.
		ViewGroup.LayoutParams lp 
		= new ViewGroup.LayoutParams(screenSize[0], screenSize[0]);
		this.setLayoutParams(lp);
		drawView.setLayoutParams(lp);
		parent.addView(drawView);
		// Added after drawView, so the node images sit above the drawn lines.
		parent.addView(this);
	}
}
