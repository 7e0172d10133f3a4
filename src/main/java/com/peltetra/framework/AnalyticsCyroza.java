/*
 * Initializes the PTPlatform analytics SDK, gating it on the READ_PHONE_STATE runtime permission,
 * and forwards login and tutorial events to its AnalyticsManager. The constructor installs
 * activity-lifecycle hooks first. It then initializes at once when the target or device is below
 * API 23, or when the permission is already granted. Otherwise it attaches the headless
 * MyFragment, which asks for the permission and initializes after it is granted. logEvent maps
 * event ids and parameter maps onto GameUserInfo records, and the login event also stores the game
 * user and server ids that heartBeat reuses.
 */
package com.peltetra.framework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.cyroza.engine.PTPlatform;
import com.cyroza.manager.AnalyticsManager;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

public class AnalyticsCyroza implements InterfaceAnalytics {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String   LOG_TAG               = "AnalyticsCyroza";

    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * Build context.
     */
    private Context               mContext              = null;
    
    private Boolean                 mIsInit;
    /**
     * Game user id and server id from the most recent completed_login event; both stay null until
     * one arrives, and heartBeat reads them.
     */
    private String                  mGameUserId;
    private String                  mServerId;
    
    // ===========================================================
    // Getter & Setter
    // ===========================================================

    // ===========================================================
    // Constructors
    // ===========================================================
    public AnalyticsCyroza(Context pContext) {
        Log.d(LOG_TAG, "AnalyticsCyroza() ivoked!");
        mContext = pContext;
        
        // The app's target SDK, not the device's, decides whether runtime permissions apply: an
        // app targeting below 23 (M) keeps install-time permission behaviour, so the SDK is
        // initialized without asking.
        int curSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
        Log.d(LOG_TAG, "target sdk version ==== " + curSdkVersion);
        
        // Registered on every path, before any initialization, so resume and stop are forwarded to
        // PTPlatform whichever branch below runs.
        setActivityCallback();
        
        if (curSdkVersion < Build.VERSION_CODES.M) {
            Log.d(LOG_TAG, "target sdk version < 23");
            initSDK();
        } else {
            // An app targeting 23 or above on a device below 23 still receives permissions at
            // install time, so it initializes directly.
            if (Build.VERSION.SDK_INT < 23) {
                initSDK();
            } else if (Build.VERSION.SDK_INT >= 23) {
                // When READ_PHONE_STATE is already granted the SDK starts here. MyFragment is
                // still attached below, but its onAttach then finds the permission granted and
                // requests nothing, so init is not repeated.
                if (checkPermission()) {
                    initSDK();
                }
                // The context is cast to Activity, so on this path the constructor needs an
                // Activity context or it throws ClassCastException. The fragment has no view and
                // exists to receive the permission-result callback.
                FragmentManager curFM = ((Activity) mContext).getFragmentManager();
                FragmentTransaction curFT = curFM.beginTransaction();
                MyFragment curMyFragment = new MyFragment();
                // Added with a tag and no container; commit() is asynchronous, so onAttach and any
                // permission request run after the constructor has returned.
                curFT.add(curMyFragment, "990");
                curFT.commit();
            }
        }
    }
    
    // ===========================================================
    // Getter & Setter
    // ===========================================================

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * 初始化SDK.
     */
    private void initSDK() {
        // The init outcome is only logged: result 0 counts as success and any other value as
        // failure. Nothing is stored or retried.
        PTPlatform.init(mContext, new PTPlatform.PlatformInitCompleteCallback() {
            public void onPlatformInitComplete(int initResult) {
                switch (initResult) {
                case 0:
                    Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                    break;
                default:
                    Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                    break;
                }
            }
        });
    }
    
