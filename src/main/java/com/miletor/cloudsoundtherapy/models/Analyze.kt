package com.miletor.cloudsoundtherapy.models

import android.os.Parcel
import android.os.Parcelable
import com.miletor.cloudsoundtherapy.enum_.MixEnum

/**
 * An uploaded take on its way to analysis. status starts as the upload result and UploadService
 * sets it to the analysis result. Gson carries it as JSON in the "voice_code" extra, and it is
 * parcelled field by field for the "analyze" extra.
 */
data class Analyze(
    var mix: MixEnum,
    var filename: String,
    var path: String,
    var uploaded: Boolean,
    var captureType: String
) : Parcelable {
    var status: Boolean = uploaded

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        mix.writeToParcel(out, flags)
        out.writeString(filename)
        out.writeString(path)
        out.writeInt(if (uploaded) 1 else 0)
        out.writeString(captureType)
        out.writeInt(if (status) 1 else 0)
    }

    class Creator : Parcelable.Creator<Analyze> {
        override fun createFromParcel(parcel: Parcel): Analyze {
            return Analyze(
                MixEnum.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() == 1,
                parcel.readString()!!
            ).also { it.status = parcel.readInt() == 1 }
        }

        override fun newArray(size: Int): Array<Analyze?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
