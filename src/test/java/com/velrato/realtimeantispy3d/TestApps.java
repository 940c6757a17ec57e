package com.velrato.realtimeantispy3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Installs apps in Robolectric's package manager, starts screens and waits for their results. */
class TestApps {

    static void install(String packageName, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
    }

    /** Starts the screen from its launcher entry, as a user does. */
    static <T extends Activity> T launch(Class<T> screen) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean listed = false;
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            listed |= entry.activityInfo.name.equals(screen.getName());
        }
        assertTrue(screen.getName() + " has no launcher entry", listed);
        return Robolectric.buildActivity(screen, main.setClassName(main.getPackage(), screen.getName())).setup().get();
    }

    /** Runs the main looper until the background scan has shown its result. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static ListView waitForList(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Waits for the alert that follows the progress dialog and returns its message. */
    static String waitForAlert() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the row's more menu and taps the menu row at the given position. */
    static void tapMenuRow(View row, int position) {
        row.findViewById(R.id.btn_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the screen while its scan still waits behind a held task, then lets the scan have its
     * turn: the progress dialog must go with the screen, and no result may be shown on it.
     */
    static void closeWhileScanning(Class<? extends Activity> screen) throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException ignored) {
            }
        });
        Dialog progress;
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            progress = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
            assertFalse(progress.isShowing());
        } finally {
            held.countDown();
        }
        CountDownLatch scanHadItsTurn = new CountDownLatch(1);
        AsyncTask.execute(scanHadItsTurn::countDown);
        scanHadItsTurn.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
