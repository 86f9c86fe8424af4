/*
 * Hosts the app's pages in a ViewPager. onCreate inflates activity_main, finds the pager and gives
 * it a FragmentPagerAdapter that reports six pages and builds a fragment for a position whenever
 * the pager needs one it does not yet hold.
 */
package com.dravitor.ozdemir.sesleri;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Launcher: a pager over the home page and the five sound pages, in the order their button ids run.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 1 to 5 give Hikaye, Espri, Deepweb, GulmeSesi and Muzik. Position 0,
                // and any other number, falls to default and gets Anasayfa, so the home page is
                // shown first.
                switch (position) {
                    case 1:
                        return new Hikaye();
                    case 2:
                        return new Espri();
                    case 3:
                        return new Deepweb();
                    case 4:
                        return new GulmeSesi();
                    case 5:
                        return new Muzik();
                    default:
                        return new Anasayfa();
                }
            }

            @Override
            public int getCount() {
                // Must agree with the cases above: 6 makes positions 0 to 5 reachable. A smaller
                // count hides the last pages, and a larger one adds extra Anasayfa pages through
                // default.
                return 6;
            }
        });
    }
}
