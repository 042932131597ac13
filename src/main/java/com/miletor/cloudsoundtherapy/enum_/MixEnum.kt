/*
 * Enum constants made Parcelable by writing just their name, so a parcel carries one string per
 * value.
 */
package com.miletor.cloudsoundtherapy.enum_

import android.os.Parcel
import android.os.Parcelable

enum class MixEnum: Parcelable{
    OM, SURF, WHALES, NONE;

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        return out.writeString(this.name)
    }

    class Creator : Parcelable.Creator<MixEnum> {
        override fun createFromParcel(parcel: Parcel): MixEnum {
            // valueOf needs the exact written name and throws for any unknown one.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MixEnum?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
