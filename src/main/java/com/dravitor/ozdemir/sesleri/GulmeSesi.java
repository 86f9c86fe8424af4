/*
 * Plays one of twelve bundled sound clips when a button in this fragment is tapped, and shares
 * that clip as an audio file when the button is long-pressed, with a banner ad loaded in the view.
 * Taps go through onClick, which tears down the single shared MediaPlayer before creating one for
 * the chosen clip, while onStop, onDestroy and setUserVisibleHint stop or release that same
 * player. Long presses copy the raw resource to external storage, store the path in rout, then
 * call share, which needs that path set first. share turns the file into a FileProvider URI and
 * starts a send intent only once storage permission is granted.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GulmeSesi extends Fragment implements View.OnClickListener{
    /**
     * The one player shared by every tap and lifecycle callback; null until the first tap, and
     * replaced on each tap rather than reused.
     */
    private MediaPlayer mp = null;

    private AdView mAdView;
    /**
     * Path of the last copied clip, written by each long-click handler just before share reads it.
     */
    String rout;

    /**
     * Builds the view, starts the ad SDK and banner load, and registers this fragment as the tap
     * listener for all twelve buttons so onClick can dispatch by view id.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.gulmesesi, container, false);

        // The ad SDK is initialized on every view creation, before the banner request below.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Button button69 = view.findViewById(R.id.button69);
        button69.setOnClickListener(this);

        Button button70 = view.findViewById(R.id.button70);
        button70.setOnClickListener(this);

        Button button71 = view.findViewById(R.id.button71);
        button71.setOnClickListener(this);

        Button button72 = view.findViewById(R.id.button72);
        button72.setOnClickListener(this);

        Button button73 = view.findViewById(R.id.button73);
        button73.setOnClickListener(this);

        Button button74 = view.findViewById(R.id.button74);
        button74.setOnClickListener(this);

        Button button75 = view.findViewById(R.id.button75);
        button75.setOnClickListener(this);

        Button button76 = view.findViewById(R.id.button76);
        button76.setOnClickListener(this);

        Button button77 = view.findViewById(R.id.button77);
        button77.setOnClickListener(this);

        Button button78 = view.findViewById(R.id.button78);
        button78.setOnClickListener(this);

        Button button79 = view.findViewById(R.id.button79);
        button79.setOnClickListener(this);

        Button button80 = view.findViewById(R.id.button80);
        button80.setOnClickListener(this);

        // Each long press copies its own clip and then shares it; the order matters because share
        // builds its URI from rout. Any exception while attaching the listeners is swallowed and
        // the view is still returned.
        try {
            button69.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme1, "dravitor_gulme1.mp3");
                    share();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            button70.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme2, "dravitor_gulme2.mp3");
                    share();
                    return false;
                }
            });
            button71.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme3, "dravitor_gulme3.mp3");
                    share();
                    return false;
                }
            });
            button72.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme4, "dravitor_gulme4.mp3");
                    share();
                    return false;
                }
            });
            button73.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme5, "dravitor_gulme5.mp3");
                    share();
                    return false;
                }
            });
            button74.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme6, "dravitor_gulme6.mp3");
                    share();
                    return false;
                }
            });
            button75.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme7, "dravitor_gulme7.mp3");
                    share();
                    return false;
                }
            });
            button76.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme8, "dravitor_gulme8.mp3");
                    share();
                    return false;
                }
            });
            button77.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme9, "dravitor_gulme9.mp3");
                    share();
                    return false;
                }
            });
            button78.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme10, "dravitor_gulme10.mp3");
                    share();
                    return false;
                }
            });
            button79.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme11, "dravitor_gulme11.mp3");
                    share();
                    return false;
                }
            });
            button80.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    rout = copyFiletoExternalStorage(R.raw.dravitor_gulme12, "dravitor_gulme12.mp3");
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
            // The authority is the package name plus ".fileprovider", so it must match a
            // FileProvider declared under that name whose paths cover the file; otherwise
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(rout));

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("audio/*");
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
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
     * Reports whether writing to external storage is allowed. On API 23 and up it checks at
     * runtime and, when refused, asks for the permission with request code 1 and returns false at
     * once without waiting for the answer; below 23 it returns true.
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
     * Only logs the outcome of the permission request; it does not resume a pending share.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // results are empty when the request was interrupted
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

            Log.v("","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    /**
     * Copies a raw resource to external storage in chunks of at most 1024 bytes and returns the
     * target path whether or not the copy succeeded.
     */
    private String copyFiletoExternalStorage(int resourceId, String resourceName){

        // For example, "dravitor_gulme1.mp3" becomes <external storage
        // root>/Android/data/dravitor_gulme1.mp3, overwriting any file of that name.
        String pathSDCard = Environment.getExternalStorageDirectory()+"/Android/data/"+resourceName;
        try{
            // Opening the output first means a missing directory or refused write throws
            // FileNotFoundException before the resource is opened, so nothing needs closing on
            // that path.
            FileOutputStream out = new FileOutputStream(pathSDCard);
            InputStream in = getResources().openRawResource(resourceId);
            byte[] buff = new byte[1024];
            int read = 0;
            try {
                // read returns -1 at end of stream, ending the loop; a 2500-byte clip is typically
                // written as 1024, 1024 and 452 bytes.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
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
     * When the fragment was visible and is now reported hidden, for example when paged away,
     * playback stops; if nothing has played yet mp is null and the resulting exception is
     * swallowed.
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
     * Resets and releases the previous player before creating a new one so a new clip does not
     * overlap the last; button69 through button80 map in order to clips 1 through 12.
     */
    public void onClick(final View view) {
        try {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            switch (view.getId()) {
                case R.id.button69:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme1);
                    break;
                case R.id.button70:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme2);
                    break;
                case R.id.button71:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme3);
                    break;
                case R.id.button72:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme4);
                    break;
                case R.id.button73:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme5);
                    break;
                case R.id.button74:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme6);
                    break;
                case R.id.button75:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme7);
                    break;
                case R.id.button76:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme8);
                    break;
                case R.id.button77:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme9);
                    break;
                case R.id.button78:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme10);
                    break;
                case R.id.button79:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme11);
                    break;
                case R.id.button80:
                    mp = MediaPlayer.create(getActivity(), R.raw.dravitor_gulme12);
                    break;
            }
            // Any exception from creating or starting the player is swallowed, so a clip that
            // fails to load simply stays silent.
            mp.start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops any playback, then opens MainActivity in either branch.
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
     * Stops but keeps the player, so a later tap still resets and releases it before making a new
     * one.
     */
    @Override
    public void onStop () {
        super.onStop();
        if (mp != null) {
            mp.stop();
        }
    }

    /**
     * Frees the player's native resources when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }
}
