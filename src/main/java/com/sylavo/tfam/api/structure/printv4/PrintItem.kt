/*
 * Holds one print item as decoded from JSON, with the snake_case JSON keys mapped onto camelCase
 * properties and a set of status codes for itemStatus.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter (PrintItemJsonAdapter) reads and writes this class. Only photos and
 * hasFreeCoupon may be null or absent in the JSON; every other property is required. isLocked and
 * isActive are Ints, not Booleans.
 */
@JsonClass(generateAdapter = true)
data class PrintItem(
    @Json(name = "print_item_id") val printItemId: Int,                                 // 项目序号
    @Json(name = "family_id") val familyId: Int,                                        // 家族序号
    @Json(name = "item_date") val itemDate: String,
    @Json(name = "item_type") val itemType: Int,                                        // 项目类型
    @Json(name = "reg_date") val regDate: Int,                                          // 申请项目日期
    @Json(name = "is_locked") val isLocked: Int,                                        // 是否锁定
    @Json(name = "is_active") val isActive: Int,                                        // 是否激活
    @Json(name = "photos") val photos: PrintItemPhotos?,
    @Json(name = "additional_address_count_limit") val additionalAddressCountLimit: Int,    // 附加地址可填的地址数目上限
    @Json(name = "free_address_count_limit") val freeAddressCountLimit: Int,                // 免费地址上限
    @Json(name = "item_status") val itemStatus: Int,                                    // 项目状态，见下面的 Status 枚举类
    @Json(name = "is_first") val isFirst: Boolean,                      // 是否为第一个项目
    @Json(name = "has_free_coupon") val hasFreeCoupon: Boolean?,        // 是否有免费优惠券
    @Json(name = "has_contract") val hasContract: Boolean,                  // 是否已签订契约

) {
    /**
     * Completed is zero and every other rowValue is a different single bit, so a combined value
     * splits apart with a bitwise AND. For example, 6 and NoAddress.rowValue (2) gives 2, and 6
     * and LackingPhoto.rowValue (1) gives 0. No conversion from an Int to Status exists here.
     */
    enum class Status(val rowValue: Int) {
        Completed(0x00000000),
        LackingPhoto(0x000000001),
        NoAddress(0x00000002),
        LackingAdditionalAddress(0x00000004),
        Error(0x00010000)
        ;
    }
}
