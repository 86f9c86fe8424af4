/*
 * Plays eleven bundled clips from a fragment's buttons on tap and shares them as audio files on
 * long press, and also loads a banner ad plus an interstitial that is shown once it finishes
 * loading. Taps flow through onClick, which discards the single shared MediaPlayer and builds a
 * new one, and the lifecycle callbacks stop or release that same player. Long presses first copy
 * the clip to external storage and record its path in rout; share then reads rout, checks storage
 * permission and sends a FileProvider URI. The first seven buttons map to the hikaye clips and the
 * last four to the diyalog clips.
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

public class Hikaye extends Fragment implements View.OnClickListener{
    /**
     * Single player shared across taps and lifecycle callbacks; stays null until the first tap.
     */
    private MediaPlayer mp = null;

    private AdView mAdView;
    /**
     * Set by each long-click handler right before share, which reads it to build the URI.
     */
    String rout;


    /**
     * Sets up both ads and binds this fragment as the tap listener for the eleven buttons, leaving
     * the choice of clip to the switch on the view id in onClick.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hikaye, container, false);

        // Declared final so the anonymous listener below can show this same ad instance once it
        // loads.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // show the interstitial as soon as it has loaded
                mInterstitialAd.show();
            }
        });
        // Loading starts right away, so a fresh interstitial is requested each time the view is
        // created and appears when that load completes.
        mInterstitialAd.loadAd(adRequest);

        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");

        // The banner uses its own request, separate from the interstitial's.
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);

        Button button28 = view.findViewById(R.id.button28);
        button28.setOnClickListener(this);

        Button button29 = view.findViewById(R.id.button29);
        button29.setOnClickListener(this);

        Button button30 = view.findViewById(R.id.button30);
        button30.setOnClickListener(this);

        Button button31 = view.findViewById(R.id.button31);
        button31.setOnClickListener(this);

        Button button32 = view.findViewById(R.id.button32);
        button32.setOnClickListener(this);

        Button button33 = view.findViewById(R.id.button33);
        button33.setOnClickListener(this);

        Button button34 = view.findViewById(R.id.button34);
        button34.setOnClickListener(this);

        Button button35 = view.findViewById(R.id.button35);
        button35.setOnClickListener(this);

        Button button36 = view.findViewById(R.id.button36);
        button36.setOnClickListener(this);

        Button button37 = view.findViewById(R.id.button37);
        button37.setOnClickListener(this);

        Button button38 = view.findViewById(R.id.button38);
        button38.setOnClickListener(this);

        // Every handler copies before sharing because share depends on rout; exceptions while
        // attaching the listeners are swallowed and the view is still returned.
        try {
            button28.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye1, "dravitor_hikaye1.mp3");
                    share();
                    return false;
                }
            });
            button29.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye2, "dravitor_hikaye2.mp3");
                    share();
                    return false;
                }
            });
            button30.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye3, "dravitor_hikaye3.mp3");
                    share();
                    return false;
                }
            });
            button31.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye4, "dravitor_hikaye4.mp3");
                    share();
                    return false;
                }
            });
            button32.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye5, "dravitor_hikaye5.mp3");
                    share();
                    return false;
                }
            });
            button33.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye6, "dravitor_hikaye6.mp3");
                    share();
                    return false;
                }
            });
            button34.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_hikaye7, "dravitor_hikaye7.mp3");
                    share();
                    return false;
                }
            });
            // From button35 on, the long press shares a diyalog clip, matching the clips onClick
            // plays for the same buttons.
            button35.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_diyalog1, "dravitor_diyalog1.mp3");
                    share();
                    return false;
                }
            });
            button36.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_diyalog2, "dravitor_diyalog2.mp3");
                    share();
                    return false;
                }
            });
            button37.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_diyalog3, "dravitor_diyalog3.mp3");
                    share();
                    return false;
                }
            });
            button38.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_diyalog4, "dravitor_diyalog4.mp3");
                    share();
                    return false;
                }
            });

        } catch (Exception e) {
        }

        return view;
    }



    public void share() {
        if (isStoragePermissionGranted()) {
            // getUriForFile needs a FileProvider registered under the package name plus
            // ".fileprovider" whose paths cover this file, or it throws.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(rout));

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("audio/*");
            // Grants the receiver read access to the content URI for this send.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(sendIntent);
            }
            catch (ActivityNotFoundException e) {
                //failure
            }
        }
    }
    /**
     * Below API 23 returns true straight away; from 23 on it checks at runtime and, on refusal,
     * fires an asynchronous request with code 1 and returns false without waiting.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");

                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Logs the first permission and its result when granted; nothing else reacts to the answer.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // results are empty when the request was interrupted
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

            Log.v("","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }
    /**
     * Copies a raw resource to a file and returns its path, even when the copy failed. For
     * example, "dravitor_diyalog1.mp3" becomes <external storage
     * root>/Android/data/dravitor_diyalog1.mp3, overwriting any file of that name.
     */
    private String copyFiletoExternalStorage(int resourceId, String resourceName){

        String pathSDCard = Environment.getExternalStorageDirectory()+"/Android/data/"+resourceName;
        try{
            // The output stream opens before the resource, so a failed open throws before anything
            // needs closing.
            FileOutputStream out = new FileOutputStream(pathSDCard);
            InputStream in = getResources().openRawResource(resourceId);
            byte[] buff = new byte[1024];
            int read = 0;
            try {
                // Copies until read returns -1, at most 1024 bytes per pass; a 3000-byte clip is
                // typically written as 1024, 1024 and 952 bytes.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                // Both streams close in finally even if the loop throws partway.
                in.close();
                out.close();
            }}  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathSDCard;
    }
    /**
     * Stops playback when the fragment is visible but reported hidden, such as when a pager moves
     * off it; a null mp before the first tap raises an exception that is swallowed.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (this.isVisible()&& !isVisibleToUser) {
                mp.stop();
            }
        } catch (Exception e) {
        }
    }
    /**
     * The old player is reset and released first so a new clip does not overlap the previous one;
     * the switch then picks the clip for the tapped button.
     */
    public void onClick(final View view) {
        try {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            switch (view.getId()) {
                case R.id.button28:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye1);
                    break;
                case R.id.button29:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye2);
                    break;
                case R.id.button30:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye3);
                    break;
                case R.id.button31:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye4);
                    break;
                case R.id.button32:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye5);
                    break;
                case R.id.button33:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye6);
                    break;
                case R.id.button34:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_hikaye7);
                    break;
                case R.id.button35:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_diyalog1);
                    break;
                case R.id.button36:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_diyalog2);
                    break;
                case R.id.button37:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_diyalog3);
                    break;
                case R.id.button38:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_diyalog4);
                    break;
            }
            // Failures while creating or starting the player are caught and ignored, leaving the
            // button silent.
            mp.start();

        } catch (Exception e) {
        }
    }

    /**
     * Stops playback if there is a player, then opens MainActivity either way.
     */
    public void onBackPressed() {
        if (mp != null) {
            mp.stop();
            startActivity(new Intent(getActivity(), MainActivity.class));
        } else {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }
    /**
     * Stops without releasing, so the next tap's reset and release still apply.
     */
    @Override
    public void onStop () {
        super.onStop();
        if (mp != null) {
            mp.stop();
        }
    }

    /**
     * Releases the player's native resources as the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }
}
