/*
 * Holds the resource ids, texts, click Intent, event id and GIF flag that are handed to another
 * component, and makes them Parcelable so they can travel inside an Intent or Bundle.
 * writeToParcel flattens the fields in a fixed order, and ParamsCreator rebuilds an instance by
 * reading them back in that same order. Android finds the creator through the static CREATOR
 * field.
 */
package com.sylavo.tfam.growth

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class InputParams(
    val coverResId: Int = 0,
    val titleResId: Int = 0,
    val title: String? = "",
    val messageResId: Int = 0,
    val message: String? = "",
    val rightBottomButtonLabelResId: Int = 0,
    val rightBottomClickedAction: Intent?,
    val firebaseEventId: String?,
    val animationGif: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order, and createFromParcel reads them in that exact order.
     * Adding or moving a field needs the same change on both sides, or every later value is read
     * from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(coverResId)
        dest.writeInt(titleResId)
        dest.writeString(title)
        dest.writeInt(messageResId)
        dest.writeString(message)
        dest.writeInt(rightBottomButtonLabelResId)
        dest.writeParcelable(rightBottomClickedAction, flags)
        dest.writeString(firebaseEventId)
        // The flag is written as an int, 1 or 0. The reader turns any non-zero int back into true.
        dest.writeInt(if (animationGif) 1 else 0)
    }

    class ParamsCreator : Parcelable.Creator<InputParams> {
        override fun createFromParcel(input: Parcel): InputParams {
            return InputParams(
                coverResId = input.readInt(),
                titleResId = input.readInt(),
                title = input.readString(),
                messageResId = input.readInt(),
                message = input.readString(),
                rightBottomButtonLabelResId = input.readInt(),
                rightBottomClickedAction = input.readParcelable(InputParams::class.java.classLoader),
                firebaseEventId = input.readString(),
                animationGif = input.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<InputParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InputParams> = ParamsCreator()
    }
}
