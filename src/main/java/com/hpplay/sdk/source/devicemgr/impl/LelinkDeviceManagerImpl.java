/*
 * Relays device-list results from a remote and a local repository to one listener, with the local
 * repository used as a fallback. The constructor attaches a listener object to each repository and
 * then calls e() on the local one. Sync and add requests are delegated to the remote repository.
 * When its callback reports type 1, the result goes to the outer listener; otherwise the local
 * repository is asked instead, with b() for sync and a(info) for add. The listener field is the
 * only state the callbacks share, and events that arrive while it is null are dropped, not queued.
 */
package com.hpplay.sdk.source.devicemgr.impl;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.d.f;
import com.hpplay.sdk.source.devicemgr.repository.LocalDeviceRepository;
import com.hpplay.sdk.source.devicemgr.repository.RemoteDeviceRepository;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LelinkDeviceManagerImpl implements com.hpplay.sdk.source.browse.a.a {


    private static final String TAG = "LelinkDeviceManagerImpl";
    private com.hpplay.sdk.source.browse.a.a.a_2 listener;
    private Context context;
    private RemoteDeviceRepository remoteRepository;
    private List<LelinkServiceInfo> devices;
    private LocalDeviceRepository localRepository;

    public LelinkDeviceManagerImpl(Context context) {
        this.context = context;
        this.devices = new CopyOnWriteArrayList<>();
        this.remoteRepository = new RemoteDeviceRepository(context);
        this.remoteRepository.a(new RemoteRepositoryListener(this));
        this.localRepository = new LocalDeviceRepository(this.context);
        this.localRepository.a(new LocalRepositoryListener(this));
        // Called last, after both listeners are attached, so any callback this call triggers
        // already has a listener to receive it.
        this.localRepository.e();
    }

    @Override
    public void a(com.hpplay.sdk.source.browse.a.a.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        this.remoteRepository.b();
    }

    @Override
    public void a(LelinkServiceInfo... infos) {
        this.remoteRepository.a(infos);
    }

    @Override
    public void b(LelinkServiceInfo... infos) {
        this.remoteRepository.b(infos);
    }

    @Override
    public void b() {

    }

    /**
     * Holds the manager only weakly, so the repository keeping this listener does not keep the
     * manager reachable; once the manager is collected, get() returns null and every callback
     * stops early.
     */
    private static class RemoteRepositoryListener implements com.hpplay.sdk.source.devicemgr.repository.b {

        private WeakReference<LelinkDeviceManagerImpl> managerRef;

        RemoteRepositoryListener(LelinkDeviceManagerImpl lelinkDeviceManager) {
            this.managerRef = new WeakReference<>(lelinkDeviceManager);
        }

        @Override
        public void onSync(int type, List<LelinkServiceInfo> caller) {
            if (managerRef == null) {
                f.e(TAG, "RemoteRepositoryListener Reference is null");
                return;
            }
            LelinkDeviceManagerImpl lelinkDeviceManager = managerRef.get();
            if (lelinkDeviceManager == null) {
                f.e(TAG, "RemoteRepositoryListener lelinkDeviceManager is null");
                return;
            }
            if (lelinkDeviceManager.listener == null) {
                f.e(TAG, "RemoteRepositoryListener listener is null");
                return;
            }
            // Type 1 is success: the devices go to the listener with code 0, then the local
            // repository's c() runs. Any other type, for example 0 or 2, forwards nothing and
            // calls the local b() instead, which is the fallback path.
            if (1 == type) {
                f.c(TAG, "RemoteRepositoryListener onSync success callback caller:" + caller);
                lelinkDeviceManager.listener.onSync(0, caller);
                lelinkDeviceManager.localRepository.c();
            } else {
                f.e(TAG, "RemoteRepositoryListener onSync failure,read local repository");
                lelinkDeviceManager.localRepository.b();
            }
        }

        @Override
        public void onAdd(int type, LelinkServiceInfo... info) {
            if (managerRef == null) {
                f.e(TAG, "RemoteRepositoryListener Reference is null");
                return;
            }
            LelinkDeviceManagerImpl lelinkDeviceManager = managerRef.get();
            if (lelinkDeviceManager == null) {
                f.e(TAG, "RemoteRepositoryListener lelinkDeviceManager is null");
                return;
            }
            if (lelinkDeviceManager.listener == null) {
                f.e(TAG, "RemoteRepositoryListener listener is null");
                return;
            }
            // On type 1 the same array is forwarded to the listener; on any other type the devices
            // go to localRepository.a(info) instead, so a failed remote add falls back to the
            // local side without reaching the listener here.
            if (1 == type) {
                f.c(TAG, "RemoteRepositoryListener onAdd success callback caller：" + info);
                lelinkDeviceManager.listener.onAddDevice(info);
            } else {
                f.e(TAG, "RemoteRepositoryListener onAdd failure,add local repository");
                lelinkDeviceManager.localRepository.a(info);
            }
        }

        @Override
        public void onLocalAddToCloud(List<LelinkServiceInfo> infos) {

        }

        @Override
        public void onDelete(int type, LelinkServiceInfo... info) {

        }
    }

    /**
     * Repeats the remote listener's weak-reference checks but ends the chain: a successful sync
     * reaches the listener with code 1 instead of 0, so the two sources arrive with different
     * codes, and failures are not passed on anywhere.
     */
    private static class LocalRepositoryListener implements com.hpplay.sdk.source.devicemgr.repository.b {

        private WeakReference<LelinkDeviceManagerImpl> managerRef;

        LocalRepositoryListener(LelinkDeviceManagerImpl lelinkDeviceManager) {
            this.managerRef = new WeakReference<>(lelinkDeviceManager);
        }

        @Override
        public void onSync(int type, List<LelinkServiceInfo> caller) {
            if (managerRef == null) {
                f.e(TAG, "LocalRepositoryListener Reference is null");
                return;
            }
            LelinkDeviceManagerImpl lelinkDeviceManager = managerRef.get();
            if (lelinkDeviceManager == null) {
                f.e(TAG, "LocalRepositoryListener lelinkDeviceManager is null");
                return;
            }
            if (lelinkDeviceManager.listener == null) {
                f.e(TAG, "LocalRepositoryListener listener is null");
                return;
            }
            // A failed local sync is dropped, since there is no further fallback: reading the
            // local repository again would fail the same way, over and over.
            if (1 == type) {
                f.e(TAG, "LocalRepositoryListener onSync success callback caller:" + caller);
                lelinkDeviceManager.listener.onSync(1, caller);
            } else {
                f.e(TAG, "LocalRepositoryListener onSync failure,abandon");
            }
        }

        @Override
        public void onAdd(int type, LelinkServiceInfo... info) {
            if (managerRef == null) {
                f.e(TAG, "LocalRepositoryListener Reference is null");
                return;
            }
            LelinkDeviceManagerImpl lelinkDeviceManager = managerRef.get();
            if (lelinkDeviceManager == null) {
                f.e(TAG, "LocalRepositoryListener lelinkDeviceManager is null");
                return;
            }
            if (lelinkDeviceManager.listener == null) {
                f.e(TAG, "LocalRepositoryListener listener is null");
                return;
            }
            // A failed local add is dropped, because unlike the remote listener there is no
            // further repository to hand the devices to.
            if (1 == type) {
                f.c(TAG, "LocalRepositoryListener onAdd success callback caller:" + info);
                lelinkDeviceManager.listener.onAddDevice(info);
            } else {
                f.e(TAG, "LocalRepositoryListener addDevice failure,abandon");
            }
        }

        /**
         * This callback takes no type argument, so the list is forwarded whenever both the manager
         * and its listener are present.
         */
        @Override
        public void onLocalAddToCloud(List<LelinkServiceInfo> infos) {
            if (managerRef == null) {
                f.e(TAG, "LocalRepositoryListener onLocalAddToCloud Reference is null");
                return;
            }
            LelinkDeviceManagerImpl lelinkDeviceManager = managerRef.get();
            if (lelinkDeviceManager == null) {
                f.e(TAG, "LocalRepositoryListener onLocalAddToCloud lelinkDeviceManager is null");
                return;
            }
            if (lelinkDeviceManager.listener == null) {
                f.e(TAG, "LocalRepositoryListener onLocalAddToCloud listener is null");
                return;
            } else {
                f.c(TAG, "LocalRepositoryListener onLocalAddToCloud onAdd success callback caller:" + infos);
                lelinkDeviceManager.listener.onLocalAddToCloud(infos);
            }
        }

        @Override
        public void onDelete(int type, LelinkServiceInfo... info) {

        }
    }
}
