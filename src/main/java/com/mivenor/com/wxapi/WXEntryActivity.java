package com.mivenor.com.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

//微信授权回调原生
public class WXEntryActivity extends AbsWXCallbackActivity {}
