/*
 * Activity that hosts the game. onCreate loads the saved settings and builds the Engine before
 * inflating the layout, because GameView reads it during inflation, then wires the sound, restart
 * and level-arrow buttons. Level navigation moves GameData.currentLevel between 1 and
 * openedLevels, reloads the level through engine.refresh and redraws. Winning the furthest opened
 * level unlocks the next one and saves progress. The Facebook helpers open either an app-request
 * dialog or a feed-post dialog.
 */
package com.lorrera.onetouchcrossing;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class OneTouchCrossingActivity extends Activity {

    /**
     * Static, so the welcome dialog appears once per process rather than on every activity
     * creation.
     */
    static boolean welcomeShown = false;

    Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

    Engine engine = null;

    /**
     * While this is true, GameView ignores all touches.
     */
    boolean animationStarted = false;

    Button settingsButton = null;
    Button refreshButton = null;

    Button facebookButton = null;

    Button soundButton = null;

    Button rightButton = null;
    Button leftButton = null;

    TextView puzzleNumber = null;
    TextView infoLabel = null;

    SoundsManager sounds = null;
    GameView gameView = null;

    /**
     * Opens the Facebook app-request dialog and ignores every listener outcome.
     */
    void requestDialog() {

        Bundle parameters = new Bundle();
        parameters.putString("message", "Check this out!");

        facebook.dialog(this, "apprequests", parameters,
                new Facebook.DialogListener() {

                    @Override
                    public void onComplete(Bundle values) {

                    }

                    @Override
                    public void onFacebookError(FacebookError e) {

                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }

        );
    }

    void postScore() {

        shareFacebook();

    }

    public void shareFacebook() {

        try {
            Bundle parameters = new Bundle();
            parameters.putString("description", "One Touch Crossing");

            String promotext = "Wow! Level #%d with %d points (%s mode)...";

            // The score and mode are fixed, so level 3 gives "Wow! Level #3 with 10 points
            // (Classic mode)...".
            promotext = String.format(promotext, GameData.currentLevel, 10, "Classic");

            parameters.putString("message", promotext);

            parameters.putString("link",
                    "https://play.google.com/store/apps/details?id=com.example.cutthesheep");

            parameters.putString("picture",
                    "https://files.example/ic_launcher.png");

            parameters.putString("name", "One Touch Crossing on Google Play");

            facebook.dialog(this, "feed", parameters, new SampleDialogListener());

        } catch (Exception ex) {
            // Any failure while building or opening the feed dialog is only logged.
            ex.printStackTrace();
        }

    }

    /**
     * Feed dialog listener that ignores completion; the base class logs errors.
     */
    public class SampleDialogListener extends BaseDialogListener {

        public SampleDialogListener() {
            super();
        }

        @Override
        public void onComplete(Bundle values) {

        }
    }

    /**
     * Logs Facebook and dialog errors and does nothing on cancel.
     */
    public abstract class BaseDialogListener implements Facebook.DialogListener {

        @Override
        public void onFacebookError(FacebookError e) {
            e.printStackTrace();
        }

        @Override
        public void onError(DialogError e) {
            e.printStackTrace();
        }

        @Override
        public void onCancel() {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Settings are loaded first so the Engine starts on the saved current level.
        GameData.loadSettings(this);

        // The Engine must exist before setContentView, because GameView's constructor reads
        // activity.engine.
        engine = new Engine(this);

        sounds = new SoundsManager(this);

        setContentView(R.layout.main);

        gameView = findViewById(R.id.gameView);

        Typeface tface = Typeface.createFromAsset(getAssets(), "fonts/1.ttf");

        puzzleNumber = findViewById(R.id.levelNumberTitle);
        puzzleNumber.setTypeface(tface);

        showPuzzleNumber();

        infoLabel = findViewById(R.id.infoTitle);
        infoLabel.setTypeface(tface);

        infoLabel.setVisibility(View.INVISIBLE);

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sounds.click();
                settingsPressed();

            }

        });

        settingsButton.setVisibility(View.INVISIBLE);

        soundButton = findViewById(R.id.soundButton);
        soundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sounds.click();

                soundPressed();

            }

        });

        adjustSoundButton();

        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sounds.click();

                restartPressed();

            }

        });
        leftButton = findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sounds.click();
                leftPressed();

            }

        });

        rightButton = findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sounds.click();

                rightPressed();

            }

        });

        // The arrows match the loaded level: the left one is hidden on level 1, and the right one
        // at the highest opened level.
        showOrHideNavigationButtons();

        // The static flag keeps the welcome dialog from showing again when the activity is
        // re-created.
        if (!welcomeShown) {

            DialogsManager.showWelcome(this);
            welcomeShown = true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back is not passed to super; it plays a click and opens the quit dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sounds.click();
            DialogsManager.showQuitDialog(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void adjustSoundButton() {
        soundButton.setBackgroundDrawable(GameData.soundOn ? getResources().getDrawable(R.drawable.sound_on)
                : getResources().getDrawable(R.drawable.sound_off));
    }

    private void showPuzzleNumber() {
        updateTextLabel(String.format("%s%d", getResources().getString(R.string.puzzle), GameData.currentLevel));
    }

    /**
     * The text change is posted to the UI thread, so this can be called from any thread.
     */
    protected void updateTextLabel(final String text) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                puzzleNumber.setText(text);

            }
        });
    }

    public void showOrHideNavigationButtons() {
        leftButton.setVisibility(GameData.currentLevel == 1 ? View.INVISIBLE : View.VISIBLE);
        // With 4 levels opened, level 4 hides the right arrow and level 3 shows it.
        rightButton.setVisibility(GameData.currentLevel == GameData.openedLevels ? View.INVISIBLE : View.VISIBLE);
    }

    private void soundPressed() {
        GameData.soundOn = !GameData.soundOn;
        adjustSoundButton();
    }

    private void restartPressed() {
        // Restart reloads the same level asset, which resets connection states, result flags and
        // the hero.
        engine.refresh();
        gameView.invalidate();
    }

    private void leftPressed() {
        if (GameData.currentLevel <= 1)
            return;

        // The level changes before refresh so that refresh loads the new asset, and its scale
        // reset makes the next draw rescale the nodes.
        GameData.currentLevel--;
        engine.refresh();
        gameView.invalidate();

        showOrHideNavigationButtons();
        showPuzzleNumber();

    }

    void rightPressed() {

        // Navigation cannot go past the highest unlocked level.
        if (GameData.currentLevel >= GameData.openedLevels)
            return;

        GameData.currentLevel++;
        engine.refresh();
        gameView.invalidate();

        showOrHideNavigationButtons();

        showPuzzleNumber();

    }

    private void settingsPressed() {

    }

    void onWin() {

        sounds.win();

        // A level is unlocked only by winning the furthest opened one, capped at totalLevels. With
        // 15 total, winning level 5 of 5 opened raises openedLevels to 6, while replaying level 3
        // unlocks nothing. Progress is saved only here.
        if (GameData.openedLevels == GameData.currentLevel && GameData.openedLevels < GameData.totalLevels) {
            GameData.openedLevels++;
            GameData.saveSettings(this);
        }

        // The arrows are refreshed so the right one appears right after an unlock.
        showOrHideNavigationButtons();
    }

    void onLoose() {
        // A loss only plays a sound; the board stays locked in its lost state until a restart or
        // level change calls refresh.
        sounds.loose();
    }
}
