/*
 * Parameterized Robolectric tests that run once for each sound page. Each row names the pager
 * position, a button and the raw clip it should play, a second button and its clip, and the file
 * name a shared copy should take. openPage records every MediaPlayer created, opens MainActivity
 * and turns the pager to the page. The tests then tap, long-press, change page, stop the activity
 * or call the fragment's onBackPressed, and check player states, the permission request and the
 * share intent.
 */
package com.dravitor.ozdemir.sesleri;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The five sound pages, each opened through MainActivity's pager: one button pair per page. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SoundPageTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "page {0}")
    public static Collection<Object[]> pages() {
        // Row layout: position, first button, its clip, second button, its clip, copy name. For
        // example, row 1 expects button34 to play dravitor_hikaye7, button35 to play
        // dravitor_diyalog1, and a long press to write dravitor_hikaye7.mp3.
        return Arrays.asList(new Object[][] {
                {1, R.id.button34, R.raw.dravitor_hikaye7, R.id.button35, R.raw.dravitor_diyalog1, "dravitor_hikaye7"},
                {2, R.id.button39, R.raw.dravitor_esprisi1, R.id.button59, R.raw.dravitor_esprisi21, "dravitor_esprisi1"},
                {3, R.id.button60, R.raw.dravitor_deepweb1, R.id.button68, R.raw.dravitor_deepweb9, "dravitor_deepweb1"},
                {4, R.id.button69, R.raw.dravitor_gulme1, R.id.button80, R.raw.dravitor_gulme12, "dravitor_gulme1"},
                {5, R.id.button82, R.raw.dravitor_muziksozu6, R.id.button86, R.raw.pablo_neruda, "dravitor_muziksozu6"},
        });
    }

    private final int page;
    private final int button;
    private final int clip;
    private final int nextButton;
    private final int nextClip;
    private final String clipName;
    /**
     * Filled by the create listener in creation order, so index 0 is the first tap's player and
     * index 1 the one made by the next tap.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;
    private Fragment fragment;

    public SoundPageTest(int page, int button, int clip, int nextButton, int nextClip, String clipName) {
        this.page = page;
        this.button = button;
        this.clip = clip;
        this.nextButton = nextButton;
        this.nextClip = nextClip;
        this.clipName = clipName;
    }

    @Before
    public void openPage() {
        // The device knows every clip, as a real media decoder would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The create listener is static, so it is set again before each case to feed this
        // instance's list rather than an earlier case's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        // Jumping without animation makes the page's fragment and view exist before shownPage
        // looks them up.
        pager.setCurrentItem(page, false);
        fragment = MainActivityTest.shownPage(activity);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private MediaPlayer play() {
        view(button).performClick();
        // Exactly one player after the first tap means opening the page creates none and one tap
        // creates one.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertEquals(clip, shadowOf(player).getSourceResId());
        assertEquals(State.STARTED, shadowOf(player).getState());
        return player;
    }

    @Test
    public void tapPlaysClipAndNextTapReplacesIt() {
        MediaPlayer first = play();
        view(nextButton).performClick();
        // END means the first player was released, not only stopped, once the second button was
        // tapped.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(2, players.size());
        assertEquals(nextClip, shadowOf(players.get(1)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
    }

    @Test
    public void longPressWithGrantSharesACopyOfTheClip() throws Exception {
        // With the permission granted, the long press should go straight to copying and sharing
        // instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // One storage folder for every case, as FileProvider keeps the first one it resolves.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage").toAbsolutePath());
        // The page is expected to write the copy, named clipName plus .mp3, into Android/data
        // under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data");
        folder.mkdirs();
        // That folder outlives the run, so a copy left by an earlier run must not pass for this one.
        File copy = new File(folder, clipName + ".mp3");
        copy.delete();
        // The copy is read right after the click, so the page must finish writing it during the
        // long-click handling.
        view(button).performLongClick();

        try (InputStream in = activity.getResources().openRawResource(clip)) {
            // Byte-for-byte equality with the raw resource shows the copy is complete and
            // unaltered.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("audio/*", sent.getType());
        // Receivers get a content URI that opens to the copy, not a bare path.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Opening the URI through the content resolver shows that a provider serves it and that it
        // leads to the same bytes as the copy.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(copy.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void longPressWithoutGrantAsksForItAndSharesNothing() {
        view(button).performLongClick();
        // The page is expected to use request code 1 when it asks for write access.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission dialog is an activity too; no share may be among those started.
        Intent started;
        // Drains the whole queue of started activities, because a share intent could sit at any
        // position in it.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_SEND, started.getAction());
        }
    }

    @Test
    public void leavingThePageOrStoppingTheAppStopsTheClip() {
        MediaPlayer player = play();
        // Moving to the previous page must leave the first player STOPPED, which is checked here
        // rather than released.
        pager.setCurrentItem(page - 1, false);
        assertEquals(State.STOPPED, shadowOf(player).getState());

        pager.setCurrentItem(page, false);
        // Back on the page, a new player from the second button checks that pausing and stopping
        // the activity also stops playback, not only paging away.
        view(nextButton).performClick();
        controller.pause().stop();
        assertEquals(State.STOPPED, shadowOf(players.get(1)).getState());
    }

    @Test
    public void backStopsTheClipAndStartsMainActivity() throws Exception {
        MediaPlayer player = play();
        // Found by reflection because Fragment declares no onBackPressed. getMethod only finds it
        // if the page class makes it public.
        Method back = fragment.getClass().getMethod("onBackPressed");
        back.invoke(fragment);
        assertEquals(State.STOPPED, shadowOf(player).getState());
        // After stopping playback, back must start MainActivity, which is read from the next
        // started intent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
