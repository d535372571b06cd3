/*
 * Plays mono 16-bit PCM at 44100 Hz on the music stream. getAudioPlayer starts a thread at audio
 * priority that builds the player; the constructor starts playback and subscribes to
 * AudioEvent.PLAY on AppDisplay.instance, which must be set by then. Each PLAY event's byte data
 * is passed to play.
 */
package logic.vo.room;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.brivitor.framework.view.room.AppDisplay;

import logic.event.AudioEvent;
import logic.event.BaseEvent;
import logic.event.EventListener;

public class AudioPlayer implements EventListener {
	private static final int Channel_Out_Configuration = AudioFormat.CHANNEL_OUT_MONO;
	private static final int Audio_Sample_Rate = 44100;
	private static final int Audio_Encoding = AudioFormat.ENCODING_PCM_16BIT;
	private static final int Audio_ByteSize = 8192;
	private AudioTrack m_audioSPK = null;
	
	public static void getAudioPlayer()
	{
		// The raised priority applies only to this short-lived thread, which ends once the
		// constructor returns; the registered listener keeps the player reachable.
		Thread t = new Thread()
		{
			public void run()
			{
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO );
				new AudioPlayer();
			}
		};
		t.start();
	}
	
	AudioPlayer ()
	{
		m_audioSPK = new AudioTrack(AudioManager.STREAM_MUSIC, 
				Audio_Sample_Rate, Channel_Out_Configuration, 
				Audio_Encoding,
				Audio_ByteSize,  
				AudioTrack.MODE_STREAM);
		
		m_audioSPK.setStereoVolume(1.0f, 1.0f);
		m_audioSPK.play();
		AppDisplay.instance.addEventListener(AudioEvent.PLAY, this);
	}

	@Override
	public void exEvent(BaseEvent event)
	{
		if(event.eventType == AudioEvent.PLAY)
		{
			play(((AudioEvent) event).data);
		}
	}

	public void play(byte[] data)
	{
		// Always writes 8192 bytes from offset 0, so data must hold at least that many. That is
		// 4096 samples, about 93 ms at 44100 Hz; in stream mode the call blocks until the bytes
		// are queued.
		m_audioSPK.write(data, 0, Audio_ByteSize);
	}
	
}
