/*
 * Stand-in for the account and payment SDK's extension data; the stand-in sends none.
 */
package com.buer.sdk.model;

public class ExtensionBean {
}
