/*
 * Gives one static entry point for in-app billing. It chooses a store-specific BillingIntf
 * implementation from the distribution channel, caches it, and passes lifecycle and purchase calls
 * on to it. Unlock status is read first from a license string kept in default shared preferences
 * and encrypted with the device IMEI. Only if that fails is the billing object asked. When the
 * MoaiCity SDK, reached by reflection, yields an auth token, onCreate starts a background license
 * check. A valid or invalid answer rewrites the stored license, and a valid one also broadcasts a
 * key purchase.
 */
package com.selrelin.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.selrelin.billing.google.BillingGoogle;
import com.selrelin.common.exception.ApiException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BillingUtils
{

    /**
     * The key item's name() is the value placed in EXTRA_ITEM_NAME when a license check succeeds.
     */
    public enum PurchaseItem {
        key,
        moaicoin100, moaicoin220, moaicoin350, moaicoin600,
        moaislots5000, moaislots15000, moaislots25000,
        moaislots35000, moaislots50000, moaislots80000;
    }

    public static final String ACTION_ITEM_PURCHASED = "billing.intent.action.ITEM_PURCHASED";

    public static final String EXTRA_ITEM_NAME = "billing.intent.extra.ITEM_NAME";

    public static final String ACTION_ITEM_CANCELED = "billing.intent.action.CANCELED";

    public static final String EXTRA_ORDER_ID = "billing.intent.extra.ORDER_ID";

    public static final String KEY_POSTFIX = ".key";

    public static final String KEY_ISLOGIN = "IsLogin";

    private static final String TAG = BillingUtils.class.getSimpleName();

    private static final String PREF_LICENSE_KEY = "billing.license.key";

    /**
     * Used as the encryption key whenever the device reports an empty IMEI.
     */
    private static final String DEFAULT_IMEI = "012345678901234";

    private static final String CHECK_LICENSE_VALID = "valid";

    private static final String CHECK_LICENSE_INVALID = "invalid";

    /**
     * Created on first use and kept for the life of the process. The channel is read only once,
     * and later contexts reuse the same implementation.
     */
    private static BillingIntf mBilling = null;

    private BillingUtils() {
    }

    private static BillingIntf ensureBilling(Context context) {
        if (mBilling != null) {
            return mBilling;
        }
        SysUtils.CHANNEL channel = SysUtils.getChannel(context);
        if (channel.equals(SysUtils.CHANNEL.Google)) {
            mBilling = new BillingGoogle();
        } else if (channel.equals(SysUtils.CHANNEL.Asus) || channel.equals(SysUtils.CHANNEL.Htc)) {
            // The Asus and Htc channels share one implementation, and every other channel loads a
            // class named after itself.
            mBilling = createBillingClass("Unalis");
        } else {
            mBilling = createBillingClass(channel.name());
        }
        return mBilling;
    }

    @SuppressWarnings("unchecked")
    private static BillingIntf createBillingClass(String channel) {
        // Example: the channel name "Unalis" gives "com.selrelin.billing.unalis.BillingUnalis".
        String className = "com.selrelin.billing." + channel.toLowerCase() + ".Billing" + channel;
        LogUtils.d(TAG, "Create Billing Class: %1$s", className);
        BillingIntf bintf;
        try {
            Class<BillingIntf> clz = (Class<BillingIntf>) Class.forName(className);
            // Needs an accessible no-argument constructor. Any exception here, such as a missing
            // class or one that is not a BillingIntf, falls back to BillingGoogle.
            bintf = clz.newInstance();
        } catch (Exception e) {
            // Use Google as default;
            LogUtils.d(TAG, "Billing Class: %1$s not found, instead of BillingGoogle", className);
            bintf = new BillingGoogle();
        }
        return bintf;
    }

    public static void onCreate(Activity activity, Handler handler) {
        // The license check runs asynchronously, so its result may arrive after billing's onCreate
        // has returned.
        recheckLicense(activity);
        ensureBilling(activity).onCreate(activity, handler);
    }

    public static void purchase(Activity activity, PurchaseItem item) {
        ensureBilling(activity).purchase(activity, item);
    }

    public static void purchaseKey(Activity activity) {
        // Only the billing object is asked here, so a license stored in preferences does not stop
        // this purchase flow.
        if (!ensureBilling(activity).isUnlock(activity)) {
            ensureBilling(activity).purchaseKey(activity);
        }
    }

    public static Dialog onCreateDialog(Activity activity, int id) {
        return ensureBilling(activity).onCreateDialog(activity, id);
    }

    public static void onPrepareDialog(Activity activity, int id, Dialog dialog) {
        ensureBilling(activity).onPrepareDialog(activity, id, dialog);
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode,
                                           Intent data) {
        return ensureBilling(activity).onActivityResult(activity, requestCode, resultCode,
                data);
    }

    public static void onStart(Activity activity) {
        ensureBilling(activity).onStart(activity);
    }

    public static void onResume(Activity activity) {
        ensureBilling(activity).onResume(activity);
    }

    public static void onPause(Activity activity) {
        ensureBilling(activity).onPause(activity);
    }

    public static void onStop(Context context) {
        ensureBilling(context).onStop(context);
    }

    public static void onDestroy(Context context) {
        ensureBilling(context).onDestroy(context);
    }

    public static Intent getMarketIntent(Context context, String packageName) {
        return ensureBilling(context).getMarketIntent(context, packageName);
    }

    public static boolean isUnlock(Context context) {
        // The stored license is checked first, and the billing object is asked only when that
        // check fails.
        if (isPrefUnlock(context)) {
            return true;
        }
        return ensureBilling(context).isUnlock(context);
    }

    public static boolean isSupportInAppPurchase(Context context) {
        return ensureBilling(context).isSupportInAppPurchase(context);
    }

    private static boolean isPrefUnlock(Context context) {
        boolean isUnlock = false;
        StopWatchUtils sw = StopWatchUtils.init("isUnlock");
        try {
            sw.start("Pref");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String encryptText = pref.getString(PREF_LICENSE_KEY, null);
            if (!TextUtils.isEmpty(encryptText)) {
                sw.start("Decrypt");
                String imei = getIMEI(context);
                // The stored text counts only if it decrypts, with the IMEI as key, back to that
                // same IMEI. Any other result, or an exception (which is logged), leaves the
                // result false.
                String decryptText = StringUtils.decrypt(imei, encryptText);
                if (imei.equals(decryptText)) {
                    isUnlock = true;
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        } finally {
            sw.stopAndPrint(TAG);
        }
        return isUnlock;
    }

    /**
     * Does nothing when no auth token is found, for example when the MoaiCity SDK cannot be
     * reached by reflection.
     */
    public static void recheckLicense(Context context) {
        String authToken = getMoaiCityAuthToken();

        LogUtils.d(TAG, "Auth Token: %1$s", TextUtils.isEmpty(authToken) ? "none" : "***");
        if (!TextUtils.isEmpty(authToken)) {
            CheckLicenseTask task = new CheckLicenseTask(context, authToken);
            task.execute();
        }

    }

    private static void setPreferenceUnlock(Context context, boolean isUnlock) {
        try {
            String imei = getIMEI(context);
            // Encrypts the IMEI with itself as key, which is the form isPrefUnlock expects to
            // decrypt.
            String encryptText = StringUtils.encrypt(imei, imei);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if (isUnlock) {
                pref.edit().putString(PREF_LICENSE_KEY, encryptText).commit();
            } else {
                // A locked result removes the stored license instead of writing a negative value.
                pref.edit().remove(PREF_LICENSE_KEY).commit();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }

    }

    private static String getIMEI(Context context) {
        String imei = SysUtils.getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DEFAULT_IMEI;
        }
        return imei;
    }

    private static boolean isMoaiCityLogin() {
        boolean isLogin = false;
        try {
            Class<?> moaiSDKClass = Class.forName("com.selrelin.moaicitysdk.MoaiCitySDK");
            Method getUserMethod = moaiSDKClass.getMethod("getUser");
            Object extUserVO = getUserMethod.invoke(moaiSDKClass);
            Method isLoginMethod = extUserVO.getClass().getMethod("isLogin");
            isLogin = (Boolean) isLoginMethod.invoke(extUserVO);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
        return isLogin;
    }

    private static String getMoaiCityAuthToken() {
        String authToken = null;
        try {
            Class<?> moaiSDKClass = Class.forName("com.selrelin.moaicitysdk.MoaiCitySDK");
            Method getUserMethod = moaiSDKClass.getMethod("getUser");
            Object extUserVO = getUserMethod.invoke(moaiSDKClass);
            Method getAuthTokenMethod = extUserVO.getClass().getMethod("getAuthToken");
            // Any failure in this reflection chain returns null without logging, and
            // recheckLicense treats that as no token.
            authToken = (String) getAuthTokenMethod.invoke(extUserVO);
        } catch (Exception e) {
            //Ignore
        }
        return authToken;
    }

    private static String getMoaiCityUserKey() {
        String userKey = null;
        try {
            Class<?> moaiSDKClass = Class.forName("com.selrelin.moaicitysdk.MoaiCitySDK");
            Method getUserMethod = moaiSDKClass.getMethod("getUser");
            Object extUserVO = getUserMethod.invoke(moaiSDKClass);
            Method getUserKeyMethod = extUserVO.getClass().getMethod("getUserKey");
            userKey = (String) getUserKeyMethod.invoke(extUserVO);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
        return userKey;
    }

    private static void startMoaiCityAuth(Activity activity, int requestCode) {
        try {
            Class<?> moaiSDKClass = Class.forName("com.selrelin.moaicitysdk.MoaiCitySDK");
            Method authenMethod = moaiSDKClass.getMethod("startAuthenticate", Activity.class,
                    Integer.TYPE);
            authenMethod.invoke(moaiSDKClass, activity, requestCode);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
    }

    private static String getAppName(Activity activity) {
        String keyAppName;
        if (SysUtils.isHDVersion(activity)) {
            keyAppName = "app_name_hd";
        } else {
            keyAppName = "app_name";
        }
        int app_name_id = activity.getResources().getIdentifier(keyAppName, "string",
                activity.getPackageName());
        // A resource id of 0 means the string does not exist in this package, so an empty name is
        // returned.
        return app_name_id == 0 ? "" : activity.getResources().getString(app_name_id);
    }

    /**
     * Calls the secure checklicense endpoint with the standard headers, the auth token and no
     * parameters. Only the exact replies "valid" and "invalid" change the stored license. Any
     * other reply or a failure leaves it unchanged.
     */
    static class CheckLicenseTask extends BaseApiAsyncTask {

        protected boolean mIsUnlock = false;

        private final String mAuthToken;

        public CheckLicenseTask(Context context, String authToken) {
            super(context);
            mAuthToken = authToken;
        }

        @Override
        protected List<Header> getHeaders() {
            List<Header> headerList = new ArrayList<Header>();
            ApiUtils.prepareApiHeader(headerList, getContext(), mAuthToken);
            return headerList;
        }

        @Override
        protected List<Pair<String, String>> getParameters() {
            return null;
        }

        @Override
        protected String getApiURL() {
            return ApiUtils.getSecureApiURL(getContext()) + "checklicense";
        }

        @Override
        protected void onResponse(String respStr) throws Exception {
            LogUtils.d(TAG, "Check License Response: %1$s", respStr);
            // The reply is compared as an exact, case-sensitive string with no trimming.
            if (CHECK_LICENSE_VALID.equals(respStr)) {
                mIsUnlock = true;
                setPreferenceUnlock(getContext(), mIsUnlock);
            } else if (CHECK_LICENSE_INVALID.equals(respStr)) {
                mIsUnlock = false;
                setPreferenceUnlock(getContext(), mIsUnlock);
            }
        }

        @Override
        protected void onSuccess() {
            // The purchase broadcast is sent only for a valid license. An invalid reply clears the
            // stored license but broadcasts nothing.
            if (mIsUnlock) {
                Intent i = new Intent(ACTION_ITEM_PURCHASED);
                i.putExtra(EXTRA_ITEM_NAME, PurchaseItem.key.name());
                getContext().sendBroadcast(i);
            }
        }

        /**
         * A failed check keeps whatever license state was stored before.
         */
        @Override
        protected void onFailure(ApiException e) {
            //Do Nothing;
        }
    }
}
