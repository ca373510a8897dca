/*
 * Rebuilds a zzc from a SafeParcel by walking field headers up to the end recorded in the object
 * header. Field 1 is read as a string, field 2 as an int, and other ids are skipped so that extra
 * fields do not break decoding.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        // A missing field 2 leaves the int at 0, and a missing field 1 leaves the string null.
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                text = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(text, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
