/*
 * Tests a proxy and stub pair built on AbstractBinderProxy and AbstractBinderStub by handing the
 * stub straight to the proxy as its binder. The first test checks that one-way and two-way calls
 * arrive in the order they were made, and that an exception the stub writes into the reply is
 * thrown again in the caller. The second checks that a proxy naming another interface descriptor
 * is refused with a SecurityException before the stub records anything.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderTransactionTest {
    private static final String DESCRIPTOR = "app.ipc.ICounter";

    /** Records each call as code:value; code 2 answers with an error. */
    static class CounterStub extends AbstractBinderStub {
        final List<String> received = new ArrayList<>();

        CounterStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Recording before replying puts every call that reaches this method in the list, so
            // an empty list in the second test means the refused call never got here.
            received.add(code + ":" + data.readInt());
            if (code == 2) {
                reply.writeException(new IllegalStateException("full"));
            } else if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }

    static class CounterProxy extends AbstractBinderProxy {
        CounterProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        void add(int value) {
            Parcel data = newRequestParcel();
            data.writeInt(value);
            // Code 4 goes one-way, so add neither waits for the stub nor reads a reply.
            transactOneWay(4, data);
        }

        void addAndWait(int code, int value) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeInt(value);
            transactAndReadException(code, data);
        }
    }

    @Test
    public void oneWayAndTwoWayCallsReachTheStub() throws RemoteException {
        CounterStub stub = new CounterStub();
        CounterProxy proxy = new CounterProxy(stub, DESCRIPTOR);

        proxy.add(1);
        proxy.addAndWait(3, 5);
        // Code 2 makes the stub write an IllegalStateException, which arrives here as the same
        // type with the message "full".
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> proxy.addAndWait(2, 7));

        assertEquals("full", e.getMessage());
        // The recorded order shows the one-way call was handled before the two later two-way
        // calls.
        assertEquals(List.of("4:1", "3:5", "2:7"), stub.received);
    }

    @Test
    public void callWithAnotherInterfaceTokenIsRefused() {
        CounterStub stub = new CounterStub();
        // The proxy writes the token "app.ipc.IOther", which differs from the descriptor the stub
        // was built with.
        CounterProxy proxy = new CounterProxy(stub, "app.ipc.IOther");

        assertThrows(SecurityException.class, () -> proxy.addAndWait(3, 1));
        assertEquals(0, stub.received.size());
    }
}
