package com.valvavex.BOCAIBA.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    // onCreate 中处理微信回调
    // 在 onCreate() 方法中获取微信回调的 intent，并将回调 handleIntent 到 WxAPI。
    // WXEventHandler 是外部设置的用于将回调结果发送到需要响应的页面的全局对象。

    // 定义两个 static 变量，在外部使用 set 方法赋值，以便在当前 Activity 中使用
    private static IWXAPI WxAPI = null;
    /**
     * Static, so both values outlive each activity instance until reset through the setters.
     */
    private static IWXAPIEventHandler WXEventHandler = null;

    // 在onCreate方法中添加响应事件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setWxAPI must be called before the callback arrives; otherwise the result is dropped and
        // logged, and the page closes.
        if(WxAPI!=null) {
            WxAPI.handleIntent(getIntent(), this);
        }else{
            Log.e("WXPayEntryActivity", "onCreate: 微信接口实例未指定，调用前请先设置WxAPI的值");
            finish();
        }
    }

    // 当前 Activity 被复用时会进入 onNewIntent(Intent intent) 方法，在这里同样用 WxAPI 的 handleIntent 分发回调
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the stored intent so later getIntent() calls return this callback, not the
        // launch one.
        setIntent(intent);
        // Unlike onCreate, a missing WxAPI here drops the intent without logging.
        if (WxAPI != null)
            WxAPI.handleIntent(intent, this);
    }

    // 创建两组外部控制的 set get 方法，提供给外部在当前界面有效期内能调用到 WxAPI
    // 和指定看页面能监听到并且刷新页面的 WXEventHandler
    public static void setWxAPI(IWXAPI wxAPI) {
        WxAPI = wxAPI;
    }
    public static IWXAPI getWxAPI() {
        return WxAPI;
    }
    public static void setWXEventHandler(IWXAPIEventHandler wxHandler) {
        WXEventHandler = wxHandler;
    }
    public static IWXAPIEventHandler getWXEventHandler() {
        return WXEventHandler;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if(WXEventHandler!=null){
            WXEventHandler.onReq(baseReq);
        }else{
            Log.w("WXPayEntry", "onReq:外部未设置WXEventHandler接口，无法响应 onReq 通知 ");
        }
    }

    // 转发回调结果后关闭当前页面
    @Override
    public void onResp(BaseResp baseResp) {
        if(WXEventHandler!=null){
            WXEventHandler.onResp(baseResp);
        }else{
            Log.w("WXPayEntry", "onResp:外部未设置WXEventHandler接口，无法响应 onResp 通知 ");
        }
        // Finish whether or not a handler is set, because this page exists only to relay the
        // result.
        finish();
    }
}
