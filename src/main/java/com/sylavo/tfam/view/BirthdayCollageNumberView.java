/*
 * Shows a kid's age in years as one or two digit images inside an inflated layout. The
 * constructors inflate the layout and look up the ones and tens image views. setBirthdayAge then
 * measures the age against the current time in the Tokyo zone and picks drawables from
 * ageImageIds, hiding the tens view when one digit is enough.
 */
package com.sylavo.tfam.view;

import app.network.DateFormatting;
import app.network.DateUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Kid;

import java.time.Instant;
import java.time.Period;
import java.time.ZonedDateTime;

public class BirthdayCollageNumberView extends LinearLayout {

    ImageView onesImage, tensImage;
    ImageView birthdayIconDigitsOfOne, birthdayIconDigitsOfTen;

    /**
     * Drawables indexed by digit value, so any digit from 0 to 9 can index this array directly.
     */
    private static final int[] ageImageIds = {
            R.drawable.birthday_age_0, R.drawable.birthday_age_1, R.drawable.birthday_age_2, R.drawable.birthday_age_3,
            R.drawable.birthday_age_4, R.drawable.birthday_age_5, R.drawable.birthday_age_6, R.drawable.birthday_age_7,
            R.drawable.birthday_age_8, R.drawable.birthday_age_9

    };

    public BirthdayCollageNumberView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BirthdayCollageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View v = inflate(getContext(),R.layout.view_birthday_collage_number, this);

        onesImage = v.findViewById(R.id.age_ones);
        tensImage = v.findViewById(R.id.age_tens);
    }

    public void setBirthdayAge(Kid kid) {
        // Shows the kid's age as number images.
        long nowEpochSeconds = ZonedDateTime.ofInstant(Instant.now(), DateFormatting.TOKYO_ZONE).toEpochSecond();
        Period age = DateUtils.getAgePeriod(kid.getBirthday(), nowEpochSeconds);
        // The ones view is made visible again here because an earlier call with an out-of-range
        // age may have hidden it.
        onesImage.setVisibility(VISIBLE);

        // An age of exactly zero years and six months gets its own half-year image instead of a
        // digit. Any other month count at year zero falls through and shows 0.
        if (age.getYears() == 0 && age.getMonths() == 6) {
            onesImage.setImageResource(R.drawable.birthday_age_6_5);
            tensImage.setVisibility(GONE);
            return;
        }
        // Ages from 0 to 9 index ageImageIds directly in the else branch. Anything outside that
        // range goes through the digit splitting below.
        if(age.getYears() < 0 || age.getYears() >= ageImageIds.length){
            String yearStr = String.valueOf(age.getYears());

            // A two-digit age is split into images, e.g. 12 shows tens 1 and ones 2. Ages of 100
            // or more, and negative ages (a birthday after today), hide both digits.
            if(age.getYears() > 0 && yearStr.length() == 2) {
                // The digits are read back from the decimal string. For example, 47 gives
                // substring(1, 2) = 7 for the ones image and substring(0, 1) = 4 for the tens
                // image.
                int onesNumber = Integer.parseInt(yearStr.substring(1, 2));
                onesImage.setImageResource(ageImageIds[onesNumber]);
                int tensNumber = Integer.parseInt(yearStr.substring(0, 1));
                tensImage.setImageResource(ageImageIds[tensNumber]);
                tensImage.setVisibility(VISIBLE);
            }else{
                onesImage.setVisibility(GONE);
                tensImage.setVisibility(GONE);
            }

        }else {
            onesImage.setImageResource(ageImageIds[age.getYears()]);
            tensImage.setVisibility(GONE);
        }
    }
}
