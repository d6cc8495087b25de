/*
 * Writes and reads a RemoteMessage as a parcel of two numbered fields: field 1 is an int and field
 * 2 is a Bundle. writeToParcel and fromParcel must agree on those numbers, and the
 * Parcelable.Creator methods forward to the typed ones.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public class RemoteMessageCreator implements Parcelable.Creator {
    static void writeToParcel(RemoteMessage remoteMessage, Parcel parcel, int flags) {
        // The position returned here is handed back to zzJ after both fields are written.
        int headerPosition = zzb.zzar(parcel);
        zzb.zzc(parcel, 1, remoteMessage.a);
        zzb.zza(parcel, 2, remoteMessage.b_3, false);
        zzb.zzJ(parcel, headerPosition);
    }

    public RemoteMessage fromParcel(Parcel parcel) {
        int end = zza.zzaq(parcel);
        int version = 0;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = zza.zzap(parcel);
            // Field numbers other than 1 and 2 are passed to zza.zzb. A field that is absent
            // leaves version 0 or a null bundle.
            switch (zza.zzcj(header)) {
                case 1:
                    version = zza.zzg(parcel, header);
                    break;
                case 2:
                    bundle = zza.zzs(parcel, header);
                    break;
                default:
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // The read must end exactly at end; any other position throws zza_2 with that end in its
        // message.
        if (parcel.dataPosition() == end) {
            return new RemoteMessage(version, bundle);
        }
        throw new zza.zza_2("Overread allowed size end=" + end, parcel);
    }

    public RemoteMessage[] newMessageArray(int size) {
        return new RemoteMessage[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageArray(size);
    }
}
