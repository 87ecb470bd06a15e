/*
 * Stores the application and reads the device's advertising id in the background. setApplication
 * keeps the app and starts a daemon thread that runs readAdvertisingId. That method resolves and
 * binds the Play services identifier service, makes one binder transaction and stores the returned
 * string in advertisingId. Readers see null until that thread writes it. The field also stays null
 * when the service doesn't resolve, the bind is refused or any step throws.
 */
package app.storage;

import app.config.Logger2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Process-wide state of the SDK: the application and, once read, the device's advertising id
 * (sent as wuid at login). Without Google Play services advertisingId stays null.
 */
public final class AppConfig {
    /**
     * Volatile because the worker thread writes it and other threads read it without locking.
     */
    public static volatile TokenHolder advertisingId;
    private static Application application;

    private AppConfig() {
    }

    /**
     * Must run before readAdvertisingId, which reads the application field on the new thread.
     */
    public static void setApplication(Application app) {
        application = app;
        // The bind and the binder call run on this daemon thread, off the caller's thread; being a
        // daemon, it doesn't keep the process alive.
        Thread thread = new Thread(AppConfig::readAdvertisingId, "vuid-advertising-id");
        thread.setDaemon(true);
        thread.start();
    }

    // Asks Play services' advertising id service for the id through BinderConnection.
    private static void readAdvertisingId() {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // When nothing resolves the intent, the method returns and advertisingId keeps its current
        // value.
        if (application.getPackageManager().resolveService(intent, 0) == null) {
            return;
        }
        BinderConnection connection = new BinderConnection();
        try {
            if (application.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                IBinder binder = connection.takeBinder();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    binder.transact(1, data, reply, 0);
                    // readException rethrows an exception sent back by the service. The catch
                    // below logs it, and advertisingId is left unassigned.
                    reply.readException();
                    advertisingId = new TokenHolder(reply.readString(), false);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                // Unbinds only after a bind that succeeded; if bindService returns false, nothing
                // is bound and nothing is read.
                application.unbindService(connection);
            }
        } catch (Exception e) {
            Logger2.INSTANCE.logException(e);
        }
    }
}
