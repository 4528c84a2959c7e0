/*
 * Static helpers for the screens: message and confirm dialogs built from resource ids or from
 * strings, a short press animation, opening a URL with ACTION_VIEW, and posting or cancelling a
 * notification. The id-based overloads resolve their strings through the given context and
 * delegate to the string overloads. Those overloads set the title, the cancelable flag and any
 * message on the builder and show it. Callers pass builders that are already set up for the
 * confirm, radio and list dialogs, so buttons and items come from the caller.
 */
package com.rensarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class Utility extends Activity {
    static void showMessage(Context context, int title_id, int message_id) {
        showMessage(context, context.getString(title_id), context.getString(message_id));
    }
    /**
     * Not cancelable, so it closes only through its OK button, which has no listener.
     */
    static void showMessage(Context context,String title,String message){
        AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(context );
        cnfmdlg.setCancelable(false);
        cnfmdlg.setTitle(title);
        cnfmdlg.setMessage(message);
        cnfmdlg.setPositiveButton("OK", null);
        cnfmdlg.show(); 
    }
    static void openConfirm(Context context, AlertDialog.Builder on_click, int title_id, int message_id) {
        openConfirm( on_click, context.getString(title_id) , context.getString(message_id) );
    }
    static void openConfirm(AlertDialog.Builder on_click,String title,String message){
        on_click.setCancelable(true);
        on_click.setTitle(title);
        on_click.setMessage(message);
        on_click.show();
    }
    static void openRadio(Context context, AlertDialog.Builder on_click, int title_id, int items_id, int selected) {
        openRadio(on_click, context.getString(title_id));
    }
    /**
     * The caller's builder has to carry the items and choice listener already, since only the
     * title and the cancelable flag are set here.
     */
    static void openRadio(AlertDialog.Builder on_click,String title){        
        on_click.setCancelable(true);
        on_click.setTitle(title);
        on_click.show();
    }
    static void openList(Context context, AlertDialog.Builder on_click, int title_id) {
        openList(on_click, context.getString(title_id));
    }
    static void openList(AlertDialog.Builder on_click,String title){
        on_click.setTitle(title);
        on_click.setCancelable(true);
        on_click.show();            
    }
    public static void animateButton(View view){
        // Scales from 90% to full size around the view's centre over 250 ms, and fill-before shows
        // the 90% frame before the animation starts.
        ScaleAnimation Scale = new ScaleAnimation(0.9f, 1, 0.9f, 1, view.getWidth()/2, view.getHeight()/2);
        Scale.setDuration(250);
        Scale.setFillBefore(true);    
        view.startAnimation(Scale);    
    }
    /**
     * Unlike openTtsSetting, nothing is caught here, so an ActivityNotFoundException from a
     * missing viewer reaches the caller.
     */
    static void openWeb(Context context,String url){
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        context.startActivity(intent);
    }
    /**
     * Cancels by calling setNotificationIcon with set false.
     */
    public static void clearNotificationIcon(Context context, int notification_id) {
        setNotificationIcon(context, notification_id, false, 0, false, null, null, null, null);
    }
    /**
     * With set false this only cancels notification_id; otherwise it builds from the non-null or
     * non-zero parts, adds a tap intent to cls if one is given, and posts under the same id,
     * replacing any earlier notification with that id.
     */
    public static void setNotificationIcon(Context context, int notification_id, boolean keep, int icon_id, boolean set, String title, String main, String sub, Class<?> cls) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());
        if (!set) {
            manager.cancel(notification_id);
            return;
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setOngoing(keep);
        if(icon_id != 0)builder.setSmallIcon(icon_id);
        if(title != null)builder.setContentTitle(title);
        if(main != null)builder.setContentText(main);
        if(sub != null)builder.setSubText(sub);
        if(cls != null){
            final Intent intent = new Intent(context, cls);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
        }
        manager.notify(notification_id, builder.build());
    }
}
