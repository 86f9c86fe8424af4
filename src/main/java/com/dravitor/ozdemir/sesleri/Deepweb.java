/*
 * Plays and shares nine bundled audio clips from one screen, and loads a banner ad and an
 * interstitial ad when its view is built. A short tap on any of the nine buttons goes through
 * onClick, which frees the previous MediaPlayer and starts a new one for that button's clip. A
 * long press copies the clip to external storage, stores its path in rout and calls share, which
 * sends the file through a FileProvider URI. The single player in mp is shared by onClick and the
 * lifecycle methods, which stop it when the fragment stops and release it when the fragment is
 * destroyed.
 */
package com.dravitor.ozdemir.sesleri;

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

public class Deepweb extends Fragment implements View.OnClickListener {
    /**
     * The one player for this screen: null until the first tap, then replaced on each tap after
     * the old one is reset and released, so only one clip plays at a time.
     */
    private MediaPlayer mp = null;
    private AdView mAdView;
    /**
     * Absolute path of the clip most recently copied by a long press; share reads it, so each
     * handler sets it before calling share.
     */
    String rout;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.deepweb, container, false);
        // Built anew each time the view is created, so an interstitial is requested every time
        // this fragment's layout is inflated.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        final AdRequest adRequest1 = new AdRequest.Builder().build();
        // The listener shows the ad as soon as loading finishes, so it appears without any user
        // action; it is attached before loadAd so the loaded callback reaches it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequest1);




        // Initialises the ads SDK with the app identifier before the banner in adView is asked to
        // load its request.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each of the nine buttons uses this fragment as its click listener, and onClick tells
        // them apart by view id; the long-press handlers below are attached to the same buttons.
        Button btn1=v.findViewById(R.id.button60);
        btn1.setOnClickListener(this);
        Button btn2=v.findViewById(R.id.button61);
        btn2.setOnClickListener(this);
        Button btn3=v.findViewById(R.id.button62);
        btn3.setOnClickListener(this);
        Button btn4=v.findViewById(R.id.button63);
        btn4.setOnClickListener(this);
        Button btn5=v.findViewById(R.id.button64);
        btn5.setOnClickListener(this);
        Button btn6=v.findViewById(R.id.button65);
        btn6.setOnClickListener(this);
        Button btn7=v.findViewById(R.id.button66);
        btn7.setOnClickListener(this);
        Button btn8=v.findViewById(R.id.button67);
        btn8.setOnClickListener(this);
        Button btn9=v.findViewById(R.id.button68);
        btn9.setOnClickListener(this);
        //Share
        try {
            // Each long-press handler pairs a button with the same raw resource its tap plays in
            // onClick, and writes it under a fixed file name before sharing.
            btn1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_deepweb1, "dravitor_deepweb1.mp3");
                    share();


                    // Returning false leaves the long press unconsumed, so the framework also
                    // delivers a normal click on release, and onClick plays the clip.
                    return false;
                }
            });
            btn2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_deepweb2, "dravitor_deepweb2.mp3");
                    share();

                    return false;
                }
            });
            btn3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_deepweb3, "dravitor_deepweb3.mp3");
                    share();

                    return false;
                }
            });
            btn4.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_deepweb4, "dravitor_deepweb4.mp3");
                    share();

                    return false;
                }
            });
            btn5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_deepweb5, "dravitor_deepweb5.mp3");
                    share();

                    return false;
                }
            });
            btn6.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                     rout=copyFiletoExternalStorage(R.raw.dravitor_deepweb6,"dravitor_deepweb6.mp3");
                    share();

                    return false;
                }
            });
            btn7.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    rout=copyFiletoExternalStorage(R.raw.dravitor_deepweb7,"dravitor_deepweb7.mp3");
                    share();

                    return false;
                }
            });
            btn8.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout=copyFiletoExternalStorage(R.raw.dravitor_deepweb8,"dravitor_deepweb8.mp3");
                    share();

                    return false;
                }
            });
            btn9.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout=copyFiletoExternalStorage(R.raw.dravitor_deepweb9,"dravitor_deepweb9.mp3");
                    share();

                    return false;
                }
            });



        }catch (Exception e){}
        return v;
    }
    public void share()
    {
      // Sharing happens only when storage permission is already held; otherwise
      // isStoragePermissionGranted has just asked for it, and the user has to long-press again
      // after granting.
      if(isStoragePermissionGranted()) {
          // The authority is the package name plus ".fileprovider", which has to match the
          // provider declared for the app; the URI wraps the file whose path is in rout.
          Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(rout));
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("audio/*");
          // Read access is granted to the app that receives the intent, since it cannot otherwise
          // open a content URI from this provider.
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          share.putExtra(Intent.EXTRA_STREAM, uri);
          try {
              // If no app on the device handles ACTION_SEND for audio, the exception is caught and
              // nothing is shown.
              startActivity(share);
          } catch (ActivityNotFoundException e) {

          }
      }

    }
    /**
     * Returns true when WRITE_EXTERNAL_STORAGE can be used now. From API 23 the runtime grant is
     * checked; when it is missing, a request with code 1 is launched and false is returned, so the
     * caller does not go on. Below API 23 the permission is granted at install time.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("","Permission is granted");
                return true;
            } else {

                Log.v("","Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("","Permission is granted");
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only logs the outcome when the first permission was granted; no share is resumed from
        // here. The length check covers an empty result array, which arrives when the request is
        // interrupted.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            Log.v("","Permission: "+permissions[0]+ "was "+grantResults[0]);

        }
    }
    //Копируем наш файл в папку телефона
    private String copyFiletoExternalStorage(int resourceId,String resourceName){
        // The target is the external storage root plus /Android/data/ with resourceName appended,
        // for example .../Android/data/dravitor_deepweb3.mp3; an existing file of that name is
        // overwritten.
        String path = Environment.getExternalStorageDirectory()+"/Android/data/";
        String pathandName = path+resourceName;
        try{
            FileOutputStream fStream = new FileOutputStream(pathandName);
            InputStream iStream = getResources().openRawResource(resourceId);
            // Copies in chunks of up to 1024 bytes: a 2500-byte clip could be read as 1024, 1024
            // and 452 bytes, after which read returns -1 and the loop ends.
            byte[] buffer = new byte[1024];
            int read = 0;
            try{
                while((read = iStream.read(buffer)) > 0){
                    fStream.write(buffer,0,read);
                }
            }finally {
                // Both streams are closed even when a read or write fails; an open or copy error
                // is only printed.
                iStream.close();
                fStream.close();
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();

        }catch (IOException e){
            e.printStackTrace();

        }
        // The path is returned whether or not the copy succeeded.
        return pathandName;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
        // Acts only while the fragment is shown and the hint says it is leaving view, so a playing
        // clip stops when the user moves away from this page; the handler also absorbs the case
        // where nothing has been played yet.
        if (isVisible()) {
            if (!isVisibleToUser)   // If we are becoming invisible, then...
            {
                //stop playback
                mp.stop();
            }

        }}catch (Exception e){}
    }
    @Override
    public void onClick(View v)
    {
        try{
            // The previous player is reset and released before a new one is created, so taps never
            // stack clips and the native player resources are freed.
            if(mp!=null){
                mp.reset();
                mp.release();
            }
            // Each button id maps to one raw clip; MediaPlayer.create returns a player that is
            // already prepared, so start can follow directly.
            switch (v.getId()) {

                case R.id.button60:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb1);

                    break;
                case R.id.button61:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb2);

                    break;
                case R.id.button62:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb3);

                    break;
                case R.id.button63:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb4);

                    break;
                case R.id.button64:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb5);

                    break;

                case R.id.button65:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb6);

                    break;
                case R.id.button66:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb7);

                    break;
                case R.id.button67:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb8);

                    break;
                case R.id.button68:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_deepweb9);
                    break;


            }
            mp.start();
        }catch (Exception e)
        {}
    }



    /**
     * Stops playback if a player exists, then starts MainActivity in either case.
     */
    public void onBackPressed() {
        if (mp != null) {
            mp.stop();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onStop()
    {
        //Если приложение свернул
        super.onStop();
        // Stopping when the fragment leaves the foreground keeps audio from continuing after the
        // app is minimised; the player is kept so that onDestroy can release it.
        if(mp!=null) {
            mp.stop();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player resources once the fragment is gone, including a player that
        // onStop has already stopped.
        if (mp != null) {
            mp.release();
        }
    }
}
