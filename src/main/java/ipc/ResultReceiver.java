package ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    final boolean oneWay;
    final Handler handler;
    IResultReceiver receiver;

    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    // Creates the stub lazily under the lock, so concurrent writes share one binder. Every
    // parcelled copy then points back to this instance.
    public void writeToParcel(final Parcel out, final int flags) {
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ReceiverStub();
            }
            out.writeStrongBinder(this.receiver.asBinder());
        }
    }

    // An unparcelled copy has no handler and oneWay is false. It holds only the proxy to the
    // sender's stub.
    ResultReceiver(final Parcel in) {
        this.oneWay = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<ResultReceiver> CREATOR;

    static {
        CREATOR = new Creator<ResultReceiver>() {
            @Override
            public ResultReceiver createFromParcel(final Parcel in) {
                return new ResultReceiver(in);
            }

            @Override
            public ResultReceiver[] newArray(final int size) {
                return new ResultReceiver[size];
            }
        };
    }

    class ReceiverStub extends IResultReceiver.Stub {

        @Override
        public void send(final int resultCode, final Bundle resultData) {
            // With a handler, the callback runs on that handler's thread. Without one, it runs
            // directly on the binder thread that delivered the result.
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new CallbackRunnable(resultCode, resultData));
                return;
            }
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

    class CallbackRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }

        CallbackRunnable(final int resultCode, final Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }
}
