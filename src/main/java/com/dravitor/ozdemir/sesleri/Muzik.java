/*
 * Plays one of ten bundled audio clips when its button is tapped and, on a long press, copies that
 * clip from the app's raw resources to a file under external storage and offers it to other apps
 * through a send intent. onCreateView wires each button to onClick for playback and to a
 * long-click handler that calls copyFiletoExternalStorage, stores the returned path in rout, then
 * calls share, so rout must be set before share runs. A single MediaPlayer field is shared by the
 * click handler and the lifecycle methods, which stop it when the fragment is hidden or stopped
 * and release it on destroy. The view also loads a banner ad and an interstitial ad that shows
 * itself once loaded.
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

public class Muzik extends Fragment implements View.OnClickListener {
    /**
     * Holds the player for the clip most recently started; it stays null until the first tap, so
     * every user checks it before calling into it.
     */
    private MediaPlayer mp = null;
    private AdView mAdView;
    /**
     * Path of the file last written by a long press; share reads it, so it must be assigned before
     * share is called.
     */
    String rout;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.muzik, container, false);

        // A new interstitial is built and requested each time the view is created, so it can
        // appear again whenever the fragment is re-inflated.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener shows the ad as soon as it finishes loading rather than waiting for a user
        // action; it captures the final local, which is why that variable is declared final.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequest);

        MobileAds.initialize(getActivity(),"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);


        // Each button gets this fragment as its click listener, and onClick tells them apart by
        // view id, so a new button needs both a listener here and a case in onClick.
        Button btnchapter1 = view.findViewById(R.id.button81);
        btnchapter1.setOnClickListener(this);

        Button btnchapter2 = view.findViewById(R.id.button82);
        btnchapter2.setOnClickListener(this);

        Button btnchapter3 = view.findViewById(R.id.button83);
        btnchapter3.setOnClickListener(this);

        Button btnchapter4 = view.findViewById(R.id.button84);
        btnchapter4.setOnClickListener(this);

        Button btnchapter5 = view.findViewById(R.id.button85);
        btnchapter5.setOnClickListener(this);



        Button btnchapter6 = view.findViewById(R.id.button86);
        btnchapter6.setOnClickListener(this);

        Button btnchapter7 = view.findViewById(R.id.button87);
        btnchapter7.setOnClickListener(this);

        Button btnchapter8 = view.findViewById(R.id.button88);
        btnchapter8.setOnClickListener(this);

        Button btnchapter9 = view.findViewById(R.id.button89);
        btnchapter9.setOnClickListener(this);

        Button btnchapter10 = view.findViewById(R.id.button90);
        btnchapter10.setOnClickListener(this);


        try {


            // Long-press handlers pair each button with the same raw resource that onClick plays
            // for it, plus a file name for the copy.
            btnchapter1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_muzik1, "dravitor_muzik1.mp3");
                    share();
                    // Returning false leaves the long press unconsumed, so releasing the button
                    // can still deliver the normal click and start playback of the same clip.
                    return false;
                }
            });


            btnchapter2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_muziksozu6, "dravitor_muziksozu6.mp3");
                    share();
                    return false;
                }
            });

            btnchapter3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dogu_muzik, "dogu_muzik.mp3");
                    share();
                    return false;
                }
            });


            btnchapter4.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_siirsoz, "dravitor_siirsoz.mp3");
                    share();
                    return false;
                }
            });

            btnchapter5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.erteleme, "erteleme.mp3");
                    share();
                    return false;
                }
            });



            btnchapter6.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.pablo_neruda, "pablo_neruda.mp3");
                    share();
                    return false;
                }
            });
            btnchapter7.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dogu1, "dogu1.mp3");
                    share();
                    return false;
                }
            });
            btnchapter8.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dogu2, "dogu2.mp3");
                    share();
                    return false;
                }
            });

            btnchapter9.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dogu3, "dogu3.mp3");
                    share();
                    return false;
                }
            });
            btnchapter10.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dogu4, "dogu4.mp3");
                    share();
                    return false;
                }
            });
        }catch (Exception e){}

        return view;
    }



    public void share(){
        if (isStoragePermissionGranted()) {
            // The content URI comes from the FileProvider whose authority is the package name plus
            // ".fileprovider"; that authority has to match the provider declared for the app or
            // the call throws.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(rout));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            // The read grant lets the receiving app open the content URI without holding any
            // storage permission itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(share);
            }catch (ActivityNotFoundException e){
            }}
    }

    /**
     * On API 23 and above the write permission is checked at run time; if it is missing, a request
     * with code 1 is started and false is returned at once, because the answer arrives later
     * through onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }



    private String copyFiletoExternalStorage(int resourceId, String resourceName){
        // For example, a resourceName of "dogu1.mp3" gives the external storage root followed by
        // /Android/data/dogu1.mp3; an existing file with that name is overwritten on each long
        // press.
        String pathSDcard= Environment.getExternalStorageDirectory()+"/Android/data/"+resourceName;
        try {
            FileOutputStream out = new FileOutputStream(pathSDcard);
            InputStream in = getResources().openRawResource(resourceId);
            byte[] buff = new byte[1024];
            int read = 0;

            try {
                // Copies in 1024-byte chunks until read returns -1 at the end of the resource; the
                // finally block closes both streams even when a write fails.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (FileNotFoundException exception){
            exception.printStackTrace();
        } catch (IOException exception){
            exception.printStackTrace();
        }
        // The path is returned even when opening or copying failed, in which case the file may be
        // missing or partial when share uses it.
        return pathSDcard;
    }




    // stop playback when the fragment is being hidden
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        try {
            // isVisible is checked first so playback stops only on the transition from shown to
            // hidden; if nothing has played yet, mp is null and the resulting exception is
            // swallowed.
            if (this.isVisible())
            {
                // the fragment is currently shown and is becoming invisible
                if (!visible)
                {
                    mp.stop();
                }
            }
        }

        catch (Exception e){}
    }





    @Override
    public void onClick(View v) {
        try {

        if (mp != null) {
            // The previous player is reset and released before a new one is created, so at most
            // one clip plays and its native resources are freed.
            mp.reset();
            mp.release();
        }
        switch (v.getId()) {

            case R.id.button81:
                // MediaPlayer.create returns an already prepared player, which is why start can
                // follow directly; if creation fails it returns null, and the exception from start
                // is swallowed by the catch.
                mp = MediaPlayer.create(getActivity(), R.raw.dravitor_muzik1);
                break;
            case R.id.button82:
                mp = MediaPlayer.create(getActivity(), R.raw.dravitor_muziksozu6);
                break;
            case R.id.button83:
                mp = MediaPlayer.create(getActivity(), R.raw.dogu_muzik);
                break;
            case R.id.button84:
                mp = MediaPlayer.create(getActivity(), R.raw.dravitor_siirsoz);
                break;
            case R.id.button85:
                mp = MediaPlayer.create(getActivity(), R.raw.erteleme);
                break;
            case R.id.button86:
                mp = MediaPlayer.create(getActivity(), R.raw.pablo_neruda);
                break;
            case R.id.button87:
                mp = MediaPlayer.create(getActivity(), R.raw.dogu1);
                break;
            case R.id.button88:
                mp = MediaPlayer.create(getActivity(), R.raw.dogu2);
                break;
            case R.id.button89:
                mp = MediaPlayer.create(getActivity(), R.raw.dogu3);
                break;
            case R.id.button90:
                mp = MediaPlayer.create(getActivity(), R.raw.dogu4);
                break;
        }
        mp.start();
        } catch (Exception e){}
    }
    /**
     * Not a Fragment callback, so it runs only if something calls it explicitly; both branches
     * open MainActivity, and the player is stopped first only when one exists.
     */
    public void onBackPressed() {
        if (mp != null) {
            mp.stop();
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        else startActivity(new Intent(getActivity(), MainActivity.class));
    }
    @Override
    public void onStop() {
        super.onStop();

// Stop sound.
        if (mp != null) {
            // The player is only stopped here, not released; onDestroy releases it, and a stopped
            // player is never restarted because onClick always creates a new one.
            mp.stop(); }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            // Releasing frees the native player; mp is not set back to null, so the released
            // object stays referenced until the fragment itself is dropped.
            mp.release();
        }
    }
}
