/*
 * Started service that acts on each start command carrying a "currentoperation" extra. It stores
 * the operation, test_id and vd_id in fields, then starts a new worker thread running ActionRunner
 * with the given address and code 9. onCreate reads the "app-id" preference into app_id. onDestroy
 * interrupts the latest worker thread and closes any open streams and the socket, and binding is
 * refused.
 */
package com.selrobex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import app.dispatch.ActionRunner;

import app.activation.InspectionRecord;

import util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class NPCLivestudioService extends Service {
    public Socket socket = null; //Client-Socket
    public final int port = 23264;
    public final String serviceName = "LIVESTUDIO";
    public OutputStream os = null;
    public DataOutputStream dos = null;
    public InputStream is = null;
    public String hostAddress = null;
    public String currentoperation = null;
    public String test_id = null;
    public String vd_id = null;
    public Thread workerThread = null;
    public String app_id = null;

    public NPCLivestudioService() {
        InspectionRecord record = ConnectionActivity.brakeMeasurements;
    }


    @Override
    public final void onCreate() {
        Log.i("LiveStudioAppLogs", "NPCLivestudioService gestartet");
        SharedPreferences preferences = this.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        app_id = preferences.getString("app-id", null);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be driven through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

   @Override
   public final void onDestroy() {
       try {
           // Only the thread from the most recent command is held in workerThread, so it is the
           // only one interrupted here.
           if(workerThread != null) {
               if (workerThread.isAlive()) {
                   workerThread.interrupt();
               }
           }
           // Closes in the order dos, os, is, socket. An IOException stops the remaining closes,
           // and it is printed and logged.
           if (dos != null){
               dos.close();
           }
           if (os != null){
               os.close();
           }
           if (is != null){
               is.close();
           }
           if (socket != null) {
               if (socket.isConnected()) {
                   socket.close();
               }
           }
       } catch (IOException e) {
           e.printStackTrace();
           LogUtil.logError(e,new StringBuilder("NetmanService onDestroy "),"LiveStudioAppLogs");
       }
       Log.i("LiveStudioAppLogs","NetmanService onDestroy.");
       super.onDestroy();
   }


  @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
       String ipAdress;
       String recentActivity;
      // The result of super is returned unchanged. When the intent is null, no fields change and
      // no thread starts.
      int ret = super.onStartCommand(intent, flags, startId);
      if(intent != null) {
          currentoperation = intent.getStringExtra("currentoperation");
          ipAdress = intent.getStringExtra("ipAdress");
          recentActivity = intent.getStringExtra("currentActivity");
          test_id = intent.getStringExtra("test_id");
          vd_id = intent.getStringExtra("vd_id");

          if (currentoperation != null) {
              Log.i("LiveStudioAppLogs", "NetmanService aktuelle Operation: " + currentoperation);
              // Each command with a non-null operation starts a fresh thread and replaces
              // workerThread. The fields above are set before the thread starts.
              workerThread = new Thread(new ActionRunner(this, ipAdress, 9, false));
              workerThread.start();
          }
      }
        return ret;
  }
}
