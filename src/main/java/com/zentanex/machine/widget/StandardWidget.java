/*
 * Drives a music-playback home-screen widget. Custom broadcasts set updateMode and then re-run
 * onUpdate. onUpdate builds a fresh RemoteViews, binds the buttons to MusicService actions and the
 * art to MainActivity, and then pushes either only the play/pause icon or the icon plus title,
 * artist and album art. Album art loads asynchronously through Glide into AlbumArtTarget, which
 * pushes the views when a bitmap arrives and falls back to a bundled default image if loading
 * fails. onReceive must set updateMode before it calls onUpdate, because onUpdate reads that field
 * to pick its branch.
 */
package com.zentanex.machine.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentanex.machine.R;
import com.zentanex.machine.model.Announcement;
import com.zentanex.machine.f.PlaybackController;
import com.zentanex.machine.i.AlbumArtUris;
import com.zentanex.machine.main.MainActivity;
import com.zentanex.machine.main.MusicService;

public class StandardWidget extends AppWidgetProvider {
    private String TAG="StandardWidget";
    // 2: refresh play state only, otherwise both
    private int updateMode;

    private void updateStateViews(Context context,RemoteViews views){
        Log.d("StandardWidget","update widget state");
        // Playing shows the pause icon, so the button shows what a tap will do; every other state
        // shows play.
        if (PlaybackController.getInstance().getPlaybackState(context)== PlaybackState.STATE_PLAYING)
            views.setImageViewResource(R.id.imgPlayPause,R.drawable.ic_pause_black_48dpoo);
        else
            views.setImageViewResource(R.id.imgPlayPause,R.drawable.ic_play_arrow_black_48dpoo);
    }

    private void updateMetadataViews(final Context context, final RemoteViews views, final AppWidgetManager manager, final ComponentName widget){
        Log.d("StandardWidget","update widget metadata");
        Announcement track=PlaybackController.getInstance().getCurrentTrack(context);
        // With no current track, the views still carry the play/pause icon and click bindings, so
        // they are pushed at once without text or art.
        if (track==null){
            manager.updateAppWidget(widget,views);
            return;
        }
        // These texts reach the screen only when the Glide target calls updateAppWidget, so title,
        // artist and art appear together.
        views.setTextViewText(R.id.textTitle,track.getTitle());
        views.setTextViewText(R.id.textArtist,track.getArtist());
        Glide.with(context)
                .load(AlbumArtUris.getAlbumArtUri(track.getAlbumId()))
                .asBitmap()
                .dontAnimate()
                .into(new AlbumArtTarget(views,manager,widget,context));
    }



    private void bindClickIntents(Context context, RemoteViews views, ComponentName component){
        // setComponent replaces the class target given to the Intent constructor with the
        // component onUpdate passes in, which is also MusicService.
        views.setOnClickPendingIntent(R.id.imgPrevious,
                PendingIntent.getService(context,12,new Intent(context, MusicService.class)
                        .setAction("com.zentanex.machine.ACTION_PREVIOUS").setComponent(component), 0));

        views.setOnClickPendingIntent(R.id.imgPlayPause,
                PendingIntent.getService(context,13,new Intent(context, MusicService.class)
                        .setAction("com.zentanex.machine.ACTION_PLAY_PAUSE").setComponent(component), 0));

        views.setOnClickPendingIntent(R.id.imgNext, PendingIntent.getService(context,11,
                new Intent(context, MusicService.class).setAction("com.zentanex.machine.ACTION_NEXT")
                        .setComponent(component), 0));

        views.setOnClickPendingIntent(R.id.imgArt,PendingIntent.getActivity(context,0,
                new Intent(context, MainActivity.class),0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
       String action=intent.getAction();
      if (action!=null) {
          // Looking up every id for this provider class means all placed widgets refresh, not only
          // ids carried by the intent.
          ComponentName cn=new ComponentName(context.getPackageName(),getClass().getName());
          int[] widgets=appWidgetManager.getAppWidgetIds(cn);
          // Actions are compared ignoring case; any other action leaves updateMode as it was and
          // only reaches super.onReceive.
          if (action.equalsIgnoreCase("com.zentanex.machine.update.metadata")){
              updateMode=1;
              onUpdate(context, appWidgetManager,widgets);
          }else if (action.equalsIgnoreCase("com.zentanex.machine.update.state")){
              updateMode=2;
              onUpdate(context, appWidgetManager,widgets);
          }
      }else{
          Log.d(TAG,"onReceive: no action");
      }
        // Standard widget broadcasts such as APPWIDGET_UPDATE are dispatched by the superclass,
        // and its onUpdate call then uses whatever updateMode is current.
        super.onReceive(context,intent);
        Log.d(TAG,"onReceive");
    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(TAG,"onUpdate");
        // Pushes go to this component rather than to appWidgetIds, so every instance of the widget
        // is updated whichever ids were passed.
        ComponentName widgetComponent=new ComponentName(context,StandardWidget.class);
        ComponentName serviceComponent=new ComponentName(context,MusicService.class);
        AppWidgetManager manager=AppWidgetManager.getInstance(context);
        RemoteViews views=new RemoteViews(context.getPackageName(), R.layout.widget_standard007);
        bindClickIntents(context,views,serviceComponent);
        // partiallyUpdateAppWidget merges only the icon and bindings into the widgets, keeping the
        // text and art already shown; the full path replaces the views through updateAppWidget.
        if (updateMode==2){
            updateStateViews(context,views);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(widgetComponent),views);
        }
        else {
            updateStateViews(context,views);
            updateMetadataViews(context,views,manager,widgetComponent);
        }
    }
    /**
     * Holds the RemoteViews built in onUpdate so that the asynchronous bitmap can be applied and
     * pushed once loading finishes.
     */
    class AlbumArtTarget extends SimpleTarget<Bitmap>{
        final RemoteViews views;
        final AppWidgetManager manager;
        final ComponentName widgetName;
        final Context context;
        AlbumArtTarget(RemoteViews v, AppWidgetManager m, ComponentName c, Context con){
            views=v; manager=m; widgetName=c;context=con;
        }
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
            views.setImageViewBitmap(R.id.imgArt,resource);
            manager.updateAppWidget(widgetName,views);
        }
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            // The fallback image is loaded at 128 by 128 pixels and pushed through the same views
            // and manager as a normal result.
            Glide.with(context)
                    .load(R.drawable.default_artoo)
                    .asBitmap()
                    .override(128,128)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            views.setImageViewBitmap(R.id.imgArt,resource);
                            manager.updateAppWidget(widgetName,views);
                        }
                    });
        }
    }
}
