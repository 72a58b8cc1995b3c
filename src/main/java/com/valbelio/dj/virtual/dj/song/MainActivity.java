/*
 * Shows the start screen and, when its button is tapped, launches StartingActivity and finishes
 * itself, so this screen does not stay on the back stack beneath the DJ screen.
 */
package com.valbelio.dj.virtual.dj.song;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    Button btnOpenDj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById, or the lookup below returns null and
        // setting the listener throws.
        setContentView(R.layout.activity_main);
        // Opens the DJ screen, whose back press brings a new MainActivity, so this one finishes.
        btnOpenDj = findViewById(R.id.btnOpenDj);
        btnOpenDj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, StartingActivity.class));
                finish();
            }
        });
    }
}
