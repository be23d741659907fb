package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalretor.app.hpjr.model.LockNode;
import com.jalretor.app.hpjr.model.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view that draws the gesture lock segments and reports the entered gesture
 * 
 */
public class GestureCallbacks extends View {
	/** screen sizes, used to set the size of canvas */
	private int[] screenSize;

	/** the paint used for drawing the segments, with dithering */
	private Paint paint;

	/**
	 * Canvas, stores every pixels should be included in the current drawing
	 * essentially a box that can be drawn on
	 */
	private Canvas canvas;

	/**
	 * bitmap drawing Interface, used to draw a bitmap onto a surface, sits on
	 * top of canvas
	 */
	private Bitmap bitmap;

	/** Lock nodes for the gesture lock */
	private List<LockNode> nodes;

	/**
	 * current GestureCallback lockNode, used to keep track of what node has
	 * just been entered
	 */
	private LockNode currentNode;

	/**
	 * List containing all current segments to be visualized on {@link Canvas}
	 */
	private List<Pair<LockNode, LockNode>> segments;

	/** Touch location x */
	private int touchX;

	/** Touch location y */
	private int touchY;

	/**
	 * Whether touch input is accepted;
	 * disabled while an error is being shown
	 *
	 */
	private boolean inputEnabled = true;

	/** Callback interface instance */
	private GestureCallback listener;

	/** Pattern input by user */
	private StringBuilder pattern;

	/** Password for the user unlocking */
	private String password;

	/** Whether GestureCallbacks is in setUp mode */
	private boolean setupMode;

	/** Data structure for keeping track of lock skip nodes */
	private Map<String, LockNode> skipNodes;

