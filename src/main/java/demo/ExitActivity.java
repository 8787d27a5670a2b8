/*
 * Shows a full-screen exit confirmation screen. On creation it asks for an interstitial ad through
 * JSBridge, but only once MainActivity.sdkFinishInit is set. It also records a tracking event and
 * clears MainActivity.Instance.isShowInterstitial. Its two buttons share one click listener:
 * cancel only closes this screen, while exit closes it and then asks MainActivity.Instance to end
 * the game.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.mlqf.game.zgxq.R;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setWindowFullScreen(getWindow());
        Log.e("1", "ExitActivity ----");
        // The ad request is made only after the SDK flag is set, and any exception it throws is
        // caught and printed so the dialog still appears.
        if(MainActivity.sdkFinishInit)
        {
            try {
                JSBridge.showInterstitial(
                        "{interstitial: exit_game,level:-99}"
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_native_text_icon_512_512_banner);
        Button btn_chanelExit = this.findViewById(R.id.btn_chanelExit);
        Button btn_exitGame = this.findViewById(R.id.btn_exitGame);
        // One listener serves both buttons and picks the action from the clicked view's id.
        View.OnClickListener listener = view -> {
            int id = view.getId();
            if (id == R.id.btn_chanelExit) {
                onCancel();
            } else if (id == R.id.btn_exitGame) {
                onExit();
            }
        };
        btn_chanelExit.setOnClickListener(listener);
        btn_exitGame.setOnClickListener(listener);

        try {
            // If MainActivity.Instance is missing, the event and flag updates are skipped, but
            // both buttons stay wired because the listeners were set above.
            if (MainActivity.Instance == null) {
                return;
            }
			MainActivity.Instance.um_onEvent("canshu68", "undefined");
            MainActivity.Instance.isShowInterstitial = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onCancel() {
        Log.e("1", "onChanel ----");
        this.finish();
    }

    /**
     * Does nothing when MainActivity.Instance is null, so the screen stays open; otherwise
     * finish() runs before gameExit() is called.
     */
    public void onExit() {
        if (MainActivity.Instance == null) {
            return;
        }
        Log.e("1", "onExit ----");
        this.finish();
        MainActivity.Instance.gameExit();
    }
}
