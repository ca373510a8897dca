package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import safeparcel.ParcelReader;

public final class AppSetScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads fields up to the end offset and skips unknown ids. A missing string stays null and
        // a missing int stays 0.
        int end = ParcelReader.readObjectEnd(parcel);
        String text = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                text = ParcelReader.readString(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                value = ParcelReader.readInt(parcel, header);
            }
        }
        // Fails if reading did not stop exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzc(text, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
