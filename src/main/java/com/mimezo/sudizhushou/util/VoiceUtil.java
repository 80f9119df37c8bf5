package com.mimezo.sudizhushou.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks a text with the phone's own text-to-speech engine.
 */
public class VoiceUtil {

	private static TextToSpeech tts;

	public static synchronized void synthetizeInSilence(Context context, final String text) {
		stopSynthetize();
		final TextToSpeech[] engine = new TextToSpeech[1];
		engine[0] = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					engine[0].setLanguage(Locale.CHINESE);
					engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		});
		tts = engine[0];
	}

	public static synchronized void stopSynthetize() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}

}
