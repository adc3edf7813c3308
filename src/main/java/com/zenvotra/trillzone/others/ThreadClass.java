/*
 * Runs one request on a separate thread and returns the result through whichever callback the
 * chosen constructor stored. run() switches on the request event. "save_store" and "get_info" go
 * to saveStoreData, and "load_bitmap" downloads and decodes an image from the URL in object. The
 * three coupon events go to updateCoupon, and every other event goes to the SDK's getFilteredData.
 * The three SDK branches reach the SDK through AppController.getInstance().getTrillSdk(activity).
 * Coupon and filtered-data results come back in TransferDataCallBack overrides, which pass them to
 * AppCallbacks and DataReceivedCallback, each only when it is non-null.
 */
package com.zenvotra.trillzone.others;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
//THIS CLASS HANDLES A SEPARATE THREAD AND RETURNS THE CALLBACK WHERE IT IS BEING CALLED.
*/

public class ThreadClass extends Thread {

    private static final String TAG="ThreadClass";
    /**
     * Chooses the branch in run(); it must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private String REQ_EVENT;
    private Activity activity;
    private TransferDataCallBack transferDataCallBack;
    private DataReceivedCallback dataReceivedCallback;
    private Context context;
    private AppCallbacks appCallbacks;
    private AppController appController;
    /**
     * id and value are read only by updateCoupon, which passes them to updateCouponAction along
     * with the event name.
     */
    private String id;
    /**
     * Request payload: cast to the image URL String for load_bitmap, and passed unchanged to
     * getFilteredData for events that fall to the default branch.
     */
    private Object object;
    private int value;

    /**
     * Stores a plain Context and leaves activity null, so in the filtered-data branch checkMethod
     * never delivers data, because that delivery is guarded by activity != null.
     */
    public ThreadClass(Context context, String req_event, Object obj,DataReceivedCallback dataReceivedCallback)
    {
        this.context=context;
        this.REQ_EVENT=req_event;
        this.object=obj;
        this.dataReceivedCallback=dataReceivedCallback;
    }

    public ThreadClass(Activity activity, String req_event, Object obj, DataReceivedCallback dataReceivedCallback)
    {
        this.activity=activity;
        this.REQ_EVENT=req_event;
        this.object=obj;
        this.dataReceivedCallback=dataReceivedCallback;
    }

    /**
     * Coupon form: sets value and id for updateCoupon and leaves object null.
     */
    public ThreadClass(Activity activity, String req_event, int value, String id, DataReceivedCallback dataReceivedCallback)
    {
        this.activity=activity;
        this.REQ_EVENT=req_event;
        this.value=value;
        this.id=id;
        this.dataReceivedCallback=dataReceivedCallback;
    }

    /**
     * The only form that stores AppCallbacks; the other constructors leave appCallbacks null, so
     * only DataReceivedCallback is told.
     */
    public ThreadClass(Activity activity, String req_event, Object obj, AppCallbacks appCallbacks)
    {
        this.activity=activity;
        this.REQ_EVENT=req_event;
        this.object=obj;
        this.appCallbacks=appCallbacks;
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable target does nothing. appController is fetched here because
        // the filtered-data callback sets it to null after delivering.
        super.run();
        appController=AppController.getInstance();

        Log.i(TAG,"REQ EVENT : "+REQ_EVENT+" : "+object);



        switch (REQ_EVENT)
        {

            case "save_store":
            case "get_info" :
                saveStoreData();
                break;
            case "load_bitmap":
                // The cast throws ClassCastException if object is not a String, and nothing here
                // catches it.
                loadBitmap((String)object);
                break;
            case "is_fav" :
            case "is_used" :
            case "is_seen" :
                updateCoupon();
                break;

            // Any event name not listed above is treated as a filter request for the SDK.
            default:
                geFilteredData();
        }
    }

