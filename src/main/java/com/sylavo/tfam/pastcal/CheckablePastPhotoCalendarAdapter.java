/*
 * Drives a RecyclerView list of past photo calendars in which the user ticks calendars for
 * printing. Row 0 is a stepper and row 1 is a header with a select-all checkbox and a selection
 * count. Each later row shows one calendar's front and back faces with its own checkbox. Checkbox
 * clicks update the shared CheckablePastPhotoCalendarList and then rebind the affected rows, while
 * the allChecked flag keeps the header checkbox in step with the per-row states. Image and button
 * taps go to empty protected hooks with programmatic set to false, and the package-level selectXAt
 * methods call the same hooks with true.
 */
package com.sylavo.tfam.pastcal;

import app.network.CropIntents;
import app.network.Logger;
import com.sylavo.tfam.R;
import dates.DateParser;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.api.structure.PastPhotoCalendar;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PrintPhotos;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Not abstract, so without a subclass every hook call does nothing.
 */
class CheckablePastPhotoCalendarAdapter extends RecyclerView.Adapter<CheckablePastPhotoViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the checked and print-ready state per calendar; calendar rows map to it at index
     * position minus 2.
     */
    private CheckablePastPhotoCalendarList calendarList;
    /**
     * Extra back-face data, matched to calendars by item date string through findDisplayInfo.
     */
    private ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfos;
    /**
     * Mirrors the header checkbox; it is written on header clicks and by onItemCheckChanged, and
     * read when the header row is bound.
     */
    private boolean allChecked;
    /**
     * Half the screen width, read once at construction and passed to the image setters as a size.
     */
    private int halfWidth;
    /**
     * Most recently bound calendar row holder; it stays null until a calendar row is bound, and
     * until then getCalendarHolderHeight returns -1.
     */
    private CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder lastCalendarHolder;
    /**
     * The header and stepper holders are kept from their last bind so their row heights can be
     * read later.
     */
    private CheckablePastPhotoViewHolder.CheckableHeaderViewHolder headerHolder;
    private CheckablePastPhotoViewHolder.CheckableStepperViewHolder stepperHolder;
    /**
     * Header count TextView, set when the header is bound; updateCountText does nothing while it
     * is null.
     */
    private TextView selectionCountView;

    /**
     * The lists are stored by reference, so entries the caller changes in them later are seen on
     * the next bind.
     */
    CheckablePastPhotoCalendarAdapter(Context context, CheckablePastPhotoCalendarList checkablePastPhotoCalendarList, ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfos, boolean allChecked) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.calendarList = checkablePastPhotoCalendarList;
        this.displayInfos = displayInfos;
        this.allChecked = allChecked;
        this.halfWidth = Logger.getScreenWidth(context) / 2;
    }

    /**
     * Linear search that returns the first entry whose item date equals the given one, or null for
     * a null or empty date or when nothing matches; every calendar bind runs it once.
     */
    private PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo findDisplayInfo(String itemDate) {
        if (TextUtils.isEmpty(itemDate)) {
            return null;
        }
        Iterator<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> it = this.displayInfos.iterator();
        while (it.hasNext()) {
            PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo next = it.next();
            if (itemDate.equals(next.getItemDate())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Runs from the header checkbox's click listener, and by then the CheckBox has already toggled
     * itself, so isChecked gives the new state. notifyDataSetChanged rebinds every row so each
     * calendar checkbox shows the new all-or-none state before the hook is told.
     */
    private void onHeaderCheckChanged(CheckablePastPhotoViewHolder.CheckableHeaderViewHolder checkableHeaderViewHolder, View view) {
        this.allChecked = checkableHeaderViewHolder.checkBox.isChecked();
        this.calendarList.setAllChecked(checkableHeaderViewHolder.checkBox.isChecked());
        notifyDataSetChanged();
        onHeaderChecked(this.allChecked);
    }

    /**
     * calendarIndex is not the adapter position. The header row is rebound when no
     * calendar is checked, when the checked count reaches the print-ready count, or when it
     * drops below that count while select-all is on.
     */
    private void onItemCheckChanged(CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder checkablePhotoCalendarViewHolder, int calendarIndex, View view) {
        // The checkbox toggles before its click listener runs, so its state here is the user's new
        // choice.
        this.calendarList.setChecked(checkablePhotoCalendarViewHolder.checkBox.isChecked(), calendarIndex);
        if (this.calendarList.countChecked() <= 0) {
            this.allChecked = false;
            notifyItemChanged(1);
        } else if (this.calendarList.countPrintReady() <= this.calendarList.countChecked()) {
            this.allChecked = true;
            notifyItemChanged(1);
        } else if (this.allChecked) {
            this.allChecked = false;
            notifyItemChanged(1);
        }
        // The count text is refreshed directly because the header row may not be rebound in this
        // call.
        updateCountText();
    }

    /**
     * User clicks pass programmatic=false to the hooks, and the selectXAt methods pass true to the
     * same hooks.
     */
    private void onCalendarClicked(PastPhotoCalendar pastPhotoCalendar, View view) {
        onCalendarItem(pastPhotoCalendar, false);
    }

    private void onFrontLeftClicked(PastPhotoCalendar pastPhotoCalendar, View view) {
        onFrontLeftImage(pastPhotoCalendar, false);
    }

    private void onFrontRightClicked(PastPhotoCalendar pastPhotoCalendar, View view) {
        onFrontRightImage(pastPhotoCalendar, false);
    }

    private void onBackLeftClicked(PastPhotoCalendar pastPhotoCalendar, View view) {
        onBackLeftImage(pastPhotoCalendar, false);
    }

    private void onBackRightClicked(PastPhotoCalendar pastPhotoCalendar, View view) {
        onBackRightImage(pastPhotoCalendar, false);
    }

    /**
     * Shows the count-formatted string when at least one calendar is checked and the prompt string
     * at zero; for example, 2 checked fills the format argument with 2.
     */
    private void updateCountText() {
        TextView textView = this.selectionCountView;
        if (textView != null) {
            int countChecked = this.calendarList.countChecked();
            if (countChecked > 0) {
                textView.setText(this.context.getString(R.string.past_calendar_selected_count, countChecked));
            } else {
                textView.setText(R.string.past_calendar_select_prompt);
            }
        }
    }

    /**
     * Returns the height of the last-bound calendar row's pc_row_view, or -1 before any calendar
     * row is bound; a view that is bound but not yet laid out reports 0.
     */
    int getCalendarHolderHeight() {
        CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder checkablePhotoCalendarViewHolder = this.lastCalendarHolder;
        if (checkablePhotoCalendarViewHolder != null) {
            return checkablePhotoCalendarViewHolder.rowView.getHeight();
        }
        return -1;
    }

    /**
     * Uses the same -1 rule as getCalendarHolderHeight, here for the header row.
     */
    int getHeaderHeight() {
        CheckablePastPhotoViewHolder.CheckableHeaderViewHolder checkableHeaderViewHolder = this.headerHolder;
        if (checkableHeaderViewHolder != null) {
            return checkableHeaderViewHolder.rowView.getHeight();
        }
        return -1;
    }

    /**
     * Uses the same -1 rule for the stepper row.
     */
    int getStepperHeight() {
        CheckablePastPhotoViewHolder.CheckableStepperViewHolder checkableStepperViewHolder = this.stepperHolder;
        if (checkableStepperViewHolder != null) {
            return checkableStepperViewHolder.rowView.getHeight();
        }
        return -1;
    }

    /**
     * The hooks below are empty; a subclass overrides them to react to image, button and
     * select-all events.
     */
    protected void onBackLeftImage(PastPhotoCalendar pastPhotoCalendar, boolean programmatic) {
    }

    protected void onBackRightImage(PastPhotoCalendar pastPhotoCalendar, boolean programmatic) {
    }

    protected void onCalendarItem(PastPhotoCalendar pastPhotoCalendar, boolean programmatic) {
    }

    protected void onFrontLeftImage(PastPhotoCalendar pastPhotoCalendar, boolean programmatic) {
    }

    protected void onFrontRightImage(PastPhotoCalendar pastPhotoCalendar, boolean programmatic) {
    }

    protected void onHeaderChecked(boolean checked) {
    }

    /**
     * calendarIndex is not an adapter position, so the two leading rows are not counted.
     */
    void selectLeftBackAt(int calendarIndex) {
        onBackLeftImage(this.calendarList.getCalendar(calendarIndex), true);
    }

    /**
     * Like the other selectXAt methods, this calls the hook directly and does not touch checkbox
     * state or rebind any row.
     */
    void selectLeftFrontAt(int calendarIndex) {
        onFrontLeftImage(this.calendarList.getCalendar(calendarIndex), true);
    }

    void selectRightBackAt(int calendarIndex) {
        onBackRightImage(this.calendarList.getCalendar(calendarIndex), true);
    }

    void selectRightFrontAt(int calendarIndex) {
        onFrontRightImage(this.calendarList.getCalendar(calendarIndex), true);
    }

    // Positions 0 and 1 hold the stepper and header rows.
    @Override
    public int getItemCount() {
        // An empty calendar list still gives 2 rows, so the stepper and header are shown with no
        // calendars.
        return this.calendarList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View types 0, 1 and 2 are the stepper, header and calendar row, and onCreateViewHolder
        // and onBindViewHolder rely on the same numbering.
        if (position == 0) {
            return 0;
        }
        return position != 1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(CheckablePastPhotoViewHolder holder, int position) {
        // Each branch casts the holder to the class that onCreateViewHolder creates for that view
        // type.
        if (getItemViewType(position) == 0) {
            CheckablePastPhotoViewHolder.CheckableStepperViewHolder checkableStepperViewHolder = (CheckablePastPhotoViewHolder.CheckableStepperViewHolder) holder;
            // The stepper is set to step 1 here, while PastPhotoCalendarPairAdapter sets step 2.
            checkableStepperViewHolder.stepper.setStep(1);
            this.stepperHolder = checkableStepperViewHolder;
        } else if (getItemViewType(position) == 1) {
            final CheckablePastPhotoViewHolder.CheckableHeaderViewHolder checkableHeaderViewHolder = (CheckablePastPhotoViewHolder.CheckableHeaderViewHolder) holder;
            this.headerHolder = checkableHeaderViewHolder;
            // With no print-ready calendars the header checkbox is disabled and unticked, because
            // select-all would have nothing to select.
            if (this.calendarList.countPrintReady() > 0) {
                checkableHeaderViewHolder.checkBox.setEnabled(true);
                checkableHeaderViewHolder.checkBox.setChecked(this.allChecked);
                // A new listener is attached on every bind so that it closes over the holder just
                // bound.
                checkableHeaderViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckablePastPhotoCalendarAdapter.this.onHeaderCheckChanged(checkableHeaderViewHolder, view);
                    }
                });
            } else {
                checkableHeaderViewHolder.checkBox.setEnabled(false);
                checkableHeaderViewHolder.checkBox.setChecked(false);
            }
            // Kept at header bind so that later item clicks can update the count without rebinding
            // the header.
            this.selectionCountView = checkableHeaderViewHolder.countText;
            updateCountText();
        } else {
            // Example: adapter position 5 maps to calendar index 3.
            final int calendarIndex = position - 2;
            final CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder checkablePhotoCalendarViewHolder = (CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder) holder;
            // Overwritten on every calendar bind, so it points at whichever row was bound last,
            // not at a fixed row.
            this.lastCalendarHolder = checkablePhotoCalendarViewHolder;
            // Only print-ready calendars get an enabled checkbox and a click listener, and all
            // others are shown unticked whatever their stored checked state.
            if (this.calendarList.isPrintReady(calendarIndex)) {
                checkablePhotoCalendarViewHolder.checkBox.setEnabled(true);
                checkablePhotoCalendarViewHolder.checkBox.setChecked(this.calendarList.isChecked(calendarIndex));
                checkablePhotoCalendarViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckablePastPhotoCalendarAdapter.this.onItemCheckChanged(checkablePhotoCalendarViewHolder, calendarIndex, view);
                    }
                });
            } else {
                checkablePhotoCalendarViewHolder.checkBox.setEnabled(false);
                checkablePhotoCalendarViewHolder.checkBox.setChecked(false);
            }
            final PastPhotoCalendar calendar = this.calendarList.getCalendar(calendarIndex);
            // The item date string is parsed once and reused for the colour, heading, day label
            // and date text.
            LocalDate itemDate = DateParser.parseDate(calendar.getItemDate());
            checkablePhotoCalendarViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CheckablePastPhotoCalendarAdapter.this.onCalendarClicked(calendar, view);
                }
            });
            // The background colour is chosen by month number alone, which LocalDate gives as 1 to
            // 12.
            checkablePhotoCalendarViewHolder.frontView.setCalendarBackground(CropIntents.getCalendarColor(itemDate.getMonthValue()));
            checkablePhotoCalendarViewHolder.frontView.setCalendarYearMonth(itemDate.getYear(), itemDate.getMonthValue());
            checkablePhotoCalendarViewHolder.frontView.setCalendarDateDescription(CropIntents.buildDayLabel(itemDate.getYear(), itemDate.getMonthValue()));
            // Print photo slots 1 and 2 fill the front face and slots 3 and 4 the back; a slot
            // with no photo passes a null URL.
            PrintPhotos.PrintPhoto printPhoto = calendar.getPrintPhoto(1);
            checkablePhotoCalendarViewHolder.frontView.setLeftImage(printPhoto != null ? printPhoto.getPhotoUrl() : null);
            PrintPhotos.PrintPhoto printPhoto2 = calendar.getPrintPhoto(2);
            // Of the front images, only the right one is given a width and a placeholder drawable.
            checkablePhotoCalendarViewHolder.frontView.setRightImageWithPlaceholder(this.halfWidth, printPhoto2 != null ? printPhoto2.getPhotoUrl() : null, R.drawable.famm_past_photo_placeholder);
            checkablePhotoCalendarViewHolder.frontView.setOnLeftImageClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CheckablePastPhotoCalendarAdapter.this.onFrontLeftClicked(calendar, view);
                }
            });
            checkablePhotoCalendarViewHolder.frontView.setOnRightImageClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CheckablePastPhotoCalendarAdapter.this.onFrontRightClicked(calendar, view);
                }
            });
            checkablePhotoCalendarViewHolder.backView.setCalendarBackground(CropIntents.getCalendarColor(itemDate.getMonthValue()));
            // When no display info matches, this bind leaves the back view's children info and
            // date untouched.
            PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo displayInfo = findDisplayInfo(calendar.getItemDate());
            if (displayInfo != null) {
                checkablePhotoCalendarViewHolder.backView.setChildrenInfo(displayInfo.getChildrenInfo());
                checkablePhotoCalendarViewHolder.backView.setCalendarDate(displayInfo.getCalendarDate());
            }
            PrintPhotos.PrintPhoto printPhoto3 = calendar.getPrintPhoto(3);
            checkablePhotoCalendarViewHolder.backView.setLeftImage(this.halfWidth, printPhoto3 != null ? printPhoto3.getPhotoUrl() : null);
            PrintPhotos.PrintPhoto printPhoto4 = calendar.getPrintPhoto(4);
            checkablePhotoCalendarViewHolder.backView.setRightImage(this.halfWidth, printPhoto4 != null ? printPhoto4.getPhotoUrl() : null);
            checkablePhotoCalendarViewHolder.backView.setOnLeftImageClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CheckablePastPhotoCalendarAdapter.this.onBackLeftClicked(calendar, view);
                }
            });
            checkablePhotoCalendarViewHolder.backView.setOnRightImageClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CheckablePastPhotoCalendarAdapter.this.onBackRightClicked(calendar, view);
                }
            });
            // The month is not zero-padded, so month 4 gives a text ending in .4.
            checkablePhotoCalendarViewHolder.dateText.setText(itemDate.getYear() + "." + itemDate.getMonthValue());
        }
    }

    /**
     * Creates the holder class that matches getItemViewType's numbering; this adapter only
     * produces types 0 to 2.
     */
    @Override
    public CheckablePastPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CheckablePastPhotoViewHolder.CheckableStepperViewHolder(this.inflater.inflate(R.layout.item_past_photo_stepper, parent, false));
        }
        if (viewType == 1) {
            return new CheckablePastPhotoViewHolder.CheckableHeaderViewHolder(this.inflater.inflate(R.layout.item_checkable_past_photo_header, parent, false));
        }
        if (viewType != 2) {
            return null;
        }
        return new CheckablePastPhotoViewHolder.CheckablePhotoCalendarViewHolder(this.inflater.inflate(R.layout.item_checkable_past_photo_calendar, parent, false));
    }

    /**
     * Swaps in an updated calendar, matched by item date, and rebinds only its row at index plus
     * 2. A null calendar, an empty date or a date not in the list changes nothing.
     */
    void replaceCalendar(PastPhotoCalendar pastPhotoCalendar) {
        if (pastPhotoCalendar == null || TextUtils.isEmpty(pastPhotoCalendar.getItemDate())) {
            return;
        }
        int size = this.calendarList.size();
        for (int i = 0; i < size; i++) {
            PastPhotoCalendar calendar = this.calendarList.getCalendar(i);
            if (pastPhotoCalendar.getItemDate().equals(calendar.getItemDate())) {
                // A calendar that was checked stays checked after the swap.
                if (this.calendarList.isChecked(i)) {
                    this.calendarList.setCalendar(i, new CheckablePastPhotoCalendar(pastPhotoCalendar, true));
                } else {
                    // An unchecked calendar becomes checked only when its photo count goes from
                    // under 4 to exactly 4. An old count of 3 and a new count of 4 checks it, but
                    // 4 and 4 does not.
                    this.calendarList.setCalendar(i, new CheckablePastPhotoCalendar(pastPhotoCalendar, calendar.getPrintPhotoListSize() < 4 && pastPhotoCalendar.getPrintPhotoListSize() == 4));
                }
                notifyItemChanged(i + 2);
                return;
            }
        }
    }
}