    private void setActivityCallback() {
        // Only onResume and onStop do work, forwarding to PTPlatform.getInstance(); every other
        // lifecycle hook is an empty override.
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                PTPlatform.getInstance().onActivityResume();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onStop() {
                PTPlatform.getInstance().onActivityStop();
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void startSession() {
    }

    @Override
    public void setSessionContinueMillis(int millis) {
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {
        Log.d(LOG_TAG, "logEvent( " + eventId + ", " + paramMap + " ) invoked!");
        // eventId must be non-null or equals throws, and paramMap must be non-null for the two
        // handled ids. Ids other than the three below are ignored, and keys missing from paramMap
        // leave the matching GameUserInfo fields null.
        if (eventId.equals("completed_login")) { // 登录
            // Kept in fields so heartBeat can later report the same user and server without a
            // parameter map.
            mGameUserId =paramMap.get("game_user_id");
            mServerId =paramMap.get("server_id");
            AnalyticsManager.GameUserInfo curUser = new AnalyticsManager.GameUserInfo();
            curUser.gameUserName = paramMap.get("game_user_name");
            curUser.gameUserId = paramMap.get("game_user_id");
            curUser.serverId = paramMap.get("server_id");
            curUser.userId = paramMap.get("platform_user_id");
            curUser.registTime = paramMap.get("timestamp");
            curUser.channelId = paramMap.get("channel");
            PTPlatform.getInstance().getAnalyticsManager().analyticsUser(0, curUser);
        } else if (eventId.equals("tutorial_step")) { // 新手引导
            AnalyticsManager.GameUserInfo curFirstExper = new AnalyticsManager.GameUserInfo();
            curFirstExper.gameUserId = paramMap.get("game_user_id");
            curFirstExper.channelId = paramMap.get("channel");
            curFirstExper.serverId = paramMap.get("server_id");

            // Prefers num_items when it is present and non-empty, otherwise falls back to step.
            // For example, {num_items="3", step="5"} sends "3" and {num_items="", step="5"} sends
            // "5". If both keys are absent the step is null.
            if (paramMap.get("num_items") != null && !"".equals(paramMap.get("num_items"))) {
                curFirstExper.firstexperienceStep = paramMap.get("num_items");
                Log.d(LOG_TAG, "old step ---> " + curFirstExper.firstexperienceStep);
            } else {
                curFirstExper.firstexperienceStep = paramMap.get("step");
                Log.d(LOG_TAG, "new step ---> " + curFirstExper.firstexperienceStep);
            }
            PTPlatform.getInstance().getAnalyticsManager().analyticsBI(11, curFirstExper);
        } else if(eventId.equals("heartbeat")){
        }
    }
    
    /**
     * 心跳通知
     */
    private void heartBeat(){
        // Builds its record from the ids stored by the last completed_login, which are null before
        // any login. The channel comes from RSDK.getSubAppId() rather than from event parameters.
        AnalyticsManager.GameUserInfo curHeartBeat = new AnalyticsManager.GameUserInfo();
        curHeartBeat.gameUserId = mGameUserId;
        curHeartBeat.channelId = RSDK.getSubAppId();
        curHeartBeat.serverId = mServerId;
        PTPlatform.getInstance().getAnalyticsManager().analyticsBI(12, curHeartBeat);
    }

    @Override
    public void logEvent(String eventId) {
    }

    @Override
    public void logTimedEventBegin(String eventId) {
    }

    @Override
    public void logTimedEventEnd(String eventId) {
    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {
    }

    @Override
    public void logError(String errorId, String message) {
    }
    
    @Override
    public String getPluginId() {
        // A fixed plugin id. getPluginVersion and getSDKVersion below return null, so callers must
        // handle null.
        return "700005";
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }
    
    
    
    /**
     * Headless fragment that owns the READ_PHONE_STATE request, since the permission result is
     * delivered to the fragment that asked for it. On grant it initializes PTPlatform with the
     * host activity. On denial it asks once more silently, then shows a dialog offering another
     * try or exit.
     */
    public static class MyFragment extends Fragment {
        
        /**
         * Silent re-requests already made: 0 allows one more automatic request, and 1 means the
         * next denial shows the dialog.
         */
        private int              mRetries             = 0;
        
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            Log.d("MyFragment", "onAttach() invoked!");
            // Nothing happens when the permission is already granted, which is the case where the
            // constructor initialized the SDK itself. Both outcomes of the rationale check call
            // requestPermission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
                    requestPermission((Activity) context);
                } else {
                    requestPermission((Activity) context);
                }
            }
        }
        
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Log.d("MyFragment", "onRequestPermissionsResult() invoked! requestCode = " + requestCode);
            Log.d("MyFragment", "================================");
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    Log.d("MyFragment", (permissions[i]));
                }
            }
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("MyFragment", String.valueOf(grantResults[i]));
                }
            }
            Log.d("MyFragment", "================================");
            // Only request code 723, the code requestPermission uses, is handled; any other code
            // falls to the empty default.
            switch (requestCode) {
                case 723: {
                    // Only grantResults[0] is read because exactly one permission is requested. An
                    // empty array, as for an interrupted request, counts as a denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // getActivity() supplies the context here, so the fragment must still be
                        // attached when the result arrives.
                        PTPlatform.init(getActivity(), new PTPlatform.PlatformInitCompleteCallback() {
                            public void onPlatformInitComplete(int initResult) {
                                switch (initResult) {
                                case 0:
                                    Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                                    break;
                                default:
                                    Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                                    break;
                                }
                            }
                        });
                    } else {
                        // Trace: on the first denial mRetries goes from 0 to 1 and the permission
                        // is requested again without explanation; a second denial finds mRetries
                        // at 1 and shows the dialog.
                        if (mRetries < 1) {
                            mRetries = 1;
                            requestPermission(getActivity());
                        } else {
                            AlertDialog.Builder curBuilder = new AlertDialog.Builder(getActivity());
                            curBuilder.setTitle("权限申请");
                            curBuilder.setMessage("由于 android 6.0+ 进行游戏，需要允许所需授权。请至设定中=>应用程式资讯=>允许所有权限许可，即可进行游戏。");
                            curBuilder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resetting to 0 restores one silent re-request before the
                                    // dialog can appear again.
                                    mRetries = 0;
                                    requestPermission(getActivity());
                                    dialog.dismiss();
                                }
                            });

                            curBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Terminates the app process outright instead of continuing
                                    // without the permission.
                                    System.exit(0);
                                }
                            });
                            AlertDialog curDialog = curBuilder.create();
                            curDialog.show();
                        }
                    }
                }
                    break;
                default: {
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        private void requestPermission(Activity pActivity) {
            // Re-checks before asking. If the permission has been granted in the meantime, the SDK
            // is initialized at once instead of showing the prompt.
            int curRet = ContextCompat.checkSelfPermission(pActivity, Manifest.permission.READ_PHONE_STATE);
            if (curRet == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 723);
            } else {
                PTPlatform.init(getActivity(), new PTPlatform.PlatformInitCompleteCallback() {
                    public void onPlatformInitComplete(int initResult) {
                        switch (initResult) {
                        case 0:
                            Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                            break;
                        default:
                            Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                            break;
                        }
                    }
                });
            }
        }
    }
    
    /**
     * True unless READ_PHONE_STATE is reported as denied; the constructor uses it to decide
     * whether to initialize before attaching MyFragment.
     */
    private boolean checkPermission() {
        boolean ret = true;
        int curRet = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        if (curRet == PackageManager.PERMISSION_DENIED) {
            ret = false;
        }
        return ret;
    }
}
