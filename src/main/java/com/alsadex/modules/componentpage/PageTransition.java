package com.alsadex.modules.componentpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.alsadex.models.BackgroundItem;
import com.alsadex.models.ComponentData;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PageTransition {


	public static void applyTransition(TransitionListener listener, boolean firstShow, BackgroundItem item, View viewToOut, View viewToIn) {
		// A null time counts as 0.
		int time = item.getTime() == null ? 0 : item.getTime();
		// A single background is both views: it is only brought in again, as on the first show.
		applyTransition(listener, firstShow || viewToOut == viewToIn, viewToOut, viewToIn, item.getTransition(), time);
	}

	public static void applyTransition(TransitionListener listener, boolean firstShow, ComponentData data, View viewToOut, View viewToIn) {
		int time = data.getTime() == null ? 0 : data.getTime();
		applyTransition(listener, firstShow, viewToOut, viewToIn, data.getTransition(), time);
	}

	
	public static void applyTransition(final TransitionListener listener, final boolean firstShow,
	                                   final View viewToOut, final View viewToIn, Integer transition, final long time) {
		
		boolean slide;
		float _fromXValue = 0;
		float _toXValue = 0;
		float _fromYValue = 0;
		float _toYValue = 0;

		if (transition != null) {

			switch (transition) {
			case 4: // slide from top
				_fromYValue = -1.0f;
				_toYValue = 1.0f;
				slide = true;
				break;
			case 1: // slide from bottom
				_fromYValue = 1.0f;
				_toYValue = -1.0f;
				slide = true;
				break;
			case 3: // slide from left
				_fromXValue = -1.0f;
				_toXValue = 1.0f;
				slide = true;
				break;
			case 2: // slide from right
				_fromXValue = 1.0f;
				_toXValue = -1.0f;
				slide = true;
				break;
			case 5: // fade
				slide = false;
				break;
			// For an unknown code the method returns without changing visibility and without
			// notifying the listener.
			default:
				// unknown transition: nothing is animated
				return;
			}
		} else {
			// With no transition, the swap is immediate and the listener is still notified with
			// the same time. viewToOut may be null only on this path.
			if(viewToOut != null)
				viewToOut.setVisibility(View.GONE);
			viewToIn.setVisibility(View.VISIBLE);
			

			listener.onDoneDelayed(time);
			return;
		}

		if (slide) {
			// With RELATIVE_TO_PARENT, 1.0 is one full parent width or height. The incoming view
			// starts one parent-length off-screen on the chosen side and slides to its layout
			// position (0).
			Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, _fromXValue, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, _fromYValue, Animation.RELATIVE_TO_PARENT, 0.0f);
			inAnimation.setDuration(1000);
			inAnimation.setInterpolator(new LinearInterpolator());
			// Fill is disabled, so when the translation ends each view draws again at its own
			// layout position.
			inAnimation.setFillEnabled(false);
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					listener.onDoneDelayed(time);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			viewToIn.startAnimation(inAnimation);
			viewToIn.setVisibility(View.VISIBLE);

			// When firstShow is true, only the incoming view is animated and viewToOut is left
			// untouched.
			if(!firstShow) {
				// The outgoing view moves the opposite way, from its position to one parent-length
				// off-screen. For example, slide from left sends it from 0 to +1.0, out to the
				// right.
				Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
						_toXValue, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, _toYValue);
				outAnimation.setDuration(1000);
				outAnimation.setInterpolator(new LinearInterpolator());
				outAnimation.setFillEnabled(false);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The outgoing view is hidden at the end; otherwise it would reappear in
						// place, since fill is disabled.
						viewToOut.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				viewToOut.startAnimation(outAnimation);
			}


		}
		else {

			if(firstShow) {
				// Alpha is set to 0 before the view becomes visible, so it never flashes at full
				// opacity before the fade starts.
				viewToIn.setAlpha(0f);
				viewToIn.setVisibility(View.VISIBLE);

				viewToIn.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listener.onDoneDelayed(time);
					}
				}).start();
			}
			else {

				// --- STEP 1 : FADE OUT ---

				viewToOut.animate().alpha(0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						viewToOut.setVisibility(View.GONE);
						// Alpha is restored to 1 after hiding, so the view is opaque the next time
						// it is shown.
						viewToOut.setAlpha(1f);
					}
				}).start();



				// --- STEP 2 FADE IN ---

				viewToIn.setAlpha(0f);
				viewToIn.setVisibility(View.VISIBLE);
				viewToIn.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listener.onDoneDelayed(time);
					}
				}).start();
			}
		}
	}


	public static void scheduleDone(final Activity activity, final TransitionListener listener, long seconds) {
		final Timer timer = new Timer();
		// Timer runs this task on its own background thread, so onDone is posted back to the UI
		// thread. When activity is null, finishing or destroyed, onDone is never called and the
		// rotation ends; the one-shot timer is cancelled so its thread ends too.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onDone();
						}
					});
				}
			}
		};
		// The delay is given in seconds and converted to milliseconds for Timer, so 3 becomes 3000
		// ms.
		timer.schedule(task, seconds * 1000);
	}


	public static void applyTransitionToChildren(final TransitionListener listener, final int previousIndex, final int currentPosition, final ViewGroup layoutToAnimate, ComponentData data) {
		// A previous index of -1 means nothing was shown yet. In that case the outgoing view is not
		// animated, nor with a single child, which is both views.
		final boolean firstShow = previousIndex == -1 || layoutToAnimate.getChildCount() == 1;

		boolean slide;
		float _fromXValue = 0;
		float _toXValue = 0;
		float _fromYValue = 0;
		float _toYValue = 0;


		// The last child is the incoming view and the first child the outgoing one. With a single
		// child, both are the same view.
		int lastIndex = layoutToAnimate.getChildCount() - 1;
		final View viewToIn = layoutToAnimate.getChildAt(lastIndex);
		final View viewToOut = layoutToAnimate.getChildAt(0);

		final Integer transition = data.getTransition();
		final long time = data.getTime() == null ? 0: data.getTime();

		if (transition != null) {

			switch (transition) {
			case 4: // slide from top
				_fromYValue = -1.0f;
				_toYValue = 1.0f;
				slide = true;
				break;
			case 1: // slide from bottom
				_fromYValue = 1.0f;
				_toYValue = -1.0f;
				slide = true;
				break;
			case 3: // slide from left
				_fromXValue = -1.0f;
				_toXValue = 1.0f;
				slide = true;
				break;
			case 2: // slide from right
				_fromXValue = 1.0f;
				_toXValue = -1.0f;
				slide = true;
				break;
			case 5: // fade
				slide = false;
				break;
			default:
				// unknown transition: nothing is animated
				return;
			}
		} else {
			if(viewToOut != null)
				viewToOut.setVisibility(View.GONE);
			viewToIn.setVisibility(View.VISIBLE);


			listener.onDoneDelayed(time);
			return;
		}

		if (slide) {
			Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, _fromXValue, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, _fromYValue, Animation.RELATIVE_TO_PARENT, 0.0f);
			inAnimation.setDuration(1000);
			inAnimation.setInterpolator(new LinearInterpolator());
			inAnimation.setFillEnabled(false);
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					listener.onDoneDelayed(time);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			viewToIn.startAnimation(inAnimation);
			viewToIn.setVisibility(View.VISIBLE);

			if(!firstShow) {
				Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
						_toXValue, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, _toYValue);
				outAnimation.setDuration(1000);
				outAnimation.setInterpolator(new LinearInterpolator());
				outAnimation.setFillEnabled(false);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						viewToOut.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				viewToOut.startAnimation(outAnimation);
			}


		}
		else {

			if(!firstShow) {
				ViewGroup group = layoutToAnimate;
				View view = group.getChildAt(lastIndex);
				group.removeView(view);
				group.addView(view, 0);

				// attention les vues ont changé d'id à partir de là !
				// The shown view is now first, and the next one has moved up to the last index.
				final View newViewToIn = group.getChildAt(lastIndex);
				final View newViewToOut = group.getChildAt(0);
				newViewToIn.setAlpha(0f);
				newViewToIn.setVisibility(View.VISIBLE);

				// The accelerating fade-out and decelerating fade-in both run over 1000 ms, so the
				// two views cross-fade.
				newViewToOut.animate().alpha(0f).setDuration(1000).setInterpolator(new AccelerateInterpolator(1.75f)).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						newViewToOut.setVisibility(View.GONE);
						newViewToOut.setAlpha(1f);
					}
				}).start();
				newViewToIn.animate().alpha(1f).setDuration(1000).setInterpolator(new DecelerateInterpolator(1.75f)).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listener.onDoneDelayed(time);
					}
				}).start();

			}
			else {

				viewToIn.setAlpha(0f);
				viewToIn.setVisibility(View.VISIBLE);
				viewToIn.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listener.onDoneDelayed(time);
					}
				}).start();
			}
		}
	}

	
	
	
	/**
	 * Returns 0 for any transition code not handled below. The random cases need size > 0, and
	 * with size 1 case 3 returns the present index.
	 */
	public static int computeIndex(int present, int transition, int size, boolean reachingOtherPageWithSwipe) {
		int next = 0;

		switch (transition) {
		case 1: // next one, wrapping to the first
			// A swipe to another page always restarts at the first index.
			if (reachingOtherPageWithSwipe)
				next = 0;
			else if (present < size - 1)
				next = present + 1;
			else
				next = 0;
			break;
		case 2: // previous one, wrapping to the last
			// Wraps backwards, so with present 0 and size 5 the result is 4.
			next = present > 0 ? present - 1: size - 1;
			break;
		case 3: // random, other than the present one
			// When size is at least 2, the draw repeats until it differs from present, so the
			// same index is never chosen twice in a row.
			next = new Random().nextInt(size);
			while (size > 1 && next == present)
				next = new Random().nextInt(size);
			break;
		case 4: // random when swiping, else next one
			if (reachingOtherPageWithSwipe)
				next = new Random().nextInt(size);
			else
				next = computeIndex(present, 1, size, reachingOtherPageWithSwipe);
			break;
		}

		return next;

	}


	public interface TransitionListener {
		/**
		 * Receives the configured time of the item or component, in seconds. scheduleDone takes
		 * the same unit.
		 */
		void onDoneDelayed(long seconds);
		void onDone();
	}
}
