/*
 * Turns raw touch events on the map view into pan, tap, zoom, rotate and tilt calls on it.
 * Two-finger rotation and tilt come from its own state machine in onTouch, while pinch zoom,
 * scrolling and taps come from the platform gesture detectors, which it feeds after its own
 * handling unless a tilt is under way. The zoom accumulated by the scale listener also helps
 * decide between tilt and rotation.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alsadex.utils.DisplayUtils;

public class MapTouchListener implements View.OnTouchListener {
	/**
	 * A gesture in CAN_TILT becomes a tilt once its accumulated vertical travel passes this, or a
	 * rotation once its turn passes TILT_ANGLE or zoomAccum passes 0.15.
	 */
	private static final float SCROLL_SLOP = DisplayUtils.dpToPx(30);
	private static final float TILT_ANGLE = (float)Math.toRadians(7.5);

	private MapGLSurfaceView view;

	private enum GestureState { NONE, ROTATE, TILT, CAN_TILT };

	private GestureState gestureState;
	private float rotationAccum, tiltAccum, tiltStartY;
	private double rotationAngle;
	private boolean canTilt;
	private float zoomAccum;
	
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public MapTouchListener(MapGLSurfaceView view) {
		this.view = view;
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleListener());
		gestureDetector = new GestureDetector(view.getContext(), new GestureListener());
		gestureState = GestureState.NONE;
	}

	public void setCanTilt(boolean canTilt) {
		this.canTilt = canTilt;
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each step adds 1 minus the scale factor, so one step with factor 0.8 adds 0.2,
			// already past the 0.15 that ends CAN_TILT.
			zoomAccum += 1 - detector.getScaleFactor();
			view.zoomAt(new PointF(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			view.onTouchMove(e);
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			view.panBy(e2, distanceX, distanceY);
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			view.onTap(e);
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.invalidateMatrices();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gestureState = GestureState.NONE;
				view.onReady();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
				// The count still includes the lifting finger: 2 means one of two fingers left,
				// ending the two-finger gesture, and 1 means the last finger left.
				if (event.getPointerCount() == 2) {
					gestureState = GestureState.NONE;
				} else if (event.getPointerCount() == 1) {
					view.resetTilt();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				// A gesture starts only from NONE, so a third finger does not restart it.
				if (gestureState == GestureState.NONE) {
					rotationAccum = tiltAccum = zoomAccum = 0;
	
					double dx = event.getX(0) - event.getX(1);
					double dy = event.getY(0) - event.getY(1);
					// a mostly horizontal pair of fingers may start a tilt gesture
					if (canTilt && Math.abs(dx) / 2 > Math.abs(dy)) {
						// With dx = 100 and dy = 40 the test passes (50 > 40); dy = 60 would start
						// ROTATE. The start angle is kept either way as the reference for
						// rotation.
						gestureState = GestureState.CAN_TILT;
						tiltStartY = (event.getY(0) + event.getY(1)) / 2;
						rotationAngle = Math.atan2(dy, dx);
					} else {
						gestureState = GestureState.ROTATE;
						rotationAngle = Math.atan2(dy, dx);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (gestureState == GestureState.CAN_TILT && !canTilt) {
					gestureState = GestureState.ROTATE;
				}
				
				if (gestureState == GestureState.CAN_TILT) {
					double dx = event.getX(0) - event.getX(1);
					double dy = event.getY(0) - event.getY(1);
					double newAngle = Math.atan2(dy, dx);
					// rotationAngle and tiltStartY stay fixed in this state, so the offsets from
					// the gesture's start are added again on every move event.
					rotationAccum += rotationAngle - newAngle;
	
					float currentY = (event.getY(0) + event.getY(1)) / 2;
					tiltAccum += tiltStartY - currentY;
					// Vertical travel is checked first, so a move past both thresholds becomes a
					// tilt; tiltStartY is reset so TILT applies only later movement.
					if (Math.abs(tiltAccum) > SCROLL_SLOP) {
						gestureState = GestureState.TILT;
						tiltStartY = currentY;
					} else if (Math.abs(rotationAccum) > TILT_ANGLE || Math.abs(zoomAccum) > 0.15f) {
						gestureState = GestureState.ROTATE;
						rotationAngle = newAngle;
					}
				} else if (gestureState == GestureState.ROTATE) {
					double dx = event.getX(0) - event.getX(1);
					double dy = event.getY(0) - event.getY(1);
					double newAngle = Math.atan2(dy, dx);

					PointF focus = new PointF((event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					// Only the change since the previous event is applied, e.g. 0.10 to 0.15 rad
					// rotates by 0.05, and the new angle becomes the reference.
					view.rotateAt(focus, newAngle - rotationAngle);
					rotationAngle = newAngle;
				} else if (gestureState == GestureState.TILT) {
					// handle if can no longer tilt
					if (!canTilt) {
						gestureState = GestureState.ROTATE;
						double dx = event.getX(0) - event.getX(1);
						double dy = event.getY(0) - event.getY(1);
						double newAngle = Math.atan2(dy, dx);
						rotationAngle = newAngle;
					} else {
						float currentY = (event.getY(0) + event.getY(1)) / 2;
						float angle = tiltStartY - currentY;
						// The tilt amount is the midpoint's vertical move in pixels since the last
						// event, positive when the fingers move up.
						view.setTilt(angle);
						tiltStartY = currentY;
					}
				}
				break;
		}

		// no scaling or panning while tilting
		if (gestureState != GestureState.TILT) {
			scaleDetector.onTouchEvent(event);
			gestureDetector.onTouchEvent(event);
		}

		// Returning true consumes every event, so the view's own touch handling never runs.
		return true;
	}	

}
