/*
 * Drives the game activity under Robolectric with native graphics, checking start-up, sound,
 * quitting, sharing, level navigation and the stroke rules through real views, touches and stored
 * preferences. setUp fetches the default preferences and marks the welcome as already shown, so
 * only a test that clears the flag gets the dialog; each test then builds its own activity with
 * start(). Touch points are given in the 320x480 design space and scaled by GameData.scaleX and
 * scaleY. Results are read from the engine's fields, the playback counts of the shadowed
 * SoundPool, pixels of a drawn bitmap and lines logged under the Facebook tag.
 */
package com.lorrera.onetouchcrossing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * The same default preferences the game stores into, so tests can seed them before start() and
     * read back what was saved.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A static flag, so it holds for every activity built afterwards until a test clears it.
        OneTouchCrossingActivity.welcomeShown = true;
    }

    OneTouchCrossingActivity start() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views exist before any test uses them.
        return Robolectric.buildActivity(OneTouchCrossingActivity.class).setup().get();
    }

    /** Draws the game view, as the screen would, and returns the picture. */
    Bitmap draw(OneTouchCrossingActivity a) {
        // ARGB_8888 keeps each pixel's full colour, so getPixel can be compared with exact colour
        // values.
        Bitmap b = Bitmap.createBitmap(a.gameView.getWidth(), a.gameView.getHeight(), Bitmap.Config.ARGB_8888);
        a.gameView.draw(new Canvas(b));
        return b;
    }

    /** One stroke through the given points of the 320x480 design space: down, moves, up. */
    void stroke(OneTouchCrossingActivity a, float... xy) {
        // A frame is painted before the first event, as the screen would have shown one before the
        // player touches it.
        draw(a);
        // xy holds (x, y) pairs and must have an even count of at least two numbers; the first
        // point presses and the rest move.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(a, action, xy[i], xy[i + 1]);
        }
        // The lift repeats the last point, so a single point, as in stroke(a, 160, 360), is a
        // press and release in place.
        touch(a, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    void touch(OneTouchCrossingActivity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Design coordinates become screen pixels through the scale factors, e.g. (160, 360) is
        // sent as (160*scaleX, 360*scaleY).
        a.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * GameData.scaleX, y * GameData.scaleY, 0));
    }

    int played(OneTouchCrossingActivity a, int sound) {
        // Counts every playback of the raw resource on this activity's pool, so counts add up
        // across presses within one test.
        return shadowOf(a.sounds.soundPool).getResourcePlaybacks(sound).size();
    }

    @Test
    public void freshInstallOpensLevelOneWithWelcomeOnce() {
        // Cleared again so this activity shows the welcome as a first launch would.
        OneTouchCrossingActivity.welcomeShown = false;
        OneTouchCrossingActivity a = start();
        assertEquals("Puzzle #1", a.puzzleNumber.getText().toString());
        assertEquals(View.INVISIBLE, a.leftButton.getVisibility());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(a.getString(R.string.hello), shadowOf((AlertDialog) welcome).getMessage().toString());

        Bitmap screen = draw(a);
        // A fox of level 1 at (70,240), and its line between the foxes, yellow while uncrossed.
        assertEquals(0xFFFF8C1A, screen.getPixel((int) (70 * GameData.scaleX), (int) (240 * GameData.scaleY)));
        assertEquals(0xFFFF00, screen.getPixel((int) (160 * GameData.scaleX), (int) (240 * GameData.scaleY)) & 0xFFFFFF);

        // A second activity must open no new dialog, so the latest dialog is still the first
        // welcome.
        start();
        assertEquals(welcome, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterLaunchResumesStoredLevel() {
        // commit() writes at once, so the values are there when the activity reads them in
        // start().
        prefs.edit().putInt("currentLevel", 3).putInt("openedLevels", 5).commit();
        OneTouchCrossingActivity a = start();
        assertEquals("Puzzle #3", a.puzzleNumber.getText().toString());
        assertEquals(5, GameData.openedLevels);
        // With level 3 of 5 opened both arrows show; on level 1 the left arrow is hidden.
        assertEquals(View.VISIBLE, a.leftButton.getVisibility());
        assertEquals(View.VISIBLE, a.rightButton.getVisibility());
    }

    @Test
    public void soundButtonSwitchesSoundAndItsPicture() {
        OneTouchCrossingActivity a = start();
        // The restart button serves here only as a source of click sounds.
        a.refreshButton.performClick();
        assertEquals(1, played(a, R.raw.click));

        a.soundButton.performClick();
        assertFalse(GameData.soundOn);
        assertEquals(R.drawable.sound_off, shadowOf(a.soundButton.getBackground()).getCreatedFromResId());
        // With sound off a playback is still recorded and the count reaches 2; what changes is the
        // flag and the button picture.
        a.refreshButton.performClick();
        assertEquals(2, played(a, R.raw.click));

        a.soundButton.performClick();
        assertTrue(GameData.soundOn);
        assertEquals(R.drawable.sound_on, shadowOf(a.soundButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeQuitting() {
        OneTouchCrossingActivity a = start();
        // Called directly with a Back press; it only opens the quit dialog.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertFalse(a.isFinishing());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work posted by the click run before isShowing and
        // isFinishing are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(quit.isShowing());
        assertFalse(a.isFinishing());

        // Set just before quitting, so the stored values can only have come from the Yes button.
        GameData.currentLevel = 2;
        GameData.openedLevels = 4;
        GameData.soundOn = false;
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(2, prefs.getInt("currentLevel", 0));
        assertEquals(4, prefs.getInt("openedLevels", 0));
        assertFalse(prefs.getBoolean("soundOn", true));
        // One start() before the quit leaves 1 stored under launchCounter.
        assertEquals(1, prefs.getInt("launchCounter", 0));
    }

    @Test
    public void shareAndInviteGoToFacebook() {
        OneTouchCrossingActivity a = start();
        GameData.currentLevel = 4;
        // Each call logs one line under the Facebook tag, the feed first and the invite second,
        // which the reads below rely on.
        a.postScore();
        a.requestDialog();
        String feed = ShadowLog.getLogsForTag("Facebook").get(0).msg;
        assertTrue(feed, feed.startsWith("feed") && feed.contains("Level #4"));
        String invite = ShadowLog.getLogsForTag("Facebook").get(1).msg;
        assertTrue(invite, invite.startsWith("apprequests") && invite.contains("Check this out!"));
    }

    @Test
    public void strokeAcrossEveryLineWins() {
        OneTouchCrossingActivity a = start();
        // A stroke that starts off the hero is ignored.
        stroke(a, 100, 400, 100, 200);
        // The only line of level 1 stays NONE after the ignored stroke.
        assertEquals(Connection.NONE, a.engine.level.connections.get(0).state);
        assertFalse(a.engine.isLoose);

        // Starts on the hero at (160, 360) and passes the line at y 240 once, between 248 and 232;
        // level 1 has one line, so this wins.
        stroke(a, 160, 360, 160, 248, 160, 232);
        assertTrue(a.engine.isWon);
        assertEquals(1, played(a, R.raw.win));
        assertEquals(Node.HERO_HAPPY2, a.engine.selectedNode.pid);
        // Winning the newest opened level opens level 2 and stores it at once, not only on quit.
        assertEquals(2, GameData.openedLevels);
        assertEquals(2, prefs.getInt("openedLevels", 0));
        assertEquals(View.VISIBLE, a.rightButton.getVisibility());
    }

    @Test
    public void crossingTwiceOrMissingALineLoses() {
        OneTouchCrossingActivity a = start();
        // Up past the line to 200 and back down to 300 crosses it twice, which marks it MISTAKE
        // and loses.
        stroke(a, 160, 360, 160, 200, 160, 300);
        assertEquals(Connection.MISTAKE, a.engine.level.connections.get(0).state);
        assertTrue(a.engine.isLoose);
        assertEquals(1, played(a, R.raw.loose));
        assertEquals(Node.HERO_SAD2, a.engine.selectedNode.pid);
        // Later touches do nothing.
        touch(a, MotionEvent.ACTION_DOWN, 160, 300);
        // The size of 3 matches the stroke's three points, so the press after losing was not kept.
        assertEquals(3, a.engine.keepedPoints.size());

        a.refreshButton.performClick();
        // After restart a tap on the hero crosses nothing, and lifting with the line uncrossed is
        // itself a loss.
        stroke(a, 160, 360);
        assertEquals(Connection.NONE, a.engine.level.connections.get(0).state);
        assertTrue(a.engine.isLoose);
    }

    @Test
    public void restartReloadsTheLevel() {
        OneTouchCrossingActivity a = start();
        stroke(a, 160, 360, 160, 200, 160, 300);
        // Restart plays a click and reloads the level, resetting the loss, the line state and the
        // hero's picture and place.
        a.refreshButton.performClick();
        assertEquals(1, played(a, R.raw.click));
        // Painted before the hero's position is read, which is compared in scaled screen pixels.
        draw(a);
        assertFalse(a.engine.isLoose);
        assertEquals(Connection.NONE, a.engine.level.connections.get(0).state);
        assertEquals(Node.HERO, a.engine.selectedNode.pid);
        // The design point (160, 360) times the scale factors, within 0.01 for float rounding.
        assertEquals(160 * GameData.scaleX, a.engine.selectedNode.x, 0.01);
        assertEquals(360 * GameData.scaleY, a.engine.selectedNode.y, 0.01);
        // A single crossing on the reloaded level wins, so the lost try does not carry over.
        stroke(a, 160, 360, 160, 232);
        assertTrue(a.engine.isWon);
    }

    @Test
    public void arrowsMoveBetweenOpenedLevels() {
        prefs.edit().putInt("currentLevel", 1).putInt("openedLevels", 3).commit();
        OneTouchCrossingActivity a = start();
        a.rightButton.performClick();
        assertEquals("Puzzle #2", a.puzzleNumber.getText().toString());
        assertEquals(View.VISIBLE, a.leftButton.getVisibility());
        // Level 2 has two lines and level 1 one, which shows the level itself was reloaded.
        assertEquals(2, a.engine.level.connections.size());
        a.rightButton.performClick();
        a.rightButton.performClick();
        // The second press reaches level 3, the last opened; the third stays there and the right
        // arrow hides.
        assertEquals(3, GameData.currentLevel);
        assertEquals(View.INVISIBLE, a.rightButton.getVisibility());
        // Each press clicks once, the one that can't go further too.
        assertEquals(3, played(a, R.raw.click));

        // Three presses from level 3 stop at level 1; the extra press goes no lower.
        a.leftButton.performClick();
        a.leftButton.performClick();
        a.leftButton.performClick();
        assertEquals("Puzzle #1", a.puzzleNumber.getText().toString());
        assertEquals(View.INVISIBLE, a.leftButton.getVisibility());
        assertEquals(1, a.engine.level.connections.size());
    }

    @Test
    public void onlyAWinOnTheNewestLevelOpensOneMore() {
        OneTouchCrossingActivity a = start();
        GameData.currentLevel = 1;
        GameData.openedLevels = 3;
        // Winning level 1 while 3 are opened leaves the count at 3.
        a.onWin();
        assertEquals(3, GameData.openedLevels);
        // Level 15 is the newest here, yet a win on it leaves the count at 15.
        GameData.currentLevel = GameData.openedLevels = 15;
        a.onWin();
        assertEquals(15, GameData.openedLevels);
    }

    @Test
    public void everyLevelLoadsWithLinesBetweenItsFoxes() {
        Level level = new Level();
        // One Level object is reused for every level; each must have nodes and lines, and every
        // line's node indexes must lie from 1 to the node count.
        for (int n = 1; n <= GameData.totalLevels; n++) {
            level.loadLevel(RuntimeEnvironment.getApplication(), n);
            assertFalse("level " + n, level.nodes.isEmpty() || level.connections.isEmpty());
            for (Connection c : level.connections) {
                assertTrue("level " + n, c.firstNodeIndex >= 1 && c.firstNodeIndex <= level.nodes.size());
                assertTrue("level " + n, c.lastNodeIndex >= 1 && c.lastNodeIndex <= level.nodes.size());
            }
        }
        // One past the last level gives empty lists without an exception, so loading clears what
        // the previous level left.
        level.loadLevel(RuntimeEnvironment.getApplication(), GameData.totalLevels + 1);
        assertTrue(level.nodes.isEmpty() && level.connections.isEmpty());
    }

    @Test
    public void levelSavedWithWindowsLineEndingsLoads() throws Exception {
        // A temporary zip laid out like an APK holds one level file, so Level reads it through a
        // real AssetManager.
        File apk = File.createTempFile("level", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/levels/level1.txt"));
            // Every line ends in \r\n, yet the hero's y must still parse as 370.
            zip.write("info\r\n1 160 370 0 0 0 0 0 0\r\nnodes\r\n1 60 170\r\n1 260 170\r\nconnections\r\n1 2\r\n".getBytes());
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Level level = new Level();
        // Only getAssets is overridden, so loadLevel reads from the temporary file while the rest
        // comes from the application.
        level.loadLevel(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, 1);
        assertEquals(370, level.hero_pos_y, 0);
        assertEquals(2, level.nodes.size());
        assertEquals(1, level.connections.size());
    }

    @Test
    public void segmentsCrossOnlyWhereTheyMeet() {
        // A segment from (0,0) to (10,0) against others: crossing at x 5 here, then missing at x
        // 15, stopping short at y 1, and parallel at y 1.
        assertTrue(EngineHelper.transection(0, 0, 10, 0, 5, -5, 5, 5));
        assertFalse(EngineHelper.transection(0, 0, 10, 0, 15, -5, 15, 5));
        assertFalse(EngineHelper.transection(0, 0, 10, 0, 5, 1, 5, 5));
        assertFalse(EngineHelper.transection(0, 0, 10, 0, 0, 1, 10, 1));
        // A stroke that stops on the line and goes on crosses it once.
        assertTrue(EngineHelper.transection(0, 0, 10, 0, 5, -5, 5, 0));
        // Here t is 0.5 but u is 0, and u must be above 0, so a segment starting on the line does
        // not count again.
        assertFalse(EngineHelper.transection(0, 0, 10, 0, 5, 0, 5, 5));
    }
}
