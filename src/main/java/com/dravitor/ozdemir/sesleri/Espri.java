/*
 * Shows a page of 21 sound buttons with a banner ad and an interstitial ad that appears as soon as
 * it loads. A tap plays one bundled raw sound through a single MediaPlayer held in mp, which is
 * released and rebuilt on each tap. A long press copies that same sound to a file under external
 * storage, keeps the path in rout, and hands it to a share chooser through a FileProvider content
 * URI. Sharing first needs the write-storage permission; when it is missing the permission is
 * requested and that share is dropped. Playback is stopped when the page is hidden or stopped, and
 * the player is released when the fragment is destroyed.
 */
package com.dravitor.ozdemir.sesleri;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Espri extends Fragment implements View.OnClickListener{
    /**
     * Path of the most recently copied sound file; each long-click handler sets it just before
     * calling share(), which reads it to build the content URI.
     */
    String rout;



    /**
     * Banner view taken from the inflated layout; it is loaded once in onCreateView.
     */
    private AdView mAdView;
    /**
     * The one player shared by all buttons; null until the first tap, then replaced on every tap
     * so only one sound plays at a time.
     */
    private MediaPlayer mp = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // attachToRoot is false because the fragment returns the view and the framework attaches
         // it to the container.
         View v = inflater.inflate(R.layout.espri, container, false);


        // Declared final so the anonymous listener below can call show() on it once loading
        // finishes.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Begin loading your interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Shows the interstitial the moment it has loaded, so it can appear while the user
                // is already on this page.
                mInterstitialAd.show();
            }
        });
        // Loading starts only after the listener is attached, so the loaded callback reaches the
        // listener that shows the ad.
        mInterstitialAd.loadAd(adRequest);



        // Initializes the Mobile Ads SDK with the app id before the banner request is made.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest2);


        /*Butonlarla birlikte ses çalma işlemleri burada yapılıyor.*/
        Button button_birincisi = v.findViewById(R.id.button39);
        // Every button uses this fragment as its click listener, and onClick tells them apart by
        // view id.
        button_birincisi.setOnClickListener(this);

        Button button_ikincisi = v.findViewById(R.id.button40);
        button_ikincisi.setOnClickListener(this);

        Button button_ucuncusu = v.findViewById(R.id.button41);
        button_ucuncusu.setOnClickListener(this);

        Button button_dorduncusu = v.findViewById(R.id.button42);
        button_dorduncusu.setOnClickListener(this);

        Button button_besincisi = v.findViewById(R.id.button43);
        button_besincisi.setOnClickListener(this);

        Button button_altincisi = v.findViewById(R.id.button44);
        button_altincisi.setOnClickListener(this);

        Button button_yedincisi = v.findViewById(R.id.button45);
        button_yedincisi.setOnClickListener(this);

        Button button_sekizinci = v.findViewById(R.id.button46);
        button_sekizinci.setOnClickListener(this);

        Button button_dokuzuncusu = v.findViewById(R.id.button47);
        button_dokuzuncusu.setOnClickListener(this);

        Button button_onuncusu = v.findViewById(R.id.button48);
        button_onuncusu.setOnClickListener(this);

        Button button_onbirinci = v.findViewById(R.id.button49);
        button_onbirinci.setOnClickListener(this);

        Button button_onikinci = v.findViewById(R.id.button50);
        button_onikinci.setOnClickListener(this);

        Button button_onuc = v.findViewById(R.id.button51);
        button_onuc.setOnClickListener(this);

        Button button_ondort = v.findViewById(R.id.button52);
        button_ondort.setOnClickListener(this);

        Button button_onbes = v.findViewById(R.id.button53);
        button_onbes.setOnClickListener(this);

        Button button_onalti = v.findViewById(R.id.button54);
        button_onalti.setOnClickListener(this);

        Button button_onyedi = v.findViewById(R.id.button55);
        button_onyedi.setOnClickListener(this);

        Button button_onsekiz = v.findViewById(R.id.button56);
        button_onsekiz.setOnClickListener(this);

        Button button_ondokuz = v.findViewById(R.id.button57);
        button_ondokuz.setOnClickListener(this);

        Button button_yirmi = v.findViewById(R.id.button58);
        button_yirmi.setOnClickListener(this);

        Button button_yirmibir = v.findViewById(R.id.button59);
        button_yirmibir.setOnClickListener(this);

        // Each long-click handler copies its sound to a file, stores the path in rout and shares
        // it; the handlers follow the same button-to-sound order as onClick.
        try {
            button_birincisi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Example: a long press on button39 writes dravitor_esprisi1.mp3 and share()
                    // then offers that same file.
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi1, "dravitor_esprisi1.mp3");
                    share();
                    // Returning false leaves the long press unconsumed, so when the finger lifts
                    // the framework can also deliver the normal click, which plays the sound.
                    return false;
                }
            });




            button_ikincisi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi2, "dravitor_esprisi2.mp3");
                    share();
                    return false;
                }
            });


            button_ucuncusu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi3, "dravitor_esprisi3.mp3");
                    share();
                    return false;
                }
            });

            button_dorduncusu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi4, "dravitor_esprisi4.mp3");
                    share();
                    return false;
                }
            });

            button_besincisi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi5, "dravitor_esprisi5.mp3");
                    share();
                    return false;
                }
            });
            button_altincisi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi6, "dravitor_esprisi6.mp3");
                    share();
                    return false;
                }
            });

            button_yedincisi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi7, "dravitor_esprisi7.mp3");
                    share();
                    return false;
                }
            });

            button_sekizinci.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi8, "dravitor_esprisi8.mp3");
                    share();
                    return false;
                }
            });

            button_dokuzuncusu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi9, "dravitor_esprisi9.mp3");
                    share();
                    return false;
                }
            });

            button_onuncusu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi10, "dravitor_esprisi10.mp3");
                    share();
                    return false;
                }
            });

            button_onbirinci.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi11, "dravitor_esprisi11.mp3");
                    share();
                    return false;
                }
            });

            button_onikinci.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi12, "dravitor_esprisi12.mp3");
                    share();
                    return false;
                }
            });

            button_onuc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi13, "dravitor_esprisi13.mp3");
                    share();
                    return false;
                }
            });

            button_ondort.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi14, "dravitor_esprisi14.mp3");
                    share();
                    return false;
                }
            });

            button_onbes.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi15, "dravitor_esprisi15.mp3");
                    share();
                    return false;
                }
            });

            button_onalti.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi16, "dravitor_esprisi16.mp3");
                    share();
                    return false;
                }
            });

            button_onyedi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi17, "dravitor_esprisi17.mp3");
                    share();
                    return false;
                }
            });

            button_onsekiz.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi18, "dravitor_esprisi18.mp3");
                    share();
                    return false;
                }
            });

            button_ondokuz.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi19, "dravitor_esprisi19.mp3");
                    share();
                    return false;
                }
            });

            button_yirmi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi20, "dravitor_esprisi20.mp3");
                    share();
                    return false;
                }
            });
            button_yirmibir.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_esprisi21, "dravitor_esprisi21.mp3");
                    share();
                    return false;
                }
            });
        }
        catch (Exception e){
        }

        // The inflated layout, with all listeners and ads set up, becomes the fragment's view.
        return v;
    }



    /**
     * Sends the file at rout to another app. If the permission check returns false, the request
     * has only just been made and nothing is shared; the user must long-press again once
     * permission is granted.
     */
    public void share() {
        if (isStoragePermissionGranted()) {
            // The authority is the package name plus ".fileprovider"; it must match a declared
            // provider whose configured paths include this file, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(rout));
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // A wildcard audio type lets any app that accepts audio appear in the chooser.
            sharingIntent.setType("audio/*");
            // Grants the receiving app read access to the content URI, which it could not open
            // otherwise.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                // When no app handles ACTION_SEND for audio, ActivityNotFoundException is caught
                // and the long press has no visible effect.
                startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }


    /**
     * On API 23 and above the write-storage permission is checked at runtime: true when already
     * granted, otherwise a request is started and false is returned at once, with the answer
     * arriving later in onRequestPermissionsResult. Below API 23 the method always returns true.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("","Permission is granted");
                return true;
            } else {

                Log.v("","Permission is revoked");
                // The request is asynchronous and uses request code 1, so the current share cannot
                // wait for the user's answer.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("","Permission is granted");
            return true;
        }
    }

    /**
     * Only logs a grant; it does not retry the share that triggered the request, and it does not
     * check the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);



        // The length is checked before indexing because the results array can be empty when the
        // request is interrupted.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }




    /**
     * Streams a raw resource into a file under external storage and returns its path. The path is
     * returned even when opening or writing failed, because both exception types are only printed
     * here.
     */
    private String copyFiletoExternalStorage(int resourceId, String resourceName) {
        // The path is the external storage root plus "/Android/data/" plus the name, e.g.
        // ".../Android/data/dravitor_esprisi1.mp3". The same name is overwritten on every share of
        // that sound.
        String pathSDCard = Environment.getExternalStorageDirectory() + "/Android/data/"+resourceName;
        try {
            FileOutputStream out = new FileOutputStream(pathSDCard);
            // openRawResource gives a stream over the packaged sound, so the copy keeps the bytes
            // exactly as bundled.
            InputStream in = getResources().openRawResource(resourceId);
            // Copies in 1 KB chunks: a 2500-byte resource is read as 1024, 1024 and 452 bytes,
            // then read returns -1 and the loop ends.
            byte[] buff = new byte[1024];
            int read = 0;
            try {
                // Only the count actually read is written, so the last, partly filled buffer adds
                // no stale bytes.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                // Closing in finally frees both streams even when a read or write throws partway
                // through.
                in.close();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return pathSDCard;
    }




    /**
     * Called when a paging container changes which page the user sees; playback stops when this
     * fragment is leaving view. If no sound has been played yet, mp is null and the try block
     * absorbs the resulting exception.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
            // Make sure that we are currently visible
            if (this.isVisible()) {
                // If we are becoming invisible, then...
                if (!isVisibleToUser)   {

                    mp.stop();
                }
            }
        }
        catch (Exception E){
        }
    }

    /**
     * Plays the sound for the tapped button. Any previous player is reset and released first, so a
     * new tap cuts off the old sound and frees its native resources. Example: tapping button45
     * after button39 releases the dravitor_esprisi1 player, then creates and starts one for
     * dravitor_esprisi7.
     */
    public void onClick(View view) {
        try{
            if(mp != null){
                // reset() stops and clears the old player before release() frees it; mp keeps
                // pointing at it until the switch replaces it.
                mp.reset();
                mp.release();
            }
            // The button ids map to the raw sounds in order: button39 plays dravitor_esprisi1, and
            // in general buttonN plays dravitor_esprisi(N-38), up to button59 with dravitor_esprisi21.
            // The long-click handlers in onCreateView use the same mapping, so both must change
            // together.
            switch (view.getId()) {

                case R.id.button39:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi1);
                    break;
                case R.id.button40:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi2);
                    break;
                case R.id.button41:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi3);
                    break;
                case R.id.button42:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi4);
                    break;
                case R.id.button43:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi5);
                    break;
                case R.id.button44:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi6);
                    break;
                case R.id.button45:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi7);
                    break;
                case R.id.button46:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi8);
                    break;
                case R.id.button47:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi9);
                    break;
                case R.id.button48:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi10);
                    break;
                case R.id.button49:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi11);
                    break;
                case R.id.button50:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi12);
                    break;

                case R.id.button51:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi13);
                    break;
                case R.id.button52:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi14);
                    break;
                case R.id.button53:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi15);
                    break;
                case R.id.button54:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi16);
                    break;
                case R.id.button55:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi17);
                    break;
                case R.id.button56:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi18);
                    break;
                case R.id.button57:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi19);
                    break;
                case R.id.button58:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi20);
                    break;
                case R.id.button59:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_esprisi21);
                    break;
            }
            // MediaPlayer.create returns an already prepared player, so start can be called at
            // once; if create fails and returns null, the catch below absorbs the exception and
            // nothing plays.
            mp.start();

        }
        catch (Exception E){

        }
    }

    /**
     * Stops any current playback, then opens MainActivity. Both branches start the same activity;
     * the only difference is whether a player exists to stop.
     */
    public void onBackPressed() {
        if(mp != null){
            mp.stop();
            startActivity(new Intent(getActivity(), MainActivity.class));

        }
        else
        {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    /**
     * Stops playback when the fragment stops, so sound does not continue while the app is in the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();

        if( mp!= null){

            mp.stop();
        }
    }
    /**
     * Releases the player's native resources for good; mp must not be used after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }
}
