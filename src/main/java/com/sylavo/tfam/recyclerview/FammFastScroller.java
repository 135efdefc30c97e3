/*
 * A fast-scroll handle that sits beside a RecyclerView. Once setRecyclerView() attaches the scroll
 * listener, the thumb follows the list's scroll. The handle slides in when the user drags the list
 * and slides out 1700 ms after the list goes idle. Pressing on or near the thumb drags it. The
 * finger's Y position is mapped to an adapter position, the list jumps there, and a bubble shows
 * that position's label. Dragging only works if the list's adapter implements FastScrollAdapter
 * and its layout manager is a LinearLayoutManager, because both are cast without a check.
 */
package com.sylavo.tfam.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

public class FammFastScroller extends LinearLayout {
	View fastScrollView;
	TextView bubbleText;
	View thumbView;
	private RecyclerView recyclerView;
	/**
	 * Set in onSizeChanged(), so it is 0 until the first layout. All position maths below depends
	 * on it.
	 */
	private int viewHeight;
	private ObjectAnimator bubbleFadeAnimator = null;
	private ObjectAnimator handleSlideAnimator = null;
	private OnDragStateListener bubbleListener = null;
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			updateThumbPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Dragging shows the handle. Idle replaces any pending hide with a new one 1700 ms
			// later, so only one is queued. Settling, as in a fling, cancels the pending hide so
			// the handle stays up while the list still moves.
			switch (newState) {
				case RecyclerView.SCROLL_STATE_DRAGGING:
					showHandle();
					break;
				case RecyclerView.SCROLL_STATE_IDLE:
					handler.removeCallbacks(hideRunnable);
					handler.postDelayed(hideRunnable, 1700);
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:
					handler.removeCallbacks(hideRunnable);
					break;
			}
			super.onScrollStateChanged(recyclerView, newState);
		}
	};
	/**
	 * Uses the main looper so hideRunnable, which animates views, runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideRunnable = () -> {
		onHideTimeout();
	};

	public FammFastScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FammFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Keeps children from being clipped to this layout when they are moved by translationX.
		setClipChildren(false);
		View root = View.inflate(getContext(), R.layout.fastscroller, this);
		this.fastScrollView = root.findViewById(R.id.fastscroller_rl);
		this.bubbleText = (TextView) root.findViewById(R.id.fastscroller_bubble);
		this.thumbView = root.findViewById(R.id.fastscroller_handle);
	}

	/**
	 * The arguments are (min, max, value). For example, clamp(0, 9, 12) gives 9 and clamp(0, 9,
	 * -3) gives 0.
	 */
	private int clamp(int min, int max, int value) {
		return Math.min(Math.max(min, value), max);
	}

	private void hideBubble() {
		if (bubbleText.getVisibility() == GONE) {
			return;
		}

		if (bubbleFadeAnimator != null) {
			bubbleFadeAnimator.cancel();
		}
		bubbleFadeAnimator = ObjectAnimator.ofFloat(bubbleText, "alpha", 1, 0)
				.setDuration(100);
		// Both callbacks clear the field, so a later show or hide sees no animator running.
		bubbleFadeAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				bubbleText.setVisibility(GONE);
				bubbleFadeAnimator = null;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				bubbleText.setVisibility(GONE);
				bubbleFadeAnimator = null;
			}
		});
		bubbleFadeAnimator.start();
	}

	private void hideHandle() {
		// While the thumb is selected, meaning a drag is in progress, the hide timeout does
		// nothing, so the handle is not pulled away under the finger.
		if (thumbView.isSelected()) {
			return;
		}
		if (fastScrollView.getVisibility() == GONE) {
			return;
		}
		if (handleSlideAnimator != null) {
			handleSlideAnimator.cancel();
		}
		// Slides the handle right by its own width over 300 ms, then sets it GONE.
		handleSlideAnimator = ObjectAnimator.ofFloat(fastScrollView, "translationX", 0, fastScrollView.getWidth())
				.setDuration(300);
		handleSlideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				fastScrollView.setVisibility(GONE);
				handleSlideAnimator = null;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				fastScrollView.setVisibility(GONE);
				handleSlideAnimator = null;
			}
		});
		handleSlideAnimator.start();
	}

	private void onHideTimeout() {
		hideHandle();
	}

	private void notifyBubbleListener(boolean state) {
		if (bubbleListener != null) {
			bubbleListener.onDragStateChanged(state);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		updateThumbPosition();
	}

	private void showBubble() {
		if (bubbleText.getVisibility() == VISIBLE) {
			return;
		}

		bubbleText.setVisibility(VISIBLE);
		if (bubbleFadeAnimator != null) {
			bubbleFadeAnimator.cancel();
		}
		bubbleFadeAnimator = ObjectAnimator.ofFloat(bubbleText, "alpha", 0, 1)
				.setDuration(100);
		bubbleFadeAnimator.start();
	}

	private void showHandle() {
		if (fastScrollView.getVisibility() == VISIBLE) {
			return;
		}
		handler.removeCallbacks(hideRunnable);

		fastScrollView.setVisibility(VISIBLE);
		if (handleSlideAnimator != null) {
			handleSlideAnimator.cancel();
		}
		handleSlideAnimator = ObjectAnimator.ofFloat(fastScrollView, "translationX", fastScrollView.getWidth(), 0)
				.setDuration(300);
		handleSlideAnimator.start();
	}

	private void updateThumbPosition() {
		// Skipped while dragging, so the scroll callbacks caused by setRecyclerViewPosition() do
		// not move the thumb away from the finger.
		if (thumbView.isSelected() || recyclerView == null) {
			return;
		}
		int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
		int verticalScrollRange = recyclerView.computeVerticalScrollRange();
		// Example: with scroll range 5000, viewHeight 1000 and offset 2000, the proportion is
		// 2000/4000 = 0.5. The thumb is then centred at y 500.
		float proportion = (float) verticalScrollOffset / ((float) verticalScrollRange - viewHeight);
		setContainerPosition(viewHeight * proportion);
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float eventX = ev.getX();
				// The thumb's layout x with its translation removed. A touch left of it returns
				// false, so the event is not taken.
				float thumbXarcLayout = thumbView.getX() - ViewCompat.getTranslationX(thumbView);

				// ignore touches left of the thumb
				if (eventX < thumbXarcLayout) {
					return false;
				}

				int thumbCenterY = (int) (this.thumbView.getY() + (this.thumbView.getHeight() / 2));
				float touchYdownthumbCenterDist = Math.abs(ev.getY() - thumbCenterY);

				// Only touches within 100 px vertically of the thumb's centre start a drag. For
				// example, with the centre at 400, a touch at 520 is 120 away and is rejected.
				if (100f < touchYdownthumbCenterDist) {
					return false;
				}

				// Marks the drag as active. hideHandle() and updateThumbPosition() read this flag.
				this.thumbView.setSelected(true);
				if (bubbleFadeAnimator != null) {
					bubbleFadeAnimator.cancel();
				}
				if (handleSlideAnimator != null) {
					handleSlideAnimator.cancel();
				}
				showHandle();
				notifyBubbleListener(true);
				// falls through to move handling
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				setContainerPosition(y);
				setRecyclerViewPosition(y);
				notifyBubbleListener(true);
				// Returning true keeps this view receiving the rest of the gesture.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ends the drag: fades the bubble, queues a fresh 1700 ms hide, and tells the
				// listener the drag stopped.
				this.thumbView.setSelected(false);
				hideBubble();
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 1700);
				notifyBubbleListener(false);
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void setContainerPosition(float y) {
		int containerHeight = this.thumbView.getHeight();
		// Centres the thumb on y and keeps it inside the view. For example, with viewHeight 1000
		// and a thumb 100 tall, y 30 gives 0 and y 990 gives 900.
		this.thumbView.setY(clamp(0, viewHeight - containerHeight, (int) (y - containerHeight / 2)));
	}

	private void setRecyclerViewPosition(float y) {
		if (this.recyclerView != null) {
			int itemCount = this.recyclerView.getAdapter().getItemCount();
			float proportion;
			// At the top the proportion snaps to 0, and within 5 px of the bottom it snaps to 1.
			// Otherwise it is y / viewHeight. For example, with 50 items, y 300 and viewHeight
			// 1000, the target is 15; a proportion of 1 gives 50, which is clamped to 49.
			if (this.thumbView.getY() == 0) {
				proportion = 0f;
			} else if (this.thumbView.getY() + this.thumbView.getHeight() >= viewHeight - 5) {
				proportion = 1f;
			} else {
				proportion = y / viewHeight;
			}
			int targetPos = clamp(0, itemCount - 1, (int) (proportion * itemCount));
			// The bubble shows only at positions the adapter says have a label.
			if (((FastScrollAdapter) this.recyclerView.getAdapter()).hasLabelAt(targetPos)) {
				if (this.bubbleText.getVisibility() != VISIBLE) {
					showBubble();
				}
			} else if (this.bubbleText.getVisibility() == VISIBLE) {
				hideBubble();
			}

			((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
			String bubbleText = ((FastScrollAdapter) this.recyclerView.getAdapter()).getBubbleText(getContext(),
					targetPos);

			this.bubbleText.setText(bubbleText);
		}

		return;
	}

	public void setBubbleListener(OnDragStateListener listener) {
		bubbleListener = listener;
	}

	/**
	 * Moves the single scroll listener from the old list to the new one. Passing the same list
	 * does nothing, and passing null only detaches it.
	 */
	public void setRecyclerView(RecyclerView recyclerView) {
		if (this.recyclerView != recyclerView) {
			if (this.recyclerView != null) {
				this.recyclerView.removeOnScrollListener(scrollListener);
			}
			this.recyclerView = recyclerView;
			if (this.recyclerView == null) {
				return;
			}
			this.recyclerView.addOnScrollListener(scrollListener);
		}
		return;
	}

	/**
	 * Interface used by interested clients to learn whether
	 * the Scroller is dragging or not.
	 */
	@SuppressWarnings("unused")
	public interface OnDragStateListener {
		/**
		 * Called when dragging begins or ends.
		 */
		void onDragStateChanged(boolean dragging);
	}

	/**
	 * The RecyclerView's adapter must implement this interface, because setRecyclerViewPosition()
	 * casts to it.
	 */
	public interface FastScrollAdapter {
		String getBubbleText(Context context, int index);

		boolean hasLabelAt(int index);
	}


}
