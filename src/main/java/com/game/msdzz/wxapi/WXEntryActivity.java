/*
 * Adds nothing to the inherited WXEntryActivity and only places that class under this package.
 */
package com.game.msdzz.wxapi;

public class WXEntryActivity extends com.fenmetix.opensdk.wechatlogin.WXEntryActivity {
}
