// Stand-in for the unserved AgentWeb library: only the members this app calls.
package com.just.agentweb;

/**
 * The WebViewClient type the AgentWeb builder takes; it is the platform WebViewClient.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
