/*
 * Plays one lesson's audio from a copy cached in the app's files directory, downloading it on the
 * first tap and animating a circular progress bar alongside playback. onCreateView reads the
 * lesson arguments into fields, derives the cache file name from the lesson and course titles, and
 * waits for the play button's size before sizing the circle around it. Taps on the play and rewind
 * buttons drive a small state machine held in the button's selected flag, isPaused, the shared
 * MediaPlayer and the current ObjectAnimator. These four must be started, paused, resumed and
 * restarted together so the circle stays in step with the audio. When playback completes, the
 * audio, and the lesson if one was passed, are reported to the server before a completion dialog
 * lets the user pop the fragment. A marker file beside the cache file, present only while a
 * download runs, keeps playback away from a half-written file.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lesson Fragment.
 * The audio is downloaded once into the app's files directory, so the user can repeat the audio
 * without downloading it every time.
 */
public class PlayAudioFragment
    extends ChildStackFragment
{
    /**
     * Filled by ButterKnife.bind in onCreateView; the play and rewind clicks are routed through
     * the same binding.
     */
    @BindView( R.id.play_button ) ImageButton playButton;
    @BindView( R.id.circle_p ) ProgressBar circleProgress;
    @BindView( R.id.rewind_audio ) ImageButton rewindButton;
    @BindView( R.id.lesson_title ) TextView lessonTitle;
    @BindView( R.id.toolbar ) Toolbar toolbar;
    @BindView( R.id.duration_text ) TextView durationText;
    @BindView( R.id.pairing_progressbar_play ) ProgressBar progressBar;

    /**
     * Rewind step in milliseconds. rewindAudio also uses the literal 15000 and a 15-second
     * threshold, so the three must change together.
     */
    private static int rewindTime = 15000; // 15 sec.

    /**
     * One player for the fragment's lifetime: reset and re-prepared on each fresh play, paused and
     * resumed in place, and released in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    ProgressDialog progressDialog;
    /**
     * Static, so the value is shared by every instance and outlives the fragment; the delayed
     * toolbar update reads it too.
     */
    static String title = "";
    /**
     * Cache file name inside getFilesDir(), replaced in onCreateView by lesson title plus course
     * title; it is also the prefix of the download marker's name.
     */
    String fileName = "11";
    String url = "";

    /**
     * Used only below KitKat: the animator's last value as text, parsed back by resumeAnimation to
     * restart from the same progress.
     */
    String currentAnimatedValue = "1";
    /**
     * totalDuration is the player's length in milliseconds, read when playback starts and used by
     * rewind and pause; currentDuration is the milliseconds left at a pre-KitKat pause.
     */
    long currentTimePlay, currentDuration, totalDuration;

    Boolean isDownloading = false;
    /**
     * Becomes true once the posted runnable in onCreateView has read the play button's size; until
     * then a tap on a cached file does nothing and the circle is not sized.
     */
    Boolean hasButtonsMeasurements = false;
    /**
     * True between a pause and the next resume, so the next tap resumes in place instead of
     * re-preparing the file.
     */
    Boolean isPaused = false;

    ObjectAnimator progressAnimation;
    int playBtnWidth, playBtnHeight;
    Lessons lesson;
    /**
     * Sent as a string to the server when playback completes; when lesson is non-null, that lesson
     * is marked complete afterwards.
     */
    int audioId;
    /**
     * Changes only the completion dialog's button label.
     */
    boolean isFromDashBoard = false;

    @Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.fragment_play_audio, container, false );
        ButterKnife.bind( this, rootView );

        // Registered here and unregistered in onDestroy, so battery events update the toolbar
        // until the fragment is destroyed.
        EventBus.getDefault().register( this );

        String course_title = "";
        Bundle bundle = getArguments();
        if ( bundle != null )
        {
            title = bundle.getString( "lesson_title" );
            url = bundle.getString( "lesson_url" );
            course_title = bundle.getString( "course_title" );
            audioId = bundle.getInt( "audio_id" );
            isFromDashBoard = bundle.getBoolean( "is_from_dashboard", false );
            lesson = ( Lessons )bundle.getSerializable( "lesson_extra" );
        }
        // With no arguments, course_title stays empty and title keeps its static value from an
        // earlier instance.
        fileName = title + course_title;

        // Starts the one-second polling that sizes the circle once the button has been measured.
        setProgressCircleMeasurements();
        lessonTitle.setText( "" + title );
        // On completion the button is deselected but isPaused stays false, so the next tap
        // prepares and plays the file again from the start.
        mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
        {
            @Override public void onCompletion( MediaPlayer mp )
            {
                playButton.setSelected( false );
                Utilities.ChangeUpdateFlags();
                circleProgress.clearAnimation();
                // The server is told only when an animator exists, which every started playback
                // creates. end() first moves the circle to the animation's final value.
                if ( progressAnimation != null )
                {
                    progressAnimation.end();
                    progressAnimation.cancel();

                    //End of the Audio, mark it complete
                    markAudioComplete();
                }
            }
        } );

        // Posted so it runs after layout, when the button's width and height are known instead of
        // reading as 0.
        rootView.post( new Runnable()
        {
            @Override public void run()
            {
                playBtnHeight = playButton.getHeight();
                playBtnWidth = playButton.getWidth();
                hasButtonsMeasurements = true;
            }
        } );

        //See if audio already exists
        int audioDuration = getAudioDuration();
        // A zero result, meaning no cached file or audio under a minute, leaves the label as laid
        // out.
        if ( audioDuration != 0 )
        {
            String duration = "(" + audioDuration + "min.)";
            durationText.setText( duration );
        }

        return rootView;
    }

    private void ChangeUpdateFlags()
    {
        Constants.shouldUpdateDashBoard = true;
        Constants.shouldUpdateHabitsTimeline = true;
    }

    @Override public void onResume()
    {
        super.onResume();

        // The toolbar is rebuilt on every resume, since a child fragment shares it with the rest
        // of the stack.
        setToolbar();
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    @Subscribe public void onBatteryLifeChangedEvent( BatteryLifeChangedEvent batteryLifeChangedEvent )
    {
        // Events can arrive after the fragment is detached, when there is no activity for the
        // toolbar update.
        if ( !isAdded() )
            return;

        Log.i( "Play", "on battery event" );
        Utilities.setRemoteState( batteryLifeChangedEvent, toolbar, getActivity() );
    }

    private void setToolbar()
    {
        toolbar.setTitleTextColor( getResources().getColor( R.color.white ) );
        // The title is set 150 ms later and skipped if the fragment has been removed by then.
        new Handler( Looper.getMainLooper() ).postDelayed( new Runnable()
        {
            @Override public void run()
            {
                if ( !isAdded() )
                {
                    return;
                }
                toolbar.setTitle( title );
            }
        }, 150 );

        // A back arrow appears only when getDepth() is above 1, and it pops this fragment.
        if ( getDepth() > 1 )
        {
            toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp );
            toolbar.setNavigationOnClickListener( new View.OnClickListener()
            {
                @Override public void onClick( View view )
                {
                    pop();
                }
            } );
        }
        // Cleared first because inflateMenu adds items, so repeated resumes would otherwise stack
        // duplicates.
        toolbar.getMenu().clear();
        toolbar.inflateMenu( R.menu.menu_remote );
        // Draws the remote icon from the last stored battery level and the service's current
        // connection instead of waiting for the next event.
        Utilities.setRemoteState(
                new BatteryLifeChangedEvent( Utilities.getLastBatteryLevel( getActivity() ),
                        ServiceCallbackRegistrar.getInstance().isConnected() ),
                toolbar,
                getActivity() );

        Menu menu = toolbar.getMenu();
        // Of the inflated items, only action_help is left visible.
        for ( int i = 0; i < menu.size(); i++ )
        {
            if ( menu.getItem( i ).getItemId() == R.id.action_help )
            {
                menu.getItem( i ).setVisible( true );
            }
            else
            {
                menu.getItem( i ).setVisible( false );
            }
        }

        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener()
        {
            @Override public boolean onMenuItemClick( MenuItem item )
            {
                switch ( item.getItemId() )
                {
                    case R.id.action_remote:
                        ( ( FragmentHostInterface )getActivity() ).showHideRemote();
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat( requireActivity() );
                        break;
                    case R.id.action_help:
                        Utilities.openHelp( getActivity() );
                        break;
                }
                // Every click is reported as handled, including ids with no case.
                return true;
            }
        } );
    }

    /**
     * Reports completion of audioId with the stored auth token. A successful response chains
     * markLessonComplete when a lesson was passed, otherwise it shows the dialog directly. A
     * response whose getSuccess() is false does nothing further.
     */
    private void markAudioComplete()
    {
        if ( !isAdded() )
        {
            return;
        }
        // The spinner stays visible until markLessonComplete's callbacks or the failure branch
        // hide it.
        progressBar.setVisibility( View.VISIBLE );
        AccessTokenParam accessTokenParam = new AccessTokenParam( Utilities.getAuthToken( getActivity() ) );
        ApiFactory.getInstance().markAudioComplete( accessTokenParam, String.valueOf( audioId ), new Callback<ForgetPasswordResult>()
        {
            @Override public void success( ForgetPasswordResult forgetPasswordResult, Response response )
            {
                if ( forgetPasswordResult.getSuccess() )
                {
                    if ( lesson != null )
                    {
                        //If it is from the course lesson then mark lesson complete
                        markLessonComplete();
                    }
                    else
                    {
                        showCompletionDialog();
                    }
                }
            }

            // Guarded because the network answer can come after the fragment is gone.
            @Override public void failure( RetrofitError error )
            {
                if ( !isAdded() )
                {
                    return;
                }
                progressBar.setVisibility( View.GONE );
                Toast.makeText( getActivity(), "Could not save your progress. Please try again.", Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    /**
     * Both outcomes hide the spinner and show the dialog, so a failure to mark the lesson still
     * lets the user leave. It relies on lesson being non-null, which markAudioComplete checks.
     */
    private void markLessonComplete()
    {
        // Reads the auth token again and sends lesson.getId() as a string.
        AccessTokenParam accessTokenParam = new AccessTokenParam( Utilities.getAuthToken( getActivity() ) );
        ApiFactory.getInstance().markLessonComplete( accessTokenParam, String.valueOf( lesson.getId() ), new Callback<ForgetPasswordResult>()
        {
            @Override public void success( ForgetPasswordResult forgetPasswordResult, Response response )
            {
                progressBar.setVisibility( View.GONE );
                showCompletionDialog();
            }

            @Override public void failure( RetrofitError error )
            {
                progressBar.setVisibility( View.GONE );
                showCompletionDialog();
            }
        } );
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister( this );

        if ( circleProgress.isShown() )
        {
            //Just in case the user hides fragment
            circleProgress.clearAnimation();
        }

        // The player is stopped if still playing, then released, so it cannot be used after this
        // point.
        if ( mediaPlayer.isPlaying() )
        {
            mediaPlayer.stop();
        }
        mediaPlayer.release();

        // Covers a download still running when the fragment goes away, since onPostExecute returns
        // early once detached.
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog()
    {
        // Not cancellable, so it stays until onPostExecute or onDestroy dismisses it.
        progressDialog = new ProgressDialog( getActivity() );
        progressDialog.setIndeterminate( true );
        progressDialog.setCancelable( false );
        progressDialog.setMessage( "Downloading..." );
        progressDialog.show();
    }

    public void showCompletionDialog()
    {
        if ( !isAdded() )
        {
            return;
        }
        // Full-screen light-themed dialog. With cancelable false, only the close button leaves it,
        // and that button also pops this fragment.
        final Dialog dialog = new Dialog( getActivity(), android.R.style.Theme_Light );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.complete_dialog );
        dialog.setCancelable( false );
        final LatoRegularTextView title = ( LatoRegularTextView )dialog.findViewById( R.id.title );
        final LatoRegularTextView description = ( LatoRegularTextView )dialog.findViewById( R.id.desc );

        title.setText( R.string.great_string );
        description.setText( "You have completed\n an audio lesson" );

        LatoRegularButton closeBtn = ( LatoRegularButton )dialog.findViewById( R.id.back_btn );
        if ( isFromDashBoard )
        {
            closeBtn.setText( "Go back" );
        }

        closeBtn.setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View view )
            {
                dialog.dismiss();
                PlayAudioFragment.this.pop();
            }
        } );
        dialog.show();
    }

    /**
     * Whether the given play position is at most 15 sec.
     */
    public boolean isCurrentPlayTimeLessThanFifteen( long currentPlayMillis )
    {
        // Integer division drops the fractional second: 15999 ms gives 15 and counts, while 16000
        // ms gives 16 and does not.
        return currentPlayMillis / 1000 <= 15 ? true : false;
    }

    /**
     * Go back 15 sec. If current player time is less than 15 sec, just go back to the beginning of the audio
     */
    @OnClick( R.id.rewind_audio ) public void rewindAudio()
    {
        //Animate and seek to
        if ( mediaPlayer != null )
        {
            // Does nothing unless audio is playing, so a paused player is not rewound.
            if ( mediaPlayer.isPlaying() )
            {
                if ( !isCurrentPlayTimeLessThanFifteen( mediaPlayer.getCurrentPosition() ) )
                {
                    // Time left after the rewind. At 100000 of 300000 ms this gives 200000 + 15000
                    // = 215000 ms, the new animation length.
                    long remainingTime = ( totalDuration - mediaPlayer.getCurrentPosition() ) + 15000;

                    //Cancel the animation, then restart it from the rewound position
                    long onPausePlayTime = mediaPlayer.getCurrentPosition();
                    // Converts the rewound position to the 0–500 progress scale. At 100000 of
                    // 300000 ms the rewound 85000 ms gives 141.67, so 141.
                    double onPausePlayTimePercentage = ( onPausePlayTime - rewindTime ) / ( double )totalDuration;
                    int newProgressValue = ( int )( onPausePlayTimePercentage * 500 );
                    progressAnimation.cancel();
                    startProgressAnimation( remainingTime, newProgressValue );
                    // Seeking back by rewindTime keeps the player in step with the animation
                    // restarted just above.
                    mediaPlayer.seekTo( mediaPlayer.getCurrentPosition() - rewindTime );
                }
                else
                {
                    // At 15 seconds or less, the audio and the circle both restart from zero over
                    // the full length.
                    mediaPlayer.seekTo( 0 );
                    progressAnimation.cancel();
                    startProgressAnimation( totalDuration, 0 );
                }
            }
        }
    }

    /**
     * The button's selected state means playing. A tap while selected pauses; otherwise it resumes
     * after a pause, plays the cached file, or downloads it.
     */
    @OnClick( R.id.play_button ) public void playAudio()
    {
        //First see if it is playing, If yes, then pause!
        if ( playButton.isSelected() )
        {
            if ( mediaPlayer.isPlaying() )
            {
                pausePlayerAndAnimation();
            }
        }
        else
        {
            if ( isPaused )
            {
                //Just resume player and animation!
                resumePlayerAndAnimation();
                resumeAnimation();
            }
            else
            {
                // The cache file and its download marker share the fileName prefix.
                File audio = new File( getActivity().getFilesDir(), fileName );
                File temp = new File( getActivity().getFilesDir(), fileName + "temp.text" );

                if ( audio.exists() )
                { //File is downloaded and exists
                    // The marker exists while DownloadFileFromURL is writing, so a cached file
                    // with a marker may be partial.
                    if ( !temp.exists() )
                    {
                        //Make sure download is not in progress of this file!
                        if ( hasButtonsMeasurements )
                        { // the play button has been measured
                            // Selected before starting, so startMediaPlayer can signal failure by
                            // deselecting it.
                            playButton.setSelected( true );
                            startMediaPlayer();
                            // startMediaPlayer deselects the button when the file cannot be
                            // prepared, which ends the tap here without an animation.
                            if ( !playButton.isSelected() )
                            {
                                return;
                            }
                            totalDuration = mediaPlayer.getDuration();
                            // The circle runs from 1 to 500 over the player's full length.
                            startProgressAnimation( mediaPlayer.getDuration(), 1 );

                            circleProgress.setVisibility( View.VISIBLE );
                        }
                    }
                    else
                    {
                        Toast.makeText( getActivity(), "Please Wait. Downloading in background...", Toast.LENGTH_SHORT ).show();
                    }
                }
                else
                {
                    // Only downloads; playback needs another tap once the file is cached.
                    new DownloadFileFromURL().execute( url );
                }
            }
        }
    }

    /**
     * Pause the player and the progress animation
     */
    public void pausePlayerAndAnimation()
    {
        playButton.setSelected( false );
        mediaPlayer.pause();
        isPaused = true;
        pauseAnimation();
    }

    /**
     * Resume Player and Animation
     */
    public void resumePlayerAndAnimation()
    {
        resumeAnimation();
        mediaPlayer.start();
        playButton.setSelected( true );
        isPaused = false;
    }

    /**
     * Loop in case the measurements were not set already for the buttons
     */
    public void setProgressCircleMeasurements()
    {
        // Each check reposts itself 1000 ms later on the current thread's looper until the post in
        // onCreateView has recorded the button's size.
        if ( !hasButtonsMeasurements )
        {
            new Handler().postDelayed( new Runnable()
            {

                @Override public void run()
                {
                    setProgressCircleMeasurements();
                }
            }, 1000 );
        }
        else
        {
            setProgressLayoutParams();
        }
    }

    public void setProgressLayoutParams()
    {
        // The circle is the button's size plus a quarter of its half-size. A 120 px wide button
        // gives 60 * 0.25 = 15, so 135 px; because the half uses integer division, 121 px also
        // adds 15.
        double addWidth = ( playBtnWidth / 2 ) * 0.25;
        double addHeight = ( playBtnHeight / 2 ) * 0.25;

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams( playBtnWidth + ( int )addWidth, playBtnHeight + ( int )addHeight );
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        params.addRule( RelativeLayout.CENTER_IN_PARENT, -1 );
        circleProgress.setLayoutParams( params );
    }

    /**
     * Resume the animation if the build is Kitkat and above or create a new one by cancelling the old one
     */
    public void resumeAnimation()
    {
        // KitKat and above pause and resume the same animator. Older releases rely on
        // pauseAnimation having saved the value and remaining time, and start a new animator.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
        {
            progressAnimation.resume();
        }
        else
        {
            //Just create a new one
            int value = Integer.valueOf( currentAnimatedValue );
            // Restarts from the saved progress over the remaining milliseconds stored by
            // pauseAnimation.
            startProgressAnimation( currentDuration, value );
        }
    }

    public void pauseAnimation()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            progressAnimation.pause();
        }
        else
        {
            // Kept as text and parsed back in resumeAnimation. currentDuration is totalDuration
            // minus the animator's elapsed play time.
            currentAnimatedValue = progressAnimation.getAnimatedValue().toString();
            currentTimePlay = progressAnimation.getCurrentPlayTime();
            currentDuration = totalDuration - progressAnimation.getCurrentPlayTime();

            progressAnimation.cancel();
        }
    }

    /**
     * Animates the circle progress from the given start value up to 500 over the given duration.
     */
    public void startProgressAnimation( final long duration, int startProgress )
    {
        Log.i( "TEST", "new progress value is " + startProgress );
        // Each call replaces the stored animator, so later pause, resume and cancel calls act on
        // this one.
        progressAnimation = ObjectAnimator.ofInt( circleProgress, "progress", startProgress, 500 );
        progressAnimation.setDuration( duration );
        // Linear, so progress moves at a constant rate matching playback time.
        progressAnimation.setInterpolator( new LinearInterpolator() );
        progressAnimation.start();
    }

    public void startMediaPlayer()
    {
        //Set Media Player and Duration
        File fileToPlay = new File( getActivity().getFilesDir(), fileName );
        try
        {
            // The player is reset first so it can be prepared again after a completed play. A
            // failure to set the source or prepare deselects the button and skips start().
            mediaPlayer.reset();
            mediaPlayer.setDataSource( fileToPlay.getAbsolutePath() );
            mediaPlayer.prepare();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            playButton.setSelected( false );
            Toast.makeText( getActivity(), "Unable to play this audio", Toast.LENGTH_SHORT ).show();
            return;
        }
        mediaPlayer.start();
    }

    /**
     * Tolerates null and swallows close errors, so a failing close in finally cannot replace the
     * download's own outcome.
     */
    private static void closeQuietly( Closeable closeable )
    {
        if ( closeable == null )
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch ( Exception ignored )
        {
        }
    }

    /**
     * Background Async Task to download file
     * This task is done In internal storage
     */
    class DownloadFileFromURL
        extends AsyncTask<String, String, String>
    {
        /**
         * Runs on the main thread before the background work, so the dialog appears before any
         * bytes are fetched.
         */
        @Override protected void onPreExecute()
        {
            super.onPreExecute();
            isDownloading = true;
            showProgressDialog();
        }

        /**
         * Downloading file in background thread
         */
        @Override protected String doInBackground( String... f_url )
        {
            int count;
            File localFile = null;
            File marker = null;
            InputStream input = null;
            OutputStream output = null;
            try
            {
                // Writes straight to the final name; the marker file beside it tells playAudio the
                // download is still running until it is removed.
                localFile = new File( getActivity().getFilesDir(), fileName );
                marker = new File( getActivity().getFilesDir(), fileName + "temp.text" );
                marker.createNewFile();
                URL url = new URL( f_url[0] );
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream( connection.getInputStream(), 8192 );

                // Output stream
                output = new FileOutputStream( localFile );

                // Reads 1024 bytes at a time from the 8192-byte buffered stream.
                byte data[] = new byte[1024];

                long total = 0;
                while ( ( count = input.read( data ) ) != -1 )
                {
                    // The running byte total feeds the percentage below: 51200 of 204800 bytes
                    // gives 25.
                    total += count;
                    // publishing the progress....
                    publishProgress( "" + ( int )( ( total * 100 ) / lenghtOfFile ) );

                    // writing data to file
                    output.write( data, 0, count );
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The marker is removed only after both streams are closed, so playAudio does not
                // treat the file as ready while it is still being written.
                marker.delete();

            }
            catch ( Exception e )
            {
                // The partial file and the marker are removed so the next tap downloads again.
                if ( localFile != null )
                {
                    localFile.delete();
                }
                if ( marker != null )
                {
                    marker.delete();
                }

                Log.e( "Error: ", e.getMessage() );
                if ( isAdded() )
                {
                    // The url used inside the runnable is the fragment's String field, since the
                    // URL local belongs to the try block.
                    getActivity().runOnUiThread( new Runnable()
                    {
                        @Override public void run()
                        {
                            Toast.makeText( getActivity(), "Downloading failed!", Toast.LENGTH_SHORT ).show();
                            // open audio file in browser and let the user play instead
                            Utilities.openUrlOutsideApp( getActivity(), url );
                        }
                    } );
                }
            }
            finally
            {
                // Runs on both paths; after a normal finish the streams have already been closed
                // above.
                closeQuietly( output );
                closeQuietly( input );
            }

            // The result is not used; onPostExecute measures the file itself.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override protected void onPostExecute( String file_url )
        {
            // dismiss the dialog after the file was downloaded
            if ( !isAdded() )
            {
                // When detached, isDownloading stays true; onDestroy dismisses the dialog.
                return;
            }
            // Runs on the main thread after doInBackground, whether the download succeeded or
            // failed.
            progressDialog.dismiss();

            // Re-measures the file on disk; if a failed download deleted it, the label reads
            // (0min.).
            durationText.setText( "(" + getAudioDuration() + "min.)" );

            if ( isAdded() )
            {
                getActivity().runOnUiThread( new Runnable()
                {
                    @Override public void run()
                    {
                        Toast.makeText( getActivity(), "Download finished", Toast.LENGTH_SHORT ).show();
                    }
                } );
            }
            isDownloading = false;
        }
    }

    /**
     * Prepares a separate throwaway player on the cached file so the main player's state is
     * untouched, and returns whole minutes. 150000 ms gives 2, while anything under 60000 ms, or a
     * missing or unreadable file, gives 0.
     */
    public int getAudioDuration()
    {
        int duration = 0;
        File fileToPlay = new File( getActivity().getFilesDir(), fileName );
        if ( fileToPlay.exists() )
        {
            MediaPlayer mp = null;
            try
            {
                mp = new MediaPlayer();
                mp.setDataSource( fileToPlay.getAbsolutePath() );
                mp.prepare();
                duration = mp.getDuration();
                mp.release();
            }
            catch ( Exception e )
            {
                if ( mp != null )
                {
                    mp.release();
                }
                e.printStackTrace();
            }
        }
        return duration / ( 60 * 1000 );
    }
}
