/*
 * Shows a full-screen splash dialog that stays up for at least ten seconds after showSplash.
 * showSplash records the start time and starts a repeating tick. dismissSplash schedules the
 * message that stops the tick and closes the dialog once the rest of the ten seconds has passed.
 * The back key is swallowed, so the user cannot close the splash.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.mlqf.game.zgxq.R;

import java.util.Objects;

public class SplashDialog extends Dialog {

    private long mStartTime;

    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mSplashHandler.removeMessages(0);
                    // Message 0 only re-posts itself every 1000 ms until message 1 removes it.
                    mSplashHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
            }
        }
    };

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
    }

    public void showSplash() {
        this.show();
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(0);
    }

    public void dismissSplash() {
        // Example: a call 3000 ms after showSplash sends message 1 after 7000 ms, while a call at
        // 12000 ms sends it at once.
        final long COUNT_SHOW_TIME = 10 * 1000;
        long elapsedTime = System.currentTimeMillis() - mStartTime;
        if (elapsedTime >= COUNT_SHOW_TIME) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, COUNT_SHOW_TIME - elapsedTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setWindowFullScreen(Objects.requireNonNull(this.getWindow()));
        setContentView(R.layout.splash_dialog);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key before the dialog's default handling can
                // dismiss it.
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
