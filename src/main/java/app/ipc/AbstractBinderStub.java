package app.ipc;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractBinderStub extends android.os.Binder implements android.os.IInterface {
    /**
     * attachInterface lets queryLocalInterface return this object to callers in the same process.
     */
    protected AbstractBinderStub(java.lang.String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are offered to Binder first, and only unhandled ones
        // reach dispatchTransaction. Lower codes must carry this stub's interface token.
        if (code > android.os.IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags))
                return true;
        } else data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }

    protected
    abstract boolean dispatchTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags);

}
