package com.dravitor.ozdemir.sesleri;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen the home page's logo opens; it shows the app's name.
 */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
