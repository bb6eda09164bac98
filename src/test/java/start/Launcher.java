package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import endpoints.Endpoints;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of both programs (README): does a launcher's part under Robolectric. Robolectric has already
 * created the program's Application from its manifest; this finds the launcher activity through the launcher
 * intent (-Dprogram=phone|tv; with -Dlink=<deep link>, through the intent a browser's tap sends), starts it, lets the main looper run,
 * starts each activity that the program asks for, then prints the texts on screen and writes
 * target/&lt;program&gt;-screen.png. Before the program starts, its runner starts the stand-in server (stubs/standin,
 * on 127.0.0.1, port -Dstandin.port, 0 = any free port) and points the app's server URLs at it (Endpoints).
 */
@RunWith(Launcher.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError, java.io.IOException {
            super(testClass);
            StandInServer server = StandInServer.start("127.0.0.1", Integer.getInteger("standin.port", 0));
            System.setProperty(Endpoints.PROPERTY, server.address());
            System.out.println("stand-in server: " + server.address());
        }
    }

    @Test
    public void start() throws Exception {
        String program = System.getProperty("program", "phone");
        Application app = RuntimeEnvironment.getApplication();
        if ("tv".equals(program)) {
            RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television"); // a TV set's screen and configuration
        }
        String link = System.getProperty("link", "");
        // a link comes as a browser's tap sends it, else the launcher's intent
        Intent intent = (link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                .addCategory("tv".equals(program) ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE))
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity shown = null;
        for (int step = 0; step < 10 && intent != null; step++) {
            System.out.println("start: " + intent);
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(app).getNextStartedActivity();
            // work the program runs on its own threads (network calls) has up to 5 s more to start the next activity
            for (int wait = 0; wait < 50 && intent == null; wait++) {
                Thread.sleep(100);
                shadowOf(app.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View screen = shown.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/" + program + "-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getName() + " -> " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
