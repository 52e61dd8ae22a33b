/*
 * Runs the stub server as a separate JVM on the same classpath and waits until its port accepts
 * connections before driving the app. Screens are laid out at a fixed 480x800 and numbered in
 * order through shot. After the permissions answer, the clock moves 4 s and the first started
 * Intent with a component is followed. The server process is destroyed even when a step fails.
 */
package com.prideno.guoguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideno.guoguo.net.HttpCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;

/**
 * The start command (see README): starts stubs/server as a program on HttpCode.BASE_ONE_STR[0],
 * then launches the app's launcher activity under Robolectric as a user would, granting the
 * permissions it asks for, and for each screen shown saves a PNG (target/screens/) and prints its
 * texts, ending on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Prefix for PNG names, so the files sort in the order shown: 1-..., 2-....
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Only the host and port of this URL are used; the port is also the server's argument.
        URL base = new URL(HttpCode.BASE_ONE_STR[0]);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Same java binary and classpath as the test, so the stub classes load without another
        // build; inheritIO shows the server's output here.
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubserver.StubServer", String.valueOf(base.getPort()))
                .inheritIO().start();
        try {
            // Starting the app only once the port accepts keeps its first requests from hitting a
            // closed port.
            waitForPort(base.getHost(), base.getPort());
            run();
        } finally {
            server.destroy();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is found through the package's launch Intent rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        show(splash);

        // Needs the splash to have requested permissions during setup; otherwise
        // getLastRequestedPermission is null and this throws.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        // Granting in the shadow app makes later permission checks pass. The result callback is
        // then called by hand, since no system dialog appears under Robolectric.
        shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(code, asked, results);

        // Moves the paused main-looper clock 4 s, so tasks posted with delays up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Skips started Intents without a component. If none is left, next is null and the next
        // line throws.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(home, next).setup().get();
        // 100 rounds of 30 ms (about 3 s) let replies from background threads reach the home
        // screen before it is drawn.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(main);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at exactly 480x800, because no real window sizes the
        // views.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and an existing folder is fine.
        dir.mkdirs();
        File png = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all its descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints depth-first every TextView, subclasses included, that has non-empty text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void waitForPort(String host, int port) throws Exception {
        // 200 tries 50 ms apart allow about 10 s before IllegalStateException.
        for (int i = 0; i < 200; i++) {
            // A successful connect only proves the server is listening, and the socket is closed
            // right away.
            try (Socket ignored = new Socket(host, port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("stub server did not start on " + port);
    }
}
