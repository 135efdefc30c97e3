/*
 * Serializable data for one kid's album: the kid, their age and birthday, a date range, and a
 * photo count.
 */
package com.sylavo.tfam.annivalbum

import java.io.Serializable
import java.util.Date

data class AnnivAlbumKidAlbumEntity (
    val kidId: Int,
    val kidName: String,
    val kidAge: Int,
    val kidBirthday: Date,
    val startDate: Date,
    val endDate: Date,
    val photoCount: Int
) : Serializable
