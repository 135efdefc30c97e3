/*
 * Shows past photo calendars read-only in a RecyclerView, two calendars per row, after a stepper
 * row at step 2 and a spacer row. The constructor groups the calendar list into pairs once. Each
 * pair row then binds the front and back faces for the left calendar and, when present, the right
 * one, looking up back-face extra data by item date. Click listeners on every face are cleared, so
 * no image on these rows responds to taps.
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

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.api.structure.PastPhotoCalendar;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PrintPhotos;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PastPhotoCalendarPairAdapter extends RecyclerView.Adapter<PastPhotoViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfos;
    /**
     * Built once in the constructor, so calendars added to or removed from the passed list later
     * do not change the rows.
     */
    private final List<Pair<PastPhotoCalendar, PastPhotoCalendar>> pairs;
    /**
     * Half the screen width, passed as a size to the image setters.
     */
    private int halfWidth;

    PastPhotoCalendarPairAdapter(Context context, List<PastPhotoCalendar> calendars, ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> infoList) {
        this.inflater = LayoutInflater.from(context);
        this.pairs = buildPairs(calendars);
        this.displayInfos = infoList;
        this.halfWidth = Logger.getScreenWidth(context) / 2;
    }

    // Groups the calendars two by two; the last pair may have no second entry.
    private List<Pair<PastPhotoCalendar, PastPhotoCalendar>> buildPairs(List<PastPhotoCalendar> calendars) {
        // Example: 5 calendars give chunks of 2, 2 and 1, so 3 pairs result and the last has a
        // null second; an empty list gives no pairs. With no scheduler, fromIterable runs on the
        // calling thread and blockingGet returns the finished list.
        return (List) io.reactivex.rxjava3.core.Observable.fromIterable(calendars)
                .buffer(2)
                .map(PastPhotoCalendarPairAdapter::toPair)
                .toList()
                .blockingGet();
    }

    /**
     * Takes one buffer chunk, and a chunk of size 1 only occurs at the end of an odd-length list;
     * throws Throwable matches RxJava's Function.apply.
     */
    @SuppressWarnings("unchecked")
    private static Pair<PastPhotoCalendar, PastPhotoCalendar> toPair(List<?>
                                                                            chunk) throws Throwable {
        return new Pair<>((PastPhotoCalendar) chunk.get(0), chunk.size() < 2 ? null : (PastPhotoCalendar) chunk.get(1));
    }

    /**
     * Binds the back face with the month colour, the display info when one is found and photo
     * slots 3 and 4, then clears both click listeners so the faces take no taps.
     */
    private void bindBackView(PhotoCalendarBackView backView, PastPhotoCalendar calendar) {
        LocalDate parseDate = DateParser.parseDate(calendar.getItemDate());
        backView.setCalendarBackground(CropIntents.getCalendarColor(parseDate.getMonthValue()));
        PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo findDisplayInfo = findDisplayInfo(calendar.getItemDate());
        if (findDisplayInfo != null) {
            backView.setCalendarDate(findDisplayInfo.getCalendarDate());
            backView.setChildrenInfo(findDisplayInfo.getChildrenInfo());
        }
        PrintPhotos.PrintPhoto printPhoto = calendar.getPrintPhoto(3);
        backView.setLeftImage(this.halfWidth, printPhoto != null ? printPhoto.getPhotoUrl() : null);
        PrintPhotos.PrintPhoto printPhoto2 = calendar.getPrintPhoto(4);
        backView.setRightImage(this.halfWidth, printPhoto2 != null ? printPhoto2.getPhotoUrl() : null);
        backView.setOnLeftImageClickListener(null);
        backView.setOnRightImageClickListener(null);
    }

    /**
     * Does the same for the front face using slots 1 and 2; unlike the checkable adapter, the
     * right image is set without a placeholder.
     */
    private void bindFrontView(PhotoCalendarFrontView frontView, PastPhotoCalendar calendar) {
        LocalDate parseDate = DateParser.parseDate(calendar.getItemDate());
        frontView.setCalendarBackground(CropIntents.getCalendarColor(parseDate.getMonthValue()));
        frontView.setCalendarYearMonth(parseDate.getYear(), parseDate.getMonthValue());
        frontView.setCalendarDateDescription(CropIntents.buildDayLabel(parseDate.getYear(), parseDate.getMonthValue()));
        PrintPhotos.PrintPhoto printPhoto = calendar.getPrintPhoto(1);
        frontView.setLeftImage(printPhoto != null ? printPhoto.getPhotoUrl() : null);
        PrintPhotos.PrintPhoto printPhoto2 = calendar.getPrintPhoto(2);
        frontView.setRightImage(this.halfWidth, printPhoto2 != null ? printPhoto2.getPhotoUrl() : null);
        frontView.setOnLeftImageClickListener(null);
        frontView.setOnRightImageClickListener(null);
    }

    /**
     * Same first-match linear search by item date as in CheckablePastPhotoCalendarAdapter,
     * returning null for a null or empty date.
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

    // Positions 0 and 1 hold the stepper and header rows.
    @Override
    public int getItemCount() {
        // Rows are pairs plus 2, so 3 pairs give 5 rows.
        return this.pairs.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same 0/1/2 numbering as the checkable adapter, here for the stepper, spacer and
        // pair row.
        if (position == 0) {
            return 0;
        }
        return position != 1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(PastPhotoViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((PastPhotoViewHolder.PastPhotoStepperViewHolder) holder).stepper.setStep(2);
            return;
        }
        // The spacer row has nothing to bind.
        if (getItemViewType(position) == 1) {
            return;
        }
        // position - 2 skips the stepper and spacer rows, so position 2 is the first pair.
        Pair<PastPhotoCalendar, PastPhotoCalendar> pair = this.pairs.get(position - 2);
        PastPhotoViewHolder.PastPhotoPairViewHolder pairVh = (PastPhotoViewHolder.PastPhotoPairViewHolder) holder;
        LocalDate pairLeftDate = DateParser.parseDate(pair.first.getItemDate());
        pairVh.leftDate.setText(pairLeftDate.getYear() + "." + pairLeftDate.getMonthValue());
        bindBackView(pairVh.leftBackView, pair.first);
        bindFrontView(pairVh.leftFrontView, pair.first);
        // Visibility is set in both branches because holders are recycled, and a row last used for
        // a lone calendar still has its right side hidden.
        if (pair.second != null) {
            pairVh.rightDivider.setVisibility(View.VISIBLE);
            pairVh.rightDate.setVisibility(View.VISIBLE);
            pairVh.rightBackView.setVisibility(View.VISIBLE);
            pairVh.rightFrontView.setVisibility(View.VISIBLE);
            LocalDate pairRightDate = DateParser.parseDate(pair.second.getItemDate());
            pairVh.rightDate.setText(pairRightDate.getYear() + "." + pairRightDate.getMonthValue());
            bindBackView(pairVh.rightBackView, pair.second);
            bindFrontView(pairVh.rightFrontView, pair.second);
            return;
        }
        // INVISIBLE, unlike GONE, keeps the right half's space reserved in the layout.
        pairVh.rightDivider.setVisibility(View.INVISIBLE);
        pairVh.rightDate.setVisibility(View.INVISIBLE);
        pairVh.rightBackView.setVisibility(View.INVISIBLE);
        pairVh.rightFrontView.setVisibility(View.INVISIBLE);
    }

    @Override
    public PastPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets a spacer layout here, where the checkable adapter inflates a header.
        if (viewType == 0) {
            return new PastPhotoViewHolder.PastPhotoStepperViewHolder(this.inflater.inflate(R.layout.item_past_photo_stepper, parent, false));
        }
        if (viewType == 1) {
            return new PastPhotoViewHolder.PastPhotoSpacerViewHolder(this.inflater.inflate(R.layout.item_past_photo_spacer, parent, false));
        }
        if (viewType != 2) {
            return null;
        }
        return new PastPhotoViewHolder.PastPhotoPairViewHolder(this.inflater.inflate(R.layout.item_past_photo_pair, parent, false));
    }
}
