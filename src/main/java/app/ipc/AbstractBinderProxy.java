/*
 * Base for client-side proxies that send calls over an IBinder. newRequestParcel starts a request
 * with the interface token; a subclass writes its arguments and hands the parcel to one of the two
 * transact helpers, which recycle it.
 */
package app.ipc;

import android.os.RemoteException;

public abstract class AbstractBinderProxy implements android.os.IInterface {
    private final android.os.IBinder binder;
    private final java.lang.String descriptor;

    protected AbstractBinderProxy(android.os.IBinder binder, java.lang.String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final android.os.IBinder asBinder() {
        return binder;
    }

    protected final
    void transactOneWay(int code, android.os.Parcel data) {
        try {
            try {
                // FLAG_ONEWAY with a null reply returns without waiting for the remote side. The
                // finally recycles the parcel even when transact throws.
                asBinder().transact(code, data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    protected final
    void transactAndReadException(int code, android.os.Parcel data) throws RemoteException {
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply. Both
            // parcels are recycled whether or not it throws.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    protected final
    android.os.Parcel newRequestParcel() {
        android.os.Parcel data = android.os.Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Relança a exceção verificada sem declará-la na assinatura
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown unchanged.
        throw (T) thrown;
    }

}
