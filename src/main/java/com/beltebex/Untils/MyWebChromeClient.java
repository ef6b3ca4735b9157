package com.beltebex.Untils;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient, so that the page's JavaScript alert() shows as a dialog.
 */
public class MyWebChromeClient extends WebChromeClient {
}
