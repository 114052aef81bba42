package com.mivenor.com.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

//微信支付回调原生
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {}
