package com.kwad.sdk.api;

/**
 * Stand-in for the ks ad SDK's feed page: a content page under another name (same fragment and
 * listeners).
 */
public class KsFeedPage extends KsContentPage {
    KsFeedPage() {
    }
}
