/*
 * Shows the splash layout for 7.6 seconds and then opens MainActivity. When the application object
 * is a MyApplication, it first waits for that class's ad to report completion.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

public class FirstSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Application app = getApplication();

                // Without a MyApplication there is no ad to wait for, so navigation happens at
                // once.
                if (!(app instanceof MyApplication)) {
                    startActivity(new Intent(FirstSplash.this, MainActivity.class));
                    finish();
                    return;
                }

                MyApplication myApp = (MyApplication) app;
                myApp.showAdWithListener(FirstSplash.this, new MyApplication.OnAdCompleteListener() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(FirstSplash.this, MainActivity.class));
                        // finish() removes the splash, so Back from MainActivity does not return
                        // to it.
                        finish();
                    }
                });
            }
        }, 7600);

    }
}
