/*
 * Stand-in for the app store's installer service interface (com.onestore.installer, an AIDL
 * interface): asks the store app to install a package it sold. The store app is not installed on
 * this device, so no binder of the installer ever arrives; a binder that does not carry this
 * interface gets an answer that refuses every install request as "not installed" with a
 * RemoteException, which the callers catch.
 */
package com.onestore.installer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInstallerService extends IInterface {

    void requestInstall(String packageName, String filePath, boolean launch) throws RemoteException;

    abstract class Stub extends Binder implements IInstallerService {

        private static final String DESCRIPTOR = "com.onestore.installer.IInstallerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInstallerService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInstallerService) {
                    return (IInstallerService) local;
                }
            }
            return new NotInstalled(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The answer when the store's installer is not there: nothing is installed. */
        private static final class NotInstalled implements IInstallerService {

            private final IBinder mRemote;

            NotInstalled(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void requestInstall(String packageName, String filePath, boolean launch) throws RemoteException {
                throw new RemoteException("the app store installer is not installed; " + packageName + " not installed");
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
