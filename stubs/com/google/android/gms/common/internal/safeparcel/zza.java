package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;

/** Stand-in for the reader of the SDK's parcel format that {@link zzb} writes. */
public class zza {

    /** Reads an object's length; returns where the object ends. */
    public static int zzaq(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads a field header. */
    public static int zzap(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int zzcj(int header) {
        return header;
    }

    /** Reads an int field. */
    public static int zzg(Parcel parcel, int header) {
        int length = parcel.readInt();
        if (length != 4) {
            throw new zza_2("Field " + header + " holds " + length + " bytes, not an int", parcel);
        }
        return parcel.readInt();
    }

    /** Reads a Bundle field; an empty one is null. */
    public static Bundle zzs(Parcel parcel, int header) {
        int length = parcel.readInt();
        if (length == 0) {
            return null;
        }
        int end = parcel.dataPosition() + length;
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(end);
        return value;
    }

    /** Skips a field. */
    public static void zzb(Parcel parcel, int header) {
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    /** A parcel that doesn't hold the format. */
    public static class zza_2 extends RuntimeException {
        public zza_2(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
        }
    }
}
