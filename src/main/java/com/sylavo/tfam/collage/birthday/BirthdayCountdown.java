/*
 * Works out a kid's birthday milestones relative to one stored clock reading: the birth date, the
 * half birthday during the first year, and each later anniversary. getNextMilestone picks the
 * milestone, and getPreviousMilestone steps back six months or a year from it. The epoch getters
 * feed the collage's photo date window, and getDisplayText builds the caption.
 */
package com.sylavo.tfam.collage.birthday;

import app.network.DateUtils;

import android.text.TextUtils;

import com.sylavo.tfam.api.structure.Kid;

import java.time.ZonedDateTime;

class BirthdayCountdown {
    private final ZonedDateTime referenceTime;
    private final Kid kid;

    /**
     * now is stored as passed, and every comparison below uses it, so a countdown always describes
     * the moment it was built.
     */
    BirthdayCountdown(final ZonedDateTime now, final Kid kid) {
        this.referenceTime = now;
        this.kid = kid;
        this.referenceTime
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0);
    }

    private ZonedDateTime getKidBirthdayDate() {
        // The birthday is parsed again on each call rather than cached.
        return DateUtils.parseStartOfDayLocal(kid.getBirthday());
    }

    private ZonedDateTime getHalfYearAfterBirthday() {
        final ZonedDateTime kidBirthdayDate = getKidBirthdayDate();
        // plusMonths clamps to the last day of the month, so a birthday on the 31st whose half
        // birthday falls in a 30-day month lands on the 30th.
        return kidBirthdayDate.plusMonths(6);
    }

    /**
     * Returns true only within the first year: at or after the half birthday and before the first
     * birthday.
     */
    private boolean isInLaterHalfOfYear() {
        final ZonedDateTime kidBirthdayDate = getKidBirthdayDate();
        final ZonedDateTime halfYearAfterBday = getHalfYearAfterBirthday();

        // If the current date is between the half birthday and the first birthday
        return referenceTime.isBefore(kidBirthdayDate.plusYears(1)) &&
                (referenceTime.equals(halfYearAfterBday) || referenceTime.isAfter(halfYearAfterBday));
    }

    String getDisplayText() {
        StringBuilder b = new StringBuilder();

        final String nickname = kid.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            b.append(nickname).append(" ");
        }

        final ZonedDateTime nextMilestone = getNextMilestone();
        final long daysDiff = DateUtils.daysBetween(kid.getBirthday(), nextMilestone.toEpochSecond());

        // Negative counts are shown as 0. No space goes between the number and "days", so the
        // first line reads like "nickname 182days".
        b.append(0 >= daysDiff ? 0 : daysDiff).append("days")
            .append("\n");

        // The month and day are padded to two digits, so month 3, day 7 is written as .03.07 after
        // the year.
        String day =  String.format("%s.%s.%s", nextMilestone.getYear(),
                nextMilestone.getMonthValue() < 10 ? "0" + nextMilestone.getMonthValue() : nextMilestone.getMonthValue(),
                nextMilestone.getDayOfMonth() < 10 ? "0" + nextMilestone.getDayOfMonth() : nextMilestone.getDayOfMonth());

        if(!TextUtils.isEmpty(day)) {
            b.append(day);
        }

        return b.toString();
    }

    /**
     * In the second and third branches, the result is the latest milestone already reached rather
     * than a future one. Before the birth date it returns the birth date. At four months it
     * returns the birthday, and at eight months the half birthday. At age five it returns this
     * year's anniversary once passed, and last year's otherwise.
     */
    ZonedDateTime getNextMilestone() throws IllegalStateException {
        final ZonedDateTime birthday = getKidBirthdayDate();
        final ZonedDateTime halfBday = getHalfYearAfterBirthday();

        if (referenceTime.isBefore(birthday)) {
            return birthday;
        } else if (referenceTime.isBefore(birthday.plusYears(1))) {
            if (referenceTime.equals(halfBday) || referenceTime.isAfter(halfBday)) {
                return halfBday;
            } else {
                return birthday;
            }
        } else {
            // withYear moves a leap-day birthday to the last day of February in a common year.
            final ZonedDateTime birthdayThisYear = birthday.withYear(referenceTime.getYear());
            if (referenceTime.isEqual(birthdayThisYear) || referenceTime.isAfter(birthdayThisYear)) {
                // This year's birthday has already been reached
                return birthdayThisYear;
            } else {
                // This year's birthday is still ahead, so use last year's
                return birthday.withYear(referenceTime.getYear() - 1);
            }
        }
    }

    // Six months back during the second half of the first year, otherwise one year back
    ZonedDateTime getPreviousMilestone() {
        // For example, at eight months the previous milestone is the half birthday minus six
        // months, which is the birthday. At age five, after the anniversary, it is last year's
        // anniversary.
        if (isInLaterHalfOfYear()) {
            return getNextMilestone().minusMonths(6);
        }
        return getNextMilestone().minusYears(1);
    }

    long getNextMilestoneEpoch() {
        return getNextMilestone().toEpochSecond();
    }

    long getPreviousMilestoneEpoch() {
        return getPreviousMilestone().toEpochSecond();
    }

}
