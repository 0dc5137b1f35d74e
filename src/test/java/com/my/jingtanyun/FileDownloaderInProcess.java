package com.my.jingtanyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * Minimum Robolectric help for FileDownloader 1.7.7 in its default (separate-process) mode.
 * Robolectric never instantiates a Service on bindService(); by default it calls
 * onServiceConnected(null, null), and the library then NPEs in registerCallback().
 */
public final class FileDownloaderInProcess {
    private FileDownloaderInProcess() {}

    public static void install(Application app, boolean restoreUiReceiver) {
        Class<FileDownloadService.SeparateProcessService> svcClass = FileDownloadService.SeparateProcessService.class;
        // 1. create the library's service (its onCreate runs; the IllegalAccessException it prints is harmless)
        FileDownloadService svc = Robolectric.buildService(svcClass).create().get();
        // 2. hand its binder to every bindService() for that component
        IBinder binder = svc.onBind(new Intent(app, svcClass));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, svcClass), binder);
        // 3. one process now plays both sides.  The service's handler just made itself the receiver
        //    of the process-wide MessageSnapshotFlow; in the real ":filedownloader" process that
        //    singleton is separate.  Give it back to the UI side, else (if a task was ever launched
        //    before in this sandbox) the listener never hears anything.
        if (restoreUiReceiver) MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
