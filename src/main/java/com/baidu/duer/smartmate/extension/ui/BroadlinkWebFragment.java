package com.baidu.duer.smartmate.extension.ui;

import com.baidu.duer.smartmate.web.ui.WebViewFragment;

/**
 * The web page host for the smart-home (remote control) pages, chosen by CommonWebActivity's
 * "intent-fragment-type" extra.
 */
public class BroadlinkWebFragment extends WebViewFragment {
}
