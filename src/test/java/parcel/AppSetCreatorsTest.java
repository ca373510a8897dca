/*
 * Hand-builds SafeParcel-format parcels with SafeParcelWriter and feeds them to
 * AppSetIdInfoCreator and AppSetScopeCreator. Each creator must find its fields by id whatever
 * order they were written in. It must also skip a field id it does not know.
 */
package parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetCreatorsTest {

    @Test
    public void idInfoReadsBothStringsAndSkipsAnUnknownField() {
        Parcel parcel = Parcel.obtain();
        // The returned position is where finishObjectHeader later writes the object's size, which
        // tells the creator where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "scope-id", false);
        // Field 9 is unknown to the creator. It sits between the two strings, so the reader must
        // skip exactly its int to reach field 1.
        SafeParcelWriter.writeInt(parcel, 9, 42);
        SafeParcelWriter.writeString(parcel, 1, "app-set-id", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // Rewinds to the header so the creator reads the object from its start.
        parcel.setDataPosition(0);

        zza info = (zza) new AppSetIdInfoCreator().createFromParcel(parcel);

        // zza has no getters: it must write itself as the one built from the same fields does.
        assertArrayEquals(marshall(new zza("app-set-id", "scope-id")), marshall(info));
    }

    @Test
    public void scopeReadsStringAndIntAndSkipsAnUnknownField() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "developer", false);
        // Field 5 is unknown and sits between the two known fields, so skipping it must leave the
        // reader exactly at field 2.
        SafeParcelWriter.writeString(parcel, 5, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 2, 2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        zzc scope = (zzc) new AppSetScopeCreator().createFromParcel(parcel);

        assertEquals("developer", scope.zzb());
        assertEquals(2, scope.zza());
        // The read position matches the data size, so the creator consumed the whole object,
        // including the skipped field.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    /**
     * Writes a Parcelable into a fresh parcel with no flags and returns the raw bytes, so two
     * objects can be compared by content.
     */
    private static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        return parcel.marshall();
    }
}
