/*
 * Drives the app end to end from its launcher intent. It starts a ConfigCenterServer and an FTP
 * server on localhost, builds GuideActivity, taps Agree, pages to the last page and taps Enter. It
 * then joins with 1001, opens More and leaves with Back. Each new screen is reached by building
 * the intent the previous activity started. Widgets are found by walking the view trees of every
 * shown window. Texts go to standard output, and images are drawn only in native graphics mode.
 * Both servers are stopped in finally, whatever step fails.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import com.drabefen.configcenter.ConfigCenterServer;
import com.drabefen.fastmeetingcloud.activity.GuideActivity;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; `mvn -q test -Pstart`): runs the app under Robolectric the way Android
 * would. The stand-in servers start on localhost, Robolectric runs MyApplication.onCreate, then the
 * manifest's launcher activity starts; every screen reached is printed (its visible texts) and,
 * where native graphics load, drawn to target/start-N-name.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Running screen count, used in the printed headers and in the PNG file names.
     */
    private int screen;
    /**
     * Controller of the activity most recently built by next. It is kept so that the last activity
     * can be taken through pause, stop and destroy at the end.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> last;

    @Test
    public void start() throws Exception {
        File target = new File(System.getProperty("start.out", "target"));
        // The config center listens on port 18090 and loads its default data file. The FTP server
        // uses port 2121, with its home under the output directory's ftp folder.
        ConfigCenterServer configCenter = ConfigCenterServer.start(18090, new File(ConfigCenterServer.DEFAULT_DATA_FILE));
        org.apache.ftpserver.FtpServer ftp = startFtp(new File(target, "ftp"), 2121);
        try {
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup takes the activity through create, start and resume and makes it visible.
            // settle then lets work that was posted during startup run.
            Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
            settle();
            show(target, guide, "guide");

            click("Agree");
            show(target, guide, "guide-agreed");
            ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
            // Jumps to the last page without smooth scrolling and settles before looking for
            // Enter.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            click("Enter");

            // Each next builds the activity that the previous one started, so every tap before it
            // must have started one.
            Activity issue = next(guide);
            show(target, issue, "issue");
            click("Join meeting");
            Activity join = next(issue);
            // The first EditText found in the join screen's tree receives 1001.
            find(join.getWindow().getDecorView(), EditText.class).setText("1001");
            show(target, join, "join");
            click("Join meeting");
            Activity meeting = next(join);
            show(target, meeting, "meeting");
            click("More");
            show(target, meeting, "meeting-more");
            // Back leaves the meeting, so the next start is no crash recovery
            System.out.println("START > back");
            meeting.onBackPressed();
            // onBackPressed does not run the lifecycle under Robolectric, so the controller takes
            // the meeting activity through pause, stop and destroy.
            last.pause().stop().destroy();
        } finally {
            // The servers are stopped in finally, so a failed step still frees both ports.
            ftp.stop();
            configCenter.stop();
        }
    }

    /** A served FTP server (Apache FtpServer) on localhost with the one writable user feedback/feedback; port 0: a free one. */
    public static org.apache.ftpserver.FtpServer startFtp(File home, int port) throws Exception {
        // Creates the home directory so the user's home exists before the server starts.
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // Listens on loopback only, so the port is not reachable from other hosts.
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("feedback");
        user.setPassword("feedback");
        user.setHomeDirectory(home.getAbsolutePath());
        // WritePermission is the user's only authority.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        org.apache.ftpserver.FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    private Activity next(Activity from) {
        settle();
        // Returns the next intent that the activity started and removes it from the record.
        // Calling this again for the same activity moves on to a later intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            last = Robolectric.buildActivity(type, intent).setup();
            Activity activity = last.get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper's queued tasks 50 times with 20 ms pauses, about one second in all, so
     * results posted from background threads also reach the main thread. An interrupt ends the
     * wait early.
     */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Every window on screen, the activity's first, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection; it holds the root view of
        // each added window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View view : (List<View>) views.get(instance)) {
            // Hidden windows are left out.
            if (view.isShown()) {
                shown.add(view);
            }
        }
        return shown;
    }

    private void click(String text) throws Exception {
        List<View> windows = windows();
        // Reversed so that the newest window, such as a dialog or popup over the activity, is
        // searched first. The first match found wins.
        Collections.reverse(windows);
        for (View window : windows) {
            View view = findText(window, text);
            if (view != null) {
                System.out.println("START > tap \"" + text + "\"");
                // performClick runs the click listener directly, without touch events.
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("no \"" + text + "\" on screen");
    }

    private void show(File target, Activity activity, String name) throws Exception {
        screen++;
        System.out.println("START screen " + screen + ": " + activity.getClass().getSimpleName() + " (" + name + ")");
        // The activity's own window first, then its dialogs and popups
        View decor = activity.getWindow().getDecorView();
        // The decor view goes first. Other shown windows are kept only when their context unwraps
        // to this activity, so windows of other activities are left out.
        List<View> windows = new ArrayList<>();
        windows.add(decor);
        for (View window : windows()) {
            if (window != decor && activityOf(window.getContext()) == activity) {
                windows.add(window);
            }
        }
        for (View window : windows) {
            printTexts(window);
        }
        // PNGs are drawn only when Robolectric's graphics mode is NATIVE; otherwise only the texts
        // are printed.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap has the activity window's size, and each window is drawn onto it in turn.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View window : windows) {
                // A dialog smaller than the screen sits in its middle
                int save = canvas.save();
                // Centres each window. For a 1080x1920 decor and an 800x600 dialog the offset is
                // (140, 660); a window the size of the decor gets (0, 0).
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                // Undoes the translation before the next window is drawn.
                canvas.restoreToCount(save);
            }
            File png = new File(target, "start-" + screen + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (drawn to " + png + ")");
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a dialog's themed context, until it reaches an
     * Activity or a context that is not a wrapper. It returns null when no layer is an activity.
     */
    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Walks the tree depth first, so texts print in layout order. A hidden view skips its whole
     * subtree. Buttons and EditTexts count as TextViews here.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                // An empty field shows its hint in brackets, so a hint is not mistaken for typed
                // text.
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first and returns the first view of the type in tree order, the start view
     * itself included, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
