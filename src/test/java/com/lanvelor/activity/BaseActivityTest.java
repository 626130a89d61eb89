/*
 * Tests BaseActivity's voice search by pressing the search key and then driving the
 * SpeechRecognizer that the activity keeps in its private speechRecognizer field, through
 * Robolectric's shadow callbacks. The first test checks that a saved language of "zh" is sent as
 * "zh-CN", that a spoken result opens NewSearchActivity with the text, and that on full-screen
 * live the same key fills the menu's channel search instead. The second test checks that an empty
 * partial result followed by a timeout opens nothing, and that destroying a search screen destroys
 * its recognizer and hides its voice dialog. Both helpers depend on that field name.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AplayerPrefs;

import com.lanvelor.AppRunner;
import com.lanvelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** J22: the search key starts speech recognition; the text goes to the VOD search, or on live to the menu search. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void voiceTextOpensTheSearchScreenAndOnLiveTheMenuSearch() {
        NewHomeActivity home = AppRunner.launchHome();
        // The language is saved before the key press, so the recognizer intent built at that press
        // reads it.
        new AplayerPrefs(home).putString("speech_recognition_language_new", "zh");

        ShadowSpeechRecognizer recognizer = speak(home, "harbour");
        assertEquals("zh-CN", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Robolectric records started activities instead of running them, so the next one is taken
        // from the home shadow.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("harbour", next.getStringExtra("voice_search_content"));
        // The search screen is built from the captured intent, so it receives the
        // voice_search_content extra.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, next).setup().get();
        // This moves the main looper clock on two seconds, so delayed search steps become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // the catalogue holds two titles with "harbour" in their name
        assertTrue(AppRunner.idleUntil(() -> found.getAdapter().getItemCount() == 2));

        // The preview click only records an intent; the full-screen player is built from that
        // intent on the next line.
        home.findViewById(R.id.home_player_container).performClick();
        FullScreenPlayerActivity live = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        speak(live, "news");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The menu is a framework android.app fragment, so it is looked up through
        // getFragmentManager and not a support manager.
        android.app.Fragment menu = live.getFragmentManager().findFragmentByTag("mainMenuDialog");
        // The expected text is the string resource followed directly by the count, with no
        // separator: resource text plus "2".
        TextView count = menu.getView().findViewById(R.id.search_view).findViewById(R.id.search_result_count);
        // two live channels are named "News ..."
        assertEquals(live.getString(R.string.search_channel_result_count) + 2, count.getText().toString());
    }

    @Test
    public void silenceIsNotSearchedForAndAClosedScreenReleasesItsRecognizer() {
        NewHomeActivity home = AppRunner.launchHome();
        // The empty loop drains every start queued so far, so the later assertNull only sees
        // starts caused by the voice session.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request BaseActivity makes at its start
        }
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        ShadowSpeechRecognizer recognizer = recognizerOf(home);
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle nothing = new Bundle();
        // A result list holding one empty string stands for a recognizer that heard no words.
        nothing.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("")));
        recognizer.triggerOnPartialResults(nothing);
        // three seconds without a word bring the no-voice notice; then the recognizer gives up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A speech timeout after the silent period must end the session without passing any text
        // on.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null means no search screen was started for the silence.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Built without an intent, so the search screen opens with no voice text.
        ActivityController<NewSearchActivity> search = Robolectric.buildActivity(NewSearchActivity.class).setup();
        search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        ShadowSpeechRecognizer listening = recognizerOf(search.get());
        listening.triggerOnReadyForSpeech(new Bundle());
        // The dialog is read before destroy, so the reference is still there to check afterwards.
        android.app.Dialog voice = ReflectionHelpers.getField(search.get(), "voiceDialog");
        // The controller runs pause, stop and destroy in the order a real closing screen goes
        // through.
        search.pause().stop().destroy();
        assertTrue(listening.isDestroyed());
        assertFalse(voice.isShowing());
    }

    private static ShadowSpeechRecognizer recognizerOf(BaseActivity screen) {
        return shadowOf((SpeechRecognizer) ReflectionHelpers.getField(screen, "speechRecognizer"));
    }

    /**
     * Presses search, fires ready and then a final result holding just the given text, and returns
     * the shadow so callers can inspect the intent it was started with.
     */
    private static ShadowSpeechRecognizer speak(BaseActivity screen, String text) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        ShadowSpeechRecognizer recognizer = shadowOf((SpeechRecognizer) ReflectionHelpers.getField(screen, "speechRecognizer"));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        recognizer.triggerOnResults(results);
        // The never-true condition lets the result handling run for the whole span before the
        // caller checks what it started.
        AppRunner.idleUntil(() -> false, 200);
        return recognizer;
    }
}
