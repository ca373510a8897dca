/*
 * Rebuilds a zza from a SafeParcel. It reads field headers up to the object's recorded end, takes
 * fields 1 and 2 as strings, and skips any other field id. Both strings go to the constructor,
 * null when absent.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                first = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                second = SafeParcelReader.createString(parcel, header);
            }
        }
        // Reading must stop exactly at the recorded end, or ensureAtEnd throws.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
