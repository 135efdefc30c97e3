/*
 * Immutable set of twelve on/off feature flags. Moshi reads each flag from the JSON key in its
 * Json annotation, and every flag also carries the TimersBoolean annotation from the project's
 * moshi package. Several keys differ from the Java names: event maps to eventAvailable, memory to
 * memoryAvailable and campaign_coupon to couponAvailable. Each getter returns its flag unchanged,
 * and toString lists all twelve.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.TimersBoolean;

public class SwitchFeatures {
    /**
     * TimersBoolean is written both with and without empty parentheses across these fields, and
     * both forms are the same annotation use.
     */
    @Json(name = "kindred_invitation")
    @TimersBoolean()
    private final boolean kindredInvitation;
    @Json(name = "print_available")
    @TimersBoolean()
    private final boolean printAvailable;
    @Json(name = "print_year_contract_available")
    @TimersBoolean()
    private final boolean printYearContractAvailable;
    @Json(name = "print_discount_coupon_available")
    @TimersBoolean()
    private final boolean printDiscountCouponAvailable;
    @Json(name = "event")
    @TimersBoolean()
    private final boolean eventAvailable;
    @Json(name = "review_dialog")
    @TimersBoolean()
    private final boolean reviewDialogAvailable;
    @Json(name = "memory")
    @TimersBoolean()
    private final boolean memoryAvailable;
    @Json(name = "campaign_coupon")
    @TimersBoolean()
    private final boolean couponAvailable;
    @Json(name = "memory_preorder")
    @TimersBoolean
    private final boolean memoryPreorderAvailable;
    @Json(name = "memory_album_campaign")
    @TimersBoolean
    private final boolean memoryAlbumCampaignAvailable;
    @Json(name = "memory_binder_campaign")
    @TimersBoolean
    private final boolean memoryBinderCampaignAvailable;
    @Json(name = "dvd")
    @TimersBoolean
    private final boolean dvdAvailable;

    /**
     * The parameter order does not follow the field order: couponAvailable comes seventh and
     * memoryAvailable eighth, the reverse of the declarations. Because both are boolean, a
     * positional caller that copies the field list would swap those two flags without any compile
     * error.
     */
    public SwitchFeatures(boolean kindredInvitation, boolean printAvailable, boolean printYearContractAvailable, boolean printDiscountCouponAvailable, boolean eventAvailable, boolean reviewDialogAvailable, boolean couponAvailable, boolean memoryAvailable, boolean memoryPreorderAvailable, boolean memoryAlbumCampaignAvailable, boolean memoryBinderCampaignAvailable, boolean dvdAvailable) {
        this.kindredInvitation = kindredInvitation;
        this.printAvailable = printAvailable;
        this.printYearContractAvailable = printYearContractAvailable;
        this.printDiscountCouponAvailable = printDiscountCouponAvailable;
        this.eventAvailable = eventAvailable;
        this.reviewDialogAvailable = reviewDialogAvailable;
        // Assignments go by name, so each parameter lands in its matching field whatever position
        // it had in the argument list.
        this.memoryAvailable = memoryAvailable;
        this.couponAvailable = couponAvailable;
        this.memoryPreorderAvailable = memoryPreorderAvailable;
        this.memoryAlbumCampaignAvailable = memoryAlbumCampaignAvailable;
        this.memoryBinderCampaignAvailable = memoryBinderCampaignAvailable;
        this.dvdAvailable = dvdAvailable;
    }

    public boolean isCouponAvailable() {
        return couponAvailable;
    }

    public boolean isDvdAvailable() {
        return dvdAvailable;
    }

    public boolean isEventAvailable() {
        return eventAvailable;
    }

    /**
     * This getter keeps the bare field name, without the Available suffix that most other flags
     * use.
     */
    public boolean isKindredInvitation() {
        return kindredInvitation;
    }

    public boolean isMemoryAlbumCampaignAvailable() {
        return memoryAlbumCampaignAvailable;
    }

    public boolean isMemoryAvailable() {
        return memoryAvailable;
    }

    public boolean isMemoryBinderCampaignAvailable() {
        return memoryBinderCampaignAvailable;
    }

    public boolean isMemoryPreorderAvailable() {
        return memoryPreorderAvailable;
    }

    public boolean isPrintAvailable() {
        return printAvailable;
    }

    public boolean isPrintDiscountCouponAvailable() {
        return printDiscountCouponAvailable;
    }

    public boolean isPrintYearContractAvailable() {
        return printYearContractAvailable;
    }

    public boolean isReviewDialogAvailable() {
        return reviewDialogAvailable;
    }

    /**
     * Prints the flags in a third order, with couponAvailable placed after
     * memoryBinderCampaignAvailable rather than next to memoryAvailable.
     */
    @Override
    public String toString() {
        return "SwitchFeatures{" +
                "kindredInvitation=" + kindredInvitation +
                ", printAvailable=" + printAvailable +
                ", printYearContractAvailable=" + printYearContractAvailable +
                ", printDiscountCouponAvailable=" + printDiscountCouponAvailable +
                ", eventAvailable=" + eventAvailable +
                ", reviewDialogAvailable=" + reviewDialogAvailable +
                ", memoryAvailable=" + memoryAvailable +
                ", memoryPreorderAvailable=" + memoryPreorderAvailable +
                ", memoryAlbumCampaignAvailable=" + memoryAlbumCampaignAvailable +
                ", memoryBinderCampaignAvailable=" + memoryBinderCampaignAvailable +
                ", couponAvailable=" + couponAvailable +
                ", dvdAvailable=" + dvdAvailable +
                '}';
    }
}
