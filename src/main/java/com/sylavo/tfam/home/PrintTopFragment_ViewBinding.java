/*
 * Attaches a PrintTopFragment to its inflated view tree and later detaches it. The constructor
 * looks up each required view by id and stores it in a fragment field. Each clickable view is also
 * kept in a private field here and given a debouncing listener that calls the matching fragment
 * method. unbind reverses this exactly once: it clears the fragment's fields, then detaches every
 * listener through the private references. It must follow construction and cannot run twice on one
 * instance.
 */
package com.sylavo.tfam.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

import me.relex.circleindicator.CircleIndicator;

public class PrintTopFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound. unbind sets it to null, and a later call checks for that null to
	 * detect that the bindings are already cleared.
	 */
	private PrintTopFragment target;

	/**
	 * Kept only so unbind can remove the click listener. The history, info, about-calendar and
	 * error-retry views have no fragment field, so their private fields are the only handle to
	 * them.
	 */
	private View submitButtonView;

	private View orderButtonView;

	private View pastPhotoButtonView;

	private View disableCoverView;

	private View historyButtonView;

	private View infoButtonView;

	private View aboutCalendarButtonView;

	private View errorRetryButtonView;

	public PrintTopFragment_ViewBinding(final PrintTopFragment target, View source) {
		this.target = target;

		// Scratch reference reused for each view that needs both a field assignment and a click
		// listener.
		View view;
		// findRequiredView throws as soon as an id is absent, and the quoted text names the field
		// or method in the error. A layout missing any of these ids therefore fails here, not
		// later on first use.
		target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
		target.unavailableText = Utils.findRequiredViewAsType(source, R.id.unavailableText, "field 'unavailableText'", TextView.class);
		target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
		target.errorTitle = Utils.findRequiredViewAsType(source, R.id.errorTitle, "field 'errorTitle'", TextView.class);
		target.errorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessage'", TextView.class);
		target.mainText = Utils.findRequiredViewAsType(source, R.id.mainText, "field 'mainText'", TextView.class);
		target.deadlineText = Utils.findRequiredViewAsType(source, R.id.deadlineText, "field 'deadlineText'", TextView.class);
		target.calendarTitleText = Utils.findRequiredViewAsType(source, R.id.calendarTitleText, "field 'calendarTitleText'", TextView.class);
		target.previewViewPager = Utils.findRequiredViewAsType(source, R.id.previewViewPager, "field 'previewViewPager'", ViewPager.class);
		target.previewIndicator = Utils.findRequiredViewAsType(source, R.id.previewIndicator, "field 'previewIndicator'", CircleIndicator.class);
		target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timerLayout, "field 'timerLayout'", RelativeLayout.class);
		target.campaignDescription = Utils.findRequiredViewAsType(source, R.id.campaignDescription, "field 'campaignDescription'", TextView.class);
		target.timerText = Utils.findRequiredViewAsType(source, R.id.timerText, "field 'timerText'", TextView.class);
		// The same view is cast to Button for the field and registered for clicks. castView throws
		// if the view is not a Button, so the listener is never attached to a view of the wrong
		// type.
		view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClicked'");
		target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
		submitButtonView = view;
		// The debouncing listener drops taps that arrive in quick succession, so a fast double tap
		// runs onSubmitButtonClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSubmitButtonClicked();
			}
		});
		target.addressTitle = Utils.findRequiredViewAsType(source, 2131363017, "field 'addressTitle'", TextView.class);
		target.addressListLayout = Utils.findRequiredViewAsType(source, R.id.addressListLayout, "field 'addressListLayout'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.orderButton, "field 'orderButton' and method 'onOrderButtonClicked'");
		target.orderButton = Utils.castView(view, R.id.orderButton, "field 'orderButton'", Button.class);
		orderButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onOrderButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.pastPhotoButton, "field 'pastPhotoButton' and method 'onPastPhotoButtonClicked'");
		target.pastPhotoButton = Utils.castView(view, R.id.pastPhotoButton, "field 'pastPhotoButton'", Button.class);
		pastPhotoButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPastPhotoButtonClicked();
			}
		});
		target.progressBar = Utils.findRequiredViewAsType(source, com.stripe.android.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		// Stored as a plain View with no cast, so any view type with this id is accepted. It still
		// receives a click handler.
		view = Utils.findRequiredView(source, R.id.disableCover, "field 'disableCover' and method 'disableCoverClicked'");
		target.disableCover = view;
		disableCoverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.disableCoverClicked();
			}
		});
		// Bound only for its click. The fragment gets no field for this view, which is why
		// historyButtonView must hold it until unbind.
		view = Utils.findRequiredView(source, R.id.historyButton, "method 'onBottomHistoryButtonClicked'");
		historyButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomHistoryButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.infoButton, "method 'onBottomInfoButtonClicked'");
		infoButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomInfoButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.aboutCalendarButton, "method 'onBottomAboutCalendarButtonClicked'");
		aboutCalendarButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomAboutCalendarButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.errorRetryButton, "method 'onErrorRetryButtonClicked'");
		errorRetryButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onErrorRetryButtonClicked();
			}
		});
	}

	@Override
	public void unbind() {
		PrintTopFragment target = this.target;
		// A second unbind, or one on an instance whose target was already cleared, fails here
		// instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first, so the guard above trips on any later call even though the local copy is
		// still used below.
		this.target = null;

		// Nulling the fragment's fields means the fragment no longer holds references to views
		// from the tree it was bound to.
		target.mainRootView = null;
		target.unavailableText = null;
		target.errorLayout = null;
		target.errorTitle = null;
		target.errorMessage = null;
		target.mainText = null;
		target.deadlineText = null;
		target.calendarTitleText = null;
		target.previewViewPager = null;
		target.previewIndicator = null;
		target.timerLayout = null;
		target.campaignDescription = null;
		target.timerText = null;
		target.submitButton = null;
		target.addressTitle = null;
		target.addressListLayout = null;
		target.orderButton = null;
		target.pastPhotoButton = null;
		target.progressBar = null;
		target.disableCover = null;

		// Each listener captures the final target parameter. Removing it means the views no longer
		// reach the fragment through their click listeners.
		submitButtonView.setOnClickListener(null);
		submitButtonView = null;
		orderButtonView.setOnClickListener(null);
		orderButtonView = null;
		pastPhotoButtonView.setOnClickListener(null);
		pastPhotoButtonView = null;
		disableCoverView.setOnClickListener(null);
		disableCoverView = null;
		historyButtonView.setOnClickListener(null);
		historyButtonView = null;
		infoButtonView.setOnClickListener(null);
		infoButtonView = null;
		aboutCalendarButtonView.setOnClickListener(null);
		aboutCalendarButtonView = null;
		errorRetryButtonView.setOnClickListener(null);
		errorRetryButtonView = null;
	}
}
