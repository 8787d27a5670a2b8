/*
 * Runs the app under Robolectric from a script of steps, printing each step and then the front
 * activity, so a run reads as a trace. Activities are kept as a stack of controllers, with
 * frontResumed telling whether the top one is resumed. After each step, activities the app started
 * are pushed onto the stack. Finished ones are popped, paused if needed, stopped and destroyed,
 * and the new top is resumed. settle is also used by MainActivityTest to wait for background
 * threads and the main looper after each action.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: Robolectric creates the application and MainActivity from the manifest, and
 * this plays the host's part for each line of the file named by -Dcalls: a JSBridge method with
 * its one String argument or none (the engine's part), grant / deny (the system's answer to the
 * pending permission request), click VIEW_ID_NAME, wait MS.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Runs what the app posted, until two rounds find none of its threads ("Thread-N") busy. */
    static void settle() throws InterruptedException {
        // Runs up to 100 rounds of 20 ms. Two quiet rounds in a row are needed because a task run
        // by idle() may start a thread that is only seen in the next round.
        for (int i = 0, quiet = 0; quiet < 2 && i < 100; i++) {
            Thread.sleep(20);
            // Unnamed threads are called Thread-N; one sleeping in a timed wait counts as idle.
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("Thread-") && t.getState() != Thread.State.TIMED_WAITING);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    @Test
    public void start() throws Exception {
        List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        boolean frontResumed = true;
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits at the first space only, so an argument such as JSON may itself contain
            // spaces. Blank lines are skipped, and so is every line once all activities have
            // finished.
            String[] words = line.trim().split(" ", 2);
            if (words[0].isEmpty() || activities.isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            Activity front = activities.get(activities.size() - 1).get();
            switch (words[0]) {
                case "grant":
                case "deny":
                    PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
                    int[] results = new int[request.requestedPermissions.length];
                    // grant leaves each result at 0, PackageManager.PERMISSION_GRANTED, and also
                    // marks the permissions granted app-wide; deny fills in PERMISSION_DENIED.
                    // Either line needs an earlier permission request.
                    if (words[0].equals("grant")) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    } else {
                        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    }
                    front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    break;
                case "click":
                    // The view is looked up by its resource name in the app's own package.
                    front.findViewById(front.getResources().getIdentifier(words[1], "id", front.getPackageName())).performClick();
                    break;
                case "wait":
                    // Sleeps and advances the looper in steps of up to 100 ms: wait 250 runs steps
                    // of 100, 100 and 50.
                    for (long ms = Long.parseLong(words[1]); ms > 0; ms -= 100) {
                        Thread.sleep(Math.min(ms, 100));
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
                    }
                    break;
                default:
                    // Any other first word names a public static JSBridge method taking no
                    // argument or one String.
                    if (words.length == 1) {
                        JSBridge.class.getMethod(words[0]).invoke(null);
                    } else {
                        JSBridge.class.getMethod(words[0], String.class).invoke(null, words[1]);
                    }
            }
            settle();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as implicit ones, are only printed.
                if (intent.getComponent() == null) {
                    System.out.println("started (not this app's): " + intent);
                    continue;
                }
                if (frontResumed) {
                    activities.get(activities.size() - 1).pause();
                }
                // setup takes the new activity through create, start and resume, so it becomes the
                // resumed top.
                activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                frontResumed = true;
                settle();
            }
            while (!activities.isEmpty()) {
                Activity activity = activities.get(activities.size() - 1).get();
                System.out.println("front: " + activity.getClass().getSimpleName() + " finishing=" + activity.isFinishing()
                        + " splash=" + MainActivity.mSplashDialog.isShowing());
                // The first unfinished activity from the top becomes the front and is resumed if
                // needed. Finished ones are paused if resumed, then stopped and destroyed, which
                // leaves the one beneath not resumed.
                if (!activity.isFinishing()) {
                    if (!frontResumed) {
                        activities.get(activities.size() - 1).resume();
                        frontResumed = true;
                        settle();
                    }
                    break;
                }
                ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
                if (frontResumed) {
                    finished.pause();
                }
                finished.stop().destroy();
                frontResumed = false;
                settle();
            }
        }
    }
}
