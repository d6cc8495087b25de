package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Stand-in for the writer of the SDK's parcel format. An object is an int with its body's
 * length, then its fields; a field is an int header (the field id), an int with the length of
 * its value, then the value. {@link zza} reads it back.
 */
public class zzb {

    /** Starts an object; returns where its length goes. */
    public static int zzar(Parcel parcel) {
        int position = parcel.dataPosition();
        parcel.writeInt(0);
        return position;
    }

    /** Writes an int field. */
    public static void zzc(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    /** Writes a Bundle field; a null Bundle is written empty when writeNull, else left out. */
    public static void zza(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        parcel.writeInt(id);
        int position = zzar(parcel);
        if (value != null) {
            parcel.writeBundle(value);
        }
        zzJ(parcel, position);
    }

    /** Ends what started at position: writes the length of all written after it. */
    public static void zzJ(Parcel parcel, int position) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(position);
        parcel.writeInt(end - position - 4);
        parcel.setDataPosition(end);
    }
}
