package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import safeparcel.ParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read until the object's end offset. Unknown ids are skipped, so extra fields
        // do not break parsing. Missing fields stay null.
        int end = ParcelReader.readObjectEnd(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                first = ParcelReader.readString(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                second = ParcelReader.readString(parcel, header);
            }
        }
        // Fails if reading did not stop exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zza(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
