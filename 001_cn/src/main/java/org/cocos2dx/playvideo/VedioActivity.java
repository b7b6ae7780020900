/*
 * Plays one video full-screen from the URI held in the static m_strURI, and closes itself when
 * playback completes or when setup in onCreate throws. Callers set m_strURI before starting the
 * activity.
 */
package org.cocos2dx.playvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class VedioActivity extends Activity implements OnCompletionListener {
	public static String m_strURI = "android.resource://org.cocos2dx.mobilegame/2130903042";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// requestWindowFeature has to come before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			VideoView videoView = new VideoView(this);
			setContentView(videoView);
			videoView.setOnCompletionListener(this);
			videoView.setVideoURI(Uri.parse(m_strURI));
			videoView.start();
		}
		catch ( Exception e )
		{
			finish();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume, including the one right after onCreate, replaces the view with a new
		// VideoView and restarts playback from the beginning.
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(m_strURI));
		videoView.start();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{		
		finish();
	}
}