	/**
	 * Constructor
	 * 
	 * @param context  the context of the app
	 */
	public GestureCallbacks(Context context, List<LockNode> nodes, boolean setupMode, String password,
			GestureCallback callback) {
		// Draws into an offscreen bitmap and copies it to the screen in onDraw.
		super(context);
		screenSize = ScreenUtils.getScreenSize(context);

		paint = new Paint(Paint.DITHER_FLAG);

		// The bitmap is a screen-width square, which may be larger than the controller. Anything
		// drawn past the view's bounds is not visible.
		bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0],
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10f);
		// Orange is the normal line color. onTouchEvent restores it after an error turns the paint
		// red.
		paint.setColor(Color.rgb(0xff, 0x66, 0x00));
		paint.setAntiAlias(true);

		this.nodes = nodes;
		this.segments = new ArrayList<Pair<LockNode, LockNode>>();

		// Initialize the skip nodes data structure
		initSkipNodes();

		// Setup callback listener
		this.listener = callback;

		// Set whether in setup mode
		this.setupMode = setupMode;

		// Set pattern to empty string
		this.pattern = new StringBuilder();

		// Set password
		this.password = password;
	}

	/**
	 * Find a LockNode give the ID
	 * 
	 * @param id  The integer ID of the LockNode to be found
	 * 
	 * @return The found LockNode, null if not found
	 */
	private LockNode findNodeById(int id) {
		LockNode foundNode = null;
		for (LockNode node : nodes) {
			if (node.getId() == id) {
				foundNode = node;
				break;
			}
		}

		return foundNode;
	}

	/**
	 * Find a {@link LockNode} given the Cartesian coordinates
	 *
	 * @param x  The x coordinate of the node to be found
	 *
	 * @param y  The y coordinate of the node to be found
	 *
	 * @return The found node, null if not found
	 */
	private LockNode findNodeAt(int x, int y) {
		LockNode foundNode = null;
		for (LockNode node : nodes) {
			int nodeLeft = node.getLeft();
			int nodeRight = node.getRight();
			// Bounds are half-open, so a point on a shared edge belongs to one node only.
			if (x < nodeLeft || x >= nodeRight)
				continue;

			int nodeTop = node.getTop();
			int nodeBottom = node.getBottom();
			if (y < nodeTop || y >= nodeBottom)
				continue;

			foundNode = node;
			break;
		}
		return foundNode;
	}

	/**
	 * Find a {@link LockNode} between two nodes that will be skipped upon entering
	 * 
	 * @param node1  GestureCallback node1
	 * 
	 * @param node2  GestureCallback node2
	 * 
	 * @return The found node, or null
	 */
	private LockNode findSkipNode(LockNode node1, LockNode node2) {
		int id1 = node1.getId();
		int id2 = node2.getId();
		// The key is order-independent: nodes 9 and 1 both give "1,9".
		int min = id1 < id2 ? id1 : id2;
		int max = min == id1 ? id2 : id1;
		String key = min + "," + max;
		return skipNodes.get(key);
	}

	/**
	 * The case is enumerated, in a way to show the lines connecting the nodes correct
	 */
	private void initSkipNodes() {
		// Lists the pairs whose straight line passes through a middle node. For example, 1 to 9
		// crosses 5. Any pair not listed has no skip node.
		skipNodes = new HashMap<String, LockNode>();
		skipNodes.put("1,3", findNodeById(2));
		skipNodes.put("1,7", findNodeById(4));
		skipNodes.put("1,9", findNodeById(5));
		skipNodes.put("2,8", findNodeById(5));
		skipNodes.put("3,7", findNodeById(5));
		skipNodes.put("3,9", findNodeById(6));
		skipNodes.put("4,6", findNodeById(5));
		skipNodes.put("7,9", findNodeById(8));
	}

	/**
	 * Draws every segment in the segments list
	 */
	private void drawSegments() {
		// Wipes the bitmap and redraws only the committed segments, which erases the previous line
		// to the finger.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (Pair<LockNode, LockNode> segment : segments) {
			canvas.drawLine(segment.first.getCenterX(), segment.first.getCenterY(), segment.second.getCenterX(), segment.second.getCenterY(), paint);
		}
	}

	/**
	 * Redraw every segment in the error color and mark its nodes as errors
	 */
	private void drawErrorSegments() {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Leaves the paint red; the next accepted touch event sets it back to orange.
		paint.setColor(Color.rgb(0xff, 0x43, 0x43));
		
		for (Pair<LockNode, LockNode> segment : segments) {
			// State 2 marks an error node, 1 a selected node and 0 a normal one; ResetTask sets 0.
			segment.first.setState(2);
			segment.second.setState(2);
			canvas.drawLine(segment.first.getCenterX(), segment.first.getCenterY(), segment.second.getCenterX(), segment.second.getCenterY(), paint);
		}
		invalidate();
	}
	
	/**
	 * Inform the user of input errors for some duration
	 * of time
	 * 
	 * @param delay  the time to inform the user
	 */
	public void showErrorFor(long delay) {
		// With a delay of 0 or less, no error is drawn, but the reset below still runs and clears
		// the gesture right away.
		if (delay > 0) {
			inputEnabled = false;
			drawErrorSegments();
		}
		// The no-argument Handler needs the calling thread's Looper, so call this from the UI
		// thread.
		new Handler().postDelayed(new ResetTask(), delay);
	}

	/**
	 * Draws bitmap onto a surface after every touch event on canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while an error is shown, but still consumed so the gesture stays
		// with this view.
		if (inputEnabled) {
			paint.setColor(Color.rgb(0xff, 0x66, 0x00));
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				currentNode = findNodeAt(touchX, touchY);
				if (currentNode != null) {
					currentNode.setState(1);
					// The pattern is built from node ids as digits. For example, a path through 1,
					// 2, 3 and 5 gives "1235".
					pattern.append(currentNode.getId());
				}
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				drawSegments();

				LockNode nextNode = findNodeAt(x, y);
				// If the finger started outside every node, the first node it crosses becomes the
				// start.
				if (currentNode != null || nextNode != null) {
					if (currentNode == null) {
						currentNode = nextNode;
						currentNode.setState(1);
						pattern.append(currentNode.getId());
					}
				} else {
					break;
				}

				// A node already in state 1 is not entered again, so each node appears in the
				// pattern at most once.
				if (nextNode != null && !currentNode.equals(nextNode) && 1 != nextNode.getState()) {
					// Draw the currentNode (which should be marked) onto the canvas
					canvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), nextNode.getCenterX(), nextNode.getCenterY(), paint);
					nextNode.setState(1);
					// An unselected skip node is recorded before the target node. For example,
					// going from 1 to 3 gives "123".
					LockNode skipNode = findSkipNode(currentNode, nextNode);
					// Draw skipNode's if not already entered
					if (skipNode != null && 1 != skipNode.getState()) {
						Pair<LockNode, LockNode> pair = new Pair<LockNode, LockNode>(currentNode, skipNode);
						segments.add(pair);
						pattern.append(skipNode.getId());
						pair = new Pair<LockNode, LockNode>(skipNode, nextNode);
						segments.add(pair);
						pattern.append(nextNode.getId());
						skipNode.setState(1);
						currentNode = nextNode;
					} else {
						// Add a new segment for the existing lines
						Pair<LockNode, LockNode> pair = new Pair<LockNode, LockNode>(currentNode, nextNode);
						segments.add(pair);
						pattern.append(nextNode.getId());

						currentNode = nextNode;
					}

				} else {
					// Just draw the line so far
					// The segments list isn't updated
					canvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), event.getX(), event.getY(), paint);
				}

				invalidate();
				break;
				
			case MotionEvent.ACTION_UP:
				// check if the gesture is correct or not
				if (setupMode) {
					// The password comparison comes first, so a matching pattern shorter than 4
					// still counts as matched. The length check applies only to mismatches.
					// password must be non-null in this mode.
					if (password.equals(pattern.toString())) {
						listener.onMatched();
					} else if (pattern.toString().length() < 4){
						listener.onTooShort();
					} else {
						listener.onMismatched();
					}
				} else {
					// Nothing is cleared here. The pattern, segments and node states are reset
					// only by ResetTask, so the caller must call showErrorFor (0 for an immediate
					// reset) before the next gesture.
					listener.onFinished(pattern.toString());
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Handler for reseting several auxilary components
	 */
	final class ResetTask implements Runnable {
		// reset the drawing, segments and inputs
		@Override
		public void run() {
			// Restores everything the touch handling builds up, then re-enables input last.
			pattern = new StringBuilder();
			currentNode = null;
			segments.clear();
			drawSegments();

			for (LockNode node : nodes) {
				node.setState(0);
			}

			invalidate();

			// allow user to input again
			inputEnabled = true;
		}
	}

	/**
	 * An callback interface that should be implemented by the application if 
	 *  user wants to do some actions based on a gesture 
	 */
	public interface GestureCallback {
		/**
		 * This method is called when the gesture is finished outside setup mode
		 * 
		 * @param pattern the entered pattern
		 */
		void onFinished(String pattern);
		
		/**
		 * Called in setup mode when the pattern equals password.
		 */
		void onMatched();
		
		/**
		 * Called in setup mode when the pattern differs from password and has at least 4 digits.
		 */
		void onMismatched();
		
		/**
		 * Called in setup mode when the pattern differs from password and has fewer than 4 digits.
		 */
		void onTooShort();
	}

}