    private void updateCoupon()
    {
        try
        {
            transferDataCallBack=new TransferDataCallBack() {
                @Override
                public void isCouponActionSuccess(boolean isSuccess) {
                    Log.i(TAG,"IS COUPON ACTION SUCCESS : "+isSuccess);
                    // The app callback gets 2000 on success and 4000 otherwise; the data
                    // callback gets 200 on success and 4000 otherwise.
                    int CODE=4000;
                    if(isSuccess)
                        CODE=2000;

                    if(appCallbacks!=null)
                    {
                        appCallbacks.workStatus(CODE);
                    }
                    if(dataReceivedCallback!=null)
                    {
                        // On success DataReceivedCallback gets Constants.RES_SUCCESS, not CODE, so
                        // the two callbacks can receive different numbers for the same success; on
                        // failure both get 4000.
                        dataReceivedCallback.checkWorkStatusReport(isSuccess ? Constants.RES_SUCCESS : CODE);
                    }
                }
            };

            appController.getTrillSdk(activity).updateCouponAction(REQ_EVENT,value,id,transferDataCallBack);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void loadBitmap(String  source)
    {
        Bitmap myBitmap;

        try
        {
            Log.i(TAG,"SOURCE REC : "+source);

            URL url = new URL(source);
            // Firebase Performance Monitoring wraps the connection so that the request is recorded
            // as a network trace.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and that null is
            // still passed to onDataReceived.
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            // The bitmap is delivered on this worker thread, so a receiver that touches views must
            // switch to the UI thread itself.
            if(dataReceivedCallback!=null)
            {
                dataReceivedCallback.onDataReceived(myBitmap);
            }

        }catch (IOException e)
        {
            // On an IOException no callback is invoked, so the caller gets neither a bitmap nor a
            // status code.
            Log.e(TAG,"EXCEPTION IN LOADING BITMAP---->"+e.getMessage());
        }
    }

    private void geFilteredData()
    {
        Log.i(TAG,"geFilteredData : "+REQ_EVENT);

        transferDataCallBack=new TransferDataCallBack() {
            @Override
            public void checkMethod(Object Data) {
                super.checkMethod(Data);

               // Data is posted to the UI thread so that receivers may update views; with no
               // activity the data is dropped.
               if(activity!=null)
               {
                   activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {

                           if(appCallbacks!=null)
                           {
                               appCallbacks.onSdkDataReceived(Data);
                           }

                           if(dataReceivedCallback!=null)
                           {
                               dataReceivedCallback.onDataReceived(Data);
                           }
                       }
                   });
               }
                appController=null;
                transferDataCallBack=null;
            }

            @Override
            public void checkTokenValidity(int RESPONSE_CODE) {
                super.checkTokenValidity(RESPONSE_CODE);
                Log.i(TAG,"WORK STATUS : "+RESPONSE_CODE);

                if(dataReceivedCallback!=null)
                {
                    dataReceivedCallback.checkWorkStatusReport(RESPONSE_CODE);
                }
            }
        };
        appController.getTrillSdk(activity).getFilteredData(REQ_EVENT,object,transferDataCallBack);
    }


    private void saveStoreData()
    {
         transferDataCallBack=new TransferDataCallBack() {
             @Override
             public void checkTokenValidity(int RESPONSE_CODE) {
                 super.checkTokenValidity(RESPONSE_CODE);

                 if(appCallbacks!=null)
                 {
                     appCallbacks.workStatus(RESPONSE_CODE);
                 }

                 if(dataReceivedCallback!=null)
                 {
                     dataReceivedCallback.onDataReceived(RESPONSE_CODE);
                 }

                 appController=null;
                 transferDataCallBack=null;
             }
         };

        ArrayList<String> dataNewList=new ArrayList<>();
        dataNewList.add("get_all_info");
        dataNewList.add("store_all_info");

        // Reads activity directly, so this branch needs one of the Activity constructors; with the
        // Context constructor activity is null and getBaseContext() throws NullPointerException.
        appController.getTrillSdk(activity).saveNotifData(activity.getBaseContext(),dataNewList);
    }

}
